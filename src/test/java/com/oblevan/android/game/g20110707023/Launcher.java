package com.oblevan.android.game.g20110707023;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: does the host's part under Robolectric. It tells the media player about the app's
 * sounds, launches LoadingActivity, runs the clock until the splash hands over, and prints the
 * activity on screen and the ids of its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Gives every sound a length, so that MediaPlayer.create gives a player. */
	static void knowSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts the activity that the given one opened, as the host would; null when none. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the splash until it hands over, up to ten seconds of its clock. */
	static Activity splash() {
		knowSounds();
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Activity shown = null;
		for (int i = 0; i < 100 && shown == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			shown = next(loading);
		}
		return shown;
	}

	@Test
	public void start() {
		Activity shown = splash();
		System.out.println("On screen: " + (shown == null ? "nothing" : shown.getClass().getSimpleName()));
		if (shown != null) {
			StringBuilder ids = new StringBuilder("Buttons:");
			listButtons(shown.getWindow().getDecorView(), ids);
			System.out.println(ids);
		}
	}

	private static void listButtons(View view, StringBuilder ids) {
		if (view instanceof Button && view.getId() != View.NO_ID) {
			ids.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				listButtons(((ViewGroup) view).getChildAt(i), ids);
			}
		}
	}
}
