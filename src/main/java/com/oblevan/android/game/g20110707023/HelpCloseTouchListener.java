/*
 * Closes the activity's help dialog on any touch event, whether down, move or up, then requests
 * garbage collection.
 */
package com.oblevan.android.game.g20110707023;

import android.view.MotionEvent;
import android.view.View;

final class HelpCloseTouchListener implements View.OnTouchListener {
	private HelpDialog dialog;
	
	HelpCloseTouchListener (HelpDialog dialog) {
		this.dialog = dialog;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		dialog.activity.helpDialog.cancel();
		System.gc();
		return false;
	}
}
