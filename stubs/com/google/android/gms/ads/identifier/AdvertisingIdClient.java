/*
 * Stand-in for Google Play services' advertising id (loaded by name by GetAdvertisingId): the id is
 * a UUID derived from the device id and the package.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AdvertisingIdClient {
    /**
     * Main thread allowed here; Google's throws there.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "ads:" + deviceId + ":" + context.getPackageName();
        return new Info(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
