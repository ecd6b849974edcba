/*
 * Runs one game round: onCreate builds a full-screen layout, scales its images to the display,
 * places an ad banner, and adds the gem board and the timer view. Key and touch events fan out
 * from here to the board, the timer and the dialogs. The running flags on the board and timer act
 * as the shared pause switch: back, onPause and stopGame clear them, and the dialogs' back
 * handling sets them again. saveScore writes the final score into the rank provider, and the music
 * service follows the activity's pause and resume.
 */
package com.oblevan.android.game.g20110707023;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import lib.screen.scale.ScreenScaler;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.oblevan.android.game.g20110707023.provider.RankProvider;

import java.util.Calendar;

/**
 * 游戏
 * 
 */
public class GameActivity extends Activity{

	GemBoardView gameView;
	
	TimeView timeView;
	
	GameStopDialog stopDialog;
	
	GameOverDialog overDialog;
	
	private GameExitDialog exitDialog;
	
	private Intent musicIntent;
	
	/**
	 * Shared with the dialogs, which load their images through it; null until onCreate runs.
	 */
	ScreenScaler scaler = null; 
	
	private float density = 0;
	
	//当前游戏是否结束
	boolean gameOver = false;
	
	/**
	 * Copy of the back_sound preference read in onCreate; onResume starts the music service only
	 * when it is true.
	 */
	private boolean musicEnabled = false;
	
	/**
	 * Capacity of the rank table kept by saveScore.
	 */
	int maxRecords = 10;
	
	/**
	 * Column order matters: saveScore reads the _id from column index 0.
	 */
	String[] projection = {"_id", "date", "score"};
	
	public GameActivity(){
		
	}
	
	/**
	 * 返回当前日期字符串
	 * @return 系统当前日期字符串
	 */
	static String formatToday(){
		Calendar dateTime = Calendar.getInstance();
		int year = dateTime.get(Calendar.YEAR);
		// Calendar months count from 0, hence the +1. Month and day are not zero-padded, so month
		// 3 and day 9 are appended as 3 and 9, not 03 and 09.
		int month = dateTime.get(Calendar.MONTH)+1;
		int dayofMonth = dateTime.get(Calendar.DAY_OF_MONTH);
		return new StringBuilder(String.valueOf(year)).append('-').append(month).append('-').append(dayofMonth).toString();
	}
	
	/**
	 * 标记当前游戏已结束
	 */
	static void markGameOver(GameActivity activity){
		activity.gameOver = true;
	}
	
	/**
	 * 将本局得分写入排行榜；记录已满时写入后删除最后一条记录
	 */
	static void saveScore(GameActivity activity){
		// Reads every rank row with columns _id (0), date (1) and score (2). A null cursor means
		// nothing is saved. With fewer than maxRecords rows the score is only inserted. Otherwise
		// it is inserted and the lowest row is deleted, so the table keeps the maxRecords best.
		Cursor cursor = activity.getContentResolver().query(RankProvider.CONTENT_URI, activity.projection, null, null, null);
		if (cursor != null){
			int count = cursor.getCount();
			if (count < activity.maxRecords){
				ContentValues values = new ContentValues();
				values.put("date", formatToday());
				values.put("score", activity.gameView.displayScore);
				activity.getContentResolver().insert(RankProvider.CONTENT_URI, values);
			} else if (count > 0){
				ContentValues values = new ContentValues();
				values.put("date", formatToday());
				values.put("score", activity.gameView.displayScore);
				activity.getContentResolver().insert(RankProvider.CONTENT_URI, values);
				// The rows are read again after the insert, best first, so the last row is the
				// lowest of all, the new score included. Its _id is appended to CONTENT_URI to
				// delete it.
				cursor.close();
				cursor = activity.getContentResolver().query(RankProvider.CONTENT_URI, activity.projection, null, null, null);
				cursor.moveToLast();
				String lastId = cursor.getString(0);
				Uri lastUri = Uri.withAppendedPath(RankProvider.CONTENT_URI, lastId);
				activity.getContentResolver().delete(lastUri, null, null);
			}
			cursor.close();
		}
	}
	
