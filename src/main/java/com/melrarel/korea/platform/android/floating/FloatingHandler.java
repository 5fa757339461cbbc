/*
 * Runs the floating view's timed actions on the handler's thread. Message code 100 docks the view
 * at its current side, half transparent, with a side-specific hide icon. Code 101 hides the menu
 * and then calls FloatingView.scheduleDock, which leads toward the next dock.
 */
package com.melrarel.korea.platform.android.floating;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.haowan.joycell.sdk.util.ResourceIds;

final class FloatingHandler extends Handler {

	final FloatingView floating;
	
	FloatingHandler(FloatingView floating){
		this.floating = floating;
	}
	
	@Override
	public final void handleMessage(Message message) {

		// 100: dim the view and move it to its edge with the hide icon
		if (message.what == 100) {
			// When hideEnabled is false, code 100 changes nothing, so the view stays fully visible
			// where it is.
			if (floating.hideEnabled) {
				FloatingView.closeMenu(floating);
				// The drawable is chosen by side, so a view on the right gets fun_right_hide and
				// one on the left gets fun_left_hide.
				if (floating.rightSide) {
					floating.hideImage.setImageResource(ResourceIds
						.getDrawableId(floating.context, "fun_right_hide"));
				} else {
					floating.hideImage.setImageResource(ResourceIds
						.getDrawableId(floating.context, "fun_left_hide"));
				}
				floating.layoutParams.alpha = 0.5f;
				// Changing alpha in the params has no effect until updateViewLayout hands them
				// back to the window manager.
				floating.windowManager.updateViewLayout(floating,
					floating.layoutParams);
				floating.snapToEdge(floating.rightSide);
				floating.closeView.setVisibility(View.GONE);
			}
		// 101: hide the menu
		} else if (message.what == 101) {
			// Clearing the animation first stops any running animation on the menu before it is
			// set to GONE.
			floating.menuView.clearAnimation();
			floating.menuView.setVisibility(View.GONE);
			FloatingView.scheduleDock(floating);
		}
		super.handleMessage(message);
	}

}
