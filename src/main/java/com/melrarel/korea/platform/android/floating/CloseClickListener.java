/*
 * Click handler that calls FloatingView.close for its floating view, then sets that view's close
 * view to GONE so it disappears.
 */
package com.melrarel.korea.platform.android.floating;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {

	final FloatingView floating;
	
	CloseClickListener(FloatingView floating){
		this.floating = floating;
	}
	
	@Override
	public final void onClick(View v) {
		FloatingView.close(floating);
		floating.closeView.setVisibility(View.GONE);
	}

}
