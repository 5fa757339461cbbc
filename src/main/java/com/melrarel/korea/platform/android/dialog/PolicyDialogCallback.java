/*
 * Handles actions sent from the policy web page: relogin logs the SDK user out, the other named
 * actions do nothing of their own, and every action, known or not, closes the web page dialog.
 */
package com.melrarel.korea.platform.android.dialog;

import com.haowan.joycell.sdk.ui.HWWebViewCallback;
import com.melrarel.korea.platform.android.MelrarelSDK;

final class PolicyDialogCallback implements HWWebViewCallback {

    final PolicyDialog policyDialog;
    private final WebPageDialog webDialog;

    PolicyDialogCallback(PolicyDialog policyDialog, WebPageDialog webDialog) {
        this.policyDialog = policyDialog;
        this.webDialog = webDialog;
    }

    @Override
    public final void callBack(String action, String value) {
        if ("change_user".equals(action) || "close".equals(action)) {
        	
        } else if ("relogin".equals(action)) {
        	// logout only logs a warning if the SDK has not been initialized.
        	MelrarelSDK.getInstance().logout();
        } else if ("normal_close".equals(action)) {
        	
        }
        
        webDialog.dismiss();
    }

}
