/*
 * Full-screen ranking dialog for the main activity that fills ten fixed list rows from the rank
 * content provider. onCreate first sizes the ten rows and the list wrapper, then queries
 * RankProvider.CONTENT_URI with MainActivity.projection. Column 1 of each result row goes into a
 * name view and column 2 into a source view, and the close button is wired last. Several layout
 * params and the last text views written are stored in activity fields.
 */
package com.oblevan.android.game.g20110707023;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.oblevan.android.game.g20110707023.provider.RankProvider;

final class RankDialog extends AlertDialog {
	/**
	 * Supplies the scaler, the layout fields written here and the content resolver used for the
	 * query.
	 */
	final MainActivity activity;
	
	RankDialog(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rankdialog);
        
        final LinearLayout listWrap = (LinearLayout)findViewById(R.id.listwrap);
        final LinearLayout l1 = (LinearLayout)findViewById(R.id.list_1);
        final LinearLayout l2 = (LinearLayout)findViewById(R.id.list_2);
        final LinearLayout l3 = (LinearLayout)findViewById(R.id.list_3);
        final LinearLayout l4 = (LinearLayout)findViewById(R.id.list_4);
        final LinearLayout l5 = (LinearLayout)findViewById(R.id.list_5);
        final LinearLayout l6 = (LinearLayout)findViewById(R.id.list_6);
        final LinearLayout l7 = (LinearLayout)findViewById(R.id.list_7);
        final LinearLayout l8 = (LinearLayout)findViewById(R.id.list_8);
        final LinearLayout l9 = (LinearLayout)findViewById(R.id.list_9);
        final LinearLayout l10 = (LinearLayout)findViewById(R.id.list_10);
        
        // All ten rows share this one LayoutParams object, taken from the first row; its height
        // becomes scaleHeight(53) truncated to int, so any later change to its fields reaches
        // every row.
        activity.rankLayoutParams = l1.getLayoutParams();
        activity.rankLayoutParams.height = (int)activity.scaler.scaleHeight(53F);
        
        l1.setLayoutParams(activity.rankLayoutParams);
        l2.setLayoutParams(activity.rankLayoutParams);
        l3.setLayoutParams(activity.rankLayoutParams);
        l4.setLayoutParams(activity.rankLayoutParams);
        l5.setLayoutParams(activity.rankLayoutParams);
        l6.setLayoutParams(activity.rankLayoutParams);
        l7.setLayoutParams(activity.rankLayoutParams);
        l8.setLayoutParams(activity.rankLayoutParams);
        l9.setLayoutParams(activity.rankLayoutParams);
        l10.setLayoutParams(activity.rankLayoutParams);
        
        final LinearLayout back = (LinearLayout)findViewById(R.id.rankbackground);
        // Top padding is scaleHeight(15) and right padding is scaleWidth(18), each truncated to
        // int; left and bottom stay zero.
        back.setPadding(0, (int)activity.scaler.scaleHeight(15F), (int)activity.scaler.scaleWidth(18F), 0);
        back.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.rank_back));
	    
        // Left padding is scaleWidth(115) and top padding is scaleHeight(210), each truncated to
        // int.
        listWrap.setPadding((int)activity.scaler.scaleWidth(115F), (int)activity.scaler.scaleHeight(210F), 0, 0);
        
        // This cursor is closed once the rows are filled, and CloseTouchListener below, which
        // gets it along with the close button, closes it again.
        final Cursor cursor = activity.getContentResolver().query(RankProvider.CONTENT_URI, MainActivity.projection, null, null, null);
        System.out.println(RankProvider.CONTENT_URI);
        System.out.println("uri: " + RankProvider.CONTENT_URI);
        
        // The wrapper's params are kept in configLayoutParams and given a width of
        // scaleWidth(360), truncated to int.
        activity.configLayoutParams = listWrap.getLayoutParams();
        activity.configLayoutParams.width = (int)activity.scaler.scaleWidth(360F);
        listWrap.setLayoutParams(activity.configLayoutParams);
        
        // Entry i of each array is the view for list row i + 1; the name ids take column 1 and the
        // source ids take column 2.
        final int subtitleid[] = {R.id.name_1, R.id.name_2, R.id.name_3, R.id.name_4, R.id.name_5, R.id.name_6, R.id.name_7, R.id.name_8, R.id.name_9, R.id.name_10};
        
        final int titleid[] = {R.id.source_1, R.id.source_2, R.id.source_3, R.id.source_4, R.id.source_5, R.id.source_6, R.id.source_7, R.id.source_8, R.id.source_9, R.id.source_10};
        
        // With a null cursor, every row keeps the text its layout gives it and no close call is
        // made here.
        if (cursor != null) {
        	// Row i writes to the i-th id, so cursor rows 0 to 9 map onto the ten entries; for
        	// example, row 2's column 1 goes to name_3.
        	for (int i = 0; i < cursor.getCount(); i++) {
			    cursor.moveToPosition(i);
			    String subtitle = cursor.getString(1);
			    Log.e(String.valueOf(cursor.getCount()), subtitle);
			    activity.subtitleView = (TextView)findViewById(subtitleid[i]);
			    activity.subtitleView.setText(subtitle);
        	}
        	// The second pass positions the cursor again for each row, because the first pass left
        	// it on the last row.
        	for (int i = 0; i < cursor.getCount(); i++) {
			    cursor.moveToPosition(i);
			    String title = cursor.getString(2);
			    Log.e(String.valueOf(cursor.getCount()), title);
			    activity.titleView = (TextView)findViewById(titleid[i]);
			    activity.titleView.setText(title);
			}
        	cursor.close();
        }
        
        final Button button = (Button)findViewById(R.id.rankclose);
        activity.startLayoutParams = button.getLayoutParams();
        button.setBackgroundDrawable(activity.scaler.loadDrawable(R.drawable.close_back));
        
        // The listener receives this dialog, the button and the same cursor reference queried
        // above.
        button.setOnTouchListener(new CloseTouchListener(this, button, cursor));
	}
}
