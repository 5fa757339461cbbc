/*
 * Stand-in for the Facebook SDK's sign-in (the service is not rebuilt): a sign-in succeeds at once,
 * on the main thread, with the device's own account: its user id is derived from the device id and
 * the package, its token from the user id, and the app id is the package name.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

public final class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.callback = callback;
        this.callbackManager = callbackManager;
    }

    /**
     * Permissions are ignored here; Facebook's sign-in asks the user to grant them.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "facebook:" + deviceId + ":" + activity.getPackageName();
        String userId = String.valueOf(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        final FacebookCallback<LoginResult> callback = callbackManager.callback;
        final LoginResult result = new LoginResult(new AccessToken("fb-token-" + userId, activity.getPackageName(), userId));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /** The stand-in keeps no session, so there is nothing to forget. */
    public void logOut() {
    }
}
