/*
 * Closes the activity's config dialog on any touch event, whatever its action, then requests
 * garbage collection.
 */
package com.oblevan.android.game.g20110707023;

import android.view.MotionEvent;
import android.view.View;

final class SettingsCloseTouchListener implements View.OnTouchListener {
	private SettingsDialog dialog;
	
	SettingsCloseTouchListener (SettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		dialog.activity.configDialog.cancel();
		System.gc();
		return false;
	}
}
