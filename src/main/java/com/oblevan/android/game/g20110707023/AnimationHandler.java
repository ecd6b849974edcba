/*
 * Starts the loading activity's fade animation on its root layout whenever a message arrives.
 */
package com.oblevan.android.game.g20110707023;

import android.os.Handler;
import android.os.Message;

final class AnimationHandler extends Handler {
	private LoadingActivity activity;
	
	AnimationHandler(LoadingActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// The message's contents are ignored.
		activity.rootLayout.startAnimation(activity.fadeAnimation);
	}
}
