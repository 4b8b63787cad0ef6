package com.stericson.RootTools.c;

/**
 * Stand-in for RootTools' plain shell command (see com.stericson.RootTools.RootTools); its output
 * is not read.
 */
public class b extends a {

    public b(final String[] commands) {
        super(0, commands);
    }

    @Override
    public void a(final int id, final String line) {
    }
}
