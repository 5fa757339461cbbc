package com.melrarel.korea.platform.android.dialog;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The page's way back to the SDK: prompt(action, json) with an action such as close, normal_close,
 * change_user or relogin goes to the web dialogs' callback instead of showing a prompt. With no
 * callback set the dialog just closes.
 */
final class WebChromeClientImpl extends WebChromeClient {
    final WebDialog dialog;

    WebChromeClientImpl(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String action, String json, JsPromptResult result) {
        // Confirming ends the page's prompt call with no dialog; returning true tells WebView the
        // prompt is handled.
        result.confirm();
        // The callback is static, so one is shared by every web dialog.
        if (WebDialog.callback != null) {
            WebDialog.callback.callBack(action, json);
        } else {
            dialog.dismiss();
        }
        return true;
    }
}
