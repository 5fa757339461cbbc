package com.melrarel.korea.platform.android.permission;

import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Permission results that reach the account SDK. It asks for none of its own, so it keeps no
 * pending requests and a result is only logged.
 */
public final class PermissionManager {
    private static final String TAG = "PermissionManager";

    /** Nothing to prepare: there are no pending requests. */
    public static void init() {
    }

    public static void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the shorter array, so mismatched lengths never index past either one.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // The result is only logged, never stored.
            Log.d(TAG, "request " + requestCode + ": " + permissions[i]
                    + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
        }
    }
}
