/*
 * Main menu: onCreate makes the window full screen, builds a ScreenScaler from the display
 * density, loads each of the six buttons' images through it and offsets their layouts by
 * coordinates from string resources, then attaches one touch listener per button. The listeners
 * reach back into this activity for scaler and the dialogs, which are created at the end of
 * onCreate. A looping background track plays between onResume and onPause when the back_sound
 * preference is on, and back ends the whole process.
 */
package com.oblevan.android.game.g20110707023;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.screen.scale.ScreenScaler;

public class MainActivity extends Activity {

	static final String[] projection = new String[]{
	    "_id",
	    "date",
	    "score"
	};
	
	/**
	 * Created at the end of onCreate; HelpTouchListener and AboutTouchListener call show on
	 * helpDialog and aboutDialog, and CloseTouchListener cancels rankDialog.
	 */
	AlertDialog configDialog, rankDialog, helpDialog, aboutDialog;
	
	ViewGroup.LayoutParams startLayoutParams, configLayoutParams, rankLayoutParams;
	
	TextView subtitleView,titleView;

	private float density;
	private MediaPlayer mediaPlayer;
	
	//whether the backsound is to be on
	private boolean backSoundOn;
	
	/**
	 * Read by the touch listeners and dialogs to load their images; set in onCreate before any of
	 * them is created.
	 */
	ScreenScaler scaler = null;
	
	private Intent musicIntent;
	
	public MainActivity(){
		super();
		musicIntent = new Intent(Music.class.getName());
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature( Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The metrics are refreshed from the default display before density is read.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		density = dm.density;
		
		scaler = new ScreenScaler(this,density);
		this.setContentView(R.layout.main);
		
        Button startButton = (Button)findViewById(R.id.btn_start);	
        startButton.setBackgroundDrawable(scaler.loadDrawable(R.drawable.main_btn_start));
        
        Button configButton = (Button)findViewById(R.id.btn_config );
        configButton.setBackgroundDrawable(scaler.loadDrawable(R.drawable.main_btn_config));
        
        Button helpButton = (Button)this.findViewById(R.id.btn_help);
        helpButton.setBackgroundDrawable(scaler.loadDrawable(R.drawable.main_btn_help));
        
        Button aboutButton = (Button)this.findViewById(R.id.btn_about);
    	aboutButton.setBackgroundDrawable(scaler.loadDrawable(R.drawable.main_btn_about));
    	
    	Button rankButton = (Button)this.findViewById(R.id.btn_rank);
    	rankButton.setBackgroundDrawable( scaler.loadDrawable(R.drawable.main_btn_rank));
    	
    	Button moreButton = (Button)this.findViewById(R.id.btn_more);
    	Drawable moreBtnImage =scaler.loadDrawable(R.drawable.more_btn);
    	moreButton.setBackgroundDrawable(moreBtnImage);
    	
    	((LinearLayout)this.findViewById(R.id.startLayout)).setPadding((int)scaler.scaleX(Float.valueOf(getString(R.string.startX))), (int)scaler.scaleY(Float.valueOf(getString(R.string.startY))),0,0);
    	((LinearLayout)this.findViewById(R.id.moreLayout)).setPadding((int)scaler.scaleX(Float.valueOf(getString(R.string.moreX))), (int)scaler.scaleY(Float.valueOf(getString(R.string.moreY))),0,0);
    	((LinearLayout)this.findViewById(R.id.configLayout)).setPadding((int)scaler.scaleX(Float.valueOf(getString(R.string.configX))), (int)scaler.scaleY(Float.valueOf(getString(R.string.configY))),0,0);
    	((LinearLayout)this.findViewById(R.id.rankLayout)).setPadding((int)scaler.scaleX(Float.valueOf(getString(R.string.rankX))), (int)scaler.scaleY(Float.valueOf(getString(R.string.rankY))),0,0);
    	((LinearLayout)this.findViewById(R.id.helpLayout)).setPadding((int)scaler.scaleX(Float.valueOf(getString(R.string.helpX))), (int)scaler.scaleY(Float.valueOf(getString(R.string.helpY))),0,0);
    	((LinearLayout)this.findViewById(R.id.aboutLayout)).setPadding((int)scaler.scaleX(Float.valueOf(getString(R.string.aboutX))), (int)scaler.scaleY(Float.valueOf(getString(R.string.aboutY))),0,0	);
        // Each listener keeps this activity and its button, swapping the button image on press and
        // release.
        moreButton.setOnTouchListener(new MoreTouchListener(this,moreButton));
        helpButton.setOnTouchListener(new HelpTouchListener(this,helpButton));
        aboutButton.setOnTouchListener(new AboutTouchListener(this,aboutButton));
        startButton.setOnTouchListener(new StartGameTouchListener(this,startButton));
        configButton.setOnTouchListener(new ConfigTouchListener(this,configButton));
        rankButton.setOnTouchListener(new RankTouchListener(this, rankButton));
        
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference counts as on, as in GameActivity.
        backSoundOn = preferences.getBoolean("back_sound", true);
        
		mediaPlayer = MediaPlayer.create(this, R.raw.activity);
		try {
			// Looping makes the track repeat while the menu is shown; an exception here is
			// swallowed and onCreate goes on.
			mediaPlayer.setLooping(true);
		} catch (Exception e) {
		}
        
		configDialog = new SettingsDialog(this,this);
		rankDialog = new RankDialog(this,this);
		
		aboutDialog = new AboutDialog(this,this);
		helpDialog = new HelpDialog(this,this);
    }
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Released here because onPause only pauses the player; the next onCreate makes a fresh
    	// one.
    	mediaPlayer.release();
    }
    
    //Kill current process while user press back key. 
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends the app's process outright, so later lifecycle callbacks such as onDestroy
            // do not run.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    @Override 
    protected void onPause() {
    	super.onPause();
    	// Pausing keeps the playback position, so onResume continues the track where it stopped.
    	mediaPlayer.pause();
    }
    
    @Override 
    protected void onResume() {
    	super.onResume();
    	// backSoundOn is read once in onCreate, so a setting changed while this activity lives
    	// takes effect only after it is recreated.
    	if ( this.backSoundOn ){
    		mediaPlayer.start();
    	}
    }
    
    @Override 
    protected void onStop() {
    	super.onStop();
    }
}