	/**
	 * 停止当前游戏：棋盘和计时停止，游戏记为结束，离开时不再弹出暂停窗口
	 */
	void stopGame(){
		timeView.running = false;
		gameView.running = false;
		markGameOver(this);
	}
	
	//退出窗口是否正在显示，如果显示，暂停时不再弹出暂停窗口
	boolean exitShown = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The title bar has to be removed before setContentView, or requestWindowFeature throws.
		this.requestWindowFeature( Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		this.setContentView(R.layout.game);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Fills dm with the default display's metrics; only the density is kept, to size the
		// scaler.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		density = dm.density;
		
		scaler = new ScreenScaler(this,density);
		//加载游戏背景
		LinearLayout gameLayout = (LinearLayout)this.findViewById(R.id.game_back);
		Drawable d = scaler.loadDrawable(R.drawable.game_back);
		gameLayout.setBackgroundDrawable(d);
		
		LinearLayout gameView_panel = (LinearLayout)this.findViewById(R.id.game_panel);
		final LinearLayout adLayout = (LinearLayout)this.findViewById(R.id.ad_layout);
		final AdView adView = new AdView(this,AdSize.a,"YOUR_AD_UNIT_ID");
		
		// The ad offset comes from string resources holding unscaled coordinates, which the scaler
		// converts for this screen.
		adLayout.setPadding((int)scaler.scaleX(Float.valueOf(getString(R.string.admobX))), (int)scaler.scaleY(Float.valueOf(getString(R.string.admobY))),0,0);
		
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adRequest.a();
		adView.loadAd(adRequest); 
		
		//显示出游戏块
		gameView = new GemBoardView(this,scaler);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The board's sound flag and the music switch both follow the back_sound preference, which
		// counts as on when unset.
		gameView.soundOn = preferences.getBoolean("back_sound",true);
		musicEnabled = gameView.soundOn;
		
		gameView.run();
		gameView_panel.addView(gameView);
		
		LinearLayout timeLayout = (LinearLayout)this.findViewById(R.id.game_time);
		timeView = new TimeView(this,this);
		timeView.running = true;
		timeView.run();
		
		timeLayout.addView(timeView);
		
		//程序的按键处理Dialog
		stopDialog = new GameStopDialog(this,this);
		// The dialogs are only constructed here; each builds its layout in its own onCreate when
		// first shown, by which time scaler exists.
		overDialog = new GameOverDialog(this,this,this);
		
		exitDialog = new GameExitDialog(this,this);
		
		musicIntent = new Intent(this, Music.class);
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Every key down goes to the board and the pause dialog first. Back, when the exit dialog
		// is not already up, stops both views and shows it, and exitShown keeps onPause from
		// stacking the pause dialog on top. Returning false skips the default back handling, so
		// the activity is not finished.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			gameView.onKeyDown(keyCode, event);
			stopDialog.onKeyDown(keyCode, event);
			if(KeyEvent.KEYCODE_BACK == keyCode && ! exitDialog.isShowing() ){
				exitShown = true;
				timeView.running = false;
				gameView.running = false;
				exitDialog.show();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause(){
		super.onPause();
		// The pause dialog appears only for a live game with no exit dialog up; the views stop and
		// the music service is stopped in every case.
		if (!gameOver && !exitShown){
			stopDialog.show();
		}
		timeView.running = false;
		gameView.running = false;
		stopService(this.musicIntent);
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		
		if ( musicEnabled ){
			startService(this.musicIntent);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e){
		// Every touch is offered to all five components in turn, whatever any one of them does
		// with it.
		exitDialog.onTouchEvent(e);
		gameView.onTouchEvent(e);
		timeView.onTouchEvent(e);
		stopDialog.onTouchEvent(e);
		overDialog.onTouchEvent(e);
		return super.onTouchEvent(e);
	}
}
