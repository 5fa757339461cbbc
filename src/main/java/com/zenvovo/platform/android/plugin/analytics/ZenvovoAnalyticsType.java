package com.zenvovo.platform.android.plugin.analytics;

/** Analytics plug-in types, named as their getAnalyticsChannel answers. */
public enum ZenvovoAnalyticsType {
    /**
     * This lower-case name must equal what the plug-in's getAnalyticsChannel answers.
     */
    appsflyer
}
