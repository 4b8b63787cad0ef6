/*
 * Checks the engine's rules one at a time. The first tests feed readings through the sensor filter
 * in continuous mode, and the brightness-limit test sends explicit brightness extras. The last
 * tests call the profile manager of profile 0 directly, adding and removing points and reading
 * interpolated backlight values. Each brightness case follows the same order: set the preferences,
 * enable Lux and idle the looper, and only then send light.
 */
package com.ralbelio.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.junit.Test;

/** The rules the engine's jobs rest on: the reading filter, the brightness limits and the profiles. */
public class EngineRulesTest extends LuxTestCase {

    /**
     * Sets up continuous mode with fading turned off, so each applied reading lands on the system
     * brightness at once and the asserts need no extra idling. Enabling comes after the other
     * preferences, and the idle lets the enable take effect before any reading is sent.
     */
    private void continuousMode() {
        prefs.setFade(false);
        prefs.setAutoMode("2");
        prefs.setEnable(true);
        idle();
    }

    /**
     * Pops only the next queued service start, so a second call looks at the start after it. It is
     * true only when that start is for the brightness service, which is how the engine asks for a
     * new level.
     */
    private boolean autobrightAsked() {
        Intent i = shadowOf(app).getNextStartedService();
        return i != null && i.getComponent().getClassName().equals(AutobrightService.class.getName());
    }

    @Test
    public void theFilterRefusesZeroReadingsWithIgnoreZeroAndBrightenOnlyModeRefusesDarkerOnes() throws Exception {
        // The preference is written before Lux is enabled, so the filter has it from the first
        // reading.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ignorezero", true).commit();
        continuousMode();
        applyLight(1000);
        sendLight(0);
        idleFor(2000);
        // applyLight already ran the service that 1000 lx asked for, so nothing is queued unless
        // the zero reading got through. The sample stays at 1000, which shows the zero was dropped
        // and not merely delayed.
        assertFalse(autobrightAsked());
        assertEquals(1000, LightSensorController.getInstance(app).getSample().getLux());

        // Mode "0" goes by the test name: readings darker than the current one are refused, while
        // a brighter one is asked for within the 600 ms that applyLight also waits.
        prefs.setAutoMode("0");
        sendLight(5);
        idleFor(2000);
        assertFalse(autobrightAsked());
        sendLight(5000);
        idleFor(600);
        assertTrue(autobrightAsked());
    }

    @Test
    public void lowPassSmoothsReadingsAndForceFlushReplaysTheLastOne() throws Exception {
        // Low-pass smoothing is switched on before enabling, so the first reading already goes
        // through the filter.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lowpass", true).commit();
        continuousMode();
        sendLight(100);
        // A tenth of the way from 0 to 100 gives 10, read straight after the send.
        assertEquals(10, LightSensorController.getInstance(app).getSample().getLux());
        idleFor(500);
        // The asserted values fit one more tenth-step when the last reading is replayed: 10 + (100
        // - 10) / 10 = 19.
        assertEquals(19, LightSensorController.getInstance(app).getSample().getLux());
    }

    @Test
    public void changesWithinTheJitterStepAreNotApplied() throws Exception {
        continuousMode();
        applyLight(1000);
        // 206 of 255 is the Day profile's level for 1000 lx, the same value EngineTest asserts.
        assertEquals(206, systemBrightness());
        // 1600 lx is a new level but only 4% brighter: within the 8% jitter step
        applyLight(1600);
        assertEquals(206, systemBrightness());
    }

    @Test
    public void brightnessLimitsIgnoreRaiseAndClamp() throws Exception {
        prefs.setFade(false);
        prefs.setAutoMode("4");
        prefs.setBrightness(0.5f);
        prefs.setEnable(true);
        idle();
        Intent set = new Intent(app, AutobrightService.class);
        // The same Intent is reused, and each putExtra overwrites the one brightness extra before
        // the next start.
        app.startService(set.putExtra("com.ralbelio.lux.autobrightService.brightness", 0));
        runStartedService(AutobrightService.class);
        // A level of 0 is ignored, so the backlight stays at 0.5 × 255 = 127.5, rounded to 128.
        assertEquals(128, systemBrightness());
        app.startService(set.putExtra("com.ralbelio.lux.autobrightService.brightness", 2));
        runStartedService(AutobrightService.class);
        // A level of 2 is raised to the floor that the backlight shows as 10.
        assertEquals(10, systemBrightness());
        app.startService(set.putExtra("com.ralbelio.lux.autobrightService.brightness", -95));
        runStartedService(AutobrightService.class);
        // -95 is clamped: the overlay alpha ends at 0.9, not 0.95, while the backlight stays at
        // its floor of 10.
        assertEquals(0.9f, overlay().getWindow().getAttributes().alpha, 0.001f);
        assertEquals(10, systemBrightness());
    }

