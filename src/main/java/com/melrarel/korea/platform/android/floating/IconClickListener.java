package com.melrarel.korea.platform.android.floating;

import android.view.View;

/**
 * Tapping the icon opens the menu: the pending dock is called off, and the view shows its icon
 * at full opacity with the hide and close controls.
 */
final class IconClickListener implements android.view.View.OnClickListener {

	final FloatingView floating;
	
	IconClickListener(FloatingView floating){
		this.floating = floating;
	}
	
	@Override
	public final void onClick(View v) {
		// Calls off the pending dock so the menu stays open; nothing here schedules a new one.
		floating.handler.removeMessages(100);
		floating.hideImage.setImageResource(floating.context.getApplicationInfo().icon);
		// Undoes the dimming of a docked view.
		floating.layoutParams.alpha = 1f;
		floating.windowManager.updateViewLayout(floating, floating.layoutParams);
		floating.menuView.setVisibility(View.VISIBLE);
		floating.closeView.setVisibility(View.VISIBLE);
	}

}
