package com.melrarel.korea.platform.android.dialog;

import android.content.DialogInterface;

/**
 * Cancelling the exit dialog's progress closes the exit dialog as well.
 */
final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    final ExitDialog exitDialog;

    ExitDialogCancelListener(ExitDialog exitDialog) {
        this.exitDialog = exitDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // dismiss, not cancel, so no cancel listener of the exit dialog is called.
        exitDialog.dismiss();
    }
}