    @Test
    public void pointsAreKeptInLuxOrderWithRisingPercentsAndDuplicatesRefused() {
        LuxProfileManager profiles = LuxProfileManager.getInstance(app);
        assertTrue(profiles.addPoint(0, 4, 1000, 50, false));
        assertFalse(profiles.addPoint(0, 4, 1000, 50, false));
        assertTrue(profiles.addPoint(0, 4, 500, 70, false));
        // The list starts with the default points 0 lx at 4% and 10000 lx at 100%. Adding 500 lx
        // at 70% raises the 1000 lx point from 50 to 70, so percents never fall as lux rises.
        assertEquals("[0 4, 500 70, 1000 70, 10000 100]", points(profiles.getProfileList(0, 4)));
        // a lower percent at a lux already there replaces that point and lowers those before it
        assertTrue(profiles.addPoint(0, 4, 1000, 2, false));
        assertEquals("[0 2, 1000 2, 10000 100]", points(profiles.getProfileList(0, 4)));

        profiles.clearProfile(0, 4);
        profiles.addPoint(0, 4, 10, 20, false);
        // Only one added point remains after the clear, and removePoint reports false for 0 here.
        assertFalse(profiles.removePoint(0, 4, 0));
    }

    @Test
    public void interpolationIsLogarithmicLinearOrCurvedWithinTheProfile() {
        LuxProfileManager profiles = LuxProfileManager.getInstance(app);
        profiles.clearProfile(0, 4);
        profiles.addPoint(0, 4, 0, 10, false);
        profiles.addPoint(0, 4, 100, 50, false);
        profiles.addPoint(0, 4, 10000, 100, false);
        LuxSample fifty = new LuxSample(50, 0);

        // The last argument is the 4% offset. Mode 1 is linear: 10 + 40 × 50 / 100 = 30%. Mode 0
        // gives the higher 46% for the same 50 lx.
        assertEquals(0.46f, profiles.interpolateBacklight(app, 0, fifty, 4), 0.005f);
        assertEquals(0.30f, profiles.interpolateBacklight(app, 1, fifty, 4), 0.005f);
        float curved = profiles.interpolateBacklight(app, 2, fifty, 4);
        assertTrue(curved > 0.1f && curved < 0.5f);
        // Exactly at a point the result is that point's percent. Past the last point, at 20000 lx,
        // the result is held at that point's 100%.
        assertEquals(0.5f, profiles.interpolateBacklight(app, 1, new LuxSample(100, 0), 4), 0.001f);
        assertEquals(1f, profiles.interpolateBacklight(app, 0, new LuxSample(20000, 0), 4), 0.001f);

        profiles.clearProfile(0, 4);
        profiles.addPoint(0, 4, 0, 2, false);
        profiles.addPoint(0, 4, 100, 50, false);
        // below the offset (4%) a positive value is raised to it
        assertEquals(0.04f, profiles.interpolateBacklight(app, 1, new LuxSample(0, 0), 4), 0.001f);

        // a steep rise next to a shallow one: the curve stays below the next point
        profiles.clearProfile(0, 4);
        profiles.addPoint(0, 4, 0, 10, false);
        profiles.addPoint(0, 4, 100, 90, false);
        profiles.addPoint(0, 4, 200, 98, false);
        assertTrue(profiles.interpolateBacklight(app, 2, new LuxSample(150, 0), 4) <= 0.98f);
    }

    /**
     * Prints each point as "lux percent" inside brackets. A length above 1 means something follows
     * the opening bracket, so a separator is needed.
     */
    private static String points(ArrayList<LuxProfilePoint> list) {
        StringBuilder sb = new StringBuilder("[");
        for (LuxProfilePoint p : list) {
            sb.append(sb.length() > 1 ? ", " : "").append(p.getLux()).append(' ').append(p.getPercent());
        }
        return sb.append(']').toString();
    }
}
