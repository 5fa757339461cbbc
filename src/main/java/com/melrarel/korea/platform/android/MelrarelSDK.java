/*
 * Singleton facade: initialize binds it to an activity, app id, key and callbacks. The show
 * methods post an empty message to a fresh Handler whose callback (LoginCallback, ExitHandler or
 * PolicyHandler) builds or reuses a dialog kept in this instance's fields. Login is gated on a
 * stored policy agreement, so showLoginDialog goes through the policy dialog until one is stored.
 * Lifecycle hooks show and tear down the floating view, and several methods only log a warning
 * until initialize has run.
 */
package com.melrarel.korea.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.haowan.joycell.sdk.util.SharedPrefs;
import com.melrarel.korea.platform.android.dialog.PolicyDialog;
import com.melrarel.korea.platform.android.dialog.ExitDialog;
import com.melrarel.korea.platform.android.dialog.LoginDialog;
import com.melrarel.korea.platform.android.util.AutoLoginChecker;
import com.melrarel.korea.platform.android.floating.FloatingView;
import com.melrarel.korea.platform.android.net.AccountClient;
import com.melrarel.korea.platform.android.net.AuthType;
import com.melrarel.korea.platform.android.permission.PermissionManager;

public class MelrarelSDK {
    public static final int RC_SIGN_IN = 0;

    /** The SDK's options; the game may set them before initialize. */
    public static class Option {
        /** Bit flags of the login dialog's buttons: 1 Melrarel, 2 Naver, 4 Google, 8 Facebook. */
        public static int loginType = 1 | 4 | 8;
        /** Drawable id of the exit dialog's bundled banner, 0 for none. */
        public static int exitDialogBanner = 0;
    }

    private static boolean initialized = false;
    /**
     * Volatile so the double-checked locking below hands other threads a fully built instance.
     */
    private static volatile MelrarelSDK instance = null;

    Activity activity;
    SessionCallback sessionCallback;

    /**
     * Built with a back reference to this instance; the login dialog and the quick-login adapter
     * both report to it.
     */
    AuthListener authListener = new AuthListenerImpl(this);
    LoginDialog loginDialog = null;
    PolicyDialog policyDialog = null;
    ExitDialog exitDialog = null;

    /**
     * Set only once the floating view has actually been shown, so repeated resumes don't show it
     * again.
     */
    boolean uiShown = false;

    AutoLoginChecker preferenceStore;

    private FloatingView floatingView;

    public String mAppId;
    public String mAppkey;

    /**
     * Double-checked locking: the inner check stops two threads that both saw null from each
     * creating an instance.
     */
    public static MelrarelSDK getInstance() {
        if (instance == null) {
            synchronized (MelrarelSDK.class) {
                if (instance == null) {
                    instance = new MelrarelSDK();
                }
            }
        }

        return instance;
    }

    /**
     * activity and sessionCallback must be non-null; loginCallBack is not checked, and its
     * initSuccess runs last, after the notice fetch has started.
     */
    public void initialize(Activity activity, String AppId, String Appkey, CallBack loginCallBack, SessionCallback sessionCallback) {
        if (activity == null) {
            throw new NullPointerException("Context is null!!");
        }
        if (sessionCallback == null) {
            throw new NullPointerException("sessionCallback is null!!");
        }

        // Only the first call from an activity stores the app id, key, activity and callbacks;
        // later calls from the same activity log a warning and change nothing. A recreated
        // activity's call binds the SDK to it, with dialogs built anew, and its initSuccess runs.
        if (initialized && this.activity == activity) {
            Log.w("MelrarelSDK", "SDK has been initialize");
            return;
        }

        // The flag is static while the fields live on the instance, so the guard assumes
        // getInstance is the only way to get a MelrarelSDK.
        initialized = true;
        this.mAppId = AppId;
        this.mAppkey = Appkey;
        this.activity = activity;
        // Clearing the cached dialogs makes the handlers rebuild them for the new activity.
        this.exitDialog = null;
        this.policyDialog = null;
        this.sessionCallback = sessionCallback;
        this.preferenceStore = new AutoLoginChecker(activity);

        FacebookSdk.sdkInitialize(activity);

        floatingView = new FloatingView(activity);

        AccountClient.getInstance().fetchNotice(activity, new PopNoticeCallBack(this));

        loginCallBack.initSuccess();
    }

