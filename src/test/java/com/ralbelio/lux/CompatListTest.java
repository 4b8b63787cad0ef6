/*
 * Covers the compatibility list screen and the service that checks the app in front. Before each
 * test three packages are installed in the shadow package manager. Each test then opens
 * CompatModeList, waits for its adapter and drives buttons and dialogs, checking rows through
 * shown() and storage through stored(). The last test leaves the screen aside and feeds
 * CompatibilityCheck a faked foreground process to see Lux suspend and resume.
 */
package com.ralbelio.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The compatibility list: apps during which Lux steps aside, and the service that watches for them. */
public class CompatListTest extends LuxTestCase {

    /**
     * Runs before each test. At the start only the installer is on the list, so Bank and Game stay
     * free to be added.
     */
    @Before
    public void installApps() {
        install("com.android.packageinstaller", "Package Installer");
        install("com.example.bank", "Bank");
        install("com.example.game", "Game");
    }

    /**
     * The label is set as nonLocalizedLabel, so the package manager returns it without string
     * resources. That text is what the rows and add dialog show.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The adapter exists only once the list has loaded. Tests read rows through it, so this method
     * waits for it first.
     */
    private static CompatModeList openList() throws Exception {
        final CompatModeList list = Robolectric.buildActivity(CompatModeList.class).setup().get();
        waitFor(() -> list.getListAdapter() != null);
        return list;
    }

