/*
 * Click handler that closes the exit dialog, sets running back to true on the game view and time
 * view, and clears exitShown.
 */
package com.oblevan.android.game.g20110707023;

import android.view.View;

final class ResumeClickListener implements View.OnClickListener {
	private GameExitDialog dialog;
	
	ResumeClickListener (GameExitDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void onClick(View view) {
		dialog.cancel();
		dialog.game.gameView.running = true;
		dialog.game.timeView.running = true;
		dialog.game.exitShown = false;
	}
}
