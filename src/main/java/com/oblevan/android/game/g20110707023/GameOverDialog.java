/*
 * Full-screen dialog shown at game over that offers an again button and a return button. onCreate
 * loads every image through the game activity's scaler and gives each button a touch listener that
 * holds this dialog. The listeners reach the game through the dialog's game field.
 */
package com.oblevan.android.game.g20110707023;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class GameOverDialog extends AlertDialog {
	private Context context;
	private Activity activity;
	/**
	 * Package-visible so the two button listeners can reach the game activity and its scaler.
	 */
	final GameActivity game;
	
	protected GameOverDialog(GameActivity game, Context context, Activity activity) {
		super(context);
		this.game = game;
		this.context = context;
		this.activity = activity;
	}
	
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// FLAG_FULLSCREEN hides the status bar while this dialog's window is showing.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_over);
		
		final Button again = (Button)findViewById(R.id.gameover_again);
		again.setBackgroundDrawable(game.scaler.loadDrawable(R.drawable.game_over_again));
		final Button returnButton = (Button)findViewById(R.id.gameover_reutrn);
		returnButton.setBackgroundDrawable(game.scaler.loadDrawable(R.drawable.game_over_return));
		
		final LinearLayout back = (LinearLayout)findViewById(R.id.game_stop_back);
		back.setBackgroundDrawable(game.scaler.loadDrawable(R.drawable.game_stop_back));
		final ImageView title = (ImageView)findViewById(R.id.game_over_title);
		title.setBackgroundDrawable(game.scaler.loadDrawable(R.drawable.game_over_title));
		
		// Each listener gets its own button so it can swap that button's image on press and
		// release.
		again.setOnTouchListener(new GameOverAgainTouchListener(this, again));
		
		returnButton.setOnTouchListener(new GameOverReturnTouchListener(this, returnButton));
		
	}
	
	/**
	 * Reports every key as unhandled without calling the superclass, so the dialog's own key-down
	 * handling is skipped.
	 */
	public final boolean onKeyDown(int id, KeyEvent event) {
		return false;
	}
}
