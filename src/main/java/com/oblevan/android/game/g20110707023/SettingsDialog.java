/*
 * Full-screen settings dialog that shows and edits two boolean preferences in the default
 * SharedPreferences: back_sound for the sound row and btn_sound for the vibration row. onCreate
 * reads both and picks a selected or unselected image for each on/off button to match. Each of the
 * four buttons gets a listener holding both buttons of its pair, so one touch can redraw the pair.
 * The close button's listener cancels the activity's configDialog.
 */
package com.oblevan.android.game.g20110707023;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class SettingsDialog extends AlertDialog {
	/**
	 * Package-visible so the button listeners can reach the scaler and the preferences context
	 * through it.
	 */
	final MainActivity activity;
	
	SettingsDialog(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.config);
        
        // Read when onCreate runs; a missing key counts as true, so with no stored value both rows
        // start as on.
        boolean back_sound = PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean("back_sound", true);
        
        boolean btn_sound = PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean("btn_sound", true);
        
        final Button button = (Button)findViewById(R.id.close_back);
        final Button soundon = (Button)findViewById(R.id.sound_on_select);
        final Button soundoff = (Button)findViewById(R.id.sound_off_no_select);
        final Button vibrationoff = (Button)findViewById(R.id.vibration_off_no_select);
        final Button vibrationon = (Button)findViewById(R.id.vibration_on_select);
         
        final ImageView sound = (ImageView)findViewById(R.id.sound);
        sound.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.sound));
        final ImageView vibration = (ImageView)findViewById(R.id.vibration);
        vibration.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.vibration));
        
        final LinearLayout back = (LinearLayout)findViewById(R.id.config_back);
        back.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.config_back));
        
        button.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.close_back));
        
        // Exactly one button of the pair shows as selected: true lights sound on and dims off, and
        // false does the reverse.
        if (back_sound) {
        	soundon.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.sound_on_select));
        	soundoff.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.off_no_select));
        } else {
        	soundon.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.sound_on_no_select));
        	soundoff.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.off_select));
        }
        
        // btn_sound drives the vibration row; true selects vibration on and dims its off button.
        if (btn_sound) {
        	vibrationoff.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.off_no_select));
        	vibrationon.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.vibration_on_select));
        } else {
        	vibrationoff.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.off_select));
        	vibrationon.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.vibration_on_no_select));
        }
        
        // The sound listeners take the pair as (on, off), while the vibration listeners below take
        // it as (off, on), matching their constructors.
        soundon.setOnTouchListener(new SoundOnTouchListener(this, soundon, soundoff));
        
        soundoff.setOnTouchListener(new SoundOffTouchListener(this, soundon, soundoff));
        
        vibrationon.setOnTouchListener(new VibrationOnTouchListener(this, vibrationoff, vibrationon));
        
        vibrationoff.setOnTouchListener(new VibrationOffTouchListener(this, vibrationoff, vibrationon));
        
        button.setOnTouchListener(new SettingsCloseTouchListener(this));
	}
}
