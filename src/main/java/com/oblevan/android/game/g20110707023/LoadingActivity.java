/*
 * Splash screen: onCreate shows the loading layout full screen, prepares a one-second fade from
 * opaque to transparent that keeps its final state, and hands the fade's listener an intent for
 * MainActivity. A worker thread then queues an empty message, delayed one second, on
 * AnimationHandler, which was created on the main thread and so receives it there.
 */
package com.oblevan.android.game.g20110707023;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class LoadingActivity extends Activity implements Runnable {

	private final static String TAG = LoadingActivity.class.getSimpleName();
	View rootLayout;  
	Animation fadeAnimation;
	
	private Handler handler = new AnimationHandler( this );
	
    /** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme comes before setContentView so the theme applies to the inflated layout.
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		
		this.requestWindowFeature( Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		this.setContentView(R.layout.loading);
		
		Intent i = new Intent(this, MainActivity.class);
		
		rootLayout = this.findViewById(R.id.layout);		
		fadeAnimation = new AlphaAnimation(1,0);	
		fadeAnimation.setDuration(1000);
		fadeAnimation.setFillAfter(true);  
		fadeAnimation.setAnimationListener( new LoadingAnimationListener( this , i) );
		
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			handler.sendEmptyMessageDelayed(0, 1000);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
