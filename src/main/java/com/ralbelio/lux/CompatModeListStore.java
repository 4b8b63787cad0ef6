/*
 * Persists the CompatListManager's entries as lines in compat_mode_list.lux. load clears the
 * manager and re-adds each parsed line, and save writes every entry as three fields joined by
 * "~~~". createDefault resets the manager.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;

public final class CompatModeListStore extends LuxFileStore {
	protected CompatListManager store;

	@Override
	public final String getFileName() {
		return "compat_mode_list.lux";
	}

	CompatModeListStore(Context context, CompatListManager store) {
		this.context = context.getApplicationContext();

		this.store = store;
	}

	@Override
	public final void load(BufferedReader in) throws IOException {
		String line;

		store.clearEntries();

		while ((line = in.readLine()) != null) {
			// Example: "a~~~b" gives a, b and an empty third field, and "a~~~b~~~c" gives all
			// three. "a+b" is tried only when the tilde split yields another count, and any other
			// line is logged and skipped.
			String[] parts = line.split("~~~");
			if (parts.length == 2) {
				store.addEntry(parts[0], parts[1], "", false);
			} else if (parts.length == 3) {
				store.addEntry(parts[0], parts[1], parts[2], false);
			} else {
				/* fall back to '+' separated entries */
				parts = line.split("\\+");
				if (parts.length == 2) {
					store.addEntry(parts[0], parts[1], "", false);
				} else {
					Log.e("Lux", "Invalid sleep list item");
				}
			}
		}
		// Both load and save close the stream they are given.
		in.close();
	}

	@Override
	public final void save(OutputStream out) throws IOException {
		String lineEnd = System.getProperty("line.separator");
		for (int i = 0; i < store.size(); i++) {
			// Each stored entry must hold at least three strings.
			out.write((store.getEntries().get(i)[0] + "~~~" + store.getEntries().get(i)[1] + "~~~" + store.getEntries().get(i)[2] + lineEnd).getBytes());
		}
		out.close();
	}

	@Override
	public final void createDefault() {
		store.reset();
	}
}
