package com.stericson.RootTools.d;

/**
 * Stand-in for RootTools' internal state (see com.stericson.RootTools.RootTools): c is set when a
 * utility lookup finds its tool.
 */
public final class a {
    public static boolean c = false;
}
