/*
 * Holds the drawable id of the secondary button background, read from R.drawable.
 */
package com.ralbelio.lux;

/**
 * Drawable resources.
 */
public final class ResourceIdsD {
    public static final int secondaryButtonBackground = R.drawable.secondary_button_background;
}
