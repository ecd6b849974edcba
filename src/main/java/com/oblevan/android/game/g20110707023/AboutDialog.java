/*
 * Shows a full-screen about screen built from the aboutdialog layout. In onCreate the window is
 * made full-screen, the layout is set, and then the background and close button get images scaled
 * by the owning MainActivity's scaler. Close-button touches go to a CancelDialogTouchListener,
 * which is given this dialog and the button.
 */
package com.oblevan.android.game.g20110707023;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Full-screen about dialog with a background and a close button, loaded through the activity's
 * scaler.
 */
final class AboutDialog extends AlertDialog {
	/**
	 * The owning menu activity, read only for its scaler.
	 */
	final MainActivity activity;
	
	AboutDialog(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.aboutdialog);
        
        // findViewById only finds these views after setContentView has inflated the layout.
        final LinearLayout back = (LinearLayout)findViewById(R.id.about_back);
        back.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.about_back));
        
        final Button button = (Button)findViewById(R.id.close_back);
        button.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.close_back));
        
        button.setOnTouchListener(new CancelDialogTouchListener(this, button));
	}
}
