package com.melrarel.korea.platform.android.dialog;

public enum ContentType {
    text("text"), image("image"), link("link");

    private final String value;

    private ContentType(String s) {
        this.value = s;
    }

    /**
     * Exact, case-sensitive match; null never matches.
     */
    public final boolean matches(String paramString) {
        if (paramString == null) {
            return false;
        }
        return value.equals(paramString);
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
