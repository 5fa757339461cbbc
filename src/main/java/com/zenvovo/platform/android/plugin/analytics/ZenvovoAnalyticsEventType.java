package com.zenvovo.platform.android.plugin.analytics;

/** The events an analytics plug-in knows by name. */
public enum ZenvovoAnalyticsEventType {
    /**
     * The constant names are the event names, so keep their exact spelling and case.
     */
    tutorial_completed,
    create_role,
    level_achieved,
    purchase_success,
    login
}
