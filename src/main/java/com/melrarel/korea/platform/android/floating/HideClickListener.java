/*
 * Click handler that first sets the close view to GONE and then calls FloatingView.hideMenu for
 * the same floating view.
 */
package com.melrarel.korea.platform.android.floating;

import android.view.View;

final class HideClickListener implements android.view.View.OnClickListener {

	final FloatingView floating;
	
	HideClickListener(FloatingView floating){
		this.floating = floating;
	}
	
	@Override
	public final void onClick(View v) {
		floating.closeView.setVisibility(View.GONE);
		FloatingView.hideMenu(floating);
	}

}
