/*
 * Handles the first load of installed apps. It builds models from the listed packages that are
 * installed, then creates the adapter wired to the check and click listeners. Setting that adapter
 * is posted to the UI thread.
 */
package com.ralbelio.lux;

import android.widget.CompoundButton;

import java.util.List;

/**
 * Callback for loading the installed apps
 */
final class ListLoadCallback extends ResultCallback {

    final CompatModeList list;

    ListLoadCallback(CompatModeList list) {
        this.list = list;
    }

    @Override
    public final void onResult(Object result) {
        // the current state of the apps
        if (null == result) {
            // A null result finishes the activity, but the adapter below is still built and
            // posted.
            list.finish();
        } else {

            CompatModeList.loadModels(list, list.compatStore
                    .filterInstalled((List) result));
        }
        CompoundButton.OnCheckedChangeListener listener
            = new ListCheckListener(this);
        list.adapter = new AppListAdapter(list.getApplicationContext(),
            LayoutIds.compatListItem,
            ViewIds.icon,
            ViewIds.label,
            list.models, listener, list);
        list.getListView().setOnItemClickListener(new ListItemClickListener(this));
        // set the list's adapter on the UI thread
        list.runOnUiThread(new ListAdapterRunnable(this));
    }
}
