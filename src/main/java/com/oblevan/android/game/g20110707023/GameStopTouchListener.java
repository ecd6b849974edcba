/*
 * Touch handler for the pause dialog's resume button: a press shows the focused image, and a
 * release restores it, sets running back to true on both the game view and the time view, clears
 * exitShown and closes the dialog.
 */
package com.oblevan.android.game.g20110707023;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class GameStopTouchListener implements View.OnTouchListener {
	private GameStopDialog dialog;
	private final Button resumeButton;
	
	GameStopTouchListener (GameStopDialog dialog, Button button) {
		this.dialog = dialog;
		this.resumeButton = button;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			resumeButton.setBackgroundDrawable(dialog.game.scaler.loadDrawable(R.drawable.game_stop_btn_f));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			resumeButton.setBackgroundDrawable(dialog.game.scaler.loadDrawable(R.drawable.game_stop_btn));
			dialog.game.gameView.running = true;
			dialog.game.timeView.running = true;
			dialog.game.exitShown = false;
			dialog.cancel();
			System.gc();
		}
		// False leaves the event unconsumed.
		return false;
	}
}
