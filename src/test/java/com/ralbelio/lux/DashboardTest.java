/*
 * Drives the dashboard end to end. openDashboard prepares an enabled Lux with a light sensor and
 * one sensor reading, then each test clicks the dashboard's buttons, panels and spinners. Results
 * are checked in the views, in prefs, in the system brightness, in the overlay window and in
 * lux_profiles.lux. View ids 0 to 3 are the refresh, hint, settings and sun-times buttons. Several
 * steps wait or idle, because readings and refreshes arrive after the click that causes them.
 */
package com.ralbelio.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralbelio.lux.tutorials.Tutorial;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard and every panel and dialog it opens. */
public class DashboardTest extends LuxTestCase {

    /**
     * Declares the light-sensor feature, turns fade off and enables Lux before the dashboard
     * opens. It then sends a single reading of the given lux.
     */
    private Dashboard openDashboard(float lux) throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT, true);
        prefs.setFade(false);
        prefs.setEnable(true);
        idle();
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().visible().get();
        sendLight(lux);
        // lastReading stays null until a reading has been handled, so this wait makes sure the
        // dashboard has taken the one just sent.
        waitFor(() -> dashboard.lastReading != null);
        // The dashboard's start can ask for more than one reading; all of them are in before a test
        // takes its own.
        finishReadings();
        idleFor(3000);
        return dashboard;
    }

    @Test
    public void theSliderSetsTheBrightnessAndDimsInItsLowerHalf() throws Exception {
        Dashboard d = openDashboard(1000);
        // The reading shows as the whole lux value followed by "lx".
        assertEquals("1000lx", d.luxView.getText().toString());

        // The asserted numbers fit a simple mapping. From progress 100 up, percent = 4 + (progress
        // - 100) × 0.96, so 150 gives 52%. The system brightness is that share of 255, so 52%
        // gives 133.
        d.brightnessSlider.setProgress(150);
        assertEquals("52%", d.labelView.getText().toString());
        assertEquals(133, systemBrightness());
        // Volume up nudges the slider by one step, from 150 to 151.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(151, d.brightnessSlider.getProgress());

        // Below 100 the slider dims instead. Progress 40 is 60 under 100, and the overlay window's
        // alpha becomes 0.6.
        d.brightnessSlider.setProgress(40);
        assertEquals(0.6f, overlay().getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void refreshTakesAReadingAndMovesTheSliderToTheProfile() throws Exception {
        Dashboard d = openDashboard(1000);
        // Refresh clears lastReading and waits for a new reading, so the test sends 100 lx and
        // waits again.
        d.findViewById(0).performClick();
        sendLight(100);
        waitFor(() -> d.lastReading != null);
        idleFor(3000);
        assertEquals("100lx", d.luxView.getText().toString());
        // With the default profile, 100 lx puts the slider at 160. By the mapping above that is
        // about 61.6%, and 61.6% of 255 is the system brightness of 157.
        assertEquals(160, d.brightnessSlider.getProgress());
        assertEquals(157, systemBrightness());
    }

    @Test
    public void theHintPanelSavesTheReadingAsAProfilePoint() throws Exception {
        Dashboard d = openDashboard(1000);
        // View id 1 opens the hint panel. The info, editLux and action buttons inside it are found
        // through hintLayout.
        d.findViewById(1).performClick();
        assertTrue(d.hintShown);
        d.hintLayout.findViewById(ViewIds.infoButton).performClick();
        assertEquals(app.getString(StringIds.hintInfoTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        d.hintLayout.findViewById(ViewIds.editLuxButton).performClick();
        assertEquals(EditLux.class.getName(), startedActivity(d));
        // The action saves the current reading as a profile point. Here 1000 lx at 81% goes
        // between the two end points, and the file lists "lux percent" lines in lux order.
        d.hintLayout.findViewById(ViewIds.hintActionButton).performClick();
        assertFalse(d.hintShown);
        assertEquals("0 4\n1000 81\n10000 100\n",
                new String(Files.readAllBytes(new File(app.getFilesDir(), "lux_profiles.lux").toPath())));

        d.findViewById(1).performClick();
        d.hintLayout.findViewById(ViewIds.cancelButton).performClick();
        assertFalse(d.hintShown);
        d.findViewById(1).performClick();
        // Tapping the overlay button also closes the open panel.
        d.overlayButton.performClick();
        assertFalse(d.hintShown);

        // a long press saves at once; the 1000 lx point now takes the slider's 33%
        d.brightnessSlider.setProgress(130);
        // The long press overwrites the existing 1000 lx point rather than adding a second one at
        // the same lux. Slider 130 gives 4 + 30 × 0.96 = 32.8, which is stored as 33.
        d.findViewById(1).performLongClick();
        assertEquals("0 4\n1000 33\n10000 100\n",
                new String(Files.readAllBytes(new File(app.getFilesDir(), "lux_profiles.lux").toPath())));

        // while a new reading is taken there is nothing to save, so the panel stays shut
        d.findViewById(0).performClick();
        d.findViewById(1).performClick();
        assertFalse(d.hintShown);
    }

    @Test
    public void theThirdButtonOpensSettingsAndItsLongPressTheProfileEditor() throws Exception {
        Dashboard d = openDashboard(1000);
        // A short press on id 2 starts Preferences, and a long press on the same view starts
        // EditLux.
        d.findViewById(2).performClick();
        assertEquals(Preferences.class.getName(), startedActivity(d));
        d.findViewById(2).performLongClick();
        assertEquals(EditLux.class.getName(), startedActivity(d));
    }

    @Test
    public void theNightPanelSwitchesNightAndAstroModeAndSetsTheColourTemperature() throws Exception {
        Dashboard d = openDashboard(1000);
        // View id 3 toggles the sun-times panel. sunTimesShown is also the flag SunTimesReceiver
        // checks before refreshing the panel.
        d.findViewById(3).performClick();
        assertTrue(d.sunTimesShown);
        ((CompoundButton) d.sunTimesLayout.findViewById(ViewIds.nightModeSwitch)).setChecked(true);
        assertTrue(prefs.isNightMode());
        // The colour temperature row is enabled only once night mode is on.
        assertTrue(d.sunTimesLayout.findViewById(ViewIds.colourTempRow).isEnabled());
        ((CompoundButton) d.sunTimesLayout.findViewById(ViewIds.astroModeSwitch)).setChecked(true);
        assertTrue(prefs.isAstroMode());
        ((CompoundButton) d.sunTimesLayout.findViewById(ViewIds.astroModeSwitch)).setChecked(false);

        // Moving the kelvin seek bar previews at once: progress 0 reads 1000K, and the overlay's
        // red channel rises to 184. Dismissing discards the preview, so the stored temperature is
        // 3400 and red falls back to 90.
        d.sunTimesLayout.findViewById(ViewIds.colourTempRow).performClick();
        SeekBar seek = (SeekBar) d.dialog.findViewById(ViewIds.kelvinSeekBar);
        seek.setProgress(0);
        assertEquals("1000K", ((TextView) d.dialog.findViewById(ViewIds.kelvinLabel)).getText().toString());
        assertEquals(184, android.graphics.Color.red(overlayColour()));
        d.dialog.findViewById(ViewIds.dismissButton).performClick();
        idle();
        assertEquals(3400, prefs.getNightAlphaValue());
        assertEquals(90, android.graphics.Color.red(overlayColour()));

        d.sunTimesLayout.findViewById(ViewIds.colourTempRow).performClick();
        ((SeekBar) d.dialog.findViewById(ViewIds.kelvinSeekBar)).setProgress(50);
        // Apply stores the value. Progress 50 gives 3750, which fits 1000 + 50 × 55 as the seek
        // bar steps, and the row's text reads "Warm 3750K".
        d.dialog.findViewById(ViewIds.applyButton).performClick();
        idle();
        assertEquals(3750, prefs.getNightAlphaValue());
        assertEquals("Warm 3750K", ((TextView) d.sunTimesLayout.findViewById(ViewIds.colorTempText)).getText().toString());

        d.sunTimesLayout.findViewById(ViewIds.infoButton).performClick();
        assertEquals(app.getString(StringIds.sunTimesInfoTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        d.sunTimesLayout.findViewById(ViewIds.helpButton).performClick();
        assertEquals(app.getString(StringIds.sunTimesHelpTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        d.findViewById(3).performClick();
        assertFalse(d.sunTimesShown);
        // After astro mode was switched off in the panel, a long press on id 3 turns it back on.
        d.findViewById(3).performLongClick();
        assertTrue(prefs.isAstroMode());
    }

    @Test
    public void theScheduleDialogKeepsCoordinatesInRangeAndStoresTheSunTimeMode() throws Exception {
        // Only the hour is set, so the stored sunrise keeps today's date and the current minutes.
        java.util.Calendar stored = new java.util.GregorianCalendar();
        stored.set(java.util.Calendar.HOUR_OF_DAY, 5);
        prefs.setSunrise(stored.getTimeInMillis());
        Dashboard d = openDashboard(1000);
        d.findViewById(3).performClick();
        ((CompoundButton) d.sunTimesLayout.findViewById(ViewIds.nightModeSwitch)).setChecked(true);
        ((CheckBox) d.sunTimesLayout.findViewById(ViewIds.autoNightCheckBox)).setChecked(true);
        // Checking auto night opens the schedule dialog, which is the newest dialog.
        Dialog schedule = ShadowDialog.getLatestDialog();
        EditText latitude = (EditText) schedule.findViewById(ViewIds.latitudeInput);
        EditText longitude = (EditText) schedule.findViewById(ViewIds.longitudeInput);
        assertTrue(latitude.isEnabled());
        // Coordinates are clamped as they are typed: latitude 95 becomes 90, and longitude -200
        // becomes -180.
        latitude.setText("95");
        assertEquals("90", latitude.getText().toString());
        longitude.setText("-200");
        assertEquals("-180", longitude.getText().toString());
        latitude.setText("48");
        longitude.setText("11");

        ((android.widget.RadioButton) schedule.findViewById(ViewIds.autoLocationRadio)).setChecked(true);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(((android.widget.RadioButton) schedule.findViewById(ViewIds.manualLocationRadio)).isChecked());

        ((android.widget.RadioButton) schedule.findViewById(ViewIds.manualTimesRadio)).setChecked(true);
        // Manual times enables the sunrise button. The time chosen in the picker, 6:30, then
        // appears in the button's text.
        Button sunrise = (Button) schedule.findViewById(ViewIds.sunriseButton);
        assertTrue(sunrise.isEnabled());
        sunrise.performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 30);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(sunrise.getText().toString().startsWith("Sunrise: 6:30"));

        // Apply stores both coordinates and the manual and auto-night flags, then closes the
        // dialog.
        schedule.findViewById(ViewIds.applyButton).performClick();
        assertEquals(48.0, prefs.getLatitude(), 0.001);
        assertEquals(11.0, prefs.getLongitude(), 0.001);
        assertTrue(prefs.isManSunTime());
        assertTrue(prefs.isAutoNight());
        assertFalse(schedule.isShowing());

        // a lone sign is no number yet: the coordinates stay as they were
        CheckBox autoNight = (CheckBox) d.sunTimesLayout.findViewById(ViewIds.autoNightCheckBox);
        autoNight.setChecked(false);
        // Unchecking and checking auto night again reopens the schedule dialog, so a fresh dialog
        // is read.
        autoNight.setChecked(true);
        schedule = ShadowDialog.getLatestDialog();
        ((EditText) schedule.findViewById(ViewIds.latitudeInput)).setText("-");
        schedule.findViewById(ViewIds.applyButton).performClick();
        assertEquals(48.0, prefs.getLatitude(), 0.001);
    }

    @Test
    public void theSpinnersSetTheAutoModeAndTheProfile() throws Exception {
        prefs.setAutoMode("2");
        prefs.setCurrProfile(3);
        // The mode and profile set before opening must survive the spinners' first selection when
        // the dashboard builds them.
        Dashboard d = openDashboard(1000);
        assertEquals(2, prefs.getAutoMode());
        assertEquals(3, prefs.getCurrProfile());

        ((android.widget.Spinner) d.findViewById(ViewIds.modeSpinner)).setSelection(1);
        idle();
        assertEquals(1, prefs.getAutoMode());
        // The preset spinner is offset by one: position 2 stores profile 1, and position 0 stores
        // -1. That value sets the auto profile and raises the auto mode warning.
        d.presetSpinner.setSelection(2);
        idle();
        assertEquals(1, prefs.getCurrProfile());
        d.presetSpinner.setSelection(0);
        idle();
        assertEquals(-1, prefs.getCurrProfile());
        assertTrue(prefs.isAutoProfile());
        assertEquals(app.getString(StringIds.autoModeWarningTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void whenDisabledTheEnableButtonTurnsLuxOnAndWithoutASensorTheCameraIsUsed() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT, true);
        // Lux is left disabled here, so the overlay layout starts gone and the light-sensor panel
        // offers the exit button.
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().visible().get();
        assertEquals(View.GONE, d.findViewById(ViewIds.overlayLayout).getVisibility());
        // The exit button enables Lux (enable state 1), shows the overlay layout and puts the
        // overlay window on screen.
        d.lightSensorLayout.findViewById(ViewIds.exitButton).performClick();
        assertEquals(1, prefs.getEnableState());
        assertEquals(View.VISIBLE, d.findViewById(ViewIds.overlayLayout).getVisibility());
        assertTrue(overlay().isShowing());

        prefs.setEnable(false);
        // Without the light-sensor feature, opening the dashboard shows the no-sensor dialog and
        // stores light mode 1.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT, false);
        Robolectric.buildActivity(Dashboard.class).setup();
        assertEquals(app.getString(StringIds.noSensorTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(1, prefs.getLightMode());
    }

    @Test
    public void theMenuOpensTheTutorialAndTheSunTimesPanelFollowsNewSunTimes() throws Exception {
        Dashboard d = openDashboard(1000);
        // The menu button starts the Tutorial activity.
        d.findViewById(ViewIds.menuButton).performClick();
        assertEquals(Tutorial.class.getName(), startedActivity(d));

        d.findViewById(3).performClick();
        TextView sunrise = (TextView) d.sunTimesLayout.findViewById(ViewIds.sunriseText);
        assertEquals(app.getString(StringIds.noSunTime), sunrise.getText().toString());
        // Sun times need coordinates. Once they are set, one run of NightModeService stores sun
        // times, and the open panel's sunrise text changes from noSunTime.
        prefs.setLatitude(48, false);
        prefs.setLongitude(11, false);
        Robolectric.buildService(NightModeService.class).create().startCommand(0, 1);
        idle();
        assertNotEquals(app.getString(StringIds.noSunTime), sunrise.getText().toString());
    }
}
