package com.melrarel.korea.platform.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The SDK's settings: the application's manifest meta-data, and string resources by name.
 */
public final class ConfigReader {

    /**
     * The meta-data value under key as text, or null when it is not set.
     */
    public static String read(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Numbers and booleans come back as their toString text, e.g. 5 becomes "5".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup uses the app's own package name; if it fails anyway, the key reads as
            // unset.
            return null;
        }
    }

    /**
     * The string resource of that name, or null when there is none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when no string of that name exists.
        return id == 0 ? null : context.getString(id);
    }
}
