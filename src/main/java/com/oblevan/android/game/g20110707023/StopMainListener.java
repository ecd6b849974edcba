package com.oblevan.android.game.g20110707023;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Main button of the pause dialog. On release it stops the game, closes the dialog, opens the main
 * screen and finishes the game activity.
 */
final class StopMainListener implements View.OnTouchListener {
	private GameStopDialog dialog;
	private final Button mainButton;
	
	StopMainListener (GameStopDialog dialog, Button button) {
		this.dialog = dialog;
		this.mainButton = button;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mainButton.setBackgroundDrawable(dialog.game.scaler.loadDrawable(R.drawable.main_btn_f));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			mainButton.setBackgroundDrawable(dialog.game.scaler.loadDrawable(R.drawable.main_btn));
			dialog.game.stopGame();
			dialog.cancel();
			dialog.game.startActivity(new Intent(dialog.game, MainActivity.class));
			dialog.game.finish();
		}
		return false;
	}
}
