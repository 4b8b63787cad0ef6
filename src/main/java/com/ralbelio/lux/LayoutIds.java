/*
 * Collects the app's layout resource ids from R.layout as constants, one for each screen, dialog,
 * list row, panel and widget that the code inflates.
 */
package com.ralbelio.lux;

/**
 * Layouts; t, u, v, w and x are the settings screens.
 */
public final class LayoutIds {
    /**
     * B is the one upper-case constant, but it points at the lower-case layout b, because Android
     * resource file names must be lower case.
     */
    public static final int B = R.layout.b;
    /**
     * The other names follow their layout file names with underscores turned into camel case.
     * Renaming a layout file means changing its right-hand side here too.
     */
    public static final int colourTempDialog = R.layout.colour_temp_dialog;
    public static final int compatAddDialog = R.layout.compat_add_dialog;
    public static final int compatListItem = R.layout.compat_list_item;
    public static final int compatModeList = R.layout.compat_mode_list;
    public static final int dashboard = R.layout.dashboard;
    public static final int debug = R.layout.debug;
    public static final int dialogFrame = R.layout.dialog_frame;
    public static final int editLux = R.layout.edit_lux;
    public static final int footer = R.layout.footer;
    public static final int hintPanel = R.layout.hint_panel;
    public static final int introPage = R.layout.intro_page;
    public static final int kelvinDialog = R.layout.kelvin_dialog;
    public static final int lightSensor = R.layout.light_sensor;
    public static final int listItem = R.layout.list_item;
    public static final int notification = R.layout.notification;
    public static final int optionsPage = R.layout.options_page;
    public static final int pointEditor = R.layout.point_editor;
    public static final int scheduleDialog = R.layout.schedule_dialog;
    public static final int summaryPage = R.layout.summary_page;
    public static final int sunTimesPanel = R.layout.sun_times_panel;
    public static final int t = R.layout.t;
    public static final int tutorialActivity = R.layout.tutorial_activity;
    public static final int tutorialButton = R.layout.tutorial_button;
    public static final int tutorialButtonsPage = R.layout.tutorial_buttons_page;
    public static final int tutorialPage = R.layout.tutorial_page;
    public static final int tutorialTitlePage = R.layout.tutorial_title_page;
    public static final int u = R.layout.u;
    public static final int v = R.layout.v;
    public static final int w = R.layout.w;
    public static final int widgetLayout = R.layout.widget_layout;
    public static final int wizard = R.layout.wizard;
    public static final int x = R.layout.x;
}
