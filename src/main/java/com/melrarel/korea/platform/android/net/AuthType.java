package com.melrarel.korea.platform.android.net;

/**
 * Sign-in types; the label is the value stored as hw_AuthType and passed to AccountClient.init.
 */
public enum AuthType {
	facebook("facebook"),
	google("google"),
	naver("naver"),
	melrarel("melrarel"),
	tstore("tstore"),
	quick("quick");
	/**
	 * Each label equals its constant's name, so valueOf and equalsName accept the same text.
	 */
	private final String label;

    private AuthType(String l) {
        this.label = l;
    }

    /**
     * Exact, case-sensitive match; null never matches.
     */
    public final boolean equalsName(String name) {
        return label.equals(name);
    }

    @Override
    public final String toString() {
        return label;
    }
}
