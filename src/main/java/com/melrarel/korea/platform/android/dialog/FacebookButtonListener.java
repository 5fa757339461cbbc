/*
 * Starts a Facebook sign-in when the dialog's Facebook button is clicked, wiring a fresh callback
 * manager that LoginDialog.handleActivityResult later feeds the activity result to.
 */
package com.melrarel.korea.platform.android.dialog;

import android.util.Log;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

final class FacebookButtonListener implements View.OnClickListener {
    final LoginDialog loginDialog;

    FacebookButtonListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onClick(View view) {
        Log.w("LoginDialog", "Facebook login");
        loginDialog.callbackManager = CallbackManager.Factory.create();
        loginDialog.loginManager = LoginManager.getInstance();
        loginDialog.loginManager.registerCallback(loginDialog.callbackManager, new FacebookLoginCallback(loginDialog));
        // loginManager was just set, so logoutFacebook proceeds; clicks arrive on the UI thread,
        // where runOnUiThread runs the logout at once, before the login starts.
        loginDialog.logoutFacebook();
        loginDialog.loginManager.logInWithReadPermissions(loginDialog.activity, null);
    }
}
