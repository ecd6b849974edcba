/*
 * Full-screen help dialog for the main activity. onCreate inflates the helpdialog layout and
 * pushes the title down with a top padding taken from the scaler. It loads the back, title,
 * content and close images through the activity's scaler, then wires the close button to a
 * listener that cancels the activity's helpDialog.
 */
package com.oblevan.android.game.g20110707023;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class HelpDialog extends AlertDialog {
	/**
	 * Package-visible so the close listener can reach helpDialog on the same activity.
	 */
	final MainActivity activity;
	
	HelpDialog(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.helpdialog);
        
        final LinearLayout titleLayout = (LinearLayout)findViewById(R.id.line_help_title);
        // Only the top padding is set: 60 goes through scaler.scaleHeight and is truncated to int,
        // while left, right and bottom stay zero.
        titleLayout.setPadding(0, (int)activity.scaler.scaleHeight(60F), 0, 0);
        
        final LinearLayout back = (LinearLayout)findViewById(R.id.help_back);
        back.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.help_back));
        final ImageView title = (ImageView)findViewById(R.id.help_title);
        title.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.help_title));
        final ImageView help = (ImageView)findViewById(R.id.help_content);
        help.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.help_content));
        
        final Button button = (Button)findViewById(R.id.close_back);
        button.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.close_back));
        
        button.setOnTouchListener(new HelpCloseTouchListener(this));
	}
}
