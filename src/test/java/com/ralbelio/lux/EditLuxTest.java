/*
 * Tests the profile editor, which has two pager pages of points: lux on page 0 and luma on page 1.
 * Helpers open the editor, tap list rows, fill the point dialog and press footer buttons that
 * raise confirmations. Results are read from the adapters, from toasts and from lux_profiles.lux
 * in the files dir or its exported copy under external storage. The last test writes a profile
 * file by hand and checks that it loads and sets the brightness.
 */
package com.ralbelio.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile editor and the stored lux and luma profiles. */
public class EditLuxTest extends LuxTestCase {

    /**
     * Builds the editor visible and then idles, so both pages' lists are filled before any test
     * reads them.
     */
    private EditLux openEditor() {
        EditLux editor = Robolectric.buildActivity(EditLux.class).setup().visible().get();
        idle();
        return editor;
    }

    /**
     * lumaLists is indexed by pager page, so this returns the list currently on screen.
     */
    private static LuxLumaList shownList(EditLux editor) {
        return editor.lumaLists[editor.pager.getCurrentItem()];
    }

    /**
     * Joins each adapter item's string form with ';' and collapses runs of spaces. Padded columns
     * then compare simply as "lux percent".
     */
    private static String points(LuxLumaList list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            sb.append(list.adapter.getItem(i)).append(';');
        }
        return sb.toString().replaceAll(" +", " ");
    }

    /**
     * Clicks through the ListView, so the list's own item click handler runs just as it would for
     * a tap.
     */
    private static void tapRow(LuxLumaList list, int position) {
        ListView rows = list.getListView();
        rows.performItemClick(rows.getChildAt(position), position, rows.getItemIdAtPosition(position));
        idle();
    }

    /** Opens the point editor from the footer's add button, or gets the one just opened. */
    private static Dialog editor() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills the point dialog's lux field and slider, then confirms. Slider 150 stores 52%, as in
     * the dashboard mapping.
     */
    private static void enterPoint(String lux, int slider) {
        ((EditText) editor().findViewById(ViewIds.luxInput)).setText(lux);
        ((SeekBar) editor().findViewById(ViewIds.seekBar)).setProgress(slider);
        editor().findViewById(ViewIds.positiveButton).performClick();
        idle();
    }

    /**
     * Reads a file from the app's private files directory as text.
     */
    private String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(app.getFilesDir(), name).toPath()));
    }

    /**
     * Presses a footer button, then the given button of the confirmation dialog it raises.
     */
    private static void footer(EditLux editor, int button, int dialogButton) {
        editor.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(dialogButton).performClick();
        idle();
    }

    @Test
    public void bothPagesShowTheProfileAndTheActionBarListSwitchesProfiles() {
        EditLux editor = openEditor();
        // Page 0 holds lux points and page 1 luma points, from 1 to 255.
        assertEquals("0 4;10000 100;", points(editor.lumaLists[0]));
        assertEquals("1 4;255 100;", points(editor.lumaLists[1]));
        // The ListView has two rows ahead of the points. Row 0 takes readings, and the points
        // start at row 2, so two points make four rows.
        assertEquals(4, editor.lumaLists[0].getListView().getCount());

        // Action bar item 1 selects the second stored profile, whose points run from -30 to 40
        // percent on both pages.
        editor.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        assertEquals(1, editor.selectedTab);
        assertEquals("0 -30;10000 40;", points(editor.lumaLists[0]));
        assertEquals("1 -30;255 40;", points(editor.lumaLists[1]));
    }

    @Test
    public void addingAPointStoresItAndRefusesDuplicatesAndNonNumbers() throws Exception {
        EditLux editor = openEditor();
        // The reset button opens the point dialog. Slider 40 reads -60%, so below 100 the slider
        // counts down from 0.
        editor.findViewById(ViewIds.resetButton).performClick();
        ((SeekBar) editor().findViewById(ViewIds.seekBar)).setProgress(40);
        assertEquals("-60%", ((TextView) editor().findViewById(ViewIds.percentText)).getText().toString());
        // 500 lx at 52% goes between the two end points. It is saved at once to lux_profiles.lux,
        // in lux order.
        enterPoint("500", 150);
        assertEquals(app.getString(StringIds.by), ShadowToast.getTextOfLatestToast());
        assertEquals("0 4;500 52;10000 100;", points(shownList(editor)));
        assertEquals("0 4\n500 52\n10000 100\n", file("lux_profiles.lux"));

        editor.findViewById(ViewIds.resetButton).performClick();
        // Adding 500 lx a second time is refused with a different toast, so each lux value is held
        // only once.
        enterPoint("500", 150);
        assertEquals(app.getString(StringIds.ar), ShadowToast.getTextOfLatestToast());

        editor.findViewById(ViewIds.resetButton).performClick();
        // Text that is not a number gives another toast, and the dialog stays open so it can be
        // corrected.
        enterPoint("bright", 150);
        assertEquals(app.getString(StringIds.bi), ShadowToast.getTextOfLatestToast());
        assertTrue(editor().isShowing());
    }

    @Test
    public void aPointCanBeEditedOrDeletedButNotTheLastOne() throws Exception {
        EditLux editor = openEditor();
        LuxLumaList list = shownList(editor);
        // Row 3 is the 10000 lx point. Menu item 1 edits it, with the dialog prefilled with 10000.
        // Saving 8000 at slider 200 replaces that point with 100%.
        tapRow(list, 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("10000", ((EditText) editor().findViewById(ViewIds.luxInput)).getText().toString());
        enterPoint("8000", 200);
        assertEquals("0 4;8000 100;", points(list));
        assertEquals("0 4\n8000 100\n", file("lux_profiles.lux"));

        // Menu item 0 deletes. The first delete removes the 0 lx point. The second is refused with
        // deleteFailed, because a profile keeps at least one point.
        tapRow(list, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("8000 100;", points(list));
        tapRow(list, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("8000 100;", points(list));
        assertEquals(app.getString(StringIds.deleteFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheReadingRowMeasuresWithTheSensorOrTheCamera() throws Exception {
        // A front-facing camera is registered so that the luma page has a camera to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        prefs.setEnable(true);
        EditLux editor = openEditor();
        final LuxLumaList lux = shownList(editor);
        tapRow(lux, 0);
        // Tapping the reading row on the lux page shows the measuring label until a sensor value
        // arrives. The 250 lx value then shows as "Now: 250".
        assertEquals(app.getString(StringIds.measuringLabel), lux.primaryLabel.getText().toString());
        sendLight(250);
        waitFor(() -> lux.primaryLabel.getText().toString().startsWith("Now: 250"));

        editor.pager.setCurrentItem(1);
        idle();
        final LuxLumaList luma = shownList(editor);
        tapRow(luma, 0);
        Camera camera = openedCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview frame has width × height × 3 / 2 bytes, the size of a YUV 4:2:0 frame.
        // Filling it with 90 makes each luma byte 90, so the row reads "Now: 90".
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 90);
        shadowOf(camera).invokePreviewCallback(frame);
        waitFor(() -> luma.secondaryLabel.getText().toString().startsWith("Now: 90"));
    }

    @Test
    public void aProfileIsResetExportedAndImportedBack() throws Exception {
        EditLux editor = openEditor();
        editor.findViewById(ViewIds.resetButton).performClick();
        enterPoint("500", 150);
        // clearButton exports the profile, writing it to Lux/lux_profiles.lux on external storage.
        footer(editor, ViewIds.clearButton, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(StringIds.aZ), ShadowToast.getTextOfLatestToast());
        File exported = new File(Environment.getExternalStorageDirectory(), "Lux/lux_profiles.lux");
        assertEquals("0 4\n500 52\n10000 100\n", new String(Files.readAllBytes(exported.toPath())));

        // checkButton resets the profile to its default two points.
        footer(editor, ViewIds.checkButton, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(StringIds.am), ShadowToast.getTextOfLatestToast());
        assertEquals("0 4;10000 100;", points(shownList(editor)));

        // deleteButton imports the exported file, bringing back the 500 lx point.
        footer(editor, ViewIds.deleteButton, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(StringIds.aY), ShadowToast.getTextOfLatestToast());
        assertEquals("0 4;500 52;10000 100;", points(shownList(editor)));

        assertTrue(exported.delete());
        // With the exported file gone, import has nothing to read and shows yet another toast.
        footer(editor, ViewIds.deleteButton, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(StringIds.a), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedProfilesLoadAtStartAndDriveTheBrightness() throws Exception {
        // The blank line in this file is skipped on load, so it yields just two points.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "lux_profiles.lux"))) {
            out.write("0 10\n\n100 60\n".getBytes());
        }
        prefs.setFade(false);
        prefs.setAutoMode("2");
        prefs.setEnable(true);
        idle();
        assertEquals("0 10;100 60;", points(openEditor().lumaLists[0]));
        // With fade off and auto mode 2, 100 lx matches the loaded "100 60" point. Sixty percent
        // of 255 gives the system brightness of 153.
        applyLight(100);
        assertEquals(153, systemBrightness());
    }
}
