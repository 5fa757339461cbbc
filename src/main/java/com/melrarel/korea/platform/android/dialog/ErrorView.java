/*
 * A centered, padded message that PageWebViewClient reveals when the main page fails; a tap hides
 * it, shows the WebView again and reloads.
 */
package com.melrarel.korea.platform.android.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Shown in place of the page when it could not be loaded; a tap loads it again.
 */
final class ErrorView extends TextView implements View.OnClickListener {
    final WebDialog dialog;

    ErrorView(WebDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
        setText("페이지를 불러오지 못했습니다.\n다시 시도하려면 누르세요.");
        setTextColor(0xFF333333);
        setGravity(Gravity.CENTER);
        // 24 dp turned into pixels, e.g. 48 px at density 2.0.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Undoes what onReceivedError did, in order: hide this view, show the WebView, then reload
        // the page.
        setVisibility(View.GONE);
        dialog.getWebView().setVisibility(View.VISIBLE);
        dialog.getWebView().reload();
    }
}
