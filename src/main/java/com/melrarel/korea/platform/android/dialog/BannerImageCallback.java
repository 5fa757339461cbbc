package com.melrarel.korea.platform.android.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.melrarel.korea.platform.android.http.ZenvovoImageResponseCallback;

/**
 * Shows the fetched promotion image as the exit dialog's banner; on an error the bundled banner
 * is shown instead.
 */
final class BannerImageCallback implements ZenvovoImageResponseCallback {
    final ExitDialog exitDialog;

    BannerImageCallback(ExitDialog exitDialog) {
        this.exitDialog = exitDialog;
    }

    @Override
    public final void onResponse(Bitmap image) {
        exitDialog.bannerView.setImageBitmap(image);
        exitDialog.bannerView.setBackgroundColor(Color.TRANSPARENT);
        // The animation is cleared before GONE so the spinner stops along with being hidden.
        exitDialog.spinnerView.clearAnimation();
        exitDialog.spinnerView.setVisibility(View.GONE);
    }

    @Override
    public final void onErrorResponse(String error) {
        // Falls back to the bundled banner; the spinner is left to loadBanner.
        exitDialog.loadBanner();
    }
}
