package com.oblevan.android.game.g20110707023;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class SoundOnTouchListener implements View.OnTouchListener {
	private SettingsDialog dialog;
	private final Button soundOnButton;
	private final Button soundOffButton;

	SoundOnTouchListener (SettingsDialog dialog, Button soundOnButton, Button soundOffButton) {
		this.dialog = dialog;
		this.soundOnButton = soundOnButton;
		this.soundOffButton = soundOffButton;
	}

	/**
	 * On every touch event, down included, this writes "back_sound" true. It then marks the on
	 * button selected and the off button unselected.
	 */
	public final boolean onTouch(View view, MotionEvent event) {
		PreferenceManager.getDefaultSharedPreferences(dialog.activity).edit()
		.putBoolean("back_sound", true)
		.commit();
		soundOnButton.setBackgroundDrawable(dialog.activity.scaler.loadDrawable(R.drawable.sound_on_select));
		soundOffButton.setBackgroundDrawable(dialog.activity.scaler.loadDrawable(R.drawable.off_no_select));
		return false;
	}
}
