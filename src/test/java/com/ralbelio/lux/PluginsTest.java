/*
 * Robolectric tests that drive a display plug-in from discovery to removal, the Locale-style edit
 * and fire intents handled by PluginSettings, and the boot, phone-state and package-replaced
 * broadcasts. installPlugin registers and binds StandInPluginService and then announces it by
 * broadcast. turnOnRootDisplayPlugin must come after it, because turning on rootDisp2 is what
 * makes the app look for the plug-in. StandInPluginService keeps static fields (compatible,
 * brightness, red, green) that a test sets before install and reads afterwards. savedSetting fills
 * in the edit screen as a user would, and firingASettingAppliesItsBundle sends its result back as
 * a fire broadcast.
 */
package com.ralbelio.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.lux.plugin.StandInPluginService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Display plug-ins, the Locale/Tasker plug-in and the system broadcasts. */
public class PluginsTest extends LuxTestCase {

    /**
     * The same string serves as the service's intent filter and as the plug-in extra in the
     * install and uninstall broadcasts, so lookup finds the service only while all three match.
     */
    private static final String PLUGIN_ACTION = "com.example.lux.plugin.STAND_IN";

    /** The plug-in app is installed: its service can be found and bound. */
    private void installPlugin(boolean compatible) {
        // Set before the service is built and bound, so the binder reports the chosen
        // compatibility; anIncompatiblePluginIsReportedAndUnbound passes false.
        StandInPluginService.compatible = compatible;
        // Stops the shadow from calling onServiceDisconnected when the app unbinds, so an unbind
        // does not also deliver a disconnect callback.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ComponentName service = new ComponentName("com.example.lux.plugin", StandInPluginService.class.getName());
        // Registers the component and a filter for PLUGIN_ACTION, so a service query for that
        // action resolves to StandInPluginService.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(PLUGIN_ACTION));
        // A bind to that component returns the binder of a really created StandInPluginService, so
        // the app calls the service's own code in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(StandInPluginService.class).create().get().onBind(null));
        // the plug-in answers Lux's search
        app.sendBroadcast(new Intent("com.vitocassisi.lux.plugin.installed")
                .putExtra("com.vitocassisi.lux.plugin", PLUGIN_ACTION)
                .putExtra("com.vitocassisi.lux.plugin.name", "Stand-in"));
        // Lets the receiver of the install broadcast run before the caller switches the plug-in
        // on.
        idle();
    }

