/*
 * Keeps saved games in a SQLite table that the nested helper creates the first time the database
 * opens. A query returns rows best score first unless the caller gives an order. An insert returns
 * the content URI with the new row's _id appended. A delete ignores the selection and removes the
 * row named by the URI's last segment. An update changes nothing and returns 0.
 */
package com.oblevan.android.game.g20110707023.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Saved games, one row each with _id, date and score. A query gives them best score first,
 * and a delete takes the row whose _id ends the URI.
 */
public class RankProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.oblevan.android.game.g20110707023.provider.RankProvider/rank");

	private static final String TABLE = "rank";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new RankDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Saved scores 300, 900 and 500 come back as 900, 500, 300; equal scores come back in
		// insertion order, lowest _id first.
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null,
				sortOrder == null ? "score DESC, _id ASC" : sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The caller's selection is ignored. For the bare CONTENT_URI the last segment is "rank",
		// which matches no _id, so nothing is deleted and 0 is returned.
		return helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{uri.getLastPathSegment()});
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static final class RankDatabase extends SQLiteOpenHelper {

		RankDatabase(Context context) {
			super(context, "rank.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// With AUTOINCREMENT an _id is never reused, so the "_id ASC" tie-break keeps
			// insertion order.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, score INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
