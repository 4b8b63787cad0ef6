/*
 * Exposes the app's string-array resource ids as constants, each read from the generated R.array
 * class.
 */
package com.ralbelio.lux;

/**
 * String array resources.
 */
public final class ArrayIds {
    public static final int d = R.array.d;
    public static final int profileTypes = R.array.profileTypes;
    public static final int summaryId = R.array.summaryId;
    public static final int titleId = R.array.titleId;
}
