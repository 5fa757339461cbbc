/*
 * Signs the shared Facebook LoginManager out; LoginDialog posts it to the UI thread from
 * logoutFacebook.
 */
package com.melrarel.korea.platform.android.dialog;

import com.facebook.login.LoginManager;

final class FacebookLogoutRunnable implements Runnable {
    final LoginDialog loginDialog;

    FacebookLogoutRunnable(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void run() {
        LoginManager.getInstance().logOut();
    }
}
