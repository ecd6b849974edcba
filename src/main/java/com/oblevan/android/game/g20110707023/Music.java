package com.oblevan.android.game.g20110707023;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * Background music service. It is started and stopped with startService and stopService, and
 * cannot be bound.
 */
public class Music extends Service {
	
	private MediaPlayer player = null;
	
	private boolean backSoundOn = false;
	
	public Music(){
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// player is null when onStart never ran.
		if ( player != null ){
			player.stop();
			player.release();
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);
		// Runs on every startService call. The preference is read each time, so a changed setting
		// applies at the next start. The player of an earlier start is released first.
		if ( player != null ){
			player.release();
		}
		player = MediaPlayer.create(this, R.raw.main_back_sound);
		player.setLooping(true);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.backSoundOn = preferences.getBoolean("back_sound", true);
		if ( backSoundOn ){
			player.start();
		}
	}

}
