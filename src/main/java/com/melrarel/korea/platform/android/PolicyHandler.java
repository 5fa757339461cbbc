/*
 * Handler callback that shows the policy dialog, building it on first use after initialize and
 * reusing it later.
 */
package com.melrarel.korea.platform.android;

import android.os.Handler;
import android.os.Message;

import com.melrarel.korea.platform.android.dialog.PolicyDialog;
import com.melrarel.korea.platform.android.util.AutoLoginChecker;

final class PolicyHandler implements Handler.Callback {

    private final AutoLoginChecker preferenceStore;
    final MelrarelSDK sdk;

    PolicyHandler(MelrarelSDK sdk, AutoLoginChecker preferenceStore) {
        this.sdk = sdk;
        this.preferenceStore = preferenceStore;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // A reused dialog keeps the preference store it was built with; the store passed to this
        // handler is used only when building.
        if (sdk.policyDialog == null) {
            sdk.policyDialog = new PolicyDialog(sdk.activity, preferenceStore);
        }
        sdk.policyDialog.show();
        return true;
    }

}
