/*
 * Lists the rank table full screen: the provider is queried for _id, date and score with no
 * selection and its default order, and the cursor is handed to RankAdapter and to the activity's
 * managed-cursor tracking.
 */
package com.oblevan.android.game.g20110707023;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.oblevan.android.game.g20110707023.provider.RankProvider;

public class RankActivity extends ListActivity {
	
	private final static String[] projection = { "_id",
	    "date",
	    "score" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.rankdialog);
				
		Cursor cursor = this.getContentResolver().query(
				RankProvider.CONTENT_URI, projection,
				null, null, null);
		// Managing the cursor ties its deactivate and close to this activity's lifecycle, so
		// nothing here closes it.
		startManagingCursor(cursor);
		RankAdapter adapter = new RankAdapter(this, cursor);
		this.setListAdapter(adapter);
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){ 
	
		// Back reopens the main menu and finishes this screen.
		if ( keyCode == KeyEvent.KEYCODE_BACK ){
			Intent i = new Intent(this, MainActivity.class);
			this.startActivity(i);
			finish();
		}//end if
		return super.onKeyDown(keyCode, event);
	}
}
