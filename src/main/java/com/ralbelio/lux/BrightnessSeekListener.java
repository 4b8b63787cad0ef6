/*
 * Turns slider moves into brightness changes. The upper half of the slider sets a positive scale
 * through adjustedOffset, and the lower half sends a negative dim value. The percentage label
 * turns red when it falls outside the preferred minimum and maximum.
 */
package com.ralbelio.lux;

import android.graphics.Color;
import android.widget.SeekBar;

final class BrightnessSeekListener implements
		SeekBar.OnSeekBarChangeListener {

	final Dashboard dashboard;

	BrightnessSeekListener(Dashboard dash) {
		dashboard = dash;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Example: a max of 200 gives halfWay 100, so progress from 100 upward boosts and progress
		// below 100 dims.
		int halfWay = dashboard.brightnessSlider.getMax() / 2;

		dashboard.scaleFactor = Dashboard.adjustedOffset(progress, halfWay,
				dashboard.currentBrightness);

		if (progress >= halfWay) {

			// A zero scale is nudged to 0.01 so the label reads 1% rather than 0%.
			if (dashboard.scaleFactor == 0) {
				dashboard.scaleFactor += 0.01f;
			}

			// While charging, a user move only clears the "ac" flag; the else branch writes
			// brightness only when power is disconnected.
			if (fromUser && dashboard.app.isPowerConnected()) {
				ListenerRegistry.getInstance().putValue("ac", false);
			} else {
				if (!dashboard.app.isPowerConnected() || fromUser) {
					BrightnessController.getInstance(dashboard.getContext())
							.setBrightness(false,
									dashboard.scaleFactor,
									dashboard.currentBrightness);
				}
			}
		} else {
			int lowProgress = progress;

			// A floor of 10 keeps the dim value above full darkness: with halfWay 100, progress 3
			// becomes 10 and sends -(1 - 0.1) = -0.9.
			if (lowProgress < 10) {
				lowProgress = 10;
			}

			float dimRatio = (float) lowProgress / halfWay;

			BrightnessController.getInstance(dashboard.getApplicationContext())
					.setBrightness(false,
							-(1 - dimRatio), dashboard.currentBrightness);
		}

		// The label always shows scaleFactor, not the dim value sent below halfway.
		int displayRate = Math.round(dashboard.scaleFactor * 100);
		dashboard.labelView.setText(displayRate + "%");

		if (displayRate <= dashboard.prefs
				.getMaxBright() && displayRate >= dashboard.prefs
				.getMinBright()) {
			dashboard.labelView.setTextColor(Color.WHITE);
		} else {
			dashboard.labelView.setTextColor(Color.RED);
		}

	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
