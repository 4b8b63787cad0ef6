/*
 * Activity showing the apps stored in the compatibility list and letting the user add or remove
 * them. onCreate wires the buttons, shows a spinner and starts an asynchronous load through
 * InstalledAppsCache, whose callback fills models. The add dialog is opened with request code 1,
 * and its boolean array result starts another load that adds the chosen apps. The static helpers
 * take the activity as an argument so the listener and callback classes can drive it.
 * progressDialog is shown before each long step and dismissed in refreshAdapter or
 * onActivityResult.
 */
package com.ralbelio.lux;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity listing the apps in compatibility mode.
 */
public class CompatModeList extends ListActivity implements LuxItemHost {
    AppListAdapter adapter;
    CompatListManager compatStore;
    ArrayList<CompatEntry> models;
    Button actionButton;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.compatModeList);

        final ListButtonClickListener listener = new ListButtonClickListener(this);
        actionButton = (Button) findViewById(ViewIds.actionButton);
        // Each button's id is replaced after lookup; add, remove and check share one listener, and
        // updateActionButton later switches the action button's id between 0 and 1 to mark its
        // mode.
        actionButton.setId(0);
        Button addButton = (Button) findViewById(ViewIds.addButton);
        addButton.setId(1);
        addButton.setOnClickListener(listener);
        Button removeButton = (Button) findViewById(ViewIds.removeButton);
        removeButton.setId(2);
        removeButton.setOnClickListener(listener);
        Button checkButton = (Button) findViewById(ViewIds.checkButton);
        checkButton.setId(3);
        checkButton.setOnClickListener(listener);

        actionButton.setOnClickListener(new CompatModeClickListener(this));

        models = new ArrayList<>();

        progressDialog = new ProgressDialog(CompatModeList.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(StringIds.loadingApps));
        // Shown before the load starts and dismissed when refreshAdapter runs.
        progressDialog.show();

        TextView desc = (TextView) findViewById(ViewIds.description);
        desc.setText(StringIds.compatDescription);
        TextView title = (TextView) findViewById(ViewIds.title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MavenProRegular.otf"));

        compatStore = CompatListManager.getInstance(getApplicationContext());
        // The callback gets this activity, so it can fill models and refresh the list when loading
        // ends.
        InstalledAppsCache.startLoad(getApplicationContext(), new ListLoadCallback(this));
    }

    static void openAddDialog(CompatModeList list) {
        Intent intent = new Intent();
        intent.setClass(list, CompatModeAddDialog.class);
        // The spinner stays up while the dialog is open; onActivityResult dismisses it on any
        // result.
        list.progressDialog.show();
        list.startActivityForResult(intent, 1);
    }

    @Override
    public final CompatEntry getItemAt(int index) {
        return ((AppListAdapter) getListAdapter()).getItemAt(index);
    }

    // Switches the action button between its "checked items" and default state
    static void updateActionButton(CompatModeList list) {
        // Even one checked entry switches to remove mode with id 1; with none the button offers
        // adding with id 0. E.g. 2 of 5 checked gives remove.
        int checkedCount = 0;
        for (CompatEntry model : list.models) {
            if (model.checked) {
                checkedCount++;
            }
        }
        if (checkedCount > 0) {
            list.actionButton.setText(list.getString(StringIds.removeSelected));
            list.actionButton.setTextColor(list.getResources().getColor(ColorIds.removeButtonText));
            list.actionButton.setId(1);
        } else {
            list.actionButton.setText(list.getString(StringIds.addApps));
            list.actionButton.setTextColor(list.getResources().getColor(ColorIds.addButtonText));
            list.actionButton.setId(0);
        }
    }

    @Override
    public final void bindItem(final LuxItemViews views, final int position) {
        final CompatEntry model = getItemAt(position);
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
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent installedData) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // On RESULT_OK the spinner is shown again until the add callback finishes; a cancelled
        // dialog leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            final boolean[] booleanArrayExtra = installedData.
                    getBooleanArrayExtra("com.ralbelio.lux.compat_installed_result");
            progressDialog.show();
            InstalledAppsCache.startLoad(getApplicationContext(), new AddAppsCallback(this, booleanArrayExtra));
        }
    }

    static void sortModels(CompatModeList list, ArrayList<CompatEntry> models) {
        Collections.sort(models, new DescriptionComparator(list));
    }

    static void sortPackages(Context context, List packages) {
        Collections.sort(packages, new PackageLabelComparator(context));
    }

    // Removes all checked entries from the stored compatibility list and from the shown list
    static void removeCheckedEntries(CompatModeList list) {
        list.progressDialog.show();
        // Each removed row is a label, package and activity triple, the same shape the store is
        // given.
        ArrayList<String[]> removedRows = new ArrayList<>();
        ArrayList<CompatEntry> checkedModels = new ArrayList<>();
        for (CompatEntry model : list.models) {
            if (model.checked) {
                checkedModels.add(model);
                removedRows.add(new String[]{model.label, model.packageName, model.activity});
            }
        }
        list.compatStore.removeEntries(removedRows);
        // Removal is done after the scan because taking items out of list.models while iterating
        // it would throw ConcurrentModificationException.
        for (CompatEntry model : checkedModels) {
            list.models.remove(model);
        }
        list.refreshAdapter();
    }

    static void loadModels(CompatModeList list, List packages) {
        // Cleared first, so a repeated load replaces the entries instead of appending duplicates;
        // a null package list leaves models empty.
        list.models.clear();
        Log.d("COMPAT", "START ADD MODELS");
        if (packages != null) {
            for (PackageInfo p : (List<PackageInfo>) packages) {
                String label = p.applicationInfo.loadLabel(list.getApplicationContext().getPackageManager()).toString();
                p.applicationInfo.loadIcon(list.getApplicationContext().getPackageManager());
                list.models.add(new CompatEntry(label, p.packageName, ""));
            }
        }
        Log.d("COMPAT", "FINISH ADD MODELS");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The cached app list is dropped when the activity leaves the screen, so the add dialog
        // cannot use it until a new load fills it.
        InstalledAppsCache.clearApps();
    }

    public final void refreshAdapter() {
        // Redraws the rows from models after an add or remove has changed them.
        progressDialog.dismiss();
        adapter.notifyDataSetChanged();
    }
}
