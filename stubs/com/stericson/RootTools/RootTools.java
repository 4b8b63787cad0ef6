package com.stericson.RootTools;

/**
 * Stand-in for the RootTools library (not served by any registry). It stands for a rooted phone's
 * su shell: root access is refused unless a test's own call grants it, and nothing runs on this
 * machine.
 */
public final class RootTools {

    /** Set only by a test's own call; on a phone the su binary answers this. */
    public static volatile boolean accessGiven = false;

    /**
     * Only returns the field. The real library asks su on the device.
     */
    public static boolean isAccessGiven() {
        return accessGiven;
    }
}
