/*
 * Turns incoming broadcasts into brightness actions. Plugin install and uninstall notices update
 * the plugin registry. A settings bundle from an automation app rewrites preferences and may start
 * AutobrightService. System events (phone state, boot, package replacement, power) drive the
 * app-wide controller in LuxApp. Static fields carry the pre-call brightness and the last call
 * state from one broadcast to the next. Everything after the bundle handling runs only while the
 * enable state is 1; otherwise the receiver only asks the widget to refresh its label.
 */
package com.ralbelio.lux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

/**
 * Main BroadcastReceiver for logic control
 *
 */
public class IntentManager extends BroadcastReceiver {
	
	/**
	 * Brightness captured when a call begins and written back when the phone returns to idle; it
	 * stays 0 until the first call is seen.
	 */
	private static float lastBrightness = 0f;
	/**
	 * Call state from the previous phone-state broadcast. Starting at idle means the first ringing
	 * or off-hook broadcast captures the brightness.
	 */
	private static int lastCallState = TelephonyManager.CALL_STATE_IDLE;
	private static boolean powerInitialized = false;
	public static volatile boolean paused = false;

	@Override
	public void onReceive(Context context, Intent intent) {	
		// Plugin registration: the extras carry the plugin's package and display name, and both go
		// to the plugin manager obtained from the application context.
		if (intent.getAction().equals("com.vitocassisi.lux.plugin.installed")) {
			String pack = intent.getStringExtra("com.vitocassisi.lux.plugin");
			String name = intent.getStringExtra("com.vitocassisi.lux.plugin.name");
			PluginManager.getInstance(context.getApplicationContext()).addPlugin(name, pack);
		}
		
		// Uninstall notices identify the plugin by package alone.
		if (intent.getAction().equals("com.vitocassisi.lux.plugin.uninstalled")) {
			String pack = intent.getStringExtra("com.vitocassisi.lux.plugin");
			PluginManager.getInstance(context.getApplicationContext()).removePlugin(pack);
		}

		
		 //handle a bundle, if it's Locale's format
        final Bundle receivedBundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
       
        LuxPreferences settings = LuxPreferences.getInstance(context);
        if (receivedBundle != null) {
        	// Each selector in the bundle uses 0 for turn on and 1 for turn off; any other value
        	// leaves that setting alone. Bundle.getInt returns 0 for a missing key, so an absent
        	// selector acts as turn on.
        	int checkedEnable = receivedBundle.getInt("com.ralbelio.lux.locale.checkedEnableID");
        	
        	// Enabling happens before the enable-state check, so a bundle that switches the app on
        	// also applies its other settings in the same delivery.
        	if (checkedEnable == 0) {
        		settings.setEnable(true);
        	}
        	
        	if (settings.getEnableState() == 1) {
        		int index = receivedBundle.getInt("com.ralbelio.lux.locale.checkedID");
        		int nightIndex = receivedBundle.getInt("com.ralbelio.lux.locale.checkedNightID");
        		int astroIndex = receivedBundle.getInt("com.ralbelio.lux.locale.checkedAstroID");
        		int profileIndex = receivedBundle.getInt("com.ralbelio.lux.locale.checkedProfileID");
        		
        		if (index == 0) {
        			settings.applyAutoState(true);
        		} else if (index == 1) {
        			settings.applyAutoState(false);
        		}
        		if (nightIndex == 0) {
        			settings.setNightMode(true);
        		} else if (nightIndex == 1) {
        			settings.setNightMode(false);
        		}
        		if (astroIndex == 0) {
        			settings.setAstroMode(true);
        		} else if (astroIndex == 1) {
        			settings.setAstroMode(false);
        		}
        		// Profile index 5 keeps the current profile. Other values are shifted down by one,
        		// so index 0 stores profile -1 and index 3 stores profile 2.
        		if (profileIndex == 5) {
        			// no change
        		} else {
        			settings.setCurrProfile(profileIndex - 1);
        		}
        		
        		// A manual brightness is handed to AutobrightService as an intent extra instead of
        		// being applied here.
        		if (receivedBundle.getBoolean("com.ralbelio.lux.locale.useManualBright")) {
        			int manualBrightness = receivedBundle.getInt("com.ralbelio.lux.locale.brightnessVal");
        			context.startService(
        					new Intent(context, AutobrightService.class).
        					putExtra("com.ralbelio.lux.autobrightService.brightness", manualBrightness));
        		}
        		
        		if (receivedBundle.getBoolean("com.ralbelio.lux.locale.refresh")) {
        			context.startService(new Intent(context, AutobrightService.class));
        		}
        		
        		// Disabling comes last, so the bundle's other settings are stored before the app
        		// is switched off.
        		if (checkedEnable == 1) {
        			settings.setEnable(false);
        		}
        	}
        }    

		Context appContext = context.getApplicationContext();
		LuxApp app = LuxApp.getInstance();
		
		// Read again rather than reused, because the bundle above may have just changed the enable
		// state.
		if (settings.getEnableState() == 1) {
			if (intent != null){
				if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					// Ringing and off-hook both count as an active call; off-hook alone covers an
					// outgoing call.
					if(tm.getCallState() == TelephonyManager.CALL_STATE_RINGING || tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK ){ // ringing or offhook
						// The brightness is saved as a call starts, ringing or, for an outgoing
						// call, straight off-hook.
						if (lastCallState == TelephonyManager.CALL_STATE_IDLE) {
							lastBrightness = BrightnessController.getSavedBrightness(appContext);
						}
						if (settings.isEnablePhone()) {
							// The phone brightness is a percentage scaled to a fraction, e.g. 40
							// becomes 0.4.
							BrightnessController.getInstance(appContext).setBrightness(false,settings.getPhoneBright()/100f,settings.getOffset());
						}
						if(BrightnessUtils.SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN) {
							app.suspendLux();
						}
					} 
					else {
						if(tm.getCallState() == TelephonyManager.CALL_STATE_IDLE){ // Idle (no call)
							if(BrightnessUtils.SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN) {
								app.resumeLux();
							}
							// Writes back the brightness saved at call start; if no call has been
							// seen since the process started, this value is 0.
							if (settings.isEnablePhone()) {BrightnessController.getInstance(appContext).setBrightness(false,lastBrightness,settings.getOffset());}
						} 
					}
					// Recorded so the next broadcast can tell whether a call has just begun.
					lastCallState = tm.getCallState();
				} else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
					// Raises the stored brightness to at least the offset before startup applies
					// it.
					if (settings.getBrightness() < settings.getOffset()) {settings.setBrightness(settings.getOffset());}
					app.startLux();
				} else if(intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)){
					settings.disableSplash();
				} else if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)){
					// With the AC option on, LuxApp.onPowerConnected halts timers and the sensor,
					// and then full brightness (1f) is applied.
					if(settings.isAcEnabled()) {
						LuxApp.onPowerConnected();
						BrightnessController.getInstance(appContext).setBrightness(settings.isFade(),1f,settings.getOffset());
						appContext.sendBroadcast(new Intent("com.ralbelio.lux.Widget.adjustLabel"));
						settings.isAvailable();
						LuxNotification.refreshNotification(context);
					}
				} else if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)){
					LuxApp.onPowerDisconnected();
				}
			}	
		} else {
			// While disabled, the only effect of any broadcast is a widget label refresh.
			appContext.sendBroadcast(new Intent("com.ralbelio.lux.Widget.adjustLabel"));
		}
	}
}
