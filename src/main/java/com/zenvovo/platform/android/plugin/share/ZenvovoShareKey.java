package com.zenvovo.platform.android.plugin.share;

/** Keys of the share ParamsContainer. */
public enum ZenvovoShareKey {
    /**
     * The names are used as the container's keys, so keep them lower case.
     */
    title,
    subtitle,
    imagepath,
    description,
    imageurl,
    contenturl
}