    /**
     * Opens a fresh advanced screen on each call and turns rootDisp2 on the way a tap would.
     */
    private void turnOnRootDisplayPlugin() {
        PreferencesAdvanced advanced = Robolectric.buildActivity(PreferencesAdvanced.class).setup().get();
        android.preference.Preference p = advanced.findPreference("rootDisp2");
        // The listener is called directly with true; it only shows the root warning dialog, and
        // the positive button below commits the choice.
        p.getOnPreferenceChangeListener().onPreferenceChange(p, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aDiscoveredPluginIsConnectedAndDrivenAndItsUninstallRemovesIt() throws Exception {
        // Lets the root checks pass, which the root display controller needs.
        com.stericson.RootTools.RootTools.accessGiven = true;
        prefs.setFade(false);
        // A brightness of 0.5 is 127.5 out of 255, which reaches the plug-in as 128.
        prefs.setBrightness(0.5f);
        prefs.setEnable(true);
        idle();
        installPlugin(true);
        turnOnRootDisplayPlugin();
        final BrightnessController controller = BrightnessController.getInstance(app);
        // Connecting to the plug-in finishes asynchronously, so the test polls until the
        // controller has switched to RootDisplayController2.
        waitFor(() -> controller.displayController instanceof RootDisplayController2);
        assertEquals(128, StandInPluginService.brightness);
        assertEquals(255, StandInPluginService.red);
        // The name comes from the name extra of the install broadcast.
        assertEquals("Stand-in", prefs.getPluginName());

        // Brightness extra 80 is a percentage: 80% of 255 is 204, the value the plug-in receives
        // next.
        app.startService(new Intent(app, AutobrightService.class).putExtra("com.ralbelio.lux.autobrightService.brightness", 80));
        runStartedService(AutobrightService.class);
        idle();
        assertEquals(204, StandInPluginService.brightness);
        // Turning astro mode on sends the green channel to the plug-in as 0.
        prefs.setAstroMode(true);
        idle();
        assertEquals(0, StandInPluginService.green);

        PreferencesAdvanced advanced = Robolectric.buildActivity(PreferencesAdvanced.class).setup().get();
        // The advanced screen's plugin entry shows the stored plug-in name as its summary.
        assertEquals("Stand-in", advanced.findPreference("plugin").getSummary().toString());

        // The uninstall broadcast names the same action as the install one.
        app.sendBroadcast(new Intent("com.vitocassisi.lux.plugin.uninstalled").putExtra("com.vitocassisi.lux.plugin", PLUGIN_ACTION));
        idle();
        android.preference.Preference rootDisp2 = advanced.findPreference("rootDisp2");
        // rootDisp2 is turned off and on again; with the plug-in gone, the app binds to nothing
        // and does not switch to RootDisplayController2.
        rootDisp2.getOnPreferenceChangeListener().onPreferenceChange(rootDisp2, false);
        turnOnRootDisplayPlugin();
        assertFalse(PluginManager.getInstance(app).bound);
        assertFalse(controller.displayController instanceof RootDisplayController2);
    }

    @Test
    public void anIncompatiblePluginIsReportedAndUnbound() throws Exception {
        com.stericson.RootTools.RootTools.accessGiven = true;
        prefs.setEnable(true);
        idle();
        // The service reports itself incompatible, so the app posts notification 2, unbinds and
        // clears the stored plug-in package.
        installPlugin(false);
        turnOnRootDisplayPlugin();
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(2));
        assertFalse(PluginManager.getInstance(app).bound);
        assertEquals(null, prefs.getPluginPackage());
    }

    /**
     * A null bundle opens the screen for a new setting; a non-null one is put into the BUNDLE
     * extra to edit a saved setting.
     */
    private PluginSettings editSetting(Bundle stored) {
        Intent edit = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING");
        if (stored != null) {
            edit.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", stored);
        }
        return Robolectric.buildActivity(PluginSettings.class, edit).setup().get();
    }

    /**
     * Checks the index-th child of the radio group by its id, which picks the answer by its
     * position in the layout.
     */
    private static void choose(PluginSettings screen, int group, int index) {
        RadioGroup g = (RadioGroup) screen.findViewById(group);
        g.check(g.getChildAt(index).getId());
    }

    /** Makes a setting as a user does on the edit screen and saves it: Lux on, auto off, night on, the night profile, 40%. */
    private Intent savedSetting(String brightness, int enableIndex) {
        PluginSettings screen = editSetting(null);
        // Index 0 of enableGroup turns Lux on and index 1 turns it off, as
        // firingASettingAppliesItsBundle shows.
        choose(screen, R.id.enableGroup, enableIndex);
        choose(screen, R.id.mainGroup, 1);
        choose(screen, R.id.nightGroup, 0);
        choose(screen, R.id.astroGroup, 1);
        // Profile index 2 is stored as checkedProfileID 2, yet once fired it becomes current
        // profile 1.
        choose(screen, R.id.profileGroup, 2);
        ((CheckBox) screen.findViewById(R.id.manual_brightness_checkbox)).setChecked(true);
        ((EditText) screen.findViewById(R.id.manual_brightness)).setText(brightness);
        screen.findViewById(R.id.save_button).performClick();
        // Save finishes the screen only for a valid setting; a refused one leaves it open, and
        // null is returned.
        return screen.isFinishing() ? shadowOf(screen).getResultIntent() : null;
    }

    @Test
    public void theLocaleEditScreenReturnsTheSettingOrCancels() {
        // A brightness of 150 is refused with the invalidBrightness toast, so no result comes
        // back.
        assertEquals(null, savedSetting("150", 0));
        assertEquals(app.getString(StringIds.invalidBrightness), ShadowToast.getTextOfLatestToast());

        Intent result = savedSetting("40", 0);
        Bundle setting = result.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        assertEquals(40, setting.getInt("com.ralbelio.lux.locale.brightnessVal"));
        assertEquals(2, setting.getInt("com.ralbelio.lux.locale.checkedProfileID"));
        assertEquals("Enabled. Auto off. Night mode on. Astro mode off. Brightness: 40%. Profile: Night ",
                result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));

        // Reopening with the saved bundle checks the same answers again, so the night group is
        // back at index 0.
        PluginSettings again = editSetting(setting);
        RadioGroup night = (RadioGroup) again.findViewById(R.id.nightGroup);
        assertEquals(0, night.indexOfChild(again.findViewById(night.getCheckedRadioButtonId())));
        again.findViewById(R.id.cancel_button).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void firingASettingAppliesItsBundle() throws Exception {
        prefs.setFade(false);
        Intent on = savedSetting("40", 0);
        // The fire broadcast carries all extras of the saved result, its BUNDLE among them.
        app.sendBroadcast(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").putExtras(on));
        idle();
        assertEquals(1, prefs.getEnableState());
        assertFalse(prefs.isAutoEnabled());
        assertTrue(prefs.isNightMode());
        assertFalse(prefs.isAstroMode());
        assertEquals(1, prefs.getCurrProfile());
        runStartedService(AutobrightService.class);
        // The stored 40% gives 0.4 × 255 = 102 once the started service has run.
        assertEquals(102, systemBrightness());

        Intent off = savedSetting("40", 1);
        app.sendBroadcast(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").putExtras(off));
        idle();
        // Index 1 of the enable group fires as enable state -1, and the overlay is hidden.
        assertEquals(-1, prefs.getEnableState());
        assertFalse(overlay().isShowing());
    }

    @Test
    public void callsBootAndUpdatesAreHandled() throws Exception {
        // Preferences are written directly, so nothing in the app has reacted yet when the boot
        // broadcast arrives.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("enable", true).putBoolean("enablephone", true).putFloat("brightness", 0.02f).commit();
        LuxPreferences.cachedEnable = -2; // as in the new process the phone starts
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(overlay().isShowing());
        assertEquals(10, systemBrightness());

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // While the phone rings, brightness is raised to 204 (80% of 255) and Lux is suspended;
        // back at idle it returns to the boot value 10.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertEquals(204, systemBrightness());
        assertTrue(LuxApp.isSuspended());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertFalse(LuxApp.isSuspended());
        assertEquals(10, systemBrightness());

        // an outgoing call goes off-hook without ringing; the brightness before it comes back
        BrightnessController.getInstance(app).setBrightness(false, 0.5f, prefs.getOffset());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertEquals(204, systemBrightness());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertEquals(128, systemBrightness());

        // splash is read with a default of true, so false proves the package-replaced broadcast
        // stored false.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        idle();
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getBoolean("splash", true));
    }
}
