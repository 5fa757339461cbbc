package com.melrarel.korea.platform.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The platform's event data (GetEveData): where fetchNotice asks for notices.
 */
public class EventConfig {

    /**
     * Stays null when the event JSON has no noticeUrl key.
     */
    @SerializedName("noticeUrl")
    private String noticeUrl;

    public final String getNoticeUrl() {
        return noticeUrl;
    }

}
