/*
 * Robolectric tests that drive the home-screen widget, the ongoing notification and night mode
 * through the shared prefs and app set up by LuxTestCase. Each test changes settings through prefs
 * and lets the main looper run with idle or idleFor. It then reads back rendered RemoteViews,
 * started services and activities, system brightness, scheduled alarms or the overlay colour. Taps
 * are simulated with performClick on inflated views, and a service a tap starts takes effect only
 * once runStartedService runs it.
 */
package com.ralbelio.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** The home-screen widget, the ongoing notification, and night colour by sun times. */
public class WidgetNotificationNightTest extends LuxTestCase {

    /** The label the widget shows, from the views the widget hands the home screen. */
    private String widgetLabel() throws Exception {
        // cachedViews is a private static field, so it is read by reflection with a null receiver;
        // applying the RemoteViews inflates a real view tree whose label text can be read.
        Field f = Widget.class.getDeclaredField("cachedViews");
        f.setAccessible(true);
        View shown = ((RemoteViews) f.get(null)).apply(app, null);
        return ((TextView) shown.findViewById(IdRes.widgetLabel)).getText().toString();
    }

    /**
     * Pops the next started service from the shadow's queue, so each call consumes one entry.
     */
    private String startedService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void theWidgetShowsTheStateAndItsTapsDoWhatTheSettingSays() throws Exception {
        prefs.setFade(false);
        AppWidgetManager host = AppWidgetManager.getInstance(app);
        int id = shadowOf(host).createWidget(Widget.class, LayoutIds.widgetLayout);
        // The broadcast asks the widget to refresh its label, and idle lets the receiver run
        // before cachedViews is read.
        app.sendBroadcast(new Intent("com.ralbelio.lux.Widget.adjustLabel"));
        idle();
        assertEquals(app.getString(StringIds.widgetLabelDisabled), widgetLabel());

        prefs.setAutoMode("4");
        prefs.setBrightness(0.3f);
        prefs.setEnable(true);
        idle();
        // With auto mode "4" the label is the stored brightness as a percentage, so 0.3 gives
        // "30%".
        assertEquals("30%", widgetLabel());
        prefs.setAutoMode("2");
        idle();
        assertEquals(app.getString(StringIds.widgetLabelAuto), widgetLabel());

        prefs.setBrightOffset(0.2f);
        // A label tap starts Widget.Update; peek leaves it queued so runStartedService can still
        // find and run it, and running it clears the offset of 0.2 back to 0.
        shadowOf(host).getViewFor(id).findViewById(IdRes.widgetLabel).performClick();
        assertEquals(Widget.Update.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        runStartedService(Widget.Update.class);
        assertEquals(0f, prefs.getBrightOffset(), 0.001f);
        runStartedService(AutobrightService.class);
        sendLight(1000);
        // The brightness is reached asynchronously after the light reading, so the test polls
        // rather than asserting once.
        waitFor(() -> systemBrightness() == 206);

        // With primary listener 1 the label tap opens Dashboard instead of starting Widget.Update,
        // just as the dashboard button does.
        app.sendBroadcast(new Intent("com.ralbelio.lux.Widget.setPrimaryListener").putExtra("com.ralbelio.lux.Widget.primaryListener", 1));
        idle();
        shadowOf(host).getViewFor(id).findViewById(IdRes.widgetLabel).performClick();
        assertEquals(Dashboard.class.getName(), startedActivity(app));
        shadowOf(host).getViewFor(id).findViewById(IdRes.widgetDashboardButton).performClick();
        assertEquals(Dashboard.class.getName(), startedActivity(app));
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private void tapNotification(int button) {
        notification().contentView.apply(app, null).findViewById(button).performClick();
        idle();
    }

    @Test
    public void theNotificationShowsTheBrightnessAndItsButtonsDoTheirJobs() throws Exception {
        prefs.setFade(false);
        prefs.setAutoMode("2");
        prefs.setAutoMode("4");
        prefs.setBrightness(0.5f);
        prefs.setEnable(true);
        idle();
        View shown = notification().contentView.apply(app, null);
        // A stored brightness of 0.5 renders as "Brightness: 50%" in the title.
        assertEquals("Brightness: 50%", ((TextView) shown.findViewById(ViewIds.notificationTitle)).getText().toString());
        assertEquals(app.getString(StringIds.autoOffLabel), ((TextView) shown.findViewById(ViewIds.autoToggle)).getText().toString());

        tapNotification(ViewIds.increaseButton);
        runStartedService(AutobrightService.class);
        // Increase moves the stored 0.5 to 0.6, which is 153 on the 0 to 255 scale; decrease
        // returns it to 0.5, which rounds to 128.
        assertEquals(153, systemBrightness());
        tapNotification(ViewIds.decreaseButton);
        runStartedService(AutobrightService.class);
        assertEquals(128, systemBrightness());
        tapNotification(ViewIds.updateBrightnessButton);
        assertEquals(Widget.Update.class.getName(), startedService());

        tapNotification(ViewIds.nightToggle);
        runStartedService(LuxNotification.NotificationService.class);
        assertTrue(prefs.isNightMode());
        // The auto toggle switches from mode 4 to mode 2.
        tapNotification(ViewIds.autoToggle);
        runStartedService(LuxNotification.NotificationService.class);
        assertEquals(2, prefs.getAutoMode());
        tapNotification(ViewIds.disableButton);
        runStartedService(LuxNotification.NotificationService.class);
        assertTrue(LuxApp.isStopped());
        // After disable the app is stopped and the notification stays up, with the paused suffix
        // on its title.
        assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString().endsWith(app.getString(StringIds.pausedSuffix)));

        notification().contentIntent.send();
        assertEquals(Dashboard.class.getName(), startedActivity(app));
    }

    /** A longitude where it is now local noon, plus the given hours. */
    private static double longitudeAt(int hoursAfterNoon) {
        // Example: at 09:30 UTC hour is 9.5, so hoursAfterNoon 0 gives (12 - 9.5) * 15 = 37.5
        // degrees, since the sun moves 15 degrees per hour.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        double hour = utc.get(Calendar.HOUR_OF_DAY) + utc.get(Calendar.MINUTE) / 60.0;
        double lon = (12 + hoursAfterNoon - hour) * 15;
        // The loops wrap the result into -180 to 180; with hoursAfterNoon 12 at 09:30, 217.5
        // becomes -142.5.
        while (lon > 180) {
            lon -= 360;
        }
        while (lon < -180) {
            lon += 360;
        }
        return lon;
    }

    private ShadowAlarmManager.ScheduledAlarm nightAlarm() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm found = null;
        // Keeps the last alarm aimed at NightModeService, and returns null when there is none.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(NightModeService.class.getName())) {
                found = a;
            }
        }
        return found;
    }

    @Test
    public void nightColourFollowsTheSunTimesOfTheStoredCoordinates() throws Exception {
        prefs.setEnable(true);
        idle();
        prefs.setNightMode(true);
        prefs.setAutoNight(true);
        idleFor(3000);

        // On the equator at local noon, the next sun event is sunset, so it is day, the alarm is
        // set for sunset and the overlay has no red.
        prefs.setLatitude(0, false);
        prefs.setLongitude(longitudeAt(0), false);
        // Each start builds a fresh service, so the sun times are recomputed from the coordinates
        // just stored.
        org.robolectric.Robolectric.buildService(NightModeService.class).create().startCommand(0, 1);
        idleFor(3000);
        assertFalse(prefs.isNightTime());
        assertTrue(prefs.getSunset() > System.currentTimeMillis());
        assertEquals(prefs.getSunset(), nightAlarm().triggerAtTime);
        assertEquals(0, android.graphics.Color.red(overlayColour()));

        // Moving to local midnight makes it night, so the alarm moves to sunrise and the overlay's
        // red channel becomes 90.
        prefs.setLongitude(longitudeAt(12), false);
        org.robolectric.Robolectric.buildService(NightModeService.class).create().startCommand(0, 1);
        idleFor(3000);
        assertTrue(prefs.isNightTime());
        assertEquals(prefs.getSunrise(), nightAlarm().triggerAtTime);
        assertEquals(90, android.graphics.Color.red(overlayColour()));
    }

    @Test
    public void withAutoLocationAFixSetsTheCoordinatesAndWithLocationOffTheUserIsTold() throws Exception {
        prefs.setAutoLoc(true);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The network provider must be enabled for the simulated fix below to be delivered.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        runStartedService(NightModeService.class);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.1);
        // The delivered fix is written to the stored coordinates, and a night alarm is scheduled
        // from them.
        shadowOf(locations).simulateLocation(fix);
        idle();
        assertEquals(51.5, prefs.getLatitude(), 0.001);
        assertEquals(-0.1, prefs.getLongitude(), 0.001);
        assertNotNull(nightAlarm());

        org.robolectric.Robolectric.buildService(NightModeService.class).create().startCommand(0, 1);
        // With no last known location and the provider then disabled, the service cannot get a
        // fix, and it posts notification 50 to tell the user.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        org.robolectric.Robolectric.buildService(NightModeService.class).create().startCommand(0, 1);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        idle();
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(50));
    }
}
