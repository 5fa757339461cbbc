package com.zenvovo.platform.android.plugin.share;

/** What is shared: text, a photo or a video. */
public enum ZenvovoShareType {
    /**
     * The constant's name is the value itself, lower case like the other share enums.
     */
    text,
    photo,
    video
}
