/*
 * Holds the process-wide list of compat entries, each a three-string array of name, package and
 * activity, kept sorted by name. Construction loads stored entries through the store and then
 * merges built-in defaults. Changes made through addEntry with save, addPackage, reset or
 * removeEntries write the list back through that store. Matching treats an empty activity as
 * covering the whole package, and filterInstalled narrows an installed-package list to the listed
 * packages.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manages the list of apps that require compatibility mode.
 */
public final class CompatListManager {
    /**
     * Once set, later getInstance calls ignore their context and return this same manager.
     */
    private static volatile CompatListManager instance;

    static CompatListManager getInstance(Context context) {
        if (instance == null) {
            instance = new CompatListManager(context);
        }
        return instance;
    }

    /**
     * Built-in entries merged at construction and restored by reset.
     */
    private ArrayList<String[]> defaultEntries;
    private CompatModeListStore loader;
    /**
     * Stays null until clearEntries or reset creates it, so containsEntry and addEntry need one of
     * them to have run first.
     */
    private ArrayList<String[]> entries;
    Context context;

    private CompatListManager(Context context) {
        // The application context is kept so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();

        defaultEntries = new ArrayList<>();

        // add the default entries
        defaultEntries.add(new String[] {
            "Package Installer", "com.android.packageinstaller", ""
        });

        defaultEntries.add(new String[] {
            "Android Backup", "com.android.backupconfirm", ""
        });

        defaultEntries.add(new String[] {
           "ANZ goMoney", "com.anz.android.gomoney", ""
        });

        defaultEntries.add(new String[] {
           "CommBank Kaching", "au.com.commbank.kaching", ""
        });

        defaultEntries.add(new String[] {
           "CommBank", "com.commbank.netbank", ""
        });

        defaultEntries.add(new String[] {
           "NetBank", "com.cba.android.netbank", ""
        });

        defaultEntries.add(new String[] {
           "VpnDialogs", "com.android.vpndialogs", ""
        });

        // This default names an activity, so it matches only activity names containing the text
        // superuser, not the whole settings package.
        defaultEntries.add(new String[] {
            "CM Superuser", "com.android.settings", "superuser"
        });

        // The loader needs this manager, and loadInternal fills entries, so entries is non-null
        // before addDefaults calls addEntry.
        loader = new CompatModeListStore(this.context, this);
        loader.loadInternal();
        // Defaults that loadInternal has already put in are skipped by containsEntry, so they are
        // not duplicated.
        addDefaults(defaultEntries);
    }

    // add the given entries
    private void addDefaults(ArrayList<String[]> defaultEntries) {
        for (String[] e : defaultEntries) {
            // save is true, so each added default writes the list back; defaults already present
            // are rejected by containsEntry and write nothing.
            addEntry(e[0], e[1], e[2], true);
        }
    }

    public final List<String[]> getEntries() {
        // Returns the live list, not a copy; callers that change it bypass sorting and saving.
        return entries;
    }

    // add an entry to the list
    public final boolean addEntry(String name,
                            String packageName, String activity, boolean save) {
        // Appends only when containsEntry finds no match, then re-sorts and saves if asked, and
        // returns whether the entry was added. Example: with an entry for package p and activity
        // "", adding p with any activity returns false.
        boolean isOK = false;
        // the usual check of the entries
        if (!containsEntry(packageName, activity)) {
            isOK = true;
        } else {
            isOK = false;
        }
        if (isOK) {
            // append it to the list
            entries.add(new String[] {
                name, packageName, activity
            });
            // sort the list by name again
            sortEntries();
            // save the list
            if (save) {
                loader.saveInternal();
            }
        }
        return isOK;
    }

    // add a package to the list
    final boolean addPackage(PackageInfo installedApp) {
        // Works like addEntry with an empty activity and save always on, taking the name from the
        // loaded label; a package listed only under a named activity still gets a second,
        // whole-package entry.
        PackageManager pm = context.getPackageManager();
        String name
                = installedApp.applicationInfo.loadLabel(pm).toString();
        String packageName = installedApp.packageName;
        boolean isOK = false;

        // check the entry against the list
        if (!containsEntry(installedApp.packageName, "")) {
            isOK = true;
        } else {
            isOK = false;
        }
        if (isOK) {
            entries.add(new String[] {
                name, packageName, ""
            });
            sortEntries();
            loader.saveInternal();
        }
        return isOK;
    }

    // sort the list
    private void sortEntries() {
        // Ordering is by name, case-insensitive.
        Collections.sort(entries, new EntryNameComparator(this));
    }

    // reset it to the factory state
    public final void reset() {
        // Lets reset run even before any entries exist.
        if (entries == null) {
            entries = new ArrayList<>();
        }
        entries.clear();
        // Keeps only the defaults, dropping every stored and user-added entry, before re-sorting
        // and saving.
        entries.addAll(defaultEntries);
        sortEntries();
        loader.saveInternal();
    }

    // keep only the installed packages
    final List<PackageInfo> filterInstalled(List<PackageInfo> allInstalled) {
        // Keeps installed packages whose name matches any entry, ignoring activities, and sorts
        // them by label; null input gives an empty list.
        List<PackageInfo> installed = new ArrayList<>();
        if (null != allInstalled) {
            for (PackageInfo p : allInstalled) {
                for (String[] entry : entries) {
                    // A package listed under several entries, for example two activities, is added
                    // once per entry and so appears more than once.
                    if (p.packageName.equals(entry[1])) {
                        installed.add(p);
                    }
                }
            }
            Collections.sort(installed,
                    new AppLabelComparator(this));
        }
        return installed;
    }

    final void removeEntries(ArrayList<String[]> toRemove) {
        // Marks every entry with the same package whose activity text is contained in the
        // removal's activity. Example: a removal with activity "x.superuser.Main" removes that
        // package's "superuser" entry and also its "" entry. A removal with an empty activity
        // removes all of the package's entries. The list is saved even when nothing matched.
        ArrayList<String[]> marked = new ArrayList<>();
        for (String[] rem : toRemove) {
            for (String[] en : entries) {
                if (rem[1].equals(en[1])
                        && ((rem[2].equals("") || rem[2].contains(en[2])))) {
                    marked.add(en);
                }
            }
        }
        // Removal runs after the scan, so entries is not changed while it is being iterated.
        for (String[] s : marked) {
            entries.remove(s);
        }
        loader.saveInternal();
    }

    final boolean containsEntry(String packageName, String activityName) {
        // True when an entry has this package and either an empty activity or an activity text
        // contained in activityName. Example: the entry (com.android.settings, superuser) matches
        // "com.android.settings.superuser.Main" but not "".
        boolean result = false;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i)[1].equals(packageName)
                    && (entries.get(i)[2].equals("") || activityName.contains(entries.get(i)[2]))) {
                result = true;
                // Setting i to the size ends the loop at the first match.
                i = entries.size();
            }
        }
        return result;
    }

    final boolean isBusy() {
        return loader.saveToExternal();
    }

    final boolean isReady() {
        return loader.loadFromExternal();
    }

    public final int size() {
        return entries.size();
    }

    /**
     * Empties the list in place, creating it first if absent, without saving.
     */
    public final void clearEntries() {
        if (entries == null) {
            entries = new ArrayList<>();
        } else {
            entries.clear();
        }
    }
}
