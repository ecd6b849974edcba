/*
 * Robolectric tests of MainActivity's menu. Each test builds the menu, drives its buttons with
 * touch events, and checks pressed images, dialogs, preferences, rank rows read through
 * RankProvider and started intents. The static helpers touch, tap, shade, field and saveGame are
 * also used by GameTest and RankTest.
 */
package com.oblevan.android.game.g20110707023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oblevan.android.game.g20110707023.provider.RankProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private ActivityController<MainActivity> controller;
	private MainActivity menu;

	@Before
	public void setUp() {
		Launcher.knowSounds();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		menu = controller.get();
	}

	static void touch(View view, int action) {
		// Coordinates (1, 1) are in the view's own space, so the event lands inside any view
		// larger than 1 pixel, with no window hit-test involved.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	static void tap(View view) {
		// Down then up, because listeners such as StopMainListener swap the image on down and act
		// only on up.
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
	}

	/** The colour near the top-left corner of a view's image. */
	static int shade(View view) {
		// The background has to be a BitmapDrawable, as ScreenScaler.loadDrawable makes; any other
		// drawable fails the cast. The bitmap must also be at least 3 by 3 pixels.
		Bitmap bitmap = ((BitmapDrawable) view.getBackground()).getBitmap();
		return bitmap.getPixel(2, 2);
	}

	static Object field(Object owner, String name) {
		try {
			// getDeclaredField searches only the runtime class, not its superclasses, so the field
			// must be declared there.
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			// A reflection failure becomes a test failure instead of a checked exception.
			throw new AssertionError(e);
		}
	}

	static void saveGame(String date, int score) {
		ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("score", score);
		// Goes through the app's resolver to RankProvider.insert, as a finished game would.
		RuntimeEnvironment.getApplication().getContentResolver().insert(RankProvider.CONTENT_URI, values);
	}

	@Test
	public void splashHandsOverToMenu() {
		assertTrue(Launcher.splash() instanceof MainActivity);
	}

	@Test
	public void buttonsShowPressedImageMusicLoopsAndBackEndsProcess() {
		for (int id : new int[]{R.id.btn_start, R.id.btn_config, R.id.btn_rank, R.id.btn_help, R.id.btn_about, R.id.btn_more}) {
			View button = menu.findViewById(id);
			int normal = shade(button);
			touch(button, MotionEvent.ACTION_DOWN);
			// A down touch alone must change the image each of the six buttons shows.
			assertNotEquals(normal, shade(button));
		}
		MediaPlayer music = (MediaPlayer) field(menu, "mediaPlayer");
		assertTrue(music.isPlaying() && music.isLooping());
		// Back on the menu kills the process, which ShadowProcess records.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		controller.pause().stop().destroy();
		// Destroying the menu must release its player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	@Test
	public void startOpensGameAndFinishesMenu() {
		tap(menu.findViewById(R.id.btn_start));
		assertTrue(Launcher.next(menu) instanceof GameActivity);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void settingsWriteSoundAndVibrationAndReopenedMenuReadsThem() {
		tap(menu.findViewById(R.id.btn_config));
		Dialog settings = menu.configDialog;
		assertTrue(settings.isShowing());
		View soundOn = settings.findViewById(R.id.sound_on_select);
		// The selected image's colour, kept to compare after the sound setting is switched off and
		// then on again.
		int selected = shade(soundOn);
		tap(settings.findViewById(R.id.sound_off_no_select));
		tap(settings.findViewById(R.id.vibration_off_no_select));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("back_sound", true));
		// Tapping the vibration-off button clears the "btn_sound" key.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("btn_sound", true));
		assertNotEquals(selected, shade(soundOn));
		MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A newly built menu reads back_sound false, so its music does not play.
		assertFalse(((MediaPlayer) field(reopened, "mediaPlayer")).isPlaying());
		// Any touch on the sound-on button writes back_sound true and restores its selected image.
		tap(soundOn);
		tap(settings.findViewById(R.id.vibration_on_select));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("back_sound", false));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("btn_sound", false));
		assertEquals(selected, shade(soundOn));
		tap(settings.findViewById(R.id.close_back));
		assertFalse(settings.isShowing());
	}

	@Test
	public void helpOpensAndCloses() {
		tap(menu.findViewById(R.id.btn_help));
		assertTrue(menu.helpDialog.isShowing());
		tap(menu.helpDialog.findViewById(R.id.close_back));
		assertFalse(menu.helpDialog.isShowing());
	}

	@Test
	public void aboutOpensAndCloses() {
		tap(menu.findViewById(R.id.btn_about));
		assertTrue(menu.aboutDialog.isShowing());
		tap(menu.aboutDialog.findViewById(R.id.close_back));
		assertFalse(menu.aboutDialog.isShowing());
	}

	@Test
	public void rankShowsSavedGamesBestFirstAndCloses() {
		// Saved scores of 300, 900 and 500 must appear in the rank dialog as 900 first and 300
		// third, following the provider's default order.
		saveGame("2026-12-1", 300);
		saveGame("2026-12-2", 900);
		saveGame("2026-12-3", 500);
		tap(menu.findViewById(R.id.btn_rank));
		Dialog rank = menu.rankDialog;
		assertTrue(rank.isShowing());
		assertEquals("2026-12-2", ((TextView) rank.findViewById(R.id.name_1)).getText().toString());
		assertEquals("900", ((TextView) rank.findViewById(R.id.source_1)).getText().toString());
		assertEquals("300", ((TextView) rank.findViewById(R.id.source_3)).getText().toString());
		tap(rank.findViewById(R.id.rankclose));
		assertFalse(rank.isShowing());
	}

	@Test
	public void moreOpensItsLink() {
		tap(menu.findViewById(R.id.btn_more));
		Intent link = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// Only the action and the scheme are checked, not the address.
		assertEquals("http", link.getData().getScheme());
	}
}
