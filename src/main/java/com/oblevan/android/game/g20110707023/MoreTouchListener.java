/*
 * Gives the More button a pressed image on touch down; on touch up it restores the normal image
 * and starts an ACTION_VIEW intent for a fixed web address, leaving the choice of app to the
 * system. Returning false keeps the button's own handling.
 */
package com.oblevan.android.game.g20110707023;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class MoreTouchListener implements View.OnTouchListener {

	private MainActivity activity;
	private final Button button;
	MoreTouchListener ( final MainActivity activity, Button button ){
		this.activity = activity;
		this.button = button;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		if ( event.getAction() == MotionEvent.ACTION_DOWN){
			button.setBackgroundDrawable(this.activity.scaler.loadDrawable(R.drawable.more_btn_f));
		}else if ( event.getAction() == MotionEvent.ACTION_UP ){
			button.setBackgroundDrawable(this.activity.scaler.loadDrawable(R.drawable.more_btn));
			Uri uri = Uri.parse("http://games.example");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			this.activity.startActivity(it);
		}
		return false;
	}
}
