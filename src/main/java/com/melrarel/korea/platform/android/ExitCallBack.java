package com.melrarel.korea.platform.android;

/**
 * Answers of the exit dialog: cancel when it is closed, confirm when exit is pressed.
 */
public interface ExitCallBack {
    void cancel();

    void confirm();
}
