package com.melrarel.korea.platform.android.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web dialogs' page states: the loading bar goes once the page has loaded, and a page that
 * fails to load is replaced by the error view. Links open in the same view.
 */
final class PageWebViewClient extends WebViewClient {
    final WebDialog dialog;

    PageWebViewClient(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dialog.getLoadingView().setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of images, scripts and other sub-resources are ignored; only a failed main page
        // brings up the error view.
        if (!request.isForMainFrame()) {
            return;
        }
        dialog.getLoadingView().setVisibility(View.GONE);
        // The WebView is hidden so ErrorView's tap can show it again and reload.
        view.setVisibility(View.GONE);
        // WebDialog keeps the error view right below the WebView (child 2 of its container).
        ((ViewGroup) view.getParent()).getChildAt(2).setVisibility(View.VISIBLE);
    }
}
