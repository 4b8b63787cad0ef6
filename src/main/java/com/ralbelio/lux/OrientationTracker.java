/*
 * Listens to device rotation and sets the shared compatNeedsSleep flag from whether the device is
 * held sideways, combined with the orientation preference.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

final class OrientationTracker extends OrientationEventListener {

	final CompatibilityCheck check;

	private final LuxPreferences prefs;

	OrientationTracker(CompatibilityCheck cc, Context cntxt,
			LuxPreferences pr) {

		super(cntxt, SensorManager.SENSOR_DELAY_NORMAL);

		check = cc;
		prefs = pr;
	}

	public final void onOrientationChanged(int orientation) {
		// Each entry covers 15 degrees: 60..119 map to 90, 120..239 to 180, 240..299 to 270, and
		// the rest to 0.
		final int[] orient = new int[] { 0, 0, 0, 0,
				90, 90, 90, 90,
				180, 180, 180, 180,
				180, 180, 180, 180,
				270, 270, 270, 270,
				0, 0, 0, 0 };

		if (orientation != ORIENTATION_UNKNOWN) {
			final boolean landscapePack = !prefs.isOrientation();

			// Values are 0..359, so orientation / 15 stays within 0..23.
			int orientationId = orient[orientation / 15];

			// Holding the device sideways inverts the preference: at 100 degrees, index 6 gives
			// 90, so the flag becomes !isOrientation().
			if (orientationId == 90 || orientationId == 270) {
				CompatibilityCheck.compatNeedsSleep = landscapePack;
			} else {
				CompatibilityCheck.compatNeedsSleep = prefs.isOrientation();
			}
		}
	}
}
