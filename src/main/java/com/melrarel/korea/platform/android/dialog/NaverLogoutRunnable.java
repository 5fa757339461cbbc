/*
 * Logs out of Naver and deletes its stored token, doing nothing when the shared OAuthLogin was
 * never initialised in LoginDialog.onCreate.
 */
package com.melrarel.korea.platform.android.dialog;

final class NaverLogoutRunnable implements Runnable {
    final LoginDialog loginDialog;

    NaverLogoutRunnable(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void run() {
        if (LoginDialog.naverOAuthLogin != null) {
            LoginDialog.naverOAuthLogin.logoutAndDeleteToken(loginDialog.getContext());
        }
    }
}
