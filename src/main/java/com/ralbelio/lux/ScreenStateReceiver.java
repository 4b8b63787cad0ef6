/*
 * Reacts to screen and package broadcasts. Screen-on records the time, clears compatBlocked, and
 * then either runs the app's own adjustment (orientation, shake, delayed autobright) or applies
 * full or system brightness. User-present stops shake sensing. Screen-off blocks compat, stops the
 * sensors, zeroes the shake offset and starts LuxApp. A package replace turns off the splash.
 */
package com.ralbelio.lux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.OrientationEventListener;

final class ScreenStateReceiver extends BroadcastReceiver {

	final CompatibilityCheck check;

	private final LuxPreferences prefs;
	private final OrientationEventListener orientationListener;
	private final MotionSensorListener motionListener;

	ScreenStateReceiver(CompatibilityCheck cc, LuxPreferences pr,
			OrientationEventListener el, MotionSensorListener sh) {

		check = cc;
		prefs = pr;
		orientationListener = el;
		motionListener = sh;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// Formats the current time in the user's clock style and stores it in
				// compatPackage.
				final CharSequence timeSeq = DateFormat.getTimeFormat(
						check.getApplicationContext()).format(
						System.currentTimeMillis());

				CompatibilityCheck.compatPackage = timeSeq.toString();
				CompatibilityCheck.compatBlocked = false;

				// Only enable state 1 turns on the orientation listener and app-driven brightness;
				// any other value applies system brightness.
				if (prefs.getEnableState() == 1) {
					orientationListener.enable();

					if (!LuxApp.powerConnected) {

						if (prefs.isShake()) {
							motionListener.start((SensorManager) check
									.getSystemService(Context.SENSOR_SERVICE));
						}

						// LuxApp is stopped here on screen-on and started again on screen-off.
						LuxApp.getInstance().stop();

						if (prefs.isModeThree()) {
							// A Handler created here posts to this thread's looper; the runnable
							// starts autobright 500 ms later.
							Handler handler = new Handler();

							handler.postDelayed(new StartAutobrightRunnable(this), 500);
						}
					} else {
						// While charging, brightness is set to scale 1 with the stored offset, and
						// shake and autobright are not started.
						BrightnessController
								.getInstance(
										check.getApplicationContext())
								.setBrightness(false,
										1f, prefs.getOffset());
					}
				} else {
					BrightnessController.getInstance(
							check.getApplicationContext())
							.applySystemBrightness();
				}
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				motionListener.stop();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				CompatibilityCheck.compatBlocked = true;

				motionListener.stop();

				// The shake offset is zeroed before the notification is refreshed, so the
				// notification reflects no shake adjustment.
				prefs.setShakeOffset(0);

				LuxNotification.refreshNotification(check
						.getApplicationContext());

				orientationListener.disable();

				// The display controller is switched only when it reports that a switch is needed.
				if (BrightnessController.getInstance(context)
						.needsDisplaySwitch()) {
					BrightnessController.getInstance(
							check.getApplicationContext())
							.switchDisplayController();
				}

				LuxApp.getInstance().start();
			} else if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
				prefs.disableSplash();
			}
		}
	}
}
