/*
 * Gathers colour resource ids from R.color into constants, so button, label and background colours
 * can be reached through one class.
 */
package com.ralbelio.lux;

/**
 * Colour resources.
 */
public final class ColorIds {
    public static final int a = R.color.a;
    public static final int addButtonText = R.color.addButtonText;
    public static final int defaultBackground = R.color.defaultBackground;
    public static final int labelColor = R.color.labelColor;
    public static final int removeButtonText = R.color.removeButtonText;
    public static final int selectedBackground = R.color.selectedBackground;
}
