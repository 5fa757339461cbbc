/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): a plain view with the
 * members the activity calls. It renders nothing; UnitySendMessage hands each message to `listener`
 * (the start prints it; the tests read the start's log).
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import java.util.function.Consumer;

public class UnityPlayer extends FrameLayout {
    /** Gets one line per message; prints it by default. */
    public static volatile Consumer<String> listener = System.out::println;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(0xFF000000);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Consumer<String> out = listener;
        if (out != null) out.accept("UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }

    /**
     * Drops the event yet reports it handled, unlike Unity, which passes it on.
     */
    public boolean injectEvent(KeyEvent event) {
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        return true;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
