/*
 * Drives a real GameActivity under Robolectric on a paused main looper. setUp builds the activity,
 * takes the board array by reflection and waits out the start board's cascades. Tests then write
 * fixed boards, tap cells at scaled design positions and advance the looper clock so that the
 * board and TimeView loops run. After that they check scores, the item bar, the timer, saved rank
 * rows, dialogs and the music service. The helpers field and tap come from MenuTest, and
 * knowSounds and next come from Launcher.
 */
package com.oblevan.android.game.g20110707023;

import static com.oblevan.android.game.g20110707023.MenuTest.field;
import static com.oblevan.android.game.g20110707023.MenuTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.oblevan.android.game.g20110707023.provider.RankProvider;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<GameActivity> controller;
	private GameActivity game;
	private int[][] board;

	@Before
	public void setUp() {
		Launcher.knowSounds();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		// Reflection returns the view's own array, so writes made by layBoard and the tests change
		// the live board.
		board = (int[][]) field(game.gameView, "board");
		settle();
	}

	/**
	 * Advancing the clock runs every posted task that comes due, which is what drives the
	 * postDelayed loops: 50 ms is one TimeView tick at its period of 50.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the board until no fall, swap or slide is under way. */
	private void settle() {
		// Gives the board up to 300 × 100 ms = 30 s of looper time. The assert fails if the board
		// is still moving after that.
		for (int i = 0; i < 300 && !still(); i++) {
			idle(100);
		}
		assertTrue(still());
	}

	private boolean still() {
		GemBoardView view = game.gameView;
		return !(Boolean) field(view, "move") && !(Boolean) field(view, "clear") && !(Boolean) field(view, "swap")
				&& !(Boolean) field(view, "itemAnim") && (Integer) field(view, "animStep") == 0;
	}

	/** A board without runs: colours 1 to 4 by (col + 2 row) % 4. */
	private void layBoard() {
		// Neighbours in a row differ by 1 mod 4 and in a column by 2 mod 4, so three in a line
		// never match. For example, (0,0)=1, (1,0)=2, (2,0)=3, while down column 0 the colours are
		// 1, 3, 1.
		for (int col = 0; col < 7; col++) {
			for (int row = 0; row < 9; row++) {
				board[col][row] = 1 + (col + 2 * row) % 4;
			}
		}
	}

	private void tapCell(int col, int row) {
		// The grid starts at design (30, 110) with cells 60 by 60. On a 480 by 800 screen, cell
		// (0,1) is tapped at x = 30 + 0.5·60 = 60 and y = 110 + 1.5·60 = 200.
		float x = (int) game.scaler.scaleX(30) + (col + 0.5F) * (int) game.scaler.scaleX(60);
		float y = (int) game.scaler.scaleY(110) + (row + 0.5F) * (int) game.scaler.scaleY(60);
		tapAt(x, y);
	}

	private void tapAt(float x, float y) {
		// The events go through the activity's dispatch, so whichever view lies under the point
		// receives them.
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Down and up, once the window on top is laid out. */
	private static void back(Object target) {
		idle(20);
		for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			// A dialog has its own window, so its keys go to it rather than to the activity.
			if (target instanceof Dialog) {
				((Dialog) target).dispatchKeyEvent(key);
			} else {
				((GameActivity) target).dispatchKeyEvent(key);
			}
		}
	}

	/** Ends the game with a score above any that the start board's cascades made, and gives it. */
	private int runOutOfTime() {
		int score = (Integer) field(game.gameView, "totalScore") + 1234;
		game.gameView.displayScore = score;
		// The board has already settled, so the next tick takes 1 down to 0. The 100 ms idle
		// covers two ticks.
		game.timeView.timeLeft = 1;
		idle(100);
		return score;
	}

	@Test
	public void swapThatMakesRunClearsScoresAndGivesAnItem() {
		layBoard();
		// (0,0) moved down completes row 1: 5, 5, 5; its first tile doubles the points, its middle
		// tile carries the time item.
		board[0][0] = 25;
		board[1][1] = 45;
		board[2][1] = 5;
		// The start board's cascades may have put items in the bar: empty it, as the view starts.
		int[] items = (int[]) field(game.gameView, "itemGet");
		Arrays.fill(items, -1);
		int score = game.gameView.displayScore;
		int total = (Integer) field(game.gameView, "totalScore");
		// The first tap selects (0,0) and the second taps (0,1), the cell just below it.
		tapCell(0, 0);
		tapCell(0, 1);
		// The run's points, before the columns fall: every tile doubled.
		for (int i = 0; i < 100 && !(Boolean) field(game.gameView, "clear"); i++) {
			idle(10);
		}
		// Three tiles of 45 points, each doubled, add 2·3·45 = 270.
		assertEquals(total + 2 * 3 * 45, field(game.gameView, "totalScore"));
		settle();
		// Only a lower bound is checked, because displayScore and totalScore are different fields.
		assertTrue(game.gameView.displayScore >= score + 3 * 45);
		assertEquals(1, items[0]);
		// The bar's first slot: the time item gives 15 tiles' time back, and the rest move up.
		int next = items[1];
		// 15 tiles give 150 ticks back, so the time reaches 250, less up to two ticks in the 100
		// ms idle, which is 248, above 240.
		game.timeView.timeLeft = 100;
		// The tap is at an unscaled y of 20 pixels; the next test checks a scaled y.
		tapAt(game.scaler.scaleX(40), 20);
		idle(100);
		assertEquals(next, items[0]);
		assertTrue(game.timeView.timeLeft > 100 + 14 * TimeView.TILE_TIME);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-xhdpi")
	public void itemBarTakesTapsOverItsScaledHeight() {
		int[] items = (int[]) field(game.gameView, "itemGet");
		Arrays.fill(items, -1);
		items[0] = 1;
		// At xhdpi the 480dp by 800dp screen has twice the pixels, so the tap lands at scaled (80,
		// 80). Using the item empties slot 0 to -1.
		tapAt(game.scaler.scaleX(40), game.scaler.scaleY(40));
		assertEquals(-1, items[0]);
	}

	@Test
	public void boardDrawsMoreThanNinetyNineGems() {
		// A three-digit count must draw without throwing; there is no assert.
		game.gameView.gemCount = 100;
		game.gameView.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void swapThatMakesNoRunSlidesBack() {
		layBoard();
		int[][] before = new int[7][];
		for (int col = 0; col < 7; col++) {
			// Each column array is cloned, because the board's own column arrays are what change.
			before[col] = board[col].clone();
		}
		tapCell(3, 4);
		tapCell(4, 5);
		settle();
		for (int col = 0; col < 7; col++) {
			assertArrayEquals(before[col], board[col]);
		}
	}

	@Test
	public void clearedTilesGiveTimeBackAndLevelUpFillsIt() {
		game.timeView.timeLeft = 100;
		game.gameView.clearedTiles = 3;
		idle(50);
		// One 50 ms tick after clearing 3 tiles gives 100 + 30 − 1 = 129.
		assertEquals(100 + 3 * TimeView.TILE_TIME - 1, game.timeView.timeLeft);
		assertEquals(0, game.gameView.clearedTiles);
		game.gameView.levelUp = true;
		idle(50);
		// The level-up fills the time to 1200, and the same tick then takes one off, leaving 1199.
		assertEquals(TimeView.FULL_TIME - 1, game.timeView.timeLeft);
		assertFalse(game.gameView.levelUp);
	}

	@Test
	public void timeRunningOutSavesScoreAndShowsGameOver() {
		int score = runOutOfTime();
		assertTrue(game.gameOver);
		assertTrue(game.overDialog.isShowing());
		// With no sort order the provider puts the best score first, so the first row is the one
		// just saved.
		Cursor saved = game.getContentResolver().query(RankProvider.CONTENT_URI, null, null, null, null);
		assertTrue(saved.moveToFirst());
		assertEquals(score, saved.getInt(saved.getColumnIndex("score")));
		assertEquals(GameActivity.formatToday(), saved.getString(saved.getColumnIndex("date")));
	}

	@Test
	public void gameOverAgainStartsNewGame() {
		runOutOfTime();
		tap(game.overDialog.findViewById(R.id.gameover_again));
		assertTrue(Launcher.next(game) instanceof GameActivity);
		assertTrue(game.isFinishing());
	}

	@Test
	public void gameOverReturnOpensMenu() {
		runOutOfTime();
		tap(game.overDialog.findViewById(R.id.gameover_reutrn));
		assertTrue(Launcher.next(game) instanceof MainActivity);
		assertTrue(game.isFinishing());
	}

	@Test
	public void pauseShowsStopDialogAndResumeOrBackGoesOn() {
		controller.pause();
		assertTrue(game.stopDialog.isShowing());
		assertFalse(game.gameView.running || game.timeView.running);
		controller.resume();
		tap(game.stopDialog.findViewById(R.id.resume_btn));
		assertFalse(game.stopDialog.isShowing());
		assertTrue(game.gameView.running && game.timeView.running);
		controller.pause();
		controller.resume();
		back(game.stopDialog);
		assertFalse(game.stopDialog.isShowing());
		assertTrue(game.gameView.running && game.timeView.running);
	}

	@Test
	public void pauseMainButtonReturnsToMenu() {
		controller.pause();
		controller.resume();
		tap(game.stopDialog.findViewById(R.id.main_btn));
		assertTrue(game.gameOver);
		assertTrue(Launcher.next(game) instanceof MainActivity);
		assertTrue(game.isFinishing());
		// After the main button ends the game, a later pause does not show the stop dialog again.
		controller.pause();
		assertFalse(game.stopDialog.isShowing());
	}

	@Test
	public void backOpensExitDialogAndNoOrBackGoesOn() {
		back(game);
		// Back shows the exit dialog; the test reaches it as the most recently shown dialog.
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertFalse(game.gameView.running || game.timeView.running);
		exit.findViewById(R.id.gameexit_no).performClick();
		assertFalse(exit.isShowing());
		assertTrue(game.gameView.running && game.timeView.running);
		back(game);
		back(exit);
		assertFalse(exit.isShowing());
		assertTrue(game.gameView.running && game.timeView.running);
	}

	@Test
	public void exitOkReturnsToMenu() {
		back(game);
		ShadowDialog.getLatestDialog().findViewById(R.id.gameexit_ok).performClick();
		assertTrue(game.gameOver);
		assertTrue(Launcher.next(game) instanceof MainActivity);
		assertTrue(game.isFinishing());
	}

	@Test
	public void musicStartsWithTheGameWhileSoundIsOnAndLoops() {
		Intent started = shadowOf(game).getNextStartedService();
		assertEquals(Music.class.getName(), started.getComponent().getClassName());
		controller.pause();
		assertEquals(Music.class.getName(), shadowOf(game).getNextStoppedService().getComponent().getClassName());
		// Builds the Music service from the intent the game started, then runs its start command.
		ServiceController<Music> service = Robolectric.buildService(Music.class, started).create().startCommand(0, 1);
		MediaPlayer player = (MediaPlayer) field(service.get(), "player");
		assertTrue(player.isPlaying() && player.isLooping());
		// A second start replaces the player and releases the first.
		service.startCommand(0, 2);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// With back_sound off, a newly built game starts no service.
		PreferenceManager.getDefaultSharedPreferences(game).edit().putBoolean("back_sound", false).commit();
		GameActivity quiet = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertNull(shadowOf(quiet).getNextStartedService());
	}
}
