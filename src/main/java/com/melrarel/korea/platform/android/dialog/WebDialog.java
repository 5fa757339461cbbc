/*
 * Base for dialogs that show a WebView. onCreate stacks a loading view, the web view and an error
 * view in a white vertical container, and each subclass's loadContent runs when the dialog is
 * attached to a window. Back navigates inside the web view while it has history, and dismiss stops
 * loading first.
 */
package com.melrarel.korea.platform.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.haowan.joycell.sdk.ui.HWWebViewCallback;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
abstract class WebDialog extends BaseDialog {
	// Protected so a subclass can supply its own client before onCreate; otherwise a
	// PageWebViewClient is created.
	protected WebViewClient webViewClient;
    private LinearLayout container;
    WebView webView;
    private LoadingView loadingView;
    private ErrorView errorView;
    
    // Static, so it is shared by every WebDialog: setting it on one dialog replaces the callback
    // of any other.
    static HWWebViewCallback callback = null;
    
    public WebDialog(Context context) {
		super(context);
	}
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);

        loadingView = new LoadingView(this, getContext());
        loadingView.setVisibility(View.GONE);
        container.addView(loadingView, 0);

        webView = new WebView(getContext());
        // Weight 1 lets the web view take the space left over by the loading and error views,
        // which start hidden.
        webView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        
        if (webViewClient == null) {
        	webViewClient = new PageWebViewClient(this);	
        }
        
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClientImpl(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        
        // Indexes 0, 1 and 2 fix the order in the container: loading, then web, then error.
        container.addView(webView, 1);

        errorView = new ErrorView(this, getContext());
        errorView.setVisibility(View.GONE);
        container.addView(errorView, 2);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(container, params);
    }

    abstract void loadContent();

    // Loading starts on attach, after onCreate has created the web view, so loadContent can rely
    // on it.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadContent();
    }

    public WebView getWebView() {
        return webView;
    }
    
    public void setCallback(HWWebViewCallback callback) {
    	WebDialog.callback = callback;
	}
    
    public LoadingView getLoadingView() {
		return loadingView;
	}
    
    public void showLoading() {
    	loadingView.setVisibility(View.VISIBLE);
	}
    
    @Override
    public void dismiss() {
        // stopLoading runs before the base dismiss and is skipped if onCreate never ran.
        if (webView != null) {
            webView.stopLoading();
        }
        super.dismiss();
    }
    
    @Override
    public void onBackPressed() {
    	if(webView != null && webView.canGoBack()) {
    		webView.goBack();
    	} else {
    		super.onBackPressed();
    	}
    }
}
