/*
 * Checks the launch path. The package's launcher intent must resolve to Splash. Splash's three
 * buttons, found by view ids 0, 1 and 2, must start Tutorial, Wizard and Dashboard in turn, and
 * the last click must also finish Splash.
 */
package com.ralbelio.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralbelio.lux.tutorials.Tutorial;
import com.ralbelio.lux.wizards.Wizard;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends LuxTestCase {

    @Test
    public void launcherOpensTutorialWizardAndDashboard() {
        assertSame(app, LuxApp.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        // setup() drives Splash through create, start and resume, so its buttons exist before the
        // clicks.
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        splash.findViewById(0).performClick();
        assertEquals(Tutorial.class.getName(), startedActivity(splash));
        splash.findViewById(1).performClick();
        assertEquals(Wizard.class.getName(), startedActivity(splash));
        splash.findViewById(2).performClick();
        assertEquals(Dashboard.class.getName(), startedActivity(splash));
        // Only the Dashboard click is expected to close Splash. The two earlier clicks leave it
        // open, which is why all three buttons can be clicked on one instance.
        assertTrue(splash.isFinishing());
    }
}
