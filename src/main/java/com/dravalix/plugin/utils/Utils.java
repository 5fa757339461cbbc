package com.dravalix.plugin.utils;

import android.app.Activity;

public class Utils {
    private static Activity sActivity;

    /**
     * Keeps the game's activity for the plug-in's helpers. Called before the activity's
     * super.onCreate, so only the reference is stored here.
     */
    public static void init(Activity activity) {
        // Stays set until init is called again; nothing here clears it.
        sActivity = activity;
    }
}
