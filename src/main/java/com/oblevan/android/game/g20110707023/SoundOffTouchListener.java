/*
 * On any touch event on the sound-off button, stores back_sound as false with a synchronous
 * commit. It then draws sound on as unselected and off as selected.
 */
package com.oblevan.android.game.g20110707023;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class SoundOffTouchListener implements View.OnTouchListener {
	private SettingsDialog dialog;
	private final Button soundOnButton;
	private final Button soundOffButton;

	SoundOffTouchListener (SettingsDialog dialog, Button soundOnButton, Button soundOffButton) {
		this.dialog = dialog;
		this.soundOnButton = soundOnButton;
		this.soundOffButton = soundOffButton;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// Runs for every action, so one tap writes the same preference on both down and up.
		PreferenceManager.getDefaultSharedPreferences(dialog.activity).edit()
		.putBoolean("back_sound", false)
		.commit();
		soundOnButton.setBackgroundDrawable(dialog.activity.scaler.loadDrawable(R.drawable.sound_on_no_select));
		soundOffButton.setBackgroundDrawable(dialog.activity.scaler.loadDrawable(R.drawable.off_select));
		System.out.println(PreferenceManager.getDefaultSharedPreferences(dialog.activity)
		.getBoolean("back_sound", false));
		// False leaves the event unconsumed.
		return false;
	}
}