    /**
     * Maps the stored auth type to one of three AuthType constants; empty, unknown or quick values
     * give null. It uses activity directly, so it needs initialize to have run first.
     */
    public AuthType GetAuthType() {
        SharedPreferences pref = activity.getSharedPreferences("hw_platform_store", Activity.MODE_PRIVATE);

        String authStr = pref.getString("hw_AuthType", "");
        Log.e("MelrarelSDK", "authType:" + authStr);

        if (AuthType.facebook.equalsName(authStr)) {
            return AuthType.facebook;
        } else if (AuthType.google.equalsName(authStr)) {
            return AuthType.google;
        } else if (AuthType.melrarel.equalsName(authStr)) {
            return AuthType.melrarel;
        } else {
            return null;
        }
    }

    public void showLoginDialog() {
        if (!initialized) {
            Log.w("MelrarelSDK", "SDK not init");
            return;
        }
        // An empty agreePolicy routes through the policy dialog; once that dialog stores Y it
        // calls this method again, which then posts to LoginCallback.
        if (TextUtils.isEmpty(preferenceStore.preferences.getString("agreePolicy", ""))) {
            showPolicyDialog(preferenceStore);
        } else {
            // Handler(Callback) binds to the calling thread's looper, so this and the other show
            // methods need a thread that has one, normally the UI thread.
            new Handler(new LoginCallback(this)).sendEmptyMessage(0);
        }
    }

    public void showExitDialog(ExitCallBack callBack) {
        if (!initialized) {
            Log.w("MelrarelSDK", "SDK not init");
            return;
        }
        new Handler(new ExitHandler(this, callBack)).sendEmptyMessage(0);
    }

    public void showPolicyDialog(AutoLoginChecker checker) {
        new Handler(new PolicyHandler(this, checker)).sendEmptyMessage(0);
    }

    public void showMelrarelUI() {
        // uiShown stays false when there is no view, so a later call can still show it.
        if (uiShown) {
            return;
        }
        if (floatingView != null) {
            floatingView.show();
            uiShown = true;
        }
    }

    /**
     * destroy is called but the reference is kept, so the next onResume calls show on the same
     * object.
     */
    public void hideMelrarelUI() {
        if (floatingView != null) {
            floatingView.destroy();
        }
        uiShown = false;
    }

    public void logout() {
        if (!initialized) {
            Log.w("MelrarelSDK", "SDK not init");
            return;
        }
        // Quick logins end here by blanking the stored credentials, so the next login opens the
        // dialog. Other auth types go to the login dialog, and without one nothing happens.
        if (AuthType.quick.equalsName(AccountClient.getInstance().getAuthType())) {
            SharedPrefs.put(activity, "hw_username", "");
            SharedPrefs.put(activity, "hw_refresh_token", "");
            authListener.onLogout();
        } else if (loginDialog != null) {
            loginDialog.logout();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginDialog != null) {
            loginDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * With the view gone, show and hide skip it until initialize builds another.
     */
    public void onDestroy() {
        if (floatingView != null) {
            floatingView.destroy();
        }

        floatingView = null;
    }

    public void onPause() {
        if (!initialized) {
            Log.w("MelrarelSDK", "SDK not init");
            return;
        }
        hideMelrarelUI();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!initialized) {
            Log.w("MelrarelSDK", "SDK not init");
            return;
        }
        PermissionManager.init();
        PermissionManager.onPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        if (!initialized) {
            Log.w("MelrarelSDK", "SDK not init");
            return;
        }
        showMelrarelUI();
    }
}
