/*
 * Shows the Help button's pressed image on touch down and restores the normal image on touch up,
 * then opens the main screen's help dialog. It returns false, so the button's own touch handling
 * still runs.
 */
package com.oblevan.android.game.g20110707023;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class HelpTouchListener implements View.OnTouchListener {

	private MainActivity activity;
	
	private final Button button;
	
	HelpTouchListener ( final MainActivity activity, Button button ){
		this.activity = activity;
		this.button = button;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		if ( event.getAction() == MotionEvent.ACTION_DOWN){
			button.setBackgroundDrawable(this.activity.scaler.loadDrawable(R.drawable.main_btn_help_f));
		}else if ( event.getAction() == MotionEvent.ACTION_UP ){
			button.setBackgroundDrawable(this.activity.scaler.loadDrawable(R.drawable.main_btn_help));
			this.activity.helpDialog.show();
		}
		return false;
	}
}
