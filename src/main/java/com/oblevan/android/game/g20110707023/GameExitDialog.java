/*
 * Asks whether to leave the game, as a full-screen dialog built on first show from scaled images.
 * Its yes button gets a BackToMainClickListener and its no button a ResumeClickListener, both
 * given this dialog. Pressing back while the game is not over sets the board and timer running
 * again and clears the game's exitShown flag before the default key handling runs.
 */
package com.oblevan.android.game.g20110707023;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class GameExitDialog extends AlertDialog {

	final GameActivity game;
	
	
	protected GameExitDialog(final GameActivity activity, Context context ) {
		super(context);
		this.game = activity;
	}
	
	@Override
	protected final void onCreate( Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_exit);
		
		Button okButton = (Button) this.findViewById(R.id.gameexit_ok);
		
		Button noButton = (Button) this.findViewById(R.id.gameexit_no);
		
		LinearLayout gameStopLayout = (LinearLayout)this.findViewById(R.id.game_stop_back);
		gameStopLayout.setBackgroundDrawable( game.scaler.loadDrawable(R.drawable.game_stop_back));
	
		okButton.setBackgroundDrawable( game.scaler.loadDrawable(R.drawable.gameexit_ok));
		
		noButton.setBackgroundDrawable( game.scaler.loadDrawable(R.drawable.gameexit_no));
		
		ImageView title = (ImageView)this.findViewById(R.id.gameexit_title);
		title.setBackgroundDrawable(game.scaler.loadDrawable(R.drawable.gameexit_title));
		
		okButton.setOnClickListener(new BackToMainClickListener(this));
		
		noButton.setOnClickListener(new ResumeClickListener(this));
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event){
		// When the game is over the flags stay as they are, so the board and timer remain stopped.
		if ( ! game.gameOver && KeyEvent.KEYCODE_BACK == keyCode ) {
			game.gameView.running = true;
			game.timeView.running = true;
			game.exitShown = false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
