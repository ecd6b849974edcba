/*
 * Touch handler for the main screen's rank button: a press swaps in the focused background, and a
 * release restores the normal one and shows the activity's rankDialog.
 */
package com.oblevan.android.game.g20110707023;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class RankTouchListener implements View.OnTouchListener {
	private MainActivity activity;
	private final Button button;
	
	RankTouchListener (MainActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.main_btn_rank_f));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.main_btn_rank));
			activity.rankDialog.show();
		}
		// False keeps the event unconsumed, so the button's own handling still sees it.
		return false;
	}
}
