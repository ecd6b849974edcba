/*
 * List adapter with one list row per cursor row. getView moves the shared cursor to the requested
 * position through getItem. It then writes the 1-based rank, column 1 as a string and column 2 as
 * a long into the rank_item layout.
 */
package com.oblevan.android.game.g20110707023;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class RankAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Cursor cursor;
	
	public RankAdapter(Context context, Cursor cursor) {
		inflater = LayoutInflater.from(context);
		this.cursor = cursor;
	}
	
	@Override
	public final int getCount() {
		return cursor.getCount();
	}
	
	@Override
	public final Object getItem(int index) {
		// The single cursor is moved and returned itself, so the result is only valid until the
		// next getItem call.
		cursor.moveToPosition(index);
		return cursor;
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as is; otherwise a new rank_item is inflated.
		if (view == null) {
			view = inflater.inflate(R.layout.rank_item, null);
		}
		final Cursor cursor = (Cursor)getItem(index);
		final TextView title = (TextView)view.findViewById(R.id.text1);
		// Index 0 shows as rank 1, and index 9 as rank 10.
		title.setText(String.valueOf(index + 1));
		final TextView subtitle = (TextView)view.findViewById(R.id.text2);
		subtitle.setText(cursor.getString(1));
		final TextView subsubtitle = (TextView)view.findViewById(R.id.text3);
		subsubtitle.setText(String.valueOf(cursor.getLong(2)));
		return view;
	}
}
