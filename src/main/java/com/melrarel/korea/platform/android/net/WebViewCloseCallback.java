/*
 * Handles actions reported by a page shown in WebPageDialog. change_user and relogin log the SDK
 * out, while close, normal_close and any unknown action do nothing more. The dialog is dismissed
 * in every case.
 */
package com.melrarel.korea.platform.android.net;

import com.haowan.joycell.sdk.ui.HWWebViewCallback;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.dialog.WebPageDialog;

final class WebViewCloseCallback implements HWWebViewCallback {
	final AccountClient accountClient;
	private final WebPageDialog dialog;
	
	WebViewCloseCallback(AccountClient account, WebPageDialog pageDialog) {
		accountClient = account;
		dialog = pageDialog;
	}
	
	@Override
	public final void callBack(String action, String json) {
		final String CHANGE_ACCOUNT = "change_user";
		final String CONFIRM = "close";
		final String RELOGIN = "relogin";
		final String NORMAL_CLOSE = "normal_close";
		
		if (CHANGE_ACCOUNT.equals(action)) {
			MelrarelSDK.getInstance().logout();
        } else if (CONFIRM.equals(action)) {
        } else if (RELOGIN.equals(action)) {
        	MelrarelSDK.getInstance().logout();
        } else if (NORMAL_CLOSE.equals(action)) {
        }
		
        // Runs after every branch, so even an unrecognised action closes the page.
        dialog.dismiss();
	}
}
