/*
 * Robolectric tests of the main Preferences list and the general, advanced, data collection, night
 * and location screens. change() does what a preference widget does: it asks the change listener
 * first and writes the value into the preference only if accepted, returning whether it was. That
 * lets tests check both refused input and side effects. click() calls a preference's click
 * listener and press() clicks a button of the latest AlertDialog, so a test presses only after a
 * click or change has shown a dialog. The tests call the inherited idle() before each assertion.
 */
package com.ralbelio.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.ralbelio.lux.wizards.Wizard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main settings list and its five screens. */
public class SettingsTest extends LuxTestCase {

    private static <T extends PreferenceActivity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Picks, types or ticks a new value as the screen's widget would: the listener may refuse it. */
    private static boolean change(PreferenceActivity screen, String key, Object value) {
        Preference p = screen.findPreference(key);
        // A preference with no change listener counts as accepting any value.
        boolean accepted = p.getOnPreferenceChangeListener() == null
                || p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
        if (accepted) {
            // Only list, edit-text and checkbox preferences get the value stored; the value must
            // be a String for the first two and a Boolean for a checkbox, or the cast throws.
            if (p instanceof ListPreference) {
                ((ListPreference) p).setValue((String) value);
            } else if (p instanceof EditTextPreference) {
                ((EditTextPreference) p).setText((String) value);
            } else if (p instanceof CheckBoxPreference) {
                ((CheckBoxPreference) p).setChecked((Boolean) value);
            }
        }
        idle();
        return accepted;
    }

    private static void click(PreferenceActivity screen, String key) {
        Preference p = screen.findPreference(key);
        // The preference must have a click listener, otherwise this throws.
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        idle();
    }

