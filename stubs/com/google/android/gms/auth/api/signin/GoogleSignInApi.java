/*
 * Stand-in for Google sign-in (the service is not rebuilt). The sign-in screen is an intent of the
 * action SIGN_IN that already holds the device's own account: its id is derived from the device id
 * and the package, its id token from the id. Handed back as the activity result, that intent signs
 * in; a result intent without the account is a cancel, and no intent gives no result.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleSignInApi {
    public static final String SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ID = "id";
    static final String EXTRA_ID_TOKEN = "idToken";

    public Intent getSignInIntent(GoogleApiClient client) {
        Context context = client.getContext();
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "google:" + deviceId + ":" + context.getPackageName();
        String id = String.valueOf(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        return new Intent(SIGN_IN).putExtra(EXTRA_ID, id).putExtra(EXTRA_ID_TOKEN, "google-id-token-" + id);
    }

    /** Null for no intent, as for a result that cannot be read. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String idToken = data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return new GoogleSignInResult(new Status(Status.CANCELED), null);
        }
        return new GoogleSignInResult(new Status(Status.SUCCESS), new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), idToken));
    }

    /**
     * Always succeeds and clears nothing; Google's signs the account out.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>(new Status(Status.SUCCESS));
    }
}
