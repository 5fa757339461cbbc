/*
 * Stand-in for Naver's sign-in (the service is not rebuilt). The login dialog only sets it up and
 * logs out of it; it holds no token, so logging out has nothing to delete and succeeds.
 */
package com.nhn.android.naverlogin;

import android.content.Context;

public final class OAuthLogin {
    private static final OAuthLogin instance = new OAuthLogin();

    public static OAuthLogin getInstance() {
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    public boolean logoutAndDeleteToken(Context context) {
        return true;
    }
}
