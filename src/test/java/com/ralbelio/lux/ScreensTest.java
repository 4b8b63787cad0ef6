/*
 * Robolectric tests of the tutorial pager, the setup wizard, the Debug screen and the expired
 * flow. page() moves a ViewPager to a position and fetches that page's fragment by the
 * "android:switcher:<pagerId>:<position>" tag that FragmentPagerAdapter gives it. Views on a page
 * are read by ViewIds or, in the wizard, by the literal ids 1 and 2 of its answer buttons. The
 * inherited startedActivity helper gives the class name that each navigation step is checked
 * against.
 */
package com.ralbelio.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralbelio.lux.tutorials.Tutorial;
import com.ralbelio.lux.wizards.Wizard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/** The tutorial, the setup wizard, the debug screen and the expired screen. */
public class ScreensTest extends LuxTestCase {

    /** The page the pager shows at a position, after swiping to it. */
    private static View page(FragmentActivity activity, ViewPager pager, int position) {
        // Moving to the position makes the adapter create the page fragment, and idle lets that
        // transaction finish before the lookup.
        pager.setCurrentItem(position);
        idle();
        // The tag is the one FragmentPagerAdapter uses; if no fragment was created under it, f is
        // null and getView throws.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return f.getView();
    }

    @Test
    public void theTutorialSwipesThroughElevenPagesAndTheLastOneLeadsOn() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().visible().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(ViewIds.tutorialPager);
        // Eleven pages; captions of the first, sixth and last are checked against their strings.
        assertEquals(11, pager.getAdapter().getCount());
        String[] captions = new String[11];
        for (int i = 0; i < 11; i++) {
            captions[i] = ((TextView) page(tutorial, pager, i).findViewById(ViewIds.captionText)).getText().toString();
        }
        assertEquals(app.getString(StringIds.titlePageCaption), captions[0]);
        assertEquals(app.getString(StringIds.page6Caption), captions[5]);
        assertEquals(app.getString(StringIds.page11Caption), captions[10]);

        // The last page's buttons are found by position in the caption's parent: child 2 starts
        // Wizard and child 3 starts Dashboard, so reordering the layout breaks this.
        ViewGroup last = (ViewGroup) page(tutorial, pager, 10).findViewById(ViewIds.captionText).getParent();
        Button wizard = (Button) last.getChildAt(2);
        Button skip = (Button) last.getChildAt(3);
        wizard.performClick();
        assertEquals(Wizard.class.getName(), startedActivity(tutorial));
        skip.performClick();
        assertEquals(Dashboard.class.getName(), startedActivity(tutorial));
        // Only the skip button is shown here to finish the tutorial.
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void theWizardStoresEachChoiceAndHandsTheAutoModeToTheApp() throws Exception {
        prefs.setEnable(true);
        idle();
        Wizard wizard = Robolectric.buildActivity(Wizard.class).setup().visible().get();
        ViewPager pager = (ViewPager) wizard.findViewById(ViewIds.pager);
        // Six pages: a page for each of modes, charger, fade and widget, then a last page with the
        // intro title.
        assertEquals(6, pager.getAdapter().getCount());

        View modes = page(wizard, pager, 1);
        // Button 1 on the modes page sets auto mode 2 at once.
        modes.findViewById(1).performClick();
        assertEquals(2, prefs.getAutoMode());
        // Button 2 opens a list dialog; item 1 sets auto mode 1, stores a period of 300 and
        // schedules an alarm for AutobrightService.
        modes.findViewById(2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, prefs.getAutoMode());
        assertEquals("300", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("autoPeriods", null));
        assertTrue(alarmFor(AutobrightService.class) != null);

        View charger = page(wizard, pager, 2);
        // On the charger and fade pages button 1 turns the option on and button 2 turns it off.
        charger.findViewById(1).performClick();
        assertTrue(prefs.isAcEnabled());
        charger.findViewById(2).performClick();
        assertFalse(prefs.isAcEnabled());

        View fade = page(wizard, pager, 3);
        fade.findViewById(2).performClick();
        assertFalse(prefs.isFade());
        fade.findViewById(1).performClick();
        assertTrue(prefs.isFade());

        View widget = page(wizard, pager, 4);
        // The widget page is the other way round: button 2 turns the widget on and button 1 turns
        // it off.
        widget.findViewById(2).performClick();
        assertTrue(prefs.isWidget());
        widget.findViewById(1).performClick();
        assertFalse(prefs.isWidget());
        assertEquals(app.getString(StringIds.introTitle),
                ((TextView) page(wizard, pager, 5).findViewById(ViewIds.title)).getText().toString());
    }

    @Test
    public void theDebugScreenShowsLiveReadingsWhileLuxPauses() {
        // A proximity sensor is added so the Debug screen has one to listen to and show.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensorManager()).addSensor(proximity);
        prefs.setEnable(true);
        idle();
        org.robolectric.android.controller.ActivityController<Debug> controller = Robolectric.buildActivity(Debug.class).setup();
        Debug debug = controller.get();
        // Opening the Debug screen stops Lux until the screen pauses.
        assertTrue(LuxApp.isStopped());
        sendLight(123);
        shadowOf(sensorManager()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {5f}).build(), proximity);
        // The light reading 123 is shown as "123.0" after the light sensor label.
        assertEquals(app.getString(StringIds.lightSensorLabel) + ": 123.0", ((TextView) debug.findViewById(ViewIds.sensorLuxText)).getText().toString());
        // The proximity value shows up in the view with the kelvinText id.
        assertEquals(app.getString(StringIds.proximitySensorLabel) + ": 5.0", ((TextView) debug.findViewById(ViewIds.kelvinText)).getText().toString());
        assertEquals("Version 1.0", ((TextView) debug.findViewById(ViewIds.versionText)).getText().toString());

        // Pausing the screen resumes Lux, which isStopped reports as false.
        controller.pause();
        assertFalse(LuxApp.isStopped());
    }

    @Test
    public void whenExpiredTheDashboardGivesWayToTheExpiredDialog() {
        // With manualOverride set, the Dashboard finishes straight away and starts Expired.
        LuxApp.manualOverride = true;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertTrue(dashboard.isFinishing());
        assertEquals(Expired.class.getName(), startedActivity(dashboard));

        // Each pass opens a new Expired screen and presses one of the two buttons, so both are
        // shown to close it.
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Expired expired = Robolectric.buildActivity(Expired.class).setup().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The expired dialog cannot be dismissed by cancelling; only its buttons close it.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(button).performClick();
            idle();
            assertTrue(expired.isFinishing());
        }
    }
}