    /**
     * Joins each adapter item's string form with a trailing ';'. An empty list gives "", and the
     * installer alone gives "Package Installer;".
     */
    private static String shown(CompatModeList list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            sb.append(list.getItemAt(i)).append(';');
        }
        return sb.toString();
    }

    /**
     * Rows are stored as label~~~package~~~activity, one per line. The installer, which has an
     * empty activity, is therefore written as "Package
     * Installer~~~com.android.packageinstaller~~~" followed by a newline.
     */
    private String stored() throws Exception {
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "compat_mode_list.lux").toPath()));
    }

    /**
     * The button must open an AlertDialog. Otherwise getLatestAlertDialog returns an older dialog
     * or null, and the positive click lands elsewhere.
     */
    private static void confirm(CompatModeList list, Button button) {
        button.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theListShowsTheInstalledAppsThatAreOnIt() throws Exception {
        CompatModeList list = openList();
        assertEquals("Package Installer;", shown(list));
        ListView rows = list.getListView();
        // measure and layout give the ListView a size so that it creates row views. Without them
        // getChildAt(0) returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals("Package Installer", ((android.widget.TextView) rows.getChildAt(0).findViewById(IdRes.y)).getText().toString());
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(IdRes.w)).isChecked());
        assertTrue(stored().contains("Package Installer~~~com.android.packageinstaller~~~\n"));
    }

    @Test
    public void checkedAppsFromTheAddDialogAreAddedStoredAndShown() throws Exception {
        CompatModeList list = openList();
        // View id 0 is the add button. It starts the add dialog for a result, so the chosen apps
        // come back in the result intent.
        list.findViewById(0).performClick();
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CompatModeAddDialog.class.getName(), request.getComponent().getClassName());

        CompatModeAddDialog add = Robolectric.buildActivity(CompatModeAddDialog.class, request).setup().get();
        ListView apps = add.getListView();
        apps.measure(0, 0);
        // A height of 2000 leaves room for every listed app, so getChildAt(i) returns a row for
        // each index.
        apps.layout(0, 0, 480, 2000);
        for (int i = 0; i < apps.getCount(); i++) {
            if (add.getItemAt(i).label.equals("Game")) {
                apps.performItemClick(apps.getChildAt(i), i, i);
            }
        }
        add.findViewById(ViewIds.actionButton).performClick();
        assertTrue(add.isFinishing());
        // Robolectric does not pass results between separately built activities, so the add
        // dialog's result code and intent are handed to the list by hand.
        shadowOf(list).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The list is sorted off the UI thread; the refresh that dismisses the progress dialog ends it.
        waitFor(() -> !list.progressDialog.isShowing());
        // Rows are sorted by label, so Game comes before Package Installer.
        assertEquals("Game;Package Installer;", shown(list));
        assertTrue(stored().contains("Game~~~com.example.game~~~"));
    }

    @Test
    public void checkedRowsTurnTheActionIntoRemoveSelected() throws Exception {
        CompatModeList list = openList();
        ListView rows = list.getListView();
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        ((CheckBox) rows.getChildAt(0).findViewById(IdRes.w)).setChecked(true);
        // Checking even one row switches the action button from adding apps to removing the
        // selected ones.
        assertEquals(app.getString(StringIds.removeSelected), list.actionButton.getText().toString());

        // The click removes the checked row from both the view and the stored file. With the list
        // empty, the button text goes back to addApps.
        list.actionButton.performClick();
        assertEquals("", shown(list));
        assertFalse(stored().contains("com.android.packageinstaller"));
        assertEquals(app.getString(StringIds.addApps), list.actionButton.getText().toString());
    }

    @Test
    public void theListIsResetExportedAndImportedBack() throws Exception {
        CompatModeList list = openList();
        // Ids 1, 2 and 3 are the reset, export and import buttons.
        Button reset = (Button) list.findViewById(1);
        Button export = (Button) list.findViewById(2);
        Button importButton = (Button) list.findViewById(3);
        // Bank is added through the manager directly, so export has a second row to write.
        CompatListManager.getInstance(app).addEntry("Bank", "com.example.bank", "", true);

        confirm(list, export);
        assertEquals(app.getString(StringIds.compatStoreBusy), ShadowToast.getTextOfLatestToast());
        File exported = new File(Environment.getExternalStorageDirectory(), "Lux/compat_mode_list.lux");
        assertTrue(new String(Files.readAllBytes(exported.toPath())).contains("Bank~~~com.example.bank~~~"));

        // Reset brings back the default list, the installer alone, and drops Bank from the stored
        // file. The list refreshes in the background, hence the wait.
        confirm(list, reset);
        waitFor(() -> shown(list).equals("Package Installer;"));
        assertFalse(stored().contains("com.example.bank"));

        // Import reads the file that export wrote, so Bank returns in its sorted place.
        confirm(list, importButton);
        waitFor(() -> shown(list).contains("Bank"));
        assertEquals("Bank;Package Installer;", shown(list));
        assertEquals(app.getString(StringIds.appsLoadedMessage), ShadowToast.getTextOfLatestToast());

        assertTrue(exported.delete());
        // With the exported file deleted, import has nothing to read and reports
        // compatStoreUnavailable instead of loading.
        confirm(list, importButton);
        assertEquals(app.getString(StringIds.compatStoreUnavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void luxStepsAsideWhileAnAppOnTheListIsInFront() throws Exception {
        prefs.setEnable(true);
        idle();
        // Enabling Lux schedules the CompatibilityCheck alarm with an interval of 2000.
        assertEquals(2000, alarmFor(CompatibilityCheck.class).interval);
        ServiceController<CompatibilityCheck> watch = Robolectric.buildService(CompatibilityCheck.class).create();
        // no process in front yet, only Lux's own service: the watch waits for one
        inFront(app.getPackageName());
        ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().get(0).importance =
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
        // The startId grows with each call (0, 1, 2), like separate deliveries of the start
        // command.
        watch.startCommand(0, 0);
        assertFalse(LuxApp.isSuspended());

        // The installer is on the default list, so while it is in front Lux suspends. The overlay
        // hides, and the notification title gains the paused suffix.
        inFront("com.android.packageinstaller");
        watch.startCommand(0, 1);
        assertTrue(LuxApp.isSuspended());
        assertFalse(overlay().isShowing());
        assertTrue(notificationTitle().endsWith(app.getString(StringIds.pausedSuffix)));

        // Bank is installed but not added in this test, so bringing it to the front lifts the
        // suspension and the overlay shows again.
        inFront("com.example.bank");
        watch.startCommand(0, 2);
        assertFalse(LuxApp.isSuspended());
        assertTrue(overlay().isShowing());
        assertFalse(notificationTitle().endsWith(app.getString(StringIds.pausedSuffix)));
    }

    /**
     * Replaces the running process list with one process for the package, marked
     * IMPORTANCE_FOREGROUND as the app in front.
     */
    private void inFront(String packageName) {
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo(packageName, 1, new String[] {packageName});
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(front));
    }

    /**
     * Reads the title of notification id 1 from the shadow notification manager. The paused state
     * shows as a suffix on this title.
     */
    private String notificationTitle() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }
}
