/*
 * Shows the close image on both press and release of the rank dialog's close button. On release it
 * also closes the rank cursor, cancels the main activity's rank dialog and requests garbage
 * collection. Returning false lets the button still process the touch.
 */
package com.oblevan.android.game.g20110707023;

import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class CloseTouchListener implements View.OnTouchListener {

	private RankDialog dialog;
	private final Button button;
	private final Cursor cursor;

	CloseTouchListener ( RankDialog dialog, Button b, Cursor c ){
		this.dialog = dialog;
		this.button = b;
		this.cursor = c;
	}
	@Override
	public final boolean onTouch ( View v, MotionEvent event){
		if ( event.getAction() == MotionEvent.ACTION_DOWN){
			button.setBackgroundDrawable(dialog.activity.scaler.loadDrawable(R.drawable.close_back));
		}else if ( event.getAction() == MotionEvent.ACTION_UP ){
			button.setBackgroundDrawable(dialog.activity.scaler.loadDrawable(R.drawable.close_back));
			this.cursor.close();
			dialog.activity.rankDialog.cancel();
			System.gc();
		}
		return false;
	}
}
