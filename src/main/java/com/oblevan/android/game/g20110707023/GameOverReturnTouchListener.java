/*
 * Touch handler for the game over dialog's return button: a press shows the focused image, and a
 * release restores it, closes the dialog, finishes the game activity and opens MainActivity.
 */
package com.oblevan.android.game.g20110707023;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class GameOverReturnTouchListener implements View.OnTouchListener {
	private GameOverDialog dialog;
	private final Button button;
	
	GameOverReturnTouchListener (GameOverDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setBackgroundDrawable(dialog.game.scaler.loadDrawable(R.drawable.game_over_return_f));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setBackgroundDrawable(dialog.game.scaler.loadDrawable(R.drawable.game_over_return));
			
			dialog.cancel();
			// finish only schedules the close, so the startActivity call made on the same activity
			// afterward still launches MainActivity.
			dialog.game.finish();
			dialog.game.startActivity(new Intent(dialog.game, MainActivity.class));
			System.gc();
		}
		return false;
	}
}
