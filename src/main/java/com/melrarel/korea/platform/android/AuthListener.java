package com.melrarel.korea.platform.android;

/**
 * Sign-in outcome of the account SDK: the login dialog, the account screen and the account server
 * report through it.
 */
public interface AuthListener {
    void onCancel();

    /** errorCode is the SDK's code, error the server's or the step's code, extra its message. */
    void onFailure(int errorCode, String error, String extra);

    void onLogout();

    /**
     * From the account screen, memberId is the server's "fid".
     */
    void onSuccess(String accessToken, String memberId);
}
