/*
 * Consent dialog shown before the first login. Two detail buttons open the terms or privacy page
 * in a WebPageDialog, with the URL built from the configured domain and the SDK's app id. The
 * agree button requires both checkboxes; on agreement it stores agreePolicy=Y in the preference
 * store, publishes an analytics event, dismisses itself and calls showLoginDialog again, which now
 * skips this dialog and starts the login handler. Decline only dismisses.
 */
package com.melrarel.korea.platform.android.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovo.platform.android.event.ZenvovoEventPublisher;
import com.haowan.joycell.sdk.util.ResourceIds;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.util.AutoLoginChecker;
import com.melrarel.korea.platform.android.util.ConfigReader;
import com.melrarel.korea.platform.android.util.FontLoader;

public final class PolicyDialog extends BaseDialog implements View.OnClickListener {
    private Button agreeButton;
    private Button declineButton;

    /**
     * Holds the editor that the agreement is written to; showLoginDialog passes in the SDK's own
     * store, whose agreePolicy key it checks.
     */
    private AutoLoginChecker preferenceStore;

    private TextView descriptionView;
    private CheckBox privacyCheckBox, termsCheckBox;
    private Button privacyButton, termsButton;
    
    private Typeface typeface;
    
    public PolicyDialog(Context context, AutoLoginChecker preferenceStore) {
        super(context);
        this.preferenceStore = preferenceStore;
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout(this.getContext(), "dialog_policy"));

        typeface = FontLoader.load(getContext(), ResourceIds.font(getContext(), "daum_regular"));
        descriptionView = ((TextView) findViewById(ResourceIds.id(getContext(), "txtDesc")));
        descriptionView.setTypeface(typeface);
        
        termsCheckBox = (CheckBox) findViewById(ResourceIds.id(getContext(), "chkTerms"));
        termsCheckBox.setTypeface(typeface);
        termsButton = (Button) findViewById(ResourceIds.id(getContext(), "btnTermsDetail"));
        termsButton.setTypeface(typeface);
        termsButton.setOnClickListener(this);
        
        privacyCheckBox = (CheckBox) findViewById(ResourceIds.id(getContext(), "chkPrivacy"));
        privacyCheckBox.setTypeface(FontLoader.load(this.getContext(), ResourceIds.font(getContext(), "daum_regular")));
        privacyButton = (Button) findViewById(ResourceIds.id(getContext(), "btnPrivacyDetail"));
        privacyButton.setTypeface(typeface);
        privacyButton.setOnClickListener(this);
        
        agreeButton = (Button) findViewById(ResourceIds.id(getContext(), "btnAgree"));
        agreeButton.setTypeface(FontLoader.load(this.getContext(), ResourceIds.font(getContext(), "daum_regular")));
        agreeButton.setOnClickListener(this);
        declineButton = (Button) findViewById(ResourceIds.id(getContext(), "btnDoNot"));
        declineButton.setTypeface(typeface);
        declineButton.setOnClickListener(this);
    }

    /**
     * Each call builds a new WebPageDialog. setCallback stores the callback statically on
     * WebDialog, so the callback of the latest page opened replaces any earlier one.
     */
    private void openWebPage(Context context, String url) {
		WebPageDialog dialog = new WebPageDialog(context, url);
		dialog.setCallback(new PolicyDialogCallback(this, dialog));
		dialog.show();
	}

    @Override
    public final void onClick(View view) {
        if (view == termsButton) {
        	String configDomain = ConfigReader.read(getContext(), "zenvovo_domain");
        	String appId = MelrarelSDK.getInstance().mAppId;
        	
        	// Example: a domain D and app id 7 give D/terms/index/page/terms_7; an unset mAppId
        	// puts the text null in place of the id.
        	String url = configDomain + "/terms/index/page/terms_" + appId;
        	
        	openWebPage(getContext(), url);
        }
        else if (view == privacyButton) {
        	String configDomain = ConfigReader.read(getContext(), "zenvovo_domain");
        	String appId = MelrarelSDK.getInstance().mAppId;
        	
        	String url = configDomain + "/terms/index/page/privacy_" + appId;
        	
        	openWebPage(getContext(), url);
        }
        else if (view == agreeButton) {
        	// Both boxes must be checked; otherwise a toast asks the user to agree and nothing is
        	// stored.
        	if (!(termsCheckBox.isChecked() && privacyCheckBox.isChecked())) {
        		String toast = getContext().getResources().getString(ResourceIds.string(getContext(), "melrarel_sdk_agree_policy"));
        		Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
        		return;
        	}
        	
        	// The stored Y is what lets showLoginDialog's emptiness check pass on the call below,
        	// so it goes straight to the login handler.
        	preferenceStore.editor.putString("agreePolicy", "Y");
        	preferenceStore.editor.commit();
        	ZenvovoEventPublisher.getInstance().publish("callFunctionCallBack", "Analytics_agree", "Success", "");

            dismiss();
            MelrarelSDK.getInstance().showLoginDialog();
        }
        else if (view == declineButton) {
            // Declining stores nothing, so the next showLoginDialog shows this dialog again.
            dismiss();
        }
    }

}
