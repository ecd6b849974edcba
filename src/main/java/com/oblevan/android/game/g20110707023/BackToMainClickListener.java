/*
 * Click handler for the exit dialog that stops the game, closes the dialog, opens MainActivity and
 * then finishes the game activity.
 */
package com.oblevan.android.game.g20110707023;

import android.content.Intent;
import android.view.View;

final class BackToMainClickListener implements View.OnClickListener {
	private GameExitDialog dialog;
	
	BackToMainClickListener (GameExitDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void onClick(View view) {
		dialog.game.stopGame();
		dialog.cancel();
		dialog.game.startActivity(new Intent(dialog.game, MainActivity.class));
		dialog.game.finish();
	}
}
