package com.zenvovo.platform.android.plugin.share;

/** Share plug-in types, named as the share plug-in answers its channel. */
public enum ZenvovoShareChannelType {
    /**
     * These lower-case names must equal the channel the share plug-in answers.
     */
    facebook,
    sharesdk
}
