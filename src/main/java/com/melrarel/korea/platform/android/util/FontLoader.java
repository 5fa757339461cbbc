package com.melrarel.korea.platform.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

/**
 * Loads the dialogs' font resources (res/font), by id or by name; a font that cannot be had
 * gives the default typeface.
 */
public final class FontLoader {

    public static Typeface load(Context context, String name) {
        // An unknown name gives id 0, which getFont rejects with NotFoundException, so the default
        // typeface is used.
        return load(context, context.getResources().getIdentifier(name, "font", context.getPackageName()));
    }

    public static Typeface load(Context context, int fontId) {
        try {
            // getFont needs API level 26 or later.
            return context.getResources().getFont(fontId);
        } catch (Resources.NotFoundException e) {
            return Typeface.DEFAULT;
        }
    }
}
