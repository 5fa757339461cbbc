/*
 * Web dialog that loads one fixed URL, given at construction, when the dialog is attached to a
 * window.
 */
package com.melrarel.korea.platform.android.dialog;

import android.content.Context;

import com.haowan.joycell.sdk.ui.HWWebViewCallback;

public final class WebPageDialog extends WebDialog {
    private String url;
    
    public WebPageDialog(Context context, String url) {
		super(context);
        this.url = url;
	}
    
    @Override
    final void loadContent() {
    	super.getWebView().loadUrl(url);
    }
    
    /**
     * Still sets the callback that all web dialogs share.
     */
    @Override
    public final void setCallback(HWWebViewCallback callback) {
    	super.setCallback(callback);
    }
}
