package com.zenvovo.platform.android.plugin.analytics;

/**
 * Keys of the analytics ParamsContainer: an event's own key renames the event, the others carry
 * its values.
 */
public enum ZenvovoAnalyticsEventKey {
    /**
     * Each name is the key stored in ParamsContainer through String.valueOf, so renaming a
     * constant changes its key.
     */
    tutorial_completed,
    create_role,
    level_achieved,
    level,
    level_score,
    login,
    purchase_success,
    purchase_revenue,
    purchase_content_type,
    purchase_content_id,
    purchase_currency,
    purchase_order_id
}
