/*
 * Turns dimming back on from the dashboard. It enables the preference, removes the light-sensor
 * layout, shows the overlay view again, reapplies the current brightness and restarts adjusting in
 * the mode the auto preference chooses.
 */
package com.ralbelio.lux;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

final class RemoveViewClickListener implements View.OnClickListener {
    final Dashboard owner;
    private final FrameLayout container;
    private final RelativeLayout overlay;
    
    RemoveViewClickListener(final Dashboard dashboard, final FrameLayout container, 
        final RelativeLayout overlay) {
        this.owner = dashboard;
        this.container = container;
        this.overlay = overlay;
    }
	@Override
	public final void onClick(final View v) {
		owner.prefs.setEnable(true);
		container.removeView(owner.lightSensorLayout);
		overlay.setVisibility(View.VISIBLE);
		owner.applyBrightness(owner.getContext(), owner.currentBrightness);
		owner.startAdjusting(owner.prefs.isAutoEnabled());
	}
}
