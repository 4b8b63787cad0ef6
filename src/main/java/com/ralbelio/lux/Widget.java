/*
 * Home-screen widget provider. One static RemoteViews and two static PendingIntents are shared
 * across calls. refreshWidgets binds the label tap to primaryIntent and the dashboard button to
 * secondaryIntent, then pushes the views to every widget. The adjustLabel broadcast rewrites the
 * label text, and setPrimaryListener changes what a label tap does. The nested Update service
 * handles label taps by resetting offsets and starting AutobrightService.
 */
package com.ralbelio.lux;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.widget.RemoteViews;

@SuppressWarnings("deprecation")
public class Widget extends AppWidgetProvider {

	private AppWidgetManager widgetManager;
	private static PendingIntent primaryIntent;
	private static PendingIntent secondaryIntent;
	/**
	 * Built once and reused, so text set by setLabel stays in place through later refreshWidgets
	 * pushes.
	 */
	private static RemoteViews cachedViews;
	private Intent serviceIntent;

	public static long lastUpdateMillis = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling super first lets the base provider dispatch standard widget broadcasts, such as
		// updates to onUpdate.
		super.onReceive(context, intent);

		context = context.getApplicationContext();

		if (intent != null) {
			if (intent.getAction().equals("com.ralbelio.lux.Widget.adjustLabel")) {
				LuxPreferences prefs = LuxPreferences.getInstance(context);

				String label;

				// Order decides the label: charging beats disabled (-1), which beats auto (unless
				// mode three is selected); otherwise the saved brightness is shown.
				if (LuxApp.isPowerConnected()) {
					label = "USB";
					setLabel(context, label);
				} else if (prefs.getEnableState() == -1) {
					label = context.getString(StringIds.widgetLabelDisabled);
					setLabel(context, label);
				} else if (prefs.isAutoEnabled() && !prefs.isModeThreeSelected()) {
					label = context.getString(StringIds.widgetLabelAuto);
					setLabel(context, label);
				} else {
					// A saved brightness of 0.42 gives 42, shown as "42%"; -0.3 gives -30, shown
					// as the dimmed label.
					int brightness = Math.round(BrightnessController
							.getSavedBrightness(context) * 100);
					if (brightness < 0) {
						label = context.getString(StringIds.widgetLabelDimmed);
						setLabel(context, label);
					} else {
						label = brightness + "%";

						setLabel(context, label);
					}
				}
			} else if (intent.getAction().equals(
					"com.ralbelio.lux.Widget.setPrimaryListener")) {
				// Extra value 0 makes a label tap start Update; any other value opens the
				// Dashboard.
				if (intent.getIntExtra("com.ralbelio.lux.Widget.primaryListener", 0) == 0) {
					primaryIntent = PendingIntent
							.getService(
									context,
									0,
									new Intent(context, Update.class)
											.putExtra(
													"com.ralbelio.lux.Widget.updateBrightness",
													true), 0);
				} else {
					Intent dashboardIntent = new Intent(context, Dashboard.class);
					dashboardIntent
							.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					primaryIntent = PendingIntent.getActivity(context, 0,
							dashboardIntent, 0);
				}
				refreshWidgets(context);
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		context = context.getApplicationContext();

		refreshWidgets(context);
	}

	private static RemoteViews getViews(Context context) {
		context = context.getApplicationContext();

		if (cachedViews == null) {
			cachedViews = new RemoteViews(context.getPackageName(),
					LayoutIds.widgetLayout);
		}

		return cachedViews;
	}

	static void refreshWidgets(Context context) {
		context = context.getApplicationContext();

		ComponentName cn = new ComponentName(context, Widget.class);

		AppWidgetManager awm = AppWidgetManager.getInstance(context);

		int[] allWidgetIds = awm.getAppWidgetIds(cn);

		RemoteViews updateViews = getViews(context);

		Intent intent = new Intent(context.getApplicationContext(), Dashboard.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// primaryIntent is chosen only when it is unset: the isWidget preference makes a tap open
		// the dashboard, otherwise a tap runs Update. Later changes come only through
		// setPrimaryListener.
		if (primaryIntent == null) {
			if (LuxPreferences.getInstance(context).isWidget()) {
				primaryIntent = PendingIntent.getActivity(context, 0,
						intent, 0);
			} else {
				primaryIntent = PendingIntent
						.getService(
								context.getApplicationContext(),
								0,
								new Intent(context
										.getApplicationContext(),
										Update.class).putExtra(
										"com.ralbelio.lux.Widget.updateBrightness",
										true), 0);
			}
		}

		updateViews.setOnClickPendingIntent(IdRes.widgetLabel, primaryIntent);

		if (secondaryIntent == null) {
			secondaryIntent = PendingIntent.getActivity(context, 0, intent, 0);
		}

		updateViews.setOnClickPendingIntent(IdRes.widgetDashboardButton, secondaryIntent);

		// getViews returns the same cached object that was configured above as updateViews.
		awm.updateAppWidget(allWidgetIds, getViews(context));
	}

	private void setLabel(Context context, String label) {
		context = context.getApplicationContext();

		// The manager is looked up once per provider instance and then reused.
		if (widgetManager == null) {
			widgetManager = AppWidgetManager.getInstance(context);
		}

		RemoteViews updateViews = getViews(context);

		updateViews.setTextViewText(IdRes.widgetLabel, label);
		ComponentName widget = new ComponentName(context, Widget.class);

		// Updating by ComponentName applies the label to every placed widget of this provider.
		widgetManager.updateAppWidget(widget, updateViews);
	}

	@Override
	public void onDisabled(Context context) {
		context = context.getApplicationContext();

		if (serviceIntent != null) {
			context.stopService(serviceIntent);
		}
	}

	/**
	 * Service started by a label tap when primaryIntent targets it.
	 */
	public static class Update extends Service {

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// START_STICKY restarts can deliver a null intent, which this check skips.
			if (intent != null
					&& intent.getBooleanExtra(
							"com.ralbelio.lux.Widget.updateBrightness", false)) {

				// Both offsets are reset to 0 so autobright starts without any manual or shake
				// offset.
				LuxPreferences
						.getInstance(this.getApplicationContext())
						.setBrightOffset(0);
				LuxPreferences
						.getInstance(this.getApplicationContext())
						.setShakeOffset(0);

				Intent autobright = new Intent(this.getApplicationContext(),
						AutobrightService.class)
						.putExtra(
								"com.ralbelio.lux.autobrightService.adjustWidgetLabel",
								true)
						.putExtra("com.ralbelio.lux.autobrightService.useJitter",
								false);

				// While charging, the "ac" flag is cleared first, as the brightness slider does
				// for a user move.
				if (LuxApp.isPowerConnected()) {
					ListenerRegistry.getInstance().putValue("ac", false);
				}

				startService(autobright);
			}

			return START_STICKY;
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);

			// Refreshes the widgets after a configuration change so the cached views and click
			// intents are pushed again.
			Widget.refreshWidgets(this.getApplicationContext());
		}
	}
}
