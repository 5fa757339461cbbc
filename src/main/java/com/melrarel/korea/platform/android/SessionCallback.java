package com.melrarel.korea.platform.android;

/**
 * The game's side of sign-in: what AuthListenerImpl hands on.
 */
public interface SessionCallback {
    void onFailure(int errorCode, String errorMsg);

    void onSessionCancel();

    void onSessionLogout();

    void onSessionSuccess(String token, String userId);
}
