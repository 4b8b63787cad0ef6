package com.ralbelio.lux;

/**
 * Boolean resources: build switches.
 */
public final class BoolRes {
    public static final int a = R.bool.a;
    /**
     * Both values come from boolean resources, so resource qualifiers can change them per build.
     */
    public static final int autoModeDisabled = R.bool.autoModeDisabled;
}
