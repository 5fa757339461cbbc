package com.melrarel.korea.platform.android.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

/**
 * The SDK's dialogs: untitled, each with a progress dialog of its own for long steps.
 */
public class BaseDialog extends Dialog {
    protected ProgressDialog progressDialog;

    public BaseDialog(Context context) {
        super(context);
        // Must come before any content is set; requestWindowFeature throws once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog = new ProgressDialog(context);
    }
}
