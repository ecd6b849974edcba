/*
 * Touch handler for the main screen's start button: a press shows the focused image, and a release
 * restores it, starts GameActivity and finishes the main activity.
 */
package com.oblevan.android.game.g20110707023;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class StartGameTouchListener implements View.OnTouchListener {
	private MainActivity activity;
	private final Button button;
	
	StartGameTouchListener (MainActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.main_btn_start_f));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.main_btn_start));
			final Intent intent = new Intent(activity, GameActivity.class);
			activity.startActivity(intent);
			// The finished main activity leaves the back stack, so backing out of the game does
			// not return to it.
			activity.finish();
		}
		return false;
	}
}
