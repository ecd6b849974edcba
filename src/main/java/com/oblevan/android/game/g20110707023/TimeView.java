package com.oblevan.android.game.g20110707023;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Counts the game time down, one tick each period ms, and draws the time left as a bar inside
 * the count_down frame that GemBoardView draws at (150, 730), 180 by 30 on the design.
 */
public final class TimeView extends View implements Runnable {
	/** Ticks of a full game: 60 s. */
	static final int FULL_TIME = 1200;
	/** Ticks that one cleared tile gives back. */
	static final int TILE_TIME = 10;
	private final GameActivity game;
	private final Paint paint = new Paint();
	private int period = 50;
	/** running state */
	boolean running;
	int timeLeft = FULL_TIME;

	TimeView(Context context, GameActivity game) {
		super(context);
		this.game = game;
		paint.setColor(Color.GREEN);
	}

	/**
	 * Takes off the tiles the board cleared, each giving time back, and fills the time again on a
	 * level-up. When the time runs out the game ends: the score is saved and the game-over dialog
	 * shows.
	 */
	@Override
	public final void run() {
		if (running) {
			GemBoardView board = game.gameView;
			timeLeft = Math.min(FULL_TIME, timeLeft + board.clearedTiles * TILE_TIME);
			board.clearedTiles = 0;
			if (board.levelUp) {
				timeLeft = FULL_TIME;
				board.levelUp = false;
			}
			timeLeft--;
			if (timeLeft <= 0) {
				running = false;
				board.running = false;
				GameActivity.markGameOver(game);
				GameActivity.saveScore(game);
				game.overDialog.show();
			}
			invalidate();
		}
		// Rescheduled on every call, like the board's loop.
		postDelayed(this, period);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		float left = game.scaler.scaleX(155F);
		float top = game.scaler.scaleY(735F);
		canvas.drawRect(left, top, left + game.scaler.scaleWidth(170F) * timeLeft / FULL_TIME,
				top + game.scaler.scaleHeight(20F), paint);
	}
}