    private static void press(int button) {
        // Uses whichever AlertDialog was shown last, so it must follow the action that shows the
        // intended dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void theMainListResetsOpensEveryScreenAndSendsFeedback() {
        // Auto mode is set to 2 first, so the reset visibly changes it to 3.
        prefs.setAutoMode("2");
        Preferences main = open(Preferences.class);

        click(main, "clearSettings");
        // Clearing settings asks for confirmation; only the positive button resets them and shows
        // the ct toast.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, prefs.getAutoMode());
        assertEquals(app.getString(StringIds.ct), ShadowToast.getTextOfLatestToast());

        click(main, "tutorial");
        assertEquals(Wizard.class.getName(), startedActivity(main));
        click(main, "general");
        assertEquals(PreferencesGeneral.class.getName(), startedActivity(main));
        click(main, "data");
        assertEquals(PreferencesDataCollection.class.getName(), startedActivity(main));
        click(main, "night");
        assertEquals(PreferencesNight.class.getName(), startedActivity(main));
        click(main, "location");
        assertEquals(PreferencesLocation.class.getName(), startedActivity(main));
        click(main, "luxLuma");
        assertEquals(EditLux.class.getName(), startedActivity(main));
        click(main, "preferenceAdvanced");
        assertEquals(PreferencesAdvanced.class.getName(), startedActivity(main));

        click(main, "feedback");
        // Feedback starts a chooser whose EXTRA_INTENT is the ACTION_SEND with the developer
        // section in its text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("--- BELOW FOR DEVELOPER USE ---"));

        click(main, "credits");
        assertEquals(app.getString(StringIds.aboutTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void generalSettingsCheckTheirRangesAndHandOnTheirChanges() throws Exception {
        prefs.setFade(false);
        prefs.setEnable(true);
        idle();
        PreferencesGeneral general = open(PreferencesGeneral.class);
        // Continuous, picked while Lux runs, follows readings without the screen going off and on.
        assertTrue(change(general, "autoModes", "2"));
        applyLight(1000);
        assertEquals(206, systemBrightness());

        // An offset of 90 is refused with the invalidOffset toast; 10 is accepted and stored as
        // 10/100 = 0.1.
        assertFalse(change(general, "offset", "90"));
        assertEquals(app.getString(StringIds.invalidOffset), ShadowToast.getTextOfLatestToast());
        assertTrue(change(general, "offset", "10"));
        assertEquals(0.1f, prefs.getOffset(), 0.001f);
        // minbright -95 is refused and 50 accepted; maxbright 40 is then accepted below it, yet
        // minbright 60 is refused after that.
        assertFalse(change(general, "minbright", "-95"));
        assertTrue(change(general, "minbright", "50"));
        assertTrue(change(general, "maxbright", "40"));
        assertFalse(change(general, "minbright", "60"));
        // phonebright 30 is refused and 80 accepted.
        assertFalse(change(general, "phonebright", "30"));
        assertTrue(change(general, "phonebright", "80"));
        assertEquals(80, prefs.getPhoneBright());

        assertTrue(change(general, "autoModes", "1"));
        assertTrue(general.findPreference("autoPeriods").isEnabled());
        assertTrue(change(general, "autoPeriods", "300"));
        // The period is in seconds: 300 gives an alarm interval of 300 × 1000 = 300000 ms.
        assertEquals(300000, alarmFor(AutobrightService.class).interval);

        assertTrue(change(general, "widget", true));
        // The newest broadcast is the widget listener update, with primaryListener 1 for a widget
        // that is turned on.
        Intent toWidget = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.ralbelio.lux.Widget.setPrimaryListener", toWidget.getAction());
        assertEquals(1, toWidget.getIntExtra("com.ralbelio.lux.Widget.primaryListener", 0));

        assertTrue(change(general, "buttonBacklight", "2"));
        // Button backlight "2" sets the overlay window's buttonBrightness to 1.
        assertEquals(1f, overlay().getWindow().getAttributes().buttonBrightness, 0.001f);

        assertTrue(change(general, "brightnessStep", "5"));
        assertTrue(change(general, "brightnessSpeed", "50"));
        assertEquals(5, prefs.getBrightnessStep());
        assertEquals(50, prefs.getBrightnessSpeed());
        // With fade off, the brightnessStep preference is disabled.
        assertTrue(change(general, "fade", false));
        assertFalse(general.findPreference("brightnessStep").isEnabled());
        assertTrue(change(general, "jitterStep", "12"));
        assertEquals(12, prefs.getJitterStep());
        // The jitter summary is rebuilt from the new step.
        assertEquals("Ignore changes of up to 12 percent", general.findPreference("jitterStep").getSummary().toString());
        assertTrue(change(general, "jitter", false));
        assertFalse(general.findPreference("jitterStep").isEnabled());
    }

    @Test
    public void advancedSettingsApplyTheirChangesAndWarnBeforeRoot() throws Exception {
        PreferencesAdvanced advanced = open(PreferencesAdvanced.class);
        // With Lux off there is nothing to restart; the choice is only stored.
        assertTrue(change(advanced, "notifBackground", true));
        // The choice is stored in LuxPreferences.cachedSpareL as 1.
        assertEquals(1, LuxPreferences.cachedSpareL);
        assertTrue(change(advanced, "enable", true));
        assertTrue(overlay().isShowing());

        LightSensorController sensor = LightSensorController.getInstance(app);
        // The light listener is unregistered first, so hasListener after the change proves the
        // poll rate change registered it again.
        sensorManager().unregisterListener(sensor.listener);
        assertTrue(change(advanced, "pollrate2", "5000"));
        assertEquals(5000, prefs.getPollRate());
        assertTrue(shadowOf(sensorManager()).hasListener(sensor.listener));
        assertEquals(app.getString(StringIds.pollRateChangedTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        assertTrue(change(advanced, "interpModes", "1"));
        assertEquals(1, prefs.getInterpMode());
        assertTrue(change(advanced, "notifpriority", "-2"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Priority -2 is applied to notification 1.
        assertEquals(-2, shadowOf(nm).getNotification(1).priority);

        // Turning on altOverlay requests sleep from the BrightnessController and hides the
        // overlay.
        assertTrue(change(advanced, "altOverlay", true));
        assertTrue(BrightnessController.getInstance(app).isSleepRequested());
        assertFalse(overlay().isShowing());

        // The first change to rootDisp2 is refused while the warning dialog is open; the negative
        // button leaves it off, the positive one turns it on and disables chainfire.
        assertFalse(change(advanced, "rootDisp2", true));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs.isRootDisp2());
        change(advanced, "rootDisp2", true);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.isRootDisp2());
        assertFalse(advanced.findPreference("chainfire").isEnabled());
        assertTrue(change(advanced, "rootDisp2", false));

        // without the screen-control app answering, root display control is turned off again
        change(advanced, "chainfire", true);
        assertFalse(((CheckBoxPreference) advanced.findPreference("chainfire")).isChecked());
        assertFalse(prefs.isChainFire());
        assertEquals(app.getString(StringIds.chainfireDisabledToast), ShadowToast.getTextOfLatestToast());

        click(advanced, "compatlist");
        assertEquals(CompatModeList.class.getName(), startedActivity(advanced));
        click(advanced, "debug");
        assertEquals(Debug.class.getName(), startedActivity(advanced));
        click(advanced, "plugin");
        // With no plug-in installed, the plugin entry opens a store search.
        assertTrue(shadowOf(advanced).getNextStartedActivity().getData().toString().startsWith("market://search"));
        // The notification visibility dialog's positive button opens this package's application
        // details settings.
        click(advanced, "notificationVisibility");
        press(AlertDialog.BUTTON_POSITIVE);
        Intent details = shadowOf(advanced).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.ralbelio.lux", details.getData().toString());

        // With Lux on, notifBackground requests sleep and keeps notification 1; turning Lux off
        // clears the sleep request.
        assertTrue(change(advanced, "notifBackground", true));
        assertTrue(BrightnessController.getInstance(app).isSleepRequested());
        assertNotNull(shadowOf(nm).getNotification(1));
        assertTrue(change(advanced, "enable", false));
        assertFalse(BrightnessController.getInstance(app).isSleepRequested());
    }

    @Test
    public void dataCollectionSettingsRefuseWhatTheDeviceOrModeCannotDo() {
        // Under auto mode 2, light mode 1 is refused with the lightModeUnavailable toast; under
        // mode 3 it is accepted and enables cammodes.
        prefs.setAutoMode("2");
        PreferencesDataCollection data = open(PreferencesDataCollection.class);
        assertFalse(change(data, "lightModes", "1"));
        assertEquals(app.getString(StringIds.lightModeUnavailable), ShadowToast.getTextOfLatestToast());
        prefs.setAutoMode("3");
        assertTrue(change(data, "lightModes", "1"));
        assertEquals(1, prefs.getLightMode());
        assertTrue(data.findPreference("cammodes").isEnabled());

        // A negative response time is refused; 300 up and 900 down are stored as given.
        assertFalse(change(data, "responseup", "-5"));
        assertTrue(change(data, "responseup", "300"));
        assertTrue(change(data, "responsedown", "900"));
        assertEquals(300, prefs.getResponseUp());
        assertEquals(900, prefs.getResponseDown());

        // Without a camera, mode 0 is refused with noCamera; once a back camera exists at index 0,
        // mode 0 is refused with cameraNotFound and mode 1 is accepted with camera index 0.
        assertFalse(change(data, "cammodes", "0"));
        assertEquals(app.getString(StringIds.noCamera), ShadowToast.getTextOfLatestToast());
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        assertFalse(change(data, "cammodes", "0"));
        assertEquals(app.getString(StringIds.cameraNotFound), ShadowToast.getTextOfLatestToast());
        assertTrue(change(data, "cammodes", "1"));
        assertEquals(1, prefs.getCamModes());
        assertEquals(0, prefs.getCamIndex());

        assertTrue(change(data, "ignorezero", true));
        assertTrue(prefs.isIgnoreZero());
        // Turning lowpass on leaves forceflush enabled.
        assertTrue(change(data, "lowpass", true));
        assertTrue(prefs.isLowPass());
        assertTrue(data.findPreference("forceflush").isEnabled());
        assertTrue(change(data, "forceflush", false));
        assertFalse(prefs.isForceFlush());
    }

    @Test
    public void nightSettingsSwitchTheColourAndTheSliderPreviewsStoresOrRestores() {
        prefs.setEnable(true);
        idle();
        PreferencesNight night = open(PreferencesNight.class);
        // Night mode tints the overlay red 90, astro mode raises it to 255, and turning astro off
        // brings back 90.
        assertTrue(change(night, "nightMode", true));
        assertTrue(night.findPreference("auto_night").isEnabled());
        assertEquals(90, android.graphics.Color.red(overlayColour()));
        assertTrue(change(night, "astroMode", true));
        assertEquals(255, android.graphics.Color.red(overlayColour()));
        assertTrue(change(night, "astroMode", false));
        assertEquals(90, android.graphics.Color.red(overlayColour()));

        // Turning auto night on stores it and shows the autoNight dialog; it is turned off again
        // so it doesn't affect the rest of the test.
        assertTrue(change(night, "auto_night", true));
        assertTrue(prefs.isAutoNight());
        assertEquals(app.getString(StringIds.autoNightTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        change(night, "auto_night", false);

        ColourTempSliderPreference slider = (ColourTempSliderPreference) night.findPreference("nightAlphaValues");
        // The click opens the slider's dialog; moving the bar to 50 previews red 59 before
        // anything is stored.
        click(night, "nightAlphaValues");
        ((SeekBar) slider.dialog.findViewById(ViewIds.tempSeekBar)).setProgress(50);
        assertEquals(59, android.graphics.Color.red(overlayColour()));
        slider.dialog.findViewById(ViewIds.applyButton).performClick();
        idle();
        // Applying stores progress 50 as 4200 and writes the summary as "4200K".
        assertEquals(4200, prefs.getNightAlphaValue());
        assertEquals("4200K", slider.getSummary().toString());

        // Moving to 0 and cancelling keeps 4200 stored and puts the preview back to red 59.
        click(night, "nightAlphaValues");
        ((SeekBar) slider.dialog.findViewById(ViewIds.tempSeekBar)).setProgress(0);
        slider.dialog.findViewById(ViewIds.cancelButton).performClick();
        idle();
        assertEquals(4200, prefs.getNightAlphaValue());
        assertEquals(59, android.graphics.Color.red(overlayColour()));

        // Night mode off disables the slider and clears the red tint to 0.
        assertTrue(change(night, "nightMode", false));
        assertFalse(night.findPreference("nightAlphaValues").isEnabled());
        assertEquals(0, android.graphics.Color.red(overlayColour()));
    }

    @Test
    public void locationSettingsStoreCoordinatesSunTimeModeAndTimes() throws Exception {
        PreferencesLocation location = open(PreferencesLocation.class);
        // An empty latitude and a lone "-" are refused; "48.1" is accepted.
        assertFalse(change(location, "latitude2", ""));
        assertFalse(change(location, "latitude2", "-"));
        assertTrue(change(location, "latitude2", "48.1"));
        assertEquals(48.1, prefs.getLatitude(), 0.0001);
        // Runs the NightModeService the coordinate change started.
        runStartedService(NightModeService.class);
        assertTrue(change(location, "longitude2", "11.5"));
        assertEquals(11.5, prefs.getLongitude(), 0.0001);
        runStartedService(NightModeService.class);

        // Sun time mode 2 turns on manual sun times: sunrise becomes editable, latitude is
        // disabled, and the summary is the third entry of ArrayIds.d.
        assertTrue(change(location, "sun_time_mode", "2"));
        assertTrue(prefs.isManSunTime());
        assertTrue(location.findPreference("sunrise").isEnabled());
        assertFalse(location.findPreference("latitude2").isEnabled());
        assertEquals(app.getResources().getStringArray(ArrayIds.d)[2], location.findPreference("sun_time_mode").getSummary());

        // DialogPreference.onClick is not public, so it is called by reflection to show the time
        // dialog as a tap would.
        java.lang.reflect.Method showDialog = android.preference.DialogPreference.class.getDeclaredMethod("onClick");
        showDialog.setAccessible(true);
        showDialog.invoke(location.findPreference("sunrise"));
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = findTimePicker(picker.getWindow().getDecorView());
        time.setCurrentHour(6);
        time.setCurrentMinute(15);
        ((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The stored sunrise is in milliseconds and is read back in the default time zone as
        // 06:15.
        java.util.Calendar sunrise = new java.util.GregorianCalendar();
        sunrise.setTimeInMillis(prefs.getSunrise());
        assertEquals(6, sunrise.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(15, sunrise.get(java.util.Calendar.MINUTE));

        // Mode 0 turns on automatic location and turns off manual times, disabling sunrise.
        assertTrue(change(location, "sun_time_mode", "0"));
        assertTrue(prefs.isAutoLoc());
        assertFalse(prefs.isManSunTime());
        assertFalse(location.findPreference("sunrise").isEnabled());

        // a time declared with a default reads it as milliseconds
        TimePreference withDefault = new TimePreference(location, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.defaultValue, "0").build());
        withDefault.setKey("sunriseDefault");
        location.getPreferenceScreen().addPreference(withDefault);
        assertNotNull(withDefault.getSummary());
    }

    /**
     * Searches the view tree depth-first and returns the first TimePicker in child order, or null
     * if there is none.
     */
    private static TimePicker findTimePicker(View v) {
        if (v instanceof TimePicker) {
            return (TimePicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TimePicker t = findTimePicker(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
