/*
 * Names the two notice kinds that fetchNotice requests and NoticeCallback matches; toString
 * returns the label sent on the wire.
 */
package com.melrarel.korea.platform.android.net;

public enum NoticeType {
	sdk_pop("sdk_pop"),
	sdk_exit("sdk_exit");
	private final String label;

    private NoticeType(String l) {
        this.label = l;
    }

    @Override
    public final String toString() {
        return label;
    }
}
