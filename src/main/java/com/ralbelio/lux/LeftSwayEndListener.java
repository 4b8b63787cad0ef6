/*
 * Restores the label view after the long-press sway. When its slide-and-fade set ends, the set is
 * reset and the label fades back in from transparent over 1000ms with deceleration. Start and
 * repeat events need no action, so those methods are empty.
 */
package com.ralbelio.lux;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

final class LeftSwayEndListener implements Animation.AnimationListener {

	private final AnimationSet animationSet;
	final DashboardLongClickListener owner;
	
	LeftSwayEndListener(DashboardLongClickListener owner, final AnimationSet animationSet) {
		this.owner = owner;
		this.animationSet = animationSet;
	}
	
	@Override
	public final void onAnimationStart(final Animation animation) {}

	@Override
	public final void onAnimationRepeat(final Animation animation) {}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		animationSet.reset();
		// fade back in
		final AlphaAnimation fadeInAlpha = new AlphaAnimation(0f, 1f);
		fadeInAlpha.setDuration(1000L);
		fadeInAlpha.setInterpolator(new DecelerateInterpolator());
		owner.dashboard.labelView.startAnimation(fadeInAlpha);
	}

}
