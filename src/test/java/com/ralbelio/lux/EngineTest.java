/*
 * Drives the whole brightness engine through the shared test host. It toggles Lux, feeds light,
 * camera and accelerometer events, fires alarms and broadcasts, and runs the services the app
 * queues. The checks then read the system brightness setting, the overlay window, notifications,
 * sensor listeners and the root command log. Most tests turn fading off so a level is applied in
 * one step. They enable Lux only after the other preferences are set, because the engine reads
 * them when it starts.
 */
package com.ralbelio.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** The brightness engine: Lux on and off, readings, profiles and the screen. */
public class EngineTest extends LuxTestCase {

    /**
     * Throws SettingNotFoundException when the mode was never written, which is why the first test
     * writes it before reading it.
     */
    private int brightnessMode() throws Exception {
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void turningLuxOnTakesOverTheScreenAndOffHandsItBack() throws Exception {
        // Automatic mode is written first so the test can show that Lux switches it to manual and
        // later restores it.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        prefs.setBrightness(0.3f);

        prefs.setEnable(true);
        idle();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, brightnessMode());
        // 0.3 × 255 = 76.5, rounded to 77.
        assertEquals(77, systemBrightness());
        assertTrue(overlay().isShowing());
        // The ongoing notification is posted under id 1.
        assertNotNull(shadowOf(notifications()).getNotification(1));

        prefs.setEnable(false);
        idle();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, brightnessMode());
        // Turning Lux off hands back the brightness mode but leaves the last backlight value in
        // place.
        assertEquals(77, systemBrightness());
        assertFalse(overlay().isShowing());
        assertNull(shadowOf(notifications()).getNotification(1));
    }

    @Test
    public void continuousModeFollowsReadingsThroughTheProfileAndDimsInTheDark() throws Exception {
        prefs.setFade(false);
        prefs.setAutoMode("2");
        prefs.setCurrProfile(1);
        prefs.setEnable(true);
        // Sets the cached maximum directly, after the enable preference but before the idle, so
        // the engine starts with a 20% cap without going through the preference.
        LuxPreferences.cachedMaxBright = 20;
        idle();

        applyLight(1000);
        // Night profile: 0 lx is -30%, 10000 lx is 40%; on the log scale 1000 lx gives 26%, held
        // to the 20% maximum.
        assertEquals(51, systemBrightness());

        // 0 lx is held for 1600 ms before the queued brightness service is run. This gives the
        // reading time to pass the response delay before its level is applied.
        sendLight(0);
        idleFor(1600);
        runStartedService(AutobrightService.class);
        // Below the offset the backlight stays at the offset and the overlay dims by 30%.
        assertEquals(10, systemBrightness());
        assertEquals(0.3f, overlay().getWindow().getAttributes().alpha, 0.001f);
    }

    private void autobright(Intent extras) {
        // setClass makes an extras-only Intent target the brightness service, and running it right
        // away applies its extras.
        app.startService(extras.setClass(app, AutobrightService.class));
        runStartedService(AutobrightService.class);
    }

    @Test
    public void periodicModeReadsOnEachAlarmAndScreenOnModeEachTimeTheScreenComesOn() throws Exception {
        prefs.setFade(false);
        prefs.setEnable(true);
        prefs.setAutoPeriods(60);
        prefs.setAutoMode("1");
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(AutobrightService.class);
        // The period is set in seconds, and the repeating alarm is armed at 60 × 1000 ms.
        assertEquals(60000, alarm.interval);

        // Firing the alarm queues a brightness service start. Running that start opens a reading,
        // and the light sent next answers it.
        alarm.operation.send();
        runStartedService(AutobrightService.class);
        sendLight(100);
        // Day profile: 0 lx is 4%, 10000 lx is 100%; 100 lx is 61.6% on the log scale.
        waitFor(() -> systemBrightness() == 157);

        prefs.setAutoMode("3");
        // The compatibility check service runs first, as in startCompatibilityWatch, and only then
        // is the screen-on broadcast sent to trigger a reading.
        alarmFor(CompatibilityCheck.class).operation.send();
        runStartedService(CompatibilityCheck.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idleFor(600);
        runStartedService(AutobrightService.class);
        sendLight(1000);
        // 206 is the Day profile level for 1000 lx, the same value the continuous-mode tests get.
        waitFor(() -> systemBrightness() == 206);
    }

    @Test
    public void cameraModeTakesTheMeanLumaOfAFrameOnTheLumaProfile() throws Exception {
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front camera at index 0 is registered so the camera reading has a camera to open.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        prefs.setFade(false);
        prefs.setLightMode(1);
        prefs.setEnable(true);
        idle();

        autobright(new Intent());
        android.hardware.Camera camera = openedCamera();
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview buffer has a full-size luma plane plus half again for chroma, so width ×
        // height × 3 / 2 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        // Luma profile: 1 is 4%, 255 is 100%; luma 128 is 88% on the log scale.
        waitFor(() -> systemBrightness() == 225);
        // The index of the camera that was used is saved in the preferences.
        assertEquals(0, prefs.getCamIndex());

        // a phone without a light sensor is put in camera mode whatever its auto mode
        prefs.setAutoMode("2");
        prefs.setLightMode(1);
        autobright(new Intent());
        camera = openedCamera();
        java.util.Arrays.fill(frame, (byte) 10);
        shadowOf(camera).invokePreviewCallback(frame);
        // A darker frame of luma 10 gives the lower level 112 on the same Luma profile.
        waitFor(() -> systemBrightness() == 112);
    }

    @Test
    public void manualStepsChangeTheBrightnessAndInAutoModeTheOffset() throws Exception {
        prefs.setFade(false);
        prefs.setAutoMode("4");
        prefs.setBrightness(0.5f);
        prefs.setEnable(true);
        idle();

        autobright(new Intent().putExtra("com.ralbelio.lux.autobrightService.brightnessInc", true));
        // Each manual step is 10%: 0.6 × 255 = 153, and a step down returns to 128.
        assertEquals(153, systemBrightness());
        autobright(new Intent().putExtra("com.ralbelio.lux.autobrightService.brightnessDec", true));
        assertEquals(128, systemBrightness());
        autobright(new Intent().putExtra("com.ralbelio.lux.autobrightService.brightness", 35));
        // A percent extra sets the level directly: 0.35 × 255 = 89.25, rounded to 89.
        assertEquals(89, systemBrightness());

        prefs.setAutoMode("2");
        // In auto mode a step changes the offset instead of the level. The offset becomes 0.05 and
        // the backlight shows 102.
        autobright(new Intent().putExtra("com.ralbelio.lux.autobrightService.brightnessInc", true));
        assertEquals(102, systemBrightness());
        assertEquals(0.05f, prefs.getBrightOffset(), 0.001f);
    }

    @Test
    public void fadesStepByTheStepEveryPeriod() throws Exception {
        // Fading moves 5% per step with one step every 50 ms.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("brightnessStep", 5).putInt("brightnessSpeed", 50).commit();
        prefs.setBrightness(0.3f);
        prefs.setAutoMode("4");
        prefs.setEnable(true);
        idle();

        app.startService(new Intent(app, AutobrightService.class).putExtra("com.ralbelio.lux.autobrightService.brightness", 50));
        runStartedService(AutobrightService.class);
        idle();
        // Right after the request the backlight is still at the starting 0.3, which is 77.
        assertEquals(77, systemBrightness());
        idleFor(50);
        // One step after 50 ms: 0.35 × 255 ≈ 89.
        assertEquals(89, systemBrightness());
        idleFor(1000);
        // 0.3 to 0.5 takes four 5% steps, about 200 ms, so after 1000 ms the target 128 is
        // reached.
        assertEquals(128, systemBrightness());
    }

    private void startCompatibilityWatch() throws Exception {
        // Fires the compatibility check alarm and runs the service it queues. The screen, shake
        // and landscape tests do this before sending their broadcasts or motion.
        alarmFor(CompatibilityCheck.class).operation.send();
        runStartedService(CompatibilityCheck.class);
    }

    private android.hardware.Sensor addAccelerometer() {
        // The tests call this before enabling Lux, so the accelerometer is already registered when
        // the engine looks for it.
        android.hardware.Sensor accel = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager()).addSensor(accel);
        return accel;
    }

    private void sendAcceleration(android.hardware.Sensor accel, float x, float y, long nanos) {
        // z is always 0. The timestamp is given in nanoseconds, so callers control the spacing of
        // events.
        shadowOf(sensorManager()).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accel).setValues(new float[] {x, y, 0f}).setTimestamp(nanos).build(), accel);
    }

    @Test
    public void screenOffPausesScreenOnResumesAndTheChargerGivesFullBrightnessUntilUnplugged() throws Exception {
        prefs.setFade(false);
        prefs.setAc(true);
        prefs.setAutoMode("2");
        prefs.setEnable(true);
        idle();
        startCompatibilityWatch();

        // Screen off stops Lux and removes every sensor listener, and screen on puts them back.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(LuxApp.isStopped());
        assertTrue(shadowOf(sensorManager()).getListeners().isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertFalse(LuxApp.isStopped());
        assertFalse(shadowOf(sensorManager()).getListeners().isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        // With the charger preference set, power connected gives full brightness, 255, and stops
        // listening to the light sensor.
        assertEquals(255, systemBrightness());
        assertTrue(shadowOf(sensorManager()).getListeners().isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertFalse(LuxApp.isPowerConnected());
        applyLight(1000);
        // After unplugging, readings are followed again: 1000 lx gives 206.
        assertEquals(206, systemBrightness());
    }

    /**
     * Ticks the checkbox on the built settings screen, so the value is stored by the settings UI
     * and not written to the preferences directly.
     */
    private static void tickInGeneralSettings(String key) {
        ((android.preference.CheckBoxPreference) org.robolectric.Robolectric.buildActivity(PreferencesGeneral.class)
                .setup().get().findPreference(key)).setChecked(true);
    }

    @Test
    public void aShakeBrightensWhenShakeIsOn() throws Exception {
        android.hardware.Sensor accel = addAccelerometer();
        tickInGeneralSettings("shake");
        prefs.setFade(false);
        prefs.setAutoMode("2");
        prefs.setBrightness(0.5f);
        prefs.setEnable(true);
        idle();
        startCompatibilityWatch();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();

        // Seven strong sideways readings 100 ms apart, from 0 to 600 ms in nanoseconds.
        for (int i = 0; i <= 6; i++) {
            sendAcceleration(accel, 20f, 0f, i * 100000000L);
        }
        runStartedService(AutobrightService.class);
        // The shake raises the offset to 0.05: (0.5 + 0.05) × 255 = 140.25, rounded to 140.
        assertEquals(140, systemBrightness());
        assertEquals(0.05f, prefs.getShakeOffset(), 0.001f);
    }

    @Test
    public void inLandscapeWithLandscapePauseADimmingReadingIsIgnored() throws Exception {
        android.hardware.Sensor accel = addAccelerometer();
        tickInGeneralSettings("landscapePause");
        prefs.setFade(false);
        prefs.setAutoMode("2");
        prefs.setEnable(true);
        idle();
        startCompatibilityWatch();
        applyLight(1000);
        assertEquals(206, systemBrightness());

        // Gravity along x puts the phone in landscape, and the darker 10 lx reading that follows
        // leaves the brightness at 206.
        sendAcceleration(accel, 9.8f, 0f, 1);
        sendLight(10);
        idleFor(1600);
        runStartedService(AutobrightService.class);
        assertEquals(206, systemBrightness());

        // Gravity along y returns to portrait, so a dimming reading is applied again.
        sendAcceleration(accel, 0f, 9.8f, 2);
        sendLight(1);
        idleFor(1600);
        runStartedService(AutobrightService.class);
        assertTrue(systemBrightness() < 206);
    }

    @Test
    public void aHideOverlaysBroadcastTakesTheOverlayDownAndBack() throws Exception {
        prefs.setEnable(true);
        idle();
        assertTrue(overlay().isShowing());

        // The HIDE extra set to true takes the overlay down and marks Lux suspended. False brings
        // both back.
        app.sendBroadcast(new Intent("eu.chainfire.supersu.action.HIDE_OVERLAYS").putExtra("eu.chainfire.supersu.extra.HIDE", true));
        idle();
        assertFalse(overlay().isShowing());
        assertTrue(LuxApp.isSuspended());

        app.sendBroadcast(new Intent("eu.chainfire.supersu.action.HIDE_OVERLAYS").putExtra("eu.chainfire.supersu.extra.HIDE", false));
        idle();
        assertTrue(overlay().isShowing());
        assertFalse(LuxApp.isSuspended());

        // Lux paused from the notification stays paused when the overlays come back
        app.startService(new Intent(app, LuxNotification.NotificationService.class).putExtra("com.ralbelio.lux.Widget.disableLux", true));
        // The pause from the notification is applied before the hide and show broadcasts, so the
        // test checks that showing the overlays again does not restart Lux.
        runStartedService(LuxNotification.NotificationService.class);
        app.sendBroadcast(new Intent("eu.chainfire.supersu.action.HIDE_OVERLAYS").putExtra("eu.chainfire.supersu.extra.HIDE", true));
        app.sendBroadcast(new Intent("eu.chainfire.supersu.action.HIDE_OVERLAYS").putExtra("eu.chainfire.supersu.extra.HIDE", false));
        idle();
        assertTrue(LuxApp.isStopped());
    }

    @Test
    public void theAltOverlayIsAWindowViewThatDimsAndTints() throws Exception {
        // With the alternate overlay, a view is added to the window manager in place of the dialog
        // window.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("altOverlay", true).commit();
        prefs.setBrightness(0.4f);
        prefs.setEnable(true);
        idle();
        org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        OverlayBrightnessView view = null;
        // Keeps the last matching view. If none is found, the asserts below throw
        // NullPointerException.
        for (android.view.View v : wm.getViews()) {
            if (v instanceof OverlayBrightnessView) {
                view = (OverlayBrightnessView) v;
            }
        }
        // The overlay alpha and the backlight both follow the 0.4 brightness, and 0.4 × 255 = 102.
        assertEquals(0.4f, view.getOverlayAlpha(), 0.001f);
        assertEquals(102, systemBrightness());
        assertFalse(view.isHardwareSupported());

        prefs.setNightMode(true);
        idleFor(500);
        // Turning on the night colour changes what isHardwareSupported reports.
        assertTrue(view.isHardwareSupported());

        prefs.setEnable(false);
        // The view is removed at once when Lux is turned off, with no idle in between.
        assertFalse(wm.getViews().contains(view));
    }

    @Test
    public void theRootControllerHandsItsCommandsToTheRootShellOnlyWithRoot() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("chainfire", true).commit();
        // the screen-control app answers Lux's request
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Answering RESULT_OK stands for the screen-control app accepting the request.
                setResultCode(android.app.Activity.RESULT_OK);
            }
        }, new android.content.IntentFilter("eu.chainfire.lumen.action.RAW"));

        prefs.setEnable(true);
        final BrightnessController controller = BrightnessController.getInstance(app);
        // Without root access the controller keeps retrying. Once it has tried three times it has
        // not switched to the root controller, no commands were sent and a display switch is still
        // needed.
        waitFor(() -> controller.rootRetries >= 3);
        assertFalse(controller.displayController instanceof RootDisplayController);
        assertTrue(com.stericson.RootTools.a_2.commands.isEmpty());
        assertTrue(controller.needsDisplaySwitch());

        // Access is granted and the retry count cleared before initDisplay, so the next attempt
        // can succeed.
        com.stericson.RootTools.RootTools.accessGiven = true;
        controller.rootRetries = 0;
        controller.initDisplay();
        waitFor(() -> controller.displayController instanceof RootDisplayController);
        // The backlight file is opened with chmod before 128 is echoed into it, and no overlay
        // window is shown.
        assertTrue(com.stericson.RootTools.a_2.commands.contains("chmod 666 /sys/class/leds/lcd-backlight/brightness"));
        assertTrue(com.stericson.RootTools.a_2.commands.contains("echo \"128\" > /sys/class/leds/lcd-backlight/brightness"));
        assertNull(overlay());

        // reapplying writes the colour tint again, not only the backlight
        com.stericson.RootTools.a_2.commands.clear();
        // The command list is cleared first, so only the commands reapply writes are checked.
        controller.displayController.reapply();
        assertTrue(com.stericson.RootTools.a_2.commands.contains("setprop cflumen.control \"rgba:255:255:255:255\""));
    }

    @Test
    public void nightColourRampsInAstroModeGivesTheRedFilterAndDayColourReturns() throws Exception {
        prefs.setEnable(true);
        idle();

        prefs.setNightMode(true);
        // Polls in 5 ms steps, at most 500 times, until the tint starts to turn red. A red below
        // 90 then shows the colour is still ramping and has not jumped to the end.
        for (int i = 0; i < 500 && android.graphics.Color.red(overlayColour()) == 0; i++) {
            idleFor(5);
        }
        assertTrue(android.graphics.Color.red(overlayColour()) < 90);
        // After 2 s the ramp is complete, and the final tint comes with a 0.5 overlay alpha.
        idleFor(2000);
        assertEquals(android.graphics.Color.rgb(90, 32, 0), overlayColour());
        assertEquals(0.5f, overlay().getWindow().getAttributes().alpha, 0.001f);

        // Astro mode swaps in the red filter at once, with no idle, and turning it off brings back
        // the night colour.
        prefs.setAstroMode(true);
        assertEquals(android.graphics.Color.rgb(255, 20, 20), overlayColour());
        prefs.setAstroMode(false);
        assertEquals(android.graphics.Color.rgb(90, 32, 0), overlayColour());

        // Night mode off returns to a black tint with alpha 0, which leaves the screen undimmed.
        prefs.setNightMode(false);
        assertEquals(android.graphics.Color.rgb(0, 0, 0), overlayColour());
        assertEquals(0f, overlay().getWindow().getAttributes().alpha, 0.001f);
    }
}
