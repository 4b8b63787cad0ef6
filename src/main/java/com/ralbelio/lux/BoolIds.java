/*
 * Re-exports two boolean resource ids from R.bool as named constants in this package.
 */
package com.ralbelio.lux;

/**
 * Boolean resources: build switches.
 */
public final class BoolIds {
    public static final int autoNightDisabled = R.bool.autoNightDisabled;
    public static final int showDarknessWarning = R.bool.showDarknessWarning;
}
