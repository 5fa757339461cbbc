package com.melrarel.korea.platform.android;

/**
 * Runs once fetchNotice has stored a pop notice as Promotion's instance.
 */
public interface NoticeCallBack {
    /**
     * Takes no arguments; the notice is read from Promotion's instance.
     */
    void callBack();
}
