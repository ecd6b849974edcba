/*
 * Pause dialog shown by GameActivity.onPause. onCreate builds a full-screen layout of scaled
 * images, pushes the title and buttons down with scaled padding, and wires the resume button to
 * GameStopTouchListener and the main button to StopMainListener. Back on a game that is not over
 * restarts the board and timer, clears exitShown and cancels the dialog.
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

/**This class displays game is stoped and quit. 
 * 
 *	@see android.app.AlertDialog
 */
public final class GameStopDialog extends AlertDialog {

	final GameActivity game;
	protected GameStopDialog(final GameActivity activity, Context context ) {
		super(context);
		this.game = activity;
	}
	
	@Override
	protected final void onCreate( Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_stop);
		Button resumeBtn = (Button)findViewById(R.id.resume_btn);
		resumeBtn.setBackgroundDrawable( game.scaler.loadDrawable(R.drawable.game_stop_btn));
		
		Button mainBtn = (Button)findViewById(R.id.main_btn);
		mainBtn.setBackgroundDrawable( game.scaler.loadDrawable(R.drawable.main_btn));
		
		ImageView stopTitle = (ImageView)findViewById(R.id.stop_title);
		stopTitle.setBackgroundDrawable(game.scaler.loadDrawable(R.drawable.stop_title));
		
		LinearLayout gameStopLayout = (LinearLayout)this.findViewById(R.id.game_stop_back);
		gameStopLayout.setBackgroundDrawable( game.scaler.loadDrawable(R.drawable.game_stop_back));
		
		LinearLayout titleLayout = (LinearLayout) this.findViewById(R.id.title_layout );
		// The paddings 5 and 15 go through scaleY, so the gaps grow with the screen the same way
		// the images do.
		titleLayout.setPadding( 0, (int) game.scaler.scaleY(5),  0, 0);
		
		LinearLayout btnLayout = (LinearLayout) this.findViewById(R.id.btn_layout);
		btnLayout.setPadding(  0, (int) game.scaler.scaleY(15), 0, 0);
		
		resumeBtn.setOnTouchListener(new GameStopTouchListener(this,resumeBtn) );
		mainBtn.setOnTouchListener(new StopMainListener(this,mainBtn));
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event){
		// After game over, back leaves the running flags untouched and only the default key
		// handling runs.
		if ( ! game.gameOver && KeyEvent.KEYCODE_BACK == keyCode ) {
			game.gameView.running = true;
			game.timeView.running = true;
			game.exitShown = false;
			this.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}
}
