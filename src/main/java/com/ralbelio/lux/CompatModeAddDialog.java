/*
 * Activity that lists every installed app from InstalledAppsCache with a checkbox, so the user can
 * pick apps for the compatibility list. onCreate builds one CompatEntry per package, with an empty
 * activity string, and an AppListAdapter that calls back into bindItem for each row. Item clicks,
 * checkbox changes and the add button are handled by separate listener classes that each receive
 * this activity. If the cache holds no list, the user gets a toast and the activity finishes
 * cancelled; pressing back also cancels.
 */
package com.ralbelio.lux;

import android.app.ListActivity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog activity for adding apps to the compatibility list.
 */
public class CompatModeAddDialog extends ListActivity implements LuxItemHost {
    private AppListAdapter adapter;
    ArrayList<CompatEntry> models;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.compatAddDialog);
        final List<PackageInfo> packages = InstalledAppsCache.getApps();

        // A null list means the cache has not been loaded or has been cleared; the activity ends
        // before any view is wired.
        if (packages == null) {
            BrightnessUtils.showToast(getApplicationContext(), getString(StringIds.appListUnavailable));
            setResult(RESULT_CANCELED, null);
            finish();
        } else {
            models = new ArrayList<>();
            for (PackageInfo p : packages) {
                String label = p.applicationInfo.loadLabel(getApplicationContext().getPackageManager()).toString();
                p.applicationInfo.loadIcon(getApplicationContext().getPackageManager());
                // The activity field is left empty, so each picked entry stands for a whole
                // package.
                models.add(new CompatEntry(label,
                                           p.packageName,
                                           ""));
            }

            final AddDialogCheckListener listener = new AddDialogCheckListener(this);
            adapter = new AppListAdapter(
                    getApplicationContext(), LayoutIds.compatListItem, ViewIds.itemIcon, ViewIds.itemLabel, models, listener, this);

            getListView().setOnItemClickListener(new AddDialogItemClickListener(this));

            Button addButton = (Button) findViewById(ViewIds.actionButton);
            addButton.setOnClickListener(new AddDialogOkListener(this));

            setListAdapter(adapter);
        }
    }

    @Override
    public final CompatEntry getItemAt(int index) {
        return ((AppListAdapter) getListAdapter()).getItemAt(index);
    }

    @Override
    public final void bindItem(final LuxItemViews views, final int position) {
        final CompatEntry model = getItemAt(position);
        // Tag and checked state are taken from the entry at this position on every bind, so a row
        // view that is bound again shows its new entry, not the old one.
        views.checkBox.setTag(Integer.valueOf(position));
        views.checkBox.setChecked(model.checked);

        try {
            views.icon.setImageDrawable(
                    getApplicationContext().getPackageManager().getApplicationIcon(model.packageName));
        } catch (PackageManager.NameNotFoundException nnfe) {
            Log.e("Lux", "Icon not found", nnfe);
        }

        views.label.setText(model.label);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, null);
        finish();
    }
}
