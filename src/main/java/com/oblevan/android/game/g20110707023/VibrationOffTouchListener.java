/*
 * On any touch event on the vibration-off button, stores btn_sound as false and redraws the pair
 * with off selected and vibration on unselected.
 */
package com.oblevan.android.game.g20110707023;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class VibrationOffTouchListener implements View.OnTouchListener {
	private SettingsDialog dialog;
	private final Button vibrationOffButton;
	private final Button vibrationOnButton;
	
	VibrationOffTouchListener (SettingsDialog dialog, Button vibrationOffButton, Button vibrationOnButton) {
		this.dialog = dialog;
		this.vibrationOffButton = vibrationOffButton;
		this.vibrationOnButton = vibrationOnButton;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		// Runs for every action, so a single tap commits the same value on both down and up;
		// commit writes before returning.
		PreferenceManager.getDefaultSharedPreferences(dialog.activity).edit()
		.putBoolean("btn_sound", false)
		.commit();
		vibrationOffButton.setBackgroundDrawable(dialog.activity.scaler.loadDrawable(R.drawable.off_select));
		vibrationOnButton.setBackgroundDrawable(dialog.activity.scaler.loadDrawable(R.drawable.vibration_on_no_select));
		return false;
	}
}
