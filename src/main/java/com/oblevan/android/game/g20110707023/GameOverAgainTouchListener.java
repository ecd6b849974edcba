/*
 * Touch handler for the game over dialog's again button: a press shows the focused image, and a
 * release restores it, closes the dialog and replaces the current game activity with a new
 * GameActivity.
 */
package com.oblevan.android.game.g20110707023;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class GameOverAgainTouchListener implements View.OnTouchListener {
	private GameOverDialog dialog;
	private final Button button;
	
	GameOverAgainTouchListener (GameOverDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setBackgroundDrawable(dialog.game.scaler.loadDrawable(R.drawable.game_over_again_f));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setBackgroundDrawable(dialog.game.scaler.loadDrawable(R.drawable.game_over_again));
			dialog.cancel();
			// Starting a new GameActivity and finishing this one gives the next round a newly
			// created activity instead of a reset one.
			final Intent intent = new Intent(dialog.game, GameActivity.class);
			dialog.game.startActivity(intent);
			dialog.game.finish();
			System.gc();
		}
		return false;
	}
}
