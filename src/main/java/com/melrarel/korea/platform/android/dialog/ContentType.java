/*
 * Names the promotion content modes by their lowercase strings, which NoticeDialog compares
 * against a promotion's mode.
 */
package com.melrarel.korea.platform.android.dialog;

public enum ContentType {
    text("text"), image("image"), link("link");

    private final String value;

    private ContentType(String value) {
        this.value = value;
    }

    /**
     * A null mode never matches any constant.
     */
    public final boolean matches(String mode) {
        if (mode == null) {
            return false;
        }
        return value.equals(mode);
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
