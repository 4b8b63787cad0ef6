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
    private static volatile CompatListManager instance;

    /**
     * The check and the assignment are not atomic, so two threads racing here can each build an
     * instance.
     */
    static CompatListManager getInstance(Context context) {
        if (instance == null) {
            instance = new CompatListManager(context);
        }
        return instance;
    }

    /**
     * Each entry is a String[3] of {label, package name, activity substring}. An empty activity
     * matches any activity of that package.
     */
    private ArrayList defaultEntries;
    private CompatModeListStore loader;
    private ArrayList entries;
    Context context;

    private CompatListManager(Context context) {
        // The application context is held so that the singleton does not pin an Activity.
        this.context = context.getApplicationContext();

        defaultEntries = new ArrayList();

        // shto xhirot e paracaktuara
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

    // shto xhirot e identifikuara
    private void addDefaults(ArrayList defaultEntries) {
        for (String[] e : (ArrayList<String[]>) defaultEntries) {
            addEntry(e[0], e[1], e[2], true);
        }
    }

    public final List getEntries() {
        return entries;
    }

    // shto xhiron laj listes
    public final boolean addEntry(String oName,
                            String oPackage, String oAct, boolean noProblemo) {
        // The entry is rejected when an existing entry already covers this package and activity.
        // The last flag controls whether the change is persisted.
        boolean isOK = false;
        // kontrolliimi standart i xhirove
        if (!containsEntry(oPackage, oAct)) {
            isOK = true;
        } else {
            isOK = false;
        }
        if (isOK) {
            // hyn laj listise ne fund
            entries.add(new String[] {
                oName, oPackage, oAct
            });
            // rirradhit listen sipas emrit
            sortEntries();
            // ruaj listen
            if (noProblemo) {
                loader.saveInternal();
            }
        }
        return isOK;
    }

    // shton nje pakete ne list
    final boolean addPackage(PackageInfo installedApp) {
        PackageManager pm = context.getPackageManager();
        String oName
                = installedApp.applicationInfo.loadLabel(pm).toString();
        String oPackage = installedApp.packageName;
        boolean isOK = false;

        // verifiko standardizimin e xhiros
        if (!containsEntry(installedApp.packageName, "")) {
            isOK = true;
        } else {
            isOK = false;
        }
        if (isOK) {
            entries.add(new String[] {
                oName, oPackage, ""
            });
            sortEntries();
            loader.saveInternal();
        }
        return isOK;
    }

    // radhit listen
    private void sortEntries() {
        // Entries are kept ordered by label, ignoring case, after every insertion.
        Collections.sort(entries, new EntryNameComparator(this));
    }

    // resetoje gjendjen ne fabrike
    public final void reset() {
        if (entries == null) {
            entries = new ArrayList();
        }
        entries.clear();
        // The default arrays themselves are shared into entries, not copied.
        entries.addAll(defaultEntries);
        sortEntries();
        loader.saveInternal();
    }

    // filtro vetem paketat e installuar
    final List filterInstalled(List allInstalled) {
        List installed = new ArrayList();
        if (null != allInstalled) {
            for (PackageInfo p : (List<PackageInfo>) allInstalled) {
                // A package matching several entries is added once per match.
                for (String[] entry : (ArrayList<String[]>) entries) {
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

    final void removeEntries(ArrayList toRemove) {
        ArrayList marked = new ArrayList();
        for (String[] rem : (ArrayList<String[]>) toRemove) {
            for (String[] en : (ArrayList<String[]>) entries) {
                for (String ss : rem) {
                    BrightnessUtils.noOp();
                    BrightnessUtils.noOp();
                }
                // An entry is removed when the package matches and the requested activity is empty
                // or contains the entry's activity. Matches are collected first so the list is not
                // changed while it is being iterated.
                if (rem[1].equals(en[1])
                        && ((rem[2].equals("") || rem[2].contains(en[2])))) {
                    marked.add(en);
                }
            }
        }
        for (String[] s : (ArrayList<String[]>) marked) {
            entries.remove(s);
        }
        loader.saveInternal();
    }

    final boolean containsEntry(String packageName, String activityName) {
        boolean result = false;
        // debugim
        for (int i = 0; i < entries.size(); i++) {
            String m1 = "PACKAGE NAME: " + ((String[]) entries.get(i))[1];
            BrightnessUtils.noOp();
            String m2 = "PACKAGE ACT: " + ((String[]) entries.get(i))[2];
            BrightnessUtils.noOp();
            // An entry with an empty activity covers the whole package. Setting i to size ends the
            // loop at the first match.
            if (((String[]) entries.get(i))[1].equals(packageName)
                    && (((String[]) entries.get(i))[2].equals("") || activityName.contains(((String[]) entries.get(i))[2]))) {
                result = true;
                i = entries.size();
            }
        }
        String m = "TOP PACKAGE: compat? " + result;
        BrightnessUtils.noOp();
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

    public final void clearEntries() {
        if (entries == null) {
            entries = new ArrayList();
        } else {
            entries.clear();
        }
    }
}
