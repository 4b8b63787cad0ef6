package com.stericson.RootTools.c;

/**
 * Stand-in for a RootTools shell command (see com.stericson.RootTools.RootTools): an id, the
 * command lines, and a callback for each line of output.
 */
public abstract class a {
    public final int id;
    public final String[] commands;

    public a(final int id, final String[] commands) {
        this.id = id;
        this.commands = commands;
    }

    public abstract void a(int id, String line);
}
