/*
 * Fills the web dialog with the current promotion as a notice: on create the loading view is
 * titled and shown, and loadContent picks what the web view displays by the promotion's mode.
 */
package com.melrarel.korea.platform.android.dialog;

import android.content.Context;
import android.os.Bundle;

import com.melrarel.korea.platform.android.model.Promotion;

public final class NoticeDialog extends WebDialog {
    public NoticeDialog(Context context) {
        super(context);
    }

    @Override
    public final void loadContent() {
        Promotion.getInstance();
        Promotion promotion = Promotion.peekInstance();
        if (promotion != null) {
            // Only text and link modes load anything; an image or unknown mode, a null promotion,
            // and empty content or link leave the web view as it is.
            if (ContentType.text.matches(promotion.getMode())) {
                String content = promotion.getContent();
                if (content != null && content.length() > 0) {
                    // With a null base URL the HTML loads as inline data in UTF-8.
                    super.getWebView().loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                }
            } else if (ContentType.link.matches(promotion.getMode())) {
                String link = promotion.getLink();
                if (link != null && link.length() > 0) {
                    super.getWebView().loadUrl(link);
                }
            }
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.getLoadingView().getTitleView().setText("공지사항");
        super.showLoading();
    }
}
