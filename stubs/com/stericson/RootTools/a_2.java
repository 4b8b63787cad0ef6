package com.stericson.RootTools;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for RootTools' root shell (see RootTools): e() opens the shell, refused without root
 * access, and a(command) hands it a command. The shell keeps every command line it is handed, so a
 * test can read them, and runs none.
 */
public final class a_2 {

    /** Every command line handed to the root shell, in order. */
    public static final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

    private static final a_2 shell = new a_2();

    public static a_2 e() throws IOException, TimeoutException, com.stericson.RootTools.b.a {
        if (!RootTools.isAccessGiven()) {
            throw new com.stericson.RootTools.b.a("Root access denied");
        }
        return shell;
    }

    public final com.stericson.RootTools.c.a a(final com.stericson.RootTools.c.a command)
            throws IOException, TimeoutException, com.stericson.RootTools.b.a {
        // Only records the lines. Nothing runs, and the command's output callback a(id, line) is
        // never called, unlike the real root shell.
        Collections.addAll(commands, command.commands);
        return command;
    }

    public static void l(final String message) {
        Log.d("RootTools", message);
    }
}
