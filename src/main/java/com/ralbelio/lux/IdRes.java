/*
 * Maps view ids from R.id to constants that views and tests look up with findViewById.
 */
package com.ralbelio.lux;

/**
 * View ids of the launcher screen, the widget and the compatibility list rows.
 */
public final class IdRes {
    public static final int aE = R.id.aE;
    /**
     * This constant's name differs from the resource it reads: code that uses aF gets the
     * positiveButton id.
     */
    public static final int aF = R.id.positiveButton;
    public static final int aU = R.id.aU;
    public static final int aV = R.id.aV;
    public static final int F = R.id.F;
    public static final int H = R.id.H;
    public static final int J = R.id.J;
    public static final int K = R.id.K;
    public static final int tutorialButton = R.id.tutorialButton;
    public static final int w = R.id.w;
    public static final int widgetDashboardButton = R.id.widgetDashboardButton;
    public static final int widgetLabel = R.id.widgetLabel;
    /**
     * x and y also carry other resource names, icon and label. CompatListTest reads a list row's
     * label text through y and its check box through w.
     */
    public static final int x = R.id.icon;
    public static final int y = R.id.label;
    public static final int Z = R.id.Z;
}
