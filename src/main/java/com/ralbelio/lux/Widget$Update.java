package com.ralbelio.lux;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * Started by a widget tap. It clears manual offsets and asks AutobrightService to recompute and
 * relabel.
 */
public class Widget$Update extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null
				&& intent.getBooleanExtra(
						"com.ralbelio.lux.Widget.updateBrightness", false)) {

			// Both offsets go to zero before the service starts, so the recompute ignores earlier
			// user nudges.
			LuxPreferences
					.getInstance(this.getApplicationContext())
					.setBrightOffset(0);
			LuxPreferences
					.getInstance(this.getApplicationContext())
					.setShakeOffset(0);

			Intent temp = new Intent(this.getApplicationContext(),
					AutobrightService.class)
					.putExtra(
							"com.ralbelio.lux.autobrightService.adjustWidgetLabel",
							true)
					.putExtra("com.ralbelio.lux.autobrightService.useJitter",
							false);

			// On power this stores "ac" as false before the recompute starts.
			if (LuxApp.getInstance().isPowerConnected()) {
				ListenerRegistry.getInstance().putValue("ac", false);
			}

			startService(temp);
		}

		// START_STICKY may redeliver a null intent, which the null check above handles.
		return START_STICKY;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rebuilds the widget views when the configuration changes.
		Widget.refreshWidgets(this.getApplicationContext());
	}
}
