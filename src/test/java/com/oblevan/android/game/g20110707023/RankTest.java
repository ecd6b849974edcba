/*
 * Tests RankProvider through the app's ContentResolver, along with its users: RankActivity's list
 * and GameActivity.saveScore, which keeps the ten best. Rows are inserted with MenuTest.saveGame,
 * and scores() reads them back in the provider's default order.
 */
package com.oblevan.android.game.g20110707023;

import static com.oblevan.android.game.g20110707023.MenuTest.saveGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblevan.android.game.g20110707023.provider.RankProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Before
	public void setUp() {
		Launcher.knowSounds();
	}

	private List<Integer> scores() {
		List<Integer> scores = new ArrayList<>();
		// A null sort order gives "score DESC, _id ASC". Column 2 is score because it is third in
		// this projection. try-with-resources closes the cursor.
		try (Cursor cursor = resolver.query(RankProvider.CONTENT_URI, new String[]{"_id", "date", "score"}, null, null, null)) {
			while (cursor.moveToNext()) {
				scores.add(cursor.getInt(2));
			}
		}
		return scores;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rankActivityListsSavedGamesAndBackOpensMenu() {
		saveGame("2026-12-1", 200);
		saveGame("2026-12-2", 700);
		RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		ListAdapter list = rank.getListView().getAdapter();
		assertEquals(2, list.getCount());
		View first = list.getView(0, null, rank.getListView());
		// text1 holds the position, counting from 1; text2 holds the date and text3 the score.
		assertEquals("1", text(first, R.id.text1));
		assertEquals("2026-12-2", text(first, R.id.text2));
		assertEquals("700", text(first, R.id.text3));
		assertEquals("2", text(list.getView(1, null, rank.getListView()), R.id.text1));
		rank.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back on the rank screen opens the menu.
		assertTrue(Launcher.next(rank) instanceof MainActivity);
	}

	@Test
	public void providerQueriesBestFirstInsertsAndDeletesById() {
		saveGame("a", 10);
		saveGame("b", 30);
		saveGame("c", 20);
		assertEquals(List.of(30, 20, 10), scores());
		Cursor cursor = resolver.query(RankProvider.CONTENT_URI, new String[]{"_id"}, null, null, null);
		// Position 1 in best-first order is the row with score 20, and its _id becomes the URI's
		// last segment.
		cursor.moveToPosition(1);
		// Exactly one row goes, leaving 30 and 10.
		assertEquals(1, resolver.delete(Uri.withAppendedPath(RankProvider.CONTENT_URI, cursor.getString(0)), null, null));
		cursor.close();
		assertEquals(List.of(30, 10), scores());
	}

	@Test
	public void fullRankKeepsTheTenBest() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		for (int score = 100; score <= 1000; score += 100) {
			saveGame("2026-12-1", score);
		}
		game.gameView.displayScore = 50;
		// With ten rows from 100 to 1000 saved, a 50 is below all of them and changes nothing.
		GameActivity.saveScore(game);
		assertEquals(List.of(1000, 900, 800, 700, 600, 500, 400, 300, 200, 100), scores());
		game.gameView.displayScore = 450;
		// A 450 goes in between 500 and 400, and 100 drops out, so ten rows remain.
		GameActivity.saveScore(game);
		assertEquals(List.of(1000, 900, 800, 700, 600, 500, 450, 400, 300, 200), scores());
	}
}
