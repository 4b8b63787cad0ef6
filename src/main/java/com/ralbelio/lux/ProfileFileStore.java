/*
 * Reads and writes one brightness profile as text, one point per line as "lux percent", such as
 * "120 45". Which profile and file it uses is set by setProfile, so LuxProfileManager retargets
 * this one instance before each load or save. Loading clears the profile and re-adds every point
 * through addPoint without saving, so the same ordering and tidy rules apply as for edits.
 * createDefault fills the current profile with its defaults.
 */
package com.ralbelio.lux;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;

public final class ProfileFileStore extends LuxFileStore {

    private LuxProfileManager manager;
    private String fileName;
    private int profileType;
    private int profileIndex;

    public ProfileFileStore(Context context, LuxProfileManager manager, String fileName) {
        this.context = context;
        this.manager = manager;
        this.setProfile(0, 0, fileName);
    }

    public final void setProfile(int type, int index, String fileName) {
        this.profileType = type;
        this.profileIndex = index;
        this.fileName = fileName;
    }

    @Override
	public final void load(BufferedReader input) throws IOException {
        manager.clearProfile(profileType, profileIndex);
        String line;

        while ((line = input.readLine()) != null) {
            // Lines with fewer than two space-separated fields are skipped. Integer.decode also
            // accepts 0x, # and leading-zero octal forms, and throws NumberFormatException on
            // other text.
            final String[] parts = line.split(" ");

            if (parts.length > 1) {
                manager.addPoint(profileType, profileIndex, Integer.decode(parts[0]), Integer.decode(parts[1]), false);
            }
        }

        // The reader passed in is closed here, so the caller must not use it afterwards.
        input.close();
    }

    @Override
	public final void save(OutputStream output) throws IOException {
        // Lines end with the platform separator; load's readLine accepts \n, \r or \r\n.
        String newline = System.getProperty("line.separator");

        for (int i = 0; i < manager.getProfileSize(profileType, profileIndex); i++) {
            output.write((manager.getPoint(context, profileType, profileIndex, i).getLux() + " "
                    + manager.getPoint(context, profileType, profileIndex, i).getPercent() + newline).getBytes());
        }

        // The output stream passed in is closed here after the last point.
        output.close();
    }

    @Override
	public final String getFileName() {
        return fileName;
    }

    @Override
	public final void createDefault() {
        manager.resetDefaults(context, profileType, profileIndex);
    }
}
