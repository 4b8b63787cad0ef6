/*
 * Builds and maintains the ongoing status notification under id 1. refreshNotification rebuilds
 * and posts it while the enable state is 1, and cancelNotification removes it. buildNotification
 * composes a title from the saved brightness percentage, min and max markers, the offset and the
 * run state. It then installs a custom layout whose buttons fire PendingIntents at the widget
 * update service, NotificationService and AutobrightService. The last notification, its context
 * and the preferences are cached in static fields that updateIcon and NotificationService use, so
 * buildNotification must run before either.
 */
package com.ralbelio.lux;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * Static notification helper 
 */
public final class LuxNotification {
	public static final Class<Dashboard> dashboardClass = Dashboard.class;
	
	/**
	 * Last built notification; buildNotification returns it unchanged when given a null context.
	 */
	public static Notification notification;
	/**
	 * Created once on the first build and reused afterwards.
	 */
	public static Intent dashboardIntent;
	
	/**
	 * Context from the latest build; NotificationService refreshes through it.
	 */
	static Context context;

	private static LuxPreferences settings;
	
	/**
	 * Refresh local notification
	 */
	static void refreshNotification(Context c) {
		LuxPreferences settings = LuxPreferences.getInstance(c);
		if (settings.getEnableState() == 1) {
			NotificationManager mgr = (NotificationManager) c.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// Posting under id 1 replaces the previous notification, and cancelNotification
			// removes the same id.
			mgr.notify(1, LuxNotification.buildNotification(c.getApplicationContext()));
		}
	}
	
	static void cancelNotification(Context c) {
		NotificationManager mgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(1);
	}
	
	
	
	/**
	 * Build notification
	 */
	static Notification buildNotification(Context c) {
		if (c != null) {
			context = c;
			settings = LuxPreferences.getInstance(c);
			
	    	if (LuxNotification.dashboardIntent == null) {
	    		LuxNotification.dashboardIntent = new Intent(c.getApplicationContext(), dashboardClass);
	    		// Reorder-to-front brings an existing Dashboard forward instead of stacking
	    		// another one.
	    		LuxNotification.dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);	    		
	    	}
	    	
	    	PendingIntent dashboardPendingIntent = PendingIntent.getActivity(c.getApplicationContext(), 0, dashboardIntent, 0);
	    	// The saved brightness fraction becomes a whole percentage, e.g. 0.374 gives 37.
	    	int nBrightness = Math.round(BrightnessController.getSavedBrightness(c)*100);
	    	String labelExtra = "";
    		// Max is tested first, so a value at or above the maximum never gets the min label;
    		// e.g. with max 90 and min 10, 95 shows max and 8 shows min.
    		if (nBrightness >= settings.getMaxBright()) {
    			labelExtra = c.getString(StringIds.maxLabel) + " ";
    		} else if (nBrightness <= settings.getMinBright()) {
    			labelExtra = c.getString(StringIds.minLabel) + " ";
    		} 
	    	
	    	String offsetExtra = "";
	    	// Both offsets are summed and rounded to a percentage. For example, 0.1 and -0.15 give
	    	// -5, shown as " (-5%)", while 0.12 shows " (+12%)"; zero adds nothing.
	    	int offsetInt = Math.round((settings.getBrightOffset()+settings.getShakeOffset())*100f);
	    	if (offsetInt != 0) {
	    		offsetExtra = " ("+(offsetInt > 0 ? "+" : "")+offsetInt+"%)";
	    	}
	    	String brightnessString;
	    	// The dimmed label replaces the percentage only when the app is suspended, the display
	    	// is dimmed, the percentage is negative and no plugin is bound.
	    	if (LuxApp.isSuspended() && BrightnessController.getInstance(c).isDisplayDimmed() && nBrightness < 0 && !PluginManager.getInstance(c).bound) {
	    		brightnessString = c.getString(StringIds.dimmedLabel);
	    	} else {
	    		brightnessString = c.getString(StringIds.brightnessLabel) + labelExtra + nBrightness + "%"+offsetExtra;
	    	}

	    	// The power suffix takes priority, so a paused state is not shown while power is
	    	// connected.
	    	if (LuxApp.powerConnected) {
	    		brightnessString = brightnessString + " | USB";
	    	} else if (LuxApp.isStopped() || LuxApp.isSuspended()) {
	    		brightnessString = brightnessString + c.getString(StringIds.pausedSuffix);
	    	}

    		int priority = LuxPreferences.getInstance(c).getNotifPriority();
	    	
	    	NotificationCompat.Builder builder = new NotificationCompat.Builder(c);
	   
    		builder.setContentTitle(brightnessString);
    		builder.setContentText(c.getString(StringIds.notificationText));
    		builder.setSmallIcon(DrawableIds.notificationIcon);
    		builder.setPriority(priority);
    		builder.setOngoing(true);
    		builder.setContentIntent(dashboardPendingIntent);
    		builder.setTicker(c.getString(StringIds.notificationTicker));
    		builder.setWhen(0);
    		builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
	    	
	    	notification = builder.build();
	    	    
	    	// The custom layout replaces the built content view; the buttons below are wired onto
	    	// it.
	    	notification.contentView = new RemoteViews(c.getPackageName(), LayoutIds.notification);
	    	// Called here because updateIcon reads the notification and settings assigned above.
	    	LuxNotification.updateIcon();

	    	notification.contentView.setTextViewText(ViewIds.notificationTitle, brightnessString);
	    	notification.contentView.setTextViewText(ViewIds.autoToggle, settings.isAutoEnabled() ?
	    			c.getString(StringIds.autoOnLabel) : c.getString(StringIds.autoOffLabel));
	    	
	    	Intent autoBrightIntent = new Intent(c, Widget.Update.class).putExtra("com.ralbelio.lux.Widget.updateBrightness", true);
	    	// Each button uses its own request code (0 to 5). PendingIntent matching ignores
	    	// extras, so these service intents would otherwise be merged into one.
	    	PendingIntent servicePending = PendingIntent.getService(c, 0, autoBrightIntent, 0);
	    	
	    	notification.contentView.setOnClickPendingIntent(ViewIds.updateBrightnessButton, servicePending);
	    	
	    	Intent astroNightintent = new Intent(c, NotificationService.class).putExtra("com.ralbelio.lux.Widget.toggleNight", true);
	    	servicePending = PendingIntent.getService(c, 1, astroNightintent, 0);
	    	notification.contentView.setOnClickPendingIntent(ViewIds.nightToggle, servicePending);
	    	
	    	
	    	Intent disableIntent = new Intent(c, NotificationService.class).putExtra("com.ralbelio.lux.Widget.disableLux", true);
	    	servicePending = PendingIntent.getService(c, 2, disableIntent, 0);
	    	notification.contentView.setOnClickPendingIntent(ViewIds.disableButton, servicePending);
	    	
	    	
	    	Intent autoModeintent = new Intent(c, NotificationService.class).putExtra("com.ralbelio.lux.Widget.toggleAuto", true);
	    	servicePending = PendingIntent.getService(c, 3, autoModeintent, 0);
	    	notification.contentView.setOnClickPendingIntent(ViewIds.autoToggle, servicePending);
	    	
	    	
	    	// FLAG_UPDATE_CURRENT makes an existing PendingIntent with this code carry the current
	    	// extras.
	    	servicePending = PendingIntent.getService(c, 4, new Intent(c, AutobrightService.class).putExtra("com.ralbelio.lux.autobrightService.brightnessInc", true), PendingIntent.FLAG_UPDATE_CURRENT);
	    	notification.contentView.setOnClickPendingIntent(ViewIds.increaseButton, servicePending);
	    		
	    	
	    	servicePending = PendingIntent.getService(c, 5, new Intent(c, AutobrightService.class).putExtra("com.ralbelio.lux.autobrightService.brightnessDec", true), PendingIntent.FLAG_UPDATE_CURRENT);
	    	notification.contentView.setOnClickPendingIntent(ViewIds.decreaseButton, servicePending);
	    	
		}
    	    	
