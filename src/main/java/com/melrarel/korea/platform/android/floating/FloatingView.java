package com.melrarel.korea.platform.android.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's floating button over the game: its icon, which a tap turns into a menu with a hide
 * control and a close control (IconClickListener). Left alone it docks to its edge, dimmed, with
 * the hide icon (FloatingHandler, 100).
 * MelrarelSDK builds it at initialize and shows it (show) or takes it away (destroy).
 */
public final class FloatingView extends FrameLayout {
    /**
     * Milliseconds from show or the last scheduleDock until message 100 docks the view.
     */
    private static final long DOCK_DELAY = 3000;

    final Context context;
    final WindowManager windowManager;
    final WindowManager.LayoutParams layoutParams;
    final ImageView hideImage;
    final View menuView;
    final View closeView;
    final FloatingHandler handler;
    boolean hideEnabled = true;
    boolean rightSide = false;

    public FloatingView(Activity activity) {
        super(activity);
        context = activity;
        windowManager = activity.getWindowManager();
        // TYPE_APPLICATION ties the window to the activity; FLAG_NOT_FOCUSABLE leaves key input
        // and the keyboard with the game.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // LEFT | TOP makes x and y offsets from the top-left corner, which snapToEdge relies on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        handler = new FloatingHandler(this);

        LinearLayout row = new LinearLayout(activity);
        hideImage = new ImageView(activity);
        // The app's own launcher icon serves as the button.
        hideImage.setImageResource(activity.getApplicationInfo().icon);
        hideImage.setOnClickListener(new IconClickListener(this));
        row.addView(hideImage);

        TextView hide = new TextView(activity);
        hide.setText("숨기기");
        hide.setOnClickListener(new HideClickListener(this));
        menuView = hide;
        menuView.setVisibility(View.GONE);
        row.addView(menuView);

        TextView close = new TextView(activity);
        close.setText("닫기");
        close.setOnClickListener(new CloseClickListener(this));
        closeView = close;
        closeView.setVisibility(View.GONE);
        row.addView(closeView);
        addView(row);
    }

    /** Moves the view to the left or right edge of the screen. */
    final void snapToEdge(boolean right) {
        // A 1080 px wide screen and a 120 px view give x = 960. getWidth is 0 before the first
        // layout.
        layoutParams.x = right ? getResources().getDisplayMetrics().widthPixels - getWidth() : 0;
        // updateViewLayout throws unless the view is in the window; call only after show.
        windowManager.updateViewLayout(this, layoutParams);
    }

    /** Closes the menu at once, before docking. */
    static void closeMenu(FloatingView view) {
        // clearAnimation stops a running animation so GONE takes effect at once.
        view.menuView.clearAnimation();
        view.menuView.setVisibility(View.GONE);
    }

    /** Once shown or once the menu is hidden, the view docks after a while. */
    static void scheduleDock(FloatingView view) {
        // Removing first keeps a single dock pending, so the delay restarts from the last call.
        view.handler.removeMessages(100);
        view.handler.sendEmptyMessageDelayed(100, DOCK_DELAY);
    }

    /** The hide control hides the menu. */
    static void hideMenu(FloatingView view) {
        view.handler.sendEmptyMessage(101);
    }

    /** The close control takes the view off the screen. */
    static void close(FloatingView view) {
        view.destroy();
    }

    /** Puts the view on the screen as layoutParams say; left alone, it docks after a while. */
    public final void show() {
        // After addView getParent is set, so a second show does not add the view twice, which
        // WindowManager refuses.
        if (getParent() == null) {
            windowManager.addView(this, layoutParams);
            scheduleDock(this);
        }
    }

    /** Stops the pending steps and takes the view out of the window. */
    public final void destroy() {
        // Null removes every pending message, so no dock runs on a removed view.
        handler.removeCallbacksAndMessages(null);
        if (getParent() != null) {
            windowManager.removeView(this);
        }
    }
}
