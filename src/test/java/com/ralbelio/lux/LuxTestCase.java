/*
 * Gives every engine test the running LuxApp, its preferences and a light sensor with a 10000 lx
 * range. Its helpers send sensor events, step the main looper, run the services the app queued and
 * find its overlay, camera and alarms. Lux keeps its state in static fields, so the @After step
 * first waits for background readings to finish. It then resets that state by reflection:
 * reference fields are nulled and the remaining flags, counters and caches are set back to fixed
 * start values.
 */
package com.ralbelio.lux;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;

/**
 * Robolectric hosts the app: each test gets a new LuxApp, and the app's process-wide state is put
 * back to its start values after each test, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LuxTestCase {
    /**
     * The application Robolectric created for this test.
     */
    protected LuxApp app;
    protected LuxPreferences prefs;
    /**
     * Registered fresh in each setup, and the one sendLight reports from.
     */
    protected Sensor lightSensor;

    @Before
    public final void setUpHost() throws Exception {
        app = (LuxApp) RuntimeEnvironment.getApplication();
        prefs = LuxPreferences.getInstance(app);
        // The light sensor is added before any test enables Lux, so the engine finds a sensor when
        // it starts.
        lightSensor = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(lightSensor).setMaximumRange(10000f);
        shadowOf(sensorManager()).addSensor(lightSensor);
    }

    @After
    public final void resetProcessState() throws Exception {
        // Readings still waiting on their own threads end now, before the state they use is reset.
        LightSensorController sensor = (LightSensorController) get(LightSensorController.class, "instance");
        // The instance is null when no test code created the controller. Its last level is zeroed
        // while the instance can still be reached, before any readings are drained.
        if (sensor != null) {
            sensor.lastLightLevel = 0;
        }
        // Background readings are finished before the fields are wiped, so none of them runs
        // against state that was just nulled.
        finishReadings();
        // Every listed class loses its static non-final reference fields.
        for (Class<?> c : new Class<?>[] {LuxPreferences.class, ListenerRegistry.class, BrightnessController.class,
                PluginManager.class, LightSensorController.class, LuxSampler.class, LuxProfileManager.class,
                CompatListManager.class, AlarmSchedulers.class, LuxNotification.class, Widget.class,
                InstalledAppsCache.class, LuxApp.class, CompatibilityCheck.class}) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Primitives cannot be nulled, static finals cannot be set, and Strings and arrays
                // are left as they are. Those values are either left alone or set by name below.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()
                        && !f.getType().isArray() && f.getType() != String.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
                // The cached fields of LuxPreferences are primitive, so they are set to fixed
                // start values instead: a float value for float fields, and for int fields one
                // value for cachedEnable and another for all others.
                if (c == LuxPreferences.class && Modifier.isStatic(m) && f.getName().startsWith("cached")) {
                    f.setAccessible(true);
                    if (f.getType() == float.class) {
                        f.setFloat(null, -2.14748365E9F);
                    } else {
                        f.setInt(null, f.getName().equals("cachedEnable") ? -2 : -2147483647);
                    }
                }
            }
        }
        set(BrightnessController.class, "currentBrightness", 2f);
        set(LuxApp.class, "stopped", false);
        set(LuxApp.class, "suspended", false);
        set(LuxApp.class, "manualOverride", false);
        set(LuxApp.class, "brightnessLocked", false);
        set(LuxApp.class, "powerConnected", false);
        set(Dashboard.class, "resumed", false);
        set(Dashboard.class, "frameHeight", -1);
        set(AutobrightService.class, "lastBrightness", 1f);
        set(LuxSampler.class, "sampling", false);
        set(LuxSampler.class, "pendingCount", 0);
        set(LuxSampler.class, "pendingIndex", 1);
        set(CompatibilityCheck.class, "overlayHidden", false);
        set(CompatibilityCheck.class, "requestedSleep", false);
        set(CompatibilityCheck.class, "lastRequestedSleep", false);
        set(CompatibilityCheck.class, "consecutiveCount", 0);
        set(CompatibilityCheck.class, "compatNeedsSleep", false);
        set(CompatibilityCheck.class, "compatBlocked", false);
        set(CompatibilityCheck.class, "topPackage", null);
        set(CompatibilityCheck.class, "lastPackage", null);
        set(ChainfireTapjackDetect.class, "overlayHidden", false);
        set(IntentManager.class, "lastBrightness", 0f);
        set(IntentManager.class, "lastCallState", 0);
        set(LuxLumaList.class, "savedPrimaryValue", -1);
        set(LuxLumaList.class, "savedSecondaryValue", -1);
        set(LuxFileStore.class, "writing", false);
        set(PluginSettings.class, "cancelled", false);
        // Root access is revoked and the recorded root commands are cleared, so the next test
        // starts without them.
        com.stericson.RootTools.RootTools.accessGiven = false;
        com.stericson.RootTools.a_2.commands.clear();
    }

    /** Waits for the readings still running on their own threads and delivers their results. */
    protected static void finishReadings() throws InterruptedException {
        // Joins each live BackgroundWorker thread for at most 5 s. Results they posted to the main
        // looper are then run by the idle.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof BackgroundWorker) {
                t.join(5000);
            }
        }
        idle();
    }

    /**
     * Reads a static field by name, private ones included, so it takes null as the target.
     */
    private static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Writes a static field by name. The value must fit the field's type, otherwise Field.set
     * throws IllegalArgumentException.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
    }

    /** A light reading from the sensor, as the hardware would send it. */
    protected void sendLight(float lux) {
        // The timestamp comes from System.nanoTime, which gives each event the current time in the
        // same scale sensor events use.
        shadowOf(sensorManager()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(lightSensor).setValues(new float[] {lux})
                        .setTimestamp(System.nanoTime()).build(), lightSensor);
    }

    /** A light reading held past the response delay, and the brightness service it asks for run. */
    protected void applyLight(float lux) {
        sendLight(lux);
        idleFor(600);
        runStartedService(AutobrightService.class);
    }

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward and runs everything that becomes due, including
     * delayed posts such as fade steps.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; background threads of the app post to it. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s of wall time. The condition is checked before the first sleep.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            // Idling after each sleep lets results that background threads posted meanwhile run
            // before the next check.
            idle();
        }
    }

    protected int systemBrightness() throws Exception {
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    }

    /** The camera the running camera reading opened, once its preview runs. */
    protected static android.hardware.Camera openedCamera() throws Exception {
        // A one-element array lets the lambda store the camera it finds.
        final android.hardware.Camera[] found = new android.hardware.Camera[1];
        waitFor(() -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Reads the private camera field of a running camera reading. The last matching
                // worker found wins.
                if (t instanceof BackgroundWorker && ((BackgroundWorker) t).task instanceof LumaCameraTask) {
                    java.lang.reflect.Field f = LumaCameraTask.class.getDeclaredField("camera");
                    f.setAccessible(true);
                    found[0] = (android.hardware.Camera) f.get(((BackgroundWorker) t).task);
                }
            }
            // The camera is returned only once its preview has started, so a preview callback sent
            // to it is delivered.
            return found[0] != null && shadowOf(found[0]).isPreviewing();
        });
        return found[0];
    }

    /** The overlay window that dims and tints the screen. */
    protected static DialogBrightnessWindow overlay() {
        // Keeps the last shown brightness dialog, and returns null when none is shown, as in root
        // mode.
        DialogBrightnessWindow found = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogBrightnessWindow) {
                found = (DialogBrightnessWindow) d;
            }
        }
        return found;
    }

    /** The colour the overlay tints the screen with, without its alpha. */
    protected static int overlayColour() {
        // OR-ing in 0xFF000000 makes the alpha byte full, so results compare equal to Color.rgb
        // values whatever the drawable's alpha. It throws when no overlay is shown.
        return ((android.graphics.drawable.ColorDrawable) overlay().getWindow().getDecorView().getBackground()).getColor() | 0xFF000000;
    }

    /** The class of the next activity started from this context. */
    protected static String startedActivity(android.content.ContextWrapper from) {
        // Pops the next started activity from this context's queue, so each call sees a different
        // start.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The repeating alarm the app set for a service, or null. */
    protected ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> service) {
        AlarmManager am = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // Returns the first alarm whose saved Intent names the class. Alarms with no component
            // are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) {
                return a;
            }
        }
        return null;
    }

    /** Starts, as the system would, the next service the app asked for, if it is of the given class. */
    protected <T extends Service> T runStartedService(Class<T> cls) {
        Intent intent;
        // Starts queued for other classes are popped and dropped while searching, so they are lost
        // to later calls.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName c = intent.getComponent();
            if (c != null && c.getClassName().equals(cls.getName())) {
                // The service is built and created as the system would do it, then given the
                // queued Intent with flags 0 and start id 1.
                T service = Robolectric.buildService(cls, intent).create().get();
                service.onStartCommand(intent, 0, 1);
                return service;
            }
        }
        // Reached once the queue is empty with no start for the class.
        throw new AssertionError("not started: " + cls.getSimpleName());
    }
}
