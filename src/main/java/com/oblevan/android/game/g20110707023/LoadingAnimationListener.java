/*
 * When the loading screen's animation ends, finishes the loading activity and starts the intent
 * given at construction; start and repeat events are ignored.
 */
package com.oblevan.android.game.g20110707023;

import android.content.Intent;
import android.view.animation.Animation;

final class LoadingAnimationListener implements Animation.AnimationListener {
	private LoadingActivity activity;
	private final Intent intent;

	LoadingAnimationListener(LoadingActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.finish();
		// finish only schedules the close, so starting the next activity from it afterward still
		// works.
		activity.startActivity(intent);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
