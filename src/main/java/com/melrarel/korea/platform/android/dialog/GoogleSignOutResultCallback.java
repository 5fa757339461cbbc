/*
 * Completion callback for the Google sign-out posted by GoogleSignOutRunnable; it logs that
 * sign-out finished without reading the result's status, so success and failure look alike.
 */
package com.melrarel.korea.platform.android.dialog;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

final class GoogleSignOutResultCallback implements ResultCallback {
    final GoogleSignOutRunnable googleSignOutRunnable;

    GoogleSignOutResultCallback(GoogleSignOutRunnable googleSignOutRunnable) {
        this.googleSignOutRunnable = googleSignOutRunnable;
    }

    @Override
    public final void onResult(Result result) {
        Log.e("LoginDialog", "google signOut --------");
    }
}
