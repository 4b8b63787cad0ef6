/*
 * Collects the ids of the app's icons and images from R.drawable as constants in one class.
 */
package com.ralbelio.lux;

/**
 * Drawable resources.
 */
public final class DrawableIds {
    /**
     * Each name here is the drawable's file name with underscores turned into camel case. Renaming
     * a drawable file therefore means changing its right-hand side here as well, or the R
     * reference no longer resolves.
     */
    public static final int astroIcon = R.drawable.astro_icon;
    public static final int autoModeOneIcon = R.drawable.auto_mode_one_icon;
    public static final int autoModeThreeIcon = R.drawable.auto_mode_three_icon;
    public static final int autoModeZeroIcon = R.drawable.auto_mode_zero_icon;
    public static final int defaultToggleIcon = R.drawable.default_toggle_icon;
    public static final int dialogIcon = R.drawable.dialog_icon;
    public static final int errorDialogIcon = R.drawable.error_dialog_icon;
    public static final int firstOptionIcon = R.drawable.first_option_icon;
    public static final int icon = R.drawable.icon;
    public static final int l = R.drawable.l;
    public static final int n = R.drawable.n;
    public static final int nightIcon = R.drawable.night_icon;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int sampleImage = R.drawable.sample_image;
    public static final int secondOptionIcon = R.drawable.second_option_icon;
    public static final int secondSampleImage = R.drawable.second_sample_image;
    public static final int sunTimesIcon = R.drawable.sun_times_icon;
    public static final int sunTimesOpenIcon = R.drawable.sun_times_open_icon;
}
