/*
 * Handler callback that shows the exit dialog on the handler's thread, building it when the SDK
 * has none and reusing it after that.
 */
package com.melrarel.korea.platform.android;

import android.os.Handler;
import android.os.Message;

import com.melrarel.korea.platform.android.dialog.ExitDialog;

final class ExitHandler implements Handler.Callback {

    private final ExitCallBack exitCallback;
    final MelrarelSDK sdk;

    ExitHandler(MelrarelSDK sdk, ExitCallBack exitCallback) {
        this.sdk = sdk;
        this.exitCallback = exitCallback;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // The callback given to this handler is used only when a new dialog is built; a reused
        // dialog keeps its first callback.
        if (sdk.exitDialog == null) {
            sdk.exitDialog = new ExitDialog(sdk.activity, exitCallback);
        }
        sdk.exitDialog.show();
        return true;
    }

}
