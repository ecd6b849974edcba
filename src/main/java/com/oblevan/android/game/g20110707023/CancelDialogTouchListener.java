/*
 * Touch handler for the about dialog's close button: press and release both set the close_back
 * background, and release also cancels the activity's aboutDialog and requests garbage collection.
 */
package com.oblevan.android.game.g20110707023;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class CancelDialogTouchListener implements View.OnTouchListener {
	private AboutDialog dialog;
	private final Button button;
	
	CancelDialogTouchListener (AboutDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setBackgroundDrawable(dialog.activity.scaler.loadDrawable(R.drawable.close_back));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setBackgroundDrawable(dialog.activity.scaler.loadDrawable(R.drawable.close_back));
			dialog.activity.aboutDialog.cancel();
			System.gc();
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}
}
