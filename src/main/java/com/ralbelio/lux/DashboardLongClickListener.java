/*
 * Handles long presses on the dashboard buttons by view id: 1 saves the last reading as a point
 * and plays a sway animation, 2 opens the EditLux screen and 3 flips astro mode in preferences.
 * The sway hands off to LeftSwayEndListener and RightSwayEndListener, which fade the two views
 * back in when their sets end.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

final class DashboardLongClickListener implements View.OnLongClickListener {

	final Dashboard dashboard;

	DashboardLongClickListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final boolean onLongClick(View view) {
		// Id 1 saves the reading as a point and plays the sway animation, but only once a reading
		// exists and a point was added.
		if (view.getId() == 1) {
			if (this.dashboard.lastReading != null) {
				final boolean[] added = dashboard.addCurrentReading();
				// Index 0 tells whether a lux point was added and index 1 whether a lumen point was.
				final boolean luxAdded = added[0];
				final boolean lumenAdded = added[1];

				if (luxAdded || lumenAdded) {
					// animate
					final AnimationSet leftAnimSet = new AnimationSet(false);
					final AnimationSet rightAnimSet = new AnimationSet(false);
					// The label view slides right by 15% of its parent's width, and the lux view,
					// with the mirrored set, slides left by the same amount. Both slides take
					// 600ms with a deceleration factor of 1.5.
					final TranslateAnimation leftSlideAnim = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_PARENT, 0.15f,
							Animation.ABSOLUTE, 0f,
							Animation.ABSOLUTE, 0f);
					final TranslateAnimation rightSlideAnim = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_PARENT, -0.15f,
							Animation.ABSOLUTE, 0f,
							Animation.ABSOLUTE, 0f);
					leftSlideAnim.setDuration(600L);
					rightSlideAnim.setDuration(600L);
					leftSlideAnim.setInterpolator(new DecelerateInterpolator(
							1.5f));
					rightSlideAnim.setInterpolator(new DecelerateInterpolator(
							1.5f));
					leftAnimSet.addAnimation(leftSlideAnim);
					rightAnimSet.addAnimation(rightSlideAnim);
					// A single 300ms fade-out is shared by both sets, so each view is gone well
					// before its 600ms slide ends.
					final AlphaAnimation fadeOutAlpha = new AlphaAnimation(1f,
							0f);
					fadeOutAlpha.setDuration(300L);
					fadeOutAlpha.setInterpolator(new DecelerateInterpolator());
					leftAnimSet.addAnimation(fadeOutAlpha);
					rightAnimSet.addAnimation(fadeOutAlpha);
					leftAnimSet
							.setAnimationListener(new LeftSwayEndListener(this,
									leftAnimSet));
					rightAnimSet.setAnimationListener(new RightSwayEndListener(
							this, rightAnimSet));
					this.dashboard.labelView.startAnimation(leftAnimSet);
					this.dashboard.luxView.startAnimation(rightAnimSet);
					// The second button fades out over 800ms and then, with one reversed repeat,
					// fades back in, blinking once over 1600ms in total.
					final AlphaAnimation fadeOutAlpha2 = new AlphaAnimation(1f,
							0f);
					fadeOutAlpha2.setDuration(800L);
					fadeOutAlpha2.setInterpolator(new AccelerateDecelerateInterpolator());
					fadeOutAlpha2.setRepeatCount(1);
					fadeOutAlpha2.setRepeatMode(Animation.REVERSE);
					this.dashboard.secondButton.startAnimation(fadeOutAlpha2);
				}
			}
		} else if (view.getId() == 2) {
			final Intent intent = new Intent(dashboard, EditLux.class);
			this.dashboard.startActivity(intent);
		} else if (view.getId() == 3) {
			// The flag is read from the shared preferences instance and its opposite is stored, so
			// each long press toggles astro mode.
			final LuxPreferences prefs = LuxPreferences.getInstance(this.dashboard.getApplicationContext());
			prefs.setAstroMode(!prefs.isAstroMode());
		}
		// Returning true for every id consumes the long press, so no ordinary click follows it.
		return true;
	}

}
