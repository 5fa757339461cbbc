/*
 * Starts Google sign-in when the dialog's Google button is clicked, the same path auto-login takes
 * on attach.
 */
package com.melrarel.korea.platform.android.dialog;

import android.view.View;

final class GoogleButtonListener implements View.OnClickListener {
    final LoginDialog loginDialog;

    GoogleButtonListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onClick(View view) {
        loginDialog.loginWithGoogle();
    }
}
