/*
 * Signs the dialog's Google API client out; LoginDialog posts it to the UI thread only while that
 * client is connected, and the completion is only logged.
 */
package com.melrarel.korea.platform.android.dialog;

import com.google.android.gms.auth.api.Auth;

final class GoogleSignOutRunnable implements Runnable {
    final LoginDialog loginDialog;

    GoogleSignOutRunnable(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void run() {
        Auth.GoogleSignInApi.signOut(loginDialog.googleApiClient).setResultCallback(new GoogleSignOutResultCallback(this));
    }
}
