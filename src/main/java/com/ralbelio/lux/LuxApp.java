/*
 * Application singleton that owns the brightness-control lifecycle. onCreate wires up preferences,
 * the two alarm timers and the light sensor, then calls startLux. Run state lives in static
 * volatile flags: stopped is set by stopLux, pauseLux and start and cleared by startLux, resumeLux
 * and stop, while suspended is set by the two suspend methods. Timer 0 is the compatibility timer
 * and timer 1 the automatic-brightness timer, selected by id in scheduleTimer and cancelTimer.
 * Preference changes arrive through storeValue; power events arrive through static hooks that use
 * the instance stored in onCreate.
 */
package com.ralbelio.lux;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class LuxApp extends Application implements VisibilityListener, ValueStore {

	private LuxTimer autobrightTimer;
	private LuxTimer compatibilityTimer;
	/**
	 * Set while automatic adjustment is halted; read by the notification to add the paused suffix.
	 */
	private static volatile boolean stopped = false;
	/**
	 * Set while a call or a quiet suspend has paused adjustment; stop() returns early while it is
	 * set.
	 */
	private static volatile boolean suspended = false;
	public static boolean manualOverride = false;
	/**
	 * Set by onManualAdjust; nothing in this class clears it.
	 */
	public static boolean brightnessLocked = false;
	
	public static ChainfireTapjackDetect tapjackDetector;

	/**
	 * True between a power-connected and a power-disconnected event. While it is true, resumeLux
	 * leaves timer 1 and the sensor off.
	 */
	public static volatile boolean powerConnected = false;

	/**
	 * Assigned in onCreate; getInstance and the static power hooks see null before that.
	 */
	private static LuxApp instance;
	
	private LuxPreferences settings;

	@Override
	public void onCreate() {
		super.onCreate();
		settings = LuxPreferences.getInstance(getApplicationContext());	
		autobrightTimer = AlarmSchedulers.getAutobrightScheduler(getApplicationContext());
		compatibilityTimer = AlarmSchedulers.getCompatibilityScheduler(getApplicationContext());
		instance = this;
		tapjackDetector = new ChainfireTapjackDetect();
		LightSensorController.getInstance(getApplicationContext());
		// Registers this object so start(), stop() and storeValue receive callbacks from the
		// listener registry.
		ListenerRegistry.getInstance().addListener(this);

		startLux();
	}

	public final void startLux() {
		stopped = false;
		suspended = false;
		if (settings.getEnableState() == 1){
			BrightnessUtils.sendRawBroadcast(getApplicationContext(), null);

			IntentFilter filter = new IntentFilter();
			filter.addAction("eu.chainfire.supersu.action.HIDE_OVERLAYS");
			// The overlay-hiding receiver is registered here and unregistered in stopLux, so
			// stopLux expects a prior startLux that ran with enable state 1.
			this.registerReceiver(tapjackDetector, filter);
			
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			// The compatibility timer is scheduled before the low-memory check, so it runs even
			// when startup ends early.
			scheduleTimer(0, 2000);
			
			// On Jelly Bean or later, with low-memory mode set and less than 1,000,000,000 bytes
			// of total RAM, startup stops here. Brightness, sensor, notification and night mode
			// are left untouched. The SDK test comes first because totalMem is only filled from
			// that API level.
			if (BrightnessUtils.SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN && settings.isLowMemory() && mi.totalMem < 1000000000) {
				return;
			}
			
			BrightnessController.getInstance(getApplicationContext()).initDisplay();
			BrightnessController.getInstance(getApplicationContext()).setBrightness(false,settings.getBrightness(),settings.getOffset());
			BrightnessController.getInstance(getApplicationContext()).resetDisplay();
			
			// Mode one polls on timer 1 at the configured period; modes two and zero listen to the
			// light sensor instead.
			if (settings.isModeOne()) {
				scheduleTimer(1, settings.getAutoPeriods());
			} else if (settings.isModeTwo() || settings.isModeZero()) {
				LightSensorController.getInstance(getApplicationContext()).setListening(true);
			}

			settings.isAvailable();
			LuxNotification.refreshNotification(getApplicationContext());
			getApplicationContext().sendBroadcast(new Intent("com.ralbelio.lux.Widget.adjustLabel"));
			
			// Automatic night mode, or a profile index below zero, hands night handling to
			// NightModeService. Otherwise a manually enabled night mode gets its colour
			// temperature applied directly.
			if (settings.isAutoNight() || settings.getCurrProfile() < 0) {
				startService(new Intent(this, NightModeService.class));
			} else {
				if (settings.isNightMode()) {
					BrightnessController.getInstance(getApplicationContext()).setKelvin(settings.getNightAlphaValue(), false);
				}
			}
			
			if (settings.isAstroMode()) {
				BrightnessController.getInstance(getApplicationContext()).applyNightKelvin();
			}
			// Records the system's automatic-brightness setting at start; stopLux reads it back
			// when it resets the system mode.
			settings.setSysAuto(BrightnessUtils.isAutoBrightnessMode(getApplicationContext()));
			if(settings.isAutoEnabled()) {
				BrightnessUtils.setAutoBrightnessMode(getApplicationContext(), true);
			}
		}
	}

	/**
	 * Full shutdown. It cancels both timers, stops the compatibility service, unregisters the
	 * receiver added in startLux, stops the sensor, hands brightness back to the system, removes
	 * the notification and stops NightModeService.
	 */
	public final void stopLux() {
		stopped = true;
		cancelTimer(0);
		cancelTimer(1);
		compatibilityTimer.stopService();
		this.unregisterReceiver(tapjackDetector);
		BrightnessUtils.setAutoBrightnessMode(getApplicationContext(), !settings.isSysAuto());
		LightSensorController.getInstance(getApplicationContext()).setListening(false);
		BrightnessController.getInstance(getApplicationContext()).applySystemBrightness();
		LuxNotification.cancelNotification(getApplicationContext());
		getApplicationContext().sendBroadcast(new Intent("com.ralbelio.lux.Widget.adjustLabel"));
		stopService(new Intent(this, NightModeService.class));
	}
	
	/**
	 * Listener callback that halts adjustment. It sets stopped and cancels both timers and the
	 * sensor but, unlike pauseLux, leaves the current brightness in place. onPowerConnected calls
	 * it.
	 */
	@Override
	public final void start() {
		stopped = true;
		cancelTimer(0);
		cancelTimer(1);
		LightSensorController.getInstance(getApplicationContext()).setListening(false);
	}
	
	/**
	 * Same halt as start(), plus a return to the system brightness; the notification's disable
	 * button calls it.
	 */
	public final void pauseLux() {
		stopped = true;
		cancelTimer(0);
		cancelTimer(1);
		LightSensorController.getInstance(getApplicationContext()).setListening(false);
		BrightnessController.getInstance(getApplicationContext()).applySystemBrightness();
	}

	/**
	 * Used while a call is active. Only timer 1 and the sensor are stopped, so the compatibility
	 * timer keeps running, and brightness goes back to the system value.
	 */
	public final void suspendLux() {
		suspended = true;
		LightSensorController.getInstance(getApplicationContext()).setListening(false);
		cancelTimer(1);
		BrightnessController.getInstance(getApplicationContext()).applySystemBrightness();
	}
	
	/**
	 * Same suspension as suspendLux but leaves the current brightness on screen.
	 */
	public final void suspendLuxQuiet() {
		suspended = true;
		LightSensorController.getInstance(getApplicationContext()).setListening(false);
		cancelTimer(1);
	}

	/**
	 * Clears both flags and reschedules the compatibility timer. Unless power is connected, it
	 * then restores timer 1 or the sensor for the current mode and refreshes the notification.
	 */
	public final void resumeLux() {
		if (settings.getEnableState() == 1){
			suspended = false;
			stopped = false;
			BrightnessController.getInstance(getApplicationContext()).resetDisplay();
			scheduleTimer(0, 2000);
			if (stopped || powerConnected) {
				return;
			}
			if (settings.isModeOne()) {
				scheduleTimer(1, settings.getAutoPeriods());
			}
			if (settings.isModeTwo() || settings.isModeZero()) {
				LightSensorController.getInstance(getApplicationContext()).setListening(true);
			}
			settings.isAvailable();
			LuxNotification.refreshNotification(getApplicationContext());
			// Plugins are reconnected only when the night colour is currently active.
			if (BrightnessController.getInstance(getApplicationContext()).isNightActive()) {
				PluginManager.getInstance(getApplicationContext()).connect();
			}
		}
	}
	
	/**
	 * Resumes adjustment after start() or pauseLux. It clears stopped and low-memory mode and
	 * reschedules the compatibility timer. While a call keeps the app suspended it stops there and
	 * leaves the rest to resumeLux.
	 */
	@Override
	public final void stop() {
		if (settings.getEnableState() == 1) {
			stopped = false;
			settings.setLowMemory(false);
			scheduleTimer(0, 2000);
			if (suspended) {
				return;
			}
			BrightnessController.getInstance(getApplicationContext()).resetDisplay();
			if (!settings.isPluginConnected()) {
				PluginManager.getInstance(getApplicationContext()).connect();
			}
			// The last sensor reading is cleared before the stored brightness is reapplied.
			LightSensorController.getInstance(getApplicationContext()).resetLastLux();
			BrightnessController.getInstance(getApplicationContext()).setBrightness(false,settings.getBrightness(),settings.getOffset());
			if (settings.isModeOne()) {
				scheduleTimer(1, settings.getAutoPeriods());
			}
			if (settings.isModeTwo() || settings.isModeZero()) {
				LightSensorController.getInstance(getApplicationContext()).setListening(true);
			}
			settings.isAvailable();
			LuxNotification.refreshNotification(getApplicationContext());
		}
	}

	/**
	 * Ids other than 0 and 1 are ignored. Timer 1 also has its service stopped, while timer 0 only
	 * loses its alarm.
	 */
	public final void cancelTimer(int timerId){
		if (timerId == 0) {
			compatibilityTimer.cancelAlarm();
		} else if (timerId == 1) {
			autobrightTimer.cancelAlarm();
			autobrightTimer.stopService();
		}
	}
	
	/**
	 * Ids other than 0 and 1 are ignored; the delay is passed through unchanged.
	 */
	private void scheduleTimer(int timerId, int delay){
		if (timerId == 0) {
			compatibilityTimer.setDelay(delay);
		} else if (timerId == 1) {
			autobrightTimer.setDelay(delay);
		}
	}
	
	/**
	 * Reacts to a preference write by key, and unknown keys are ignored. Each value is cast to the
	 * type its key carries, so a value of another type throws ClassCastException.
	 */
	@Override
	public final void storeValue(String key, Object value) {
		if (key.equals("enable")) {
			if ((Boolean) value == true) {
				startLux();
			} else {
				stopLux();
			}
		} else if (key.equals("autoPeriods")) {
			if (settings.isModeOne()) {
				scheduleTimer(1, (Integer) value);
			}
		} else if (key.equals("autoModes")) {
			if(settings.isAutoEnabled()) {
				BrightnessUtils.setAutoBrightnessMode(getApplicationContext(), true);
			}
			// Automatic mode "1" is the polling mode that needs timer 1; any other mode cancels
			// it.
			if (((String) value).equals("1")) {
				scheduleTimer(1, settings.getAutoPeriods());
			} else {
				cancelTimer(1);
			}
		} else if (key.equals("com.ralbelio.lux.CompatibilityCheck.consecutive")) {
			// After ten or more consecutive compatibility checks the interval widens, e.g. a count
			// of 12 gives 6000 and a count of 3 gives 2000.
			if ((Integer) value >= 10) {
				scheduleTimer(0, 6000);
			} else {
				scheduleTimer(0, 2000);
			}
		} else if (key.equals("ac")) {
			// Turning the AC option off behaves like unplugging, but only has an effect if power
			// was marked connected.
			if ((Boolean) value == false) {
				onPowerDisconnected();
			}
		} else if (key.equals("nightMode")) {
			if ((Boolean) value == true) {
				if (settings.isAutoNight()) {
					startService(new Intent(this, NightModeService.class));
				} else {
					// Without automatic night mode, the night colour is faded in using the stored
					// alpha and transition values.
					BrightnessController.getInstance(getApplicationContext()).startNightTransition(settings.getNightAlphaValue(), settings.getNightTrans());
				}
			} else {
				BrightnessController.getInstance(getApplicationContext()).applyDayKelvin();
			}
		} else if (key.equals("auto_loc")) {
			if ((Boolean) value == true) {
				startService(new Intent(this, NightModeService.class));
			}
		}
	}
	
	public static boolean isStopped() {
		return stopped;
	}

	public static boolean isSuspended() {
		return suspended;
	}

	public static LuxApp getInstance() {
		return instance;
	}

	static boolean isPowerConnected() {
		return powerConnected;
	}

	/**
	 * Acts only on a connected-to-disconnected change, so repeated disconnects do nothing. After
	 * that change it calls stop() to resume adjustment.
	 */
	static void onPowerDisconnected() {
		if(powerConnected) {
			powerConnected = false;
			instance.stop();
		}
	}

	static void onManualAdjust() {
		brightnessLocked = true;
	}

	/**
	 * Not guarded like the disconnect hook: every call marks power connected and halts adjustment
	 * through start().
	 */
	static void onPowerConnected() {
		powerConnected = true;
		instance.start();
	}

}
