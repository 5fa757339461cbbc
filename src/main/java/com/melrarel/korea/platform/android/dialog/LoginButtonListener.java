package com.melrarel.korea.platform.android.dialog;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.haowan.joycell.sdk.ui.FunLoginActivity;

/**
 * Opens the Melrarel login screen; that screen reports straight to the dialog's listener, bypassing
 * the forwarder.
 */
final class LoginButtonListener implements View.OnClickListener {
    final LoginDialog loginDialog;

    LoginButtonListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onClick(View view) {
        Log.w("LoginDialog", "Melrarel login");
        FunLoginActivity.setOnLoginCallBack(loginDialog.listener);
        Intent intent = new Intent(loginDialog.getContext(), FunLoginActivity.class);
        loginDialog.getContext().startActivity(intent);
    }
}