    	return notification;
	}
	
	
	/**
	 * When the toggle controls night mode, the night icon shows while night mode is on. When it
	 * controls astro mode, the astro icon shows while astro mode is on; otherwise the default icon
	 * is used. Needs a prior buildNotification.
	 */
	static void updateIcon() {
    	if (settings.isNotifToggleAstroNight() && settings.isNightMode()) {
    		notification.contentView.setImageViewResource(ViewIds.nightToggle, DrawableIds.nightIcon);
    	} else if (!settings.isNotifToggleAstroNight() && settings.isAstroMode()) {
    		notification.contentView.setImageViewResource(ViewIds.nightToggle, DrawableIds.astroIcon);
    	} else {
    		notification.contentView.setImageViewResource(ViewIds.nightToggle, DrawableIds.defaultToggleIcon);
    	}
	}

	/**
	 * Background notification service for control
	 */
	public static class NotificationService extends Service {
		
		/**
		 * Handles one notification button per start, chosen by which boolean extra is set, then
		 * stops itself. START_NOT_STICKY keeps a killed service from being restarted.
		 */
		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {	
	        if (intent != null){
		        if (intent.getBooleanExtra("com.ralbelio.lux.Widget.toggleNight", false)) {
		        	// While stopped or suspended the toggle changes nothing, but the icon and
		        	// notification are still refreshed.
		        	if (!LuxApp.isStopped() && !LuxApp.isSuspended()) {
		        		LuxPreferences settings = LuxPreferences.getInstance(getApplicationContext());
			        	if (settings.isNotifToggleAstroNight()) {
			        		settings.setNightMode(!settings.isNightMode());
			        	} else {
			        		settings.setAstroMode(!settings.isAstroMode());
			        	}
		        	}
		        	LuxNotification.updateIcon();
		    		// Refreshes through the context cached by the last build.
		    		LuxNotification.refreshNotification(LuxNotification.context);
		        } else if (intent.getBooleanExtra("com.ralbelio.lux.Widget.disableLux", false)) {
		        	// The disable button toggles: when stopped it resumes through stop(),
		        	// otherwise it pauses.
		        	if (LuxApp.isStopped()) {
		        		LuxApp.getInstance().stop();
		        	} else {
		        		LuxApp.getInstance().pauseLux();
		        	}
		        	
		        	LuxPreferences settings = LuxPreferences.getInstance(getApplicationContext());
		        	settings.isAvailable();
					LuxNotification.refreshNotification(getApplicationContext());
		        } else if (intent.getBooleanExtra("com.ralbelio.lux.Widget.toggleAuto", false)) {
		        	LuxPreferences settings = LuxPreferences.getInstance(getApplicationContext());
		        	// Flips automatic mode through the preference setter.
		        	settings.applyAutoState(!settings.isAutoEnabled());
		        }
	        }

	        this.stopSelf();

	        return START_NOT_STICKY;
	    }

	    @Override
	    public IBinder onBind(Intent intent) {
	        return null;
	    }

	}

}
