package com.melrarel.korea.platform.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrarel.korea.platform.android.net.AuthType;

/**
 * The SDK's stored settings (the hw_platform_store preferences, where the sign-in type and the
 * policy agreement are kept).
 */
public final class AutoLoginChecker {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public AutoLoginChecker(Context context) {
        preferences = context.getSharedPreferences("hw_platform_store", Context.MODE_PRIVATE);
        // One editor is shared by every user of this object. Its changes persist only after commit
        // or apply.
        editor = preferences.edit();
    }

    /**
     * True when the last sign-in was with Google, which the login dialog then starts by itself.
     */
    public final boolean shouldAutoLogin() {
        // An unset type reads as empty text, which matches no label, so the answer is false.
        return AuthType.google.equalsName(preferences.getString("hw_AuthType", ""));
    }
}
