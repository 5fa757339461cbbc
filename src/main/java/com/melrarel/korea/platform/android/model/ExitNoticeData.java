package com.melrarel.korea.platform.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The exit notice, stored like Promotion: the exit dialog shows its banner.
 */
public class ExitNoticeData {

    private static ExitNoticeData instance = null;

    /**
     * Null in an instance that getInstance created; Gson sets it only when the JSON has content.
     */
    @SerializedName("content")
    private String content;

    @SerializedName("link")
    private String link;

    @SerializedName("mode")
    private String mode;

    /**
     * Creates an empty notice on demand, with all fields null, when none has been set.
     */
    public static synchronized ExitNoticeData getInstance() {
        // A notice cleared by setInstance(null) is replaced by a new empty one here.
        if (instance == null) {
            instance = new ExitNoticeData();
        }

        return instance;
    }

    /**
     * Passing null clears the notice: getPromotion then returns null, and getInstance returns a
     * new empty one.
     */
    public static void setInstance(ExitNoticeData instance) {
        ExitNoticeData.instance = instance;
    }

    /**
     * Same as getInstance.
     */
    public static ExitNoticeData load() {
        return getInstance();
    }

    /**
     * Never creates an instance, so it returns null until one is set.
     */
    public static ExitNoticeData getPromotion() {
        return instance;
    }

    public final String getMode() {
        return mode;
    }

    public final String getLink() {
        return link;
    }

    public final String getContent() {
        return content;
    }

}
