/*
 * Receives the Facebook sign-in outcome: cancel and error go straight to the dialog's listener,
 * while success hands the login result to the dialog's account-client login under the facebook
 * auth type.
 */
package com.melrarel.korea.platform.android.dialog;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.melrarel.korea.platform.android.net.AuthType;

final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final LoginDialog loginDialog;

    FacebookLoginCallback(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onCancel() {
        Log.w("LoginDialog", "----fb onCancel---");
        loginDialog.listener.onCancel();
    }

    @Override
    public final void onError(FacebookException facebookException) {
        Log.w("LoginDialog", "----fb onError---" + facebookException.getMessage());
        // An error is reported as code 1002 with "network" and the exception message as the extra
        // text.
        loginDialog.listener.onFailure(1002, "network", facebookException.getMessage());
    }

    @Override
    public final void onSuccess(LoginResult loginResult) {
        Log.w("LoginDialog", "----fb onSuccess---");
        // The Facebook session is signed out before the server login; the LoginResult itself is
        // still passed on as the credential.
        loginDialog.logoutFacebook();
        loginDialog.authenticate(loginDialog.activity, AuthType.facebook.toString(), loginResult);
    }
}
