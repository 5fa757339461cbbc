/*
 * Wraps the SDK's auth listener for the quick-login path: every callback is forwarded unchanged to
 * the listener held by the SDK, reached through the owning LoginCallback. On five specific failure
 * codes it first blanks the stored username, refresh token and auth type, so the next
 * LoginCallback run falls back to the login dialog.
 */
package com.melrarel.korea.platform.android;

import com.haowan.joycell.sdk.util.SharedPrefs;

final class AuthListenerAdapter implements AuthListener {

    final LoginCallback loginCallback;

    AuthListenerAdapter(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public final void onCancel() {
        loginCallback.sdk.authListener.onCancel();
    }

    @Override
    public final void onFailure(int errorCode, String error, String extra) {
        // The codes are compared against the error string, not errorCode, and error must be
        // non-null because equals is called on it.
        if (error.equals("P1004") || error.equals("A1007")
                    || error.equals("P1002") || error.equals("P1003")
                    || error.equals("A1019")) {
            SharedPrefs.put(loginCallback.sdk.activity, "hw_username", "");
            SharedPrefs.put(loginCallback.sdk.activity, "hw_refresh_token", "");
            SharedPrefs.get(loginCallback.sdk.activity, "hw_AuthType");
            SharedPrefs.put(loginCallback.sdk.activity, "hw_AuthType", "");
        }

        loginCallback.sdk.authListener.onFailure(errorCode, error, extra);
    }

    @Override
    public final void onLogout() {
        loginCallback.sdk.authListener.onLogout();
    }

    @Override
    public final void onSuccess(String accessToken, String memberId) {
        loginCallback.sdk.authListener.onSuccess(accessToken, memberId);
    }

}
