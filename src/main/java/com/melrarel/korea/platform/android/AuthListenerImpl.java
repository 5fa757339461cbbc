package com.melrarel.korea.platform.android;

/**
 * The SDK's own listener: hands every sign-in event to the game's SessionCallback, and closes the
 * login dialog once a sign-in succeeds.
 */
final class AuthListenerImpl implements AuthListener {

    final MelrarelSDK sdk;

    AuthListenerImpl(MelrarelSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onCancel() {
        sdk.sessionCallback.onSessionCancel();
    }

    @Override
    public final void onFailure(int errorCode, String error, String extra) {
        // The two are joined as "error: extra"; a null extra shows as "null".
        sdk.sessionCallback.onFailure(errorCode, error + ": " + extra);
    }

    @Override
    public final void onLogout() {
        sdk.sessionCallback.onSessionLogout();
    }

    @Override
    public final void onSuccess(String accessToken, String memberId) {
        // The dialog closes, when one is set, before the game is told.
        if (sdk.loginDialog != null) {
            sdk.loginDialog.dismiss();
        }
        sdk.sessionCallback.onSessionSuccess(accessToken, memberId);
    }

}
