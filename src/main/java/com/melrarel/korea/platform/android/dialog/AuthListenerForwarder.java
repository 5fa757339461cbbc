/*
 * Relays the account client's third-party login outcome to the dialog's listener, reading that
 * field at each call rather than capturing it when the forwarder is made.
 */
package com.melrarel.korea.platform.android.dialog;

import com.melrarel.korea.platform.android.AuthListener;

final class AuthListenerForwarder implements AuthListener {
    final LoginDialog loginDialog;

    AuthListenerForwarder(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onCancel() {
        loginDialog.listener.onCancel();
    }

    @Override
    public final void onFailure(int errorCode, String error, String extra) {
        loginDialog.listener.onFailure(errorCode, error, extra);
    }

    /**
     * Logout is not relayed here; LoginDialog.logout reports onLogout to the listener itself.
     */
    @Override
    public final void onLogout() {
    }

    @Override
    public final void onSuccess(String accessToken, String memberId) {
        loginDialog.listener.onSuccess(accessToken, memberId);
    }
}
