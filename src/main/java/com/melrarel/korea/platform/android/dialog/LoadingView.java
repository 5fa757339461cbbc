/*
 * A horizontal row of a small spinner and a title TextView, which getTitleView exposes for filling
 * in; PageWebViewClient hides the row once the page finishes or fails.
 */
package com.melrarel.korea.platform.android.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The web dialogs' loading bar: a spinner and a title, shown above the page until it has loaded.
 */
final class LoadingView extends LinearLayout {
    private final TextView titleView;

    /**
     * The dialog argument is not kept; only the context is used.
     */
    LoadingView(WebDialog dialog, Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp turned into pixels, e.g. 24 px at density 3.0; the same value also spaces the title
        // from the spinner.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setPadding(padding, 0, 0, 0);
        addView(titleView);
    }

    public final TextView getTitleView() {
        return titleView;
    }
}
