package com.stericson.RootTools.b;

/**
 * Stand-in for RootTools' "root access denied" exception (see com.stericson.RootTools.RootTools).
 */
public class a extends Exception {

    public a(final String message) {
        super(message);
    }
}
