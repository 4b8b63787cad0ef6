/*
 * Toggles the checked flag of a tapped row in the main list and rebinds that row from the view
 * holder in its tag, so the checkbox redraws with the new state.
 */
package com.ralbelio.lux;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click listener
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {

    final ListLoadCallback owner;

    ListItemClickListener(ListLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
            int position, long id) {
        owner.list.getItemAt(position).checked
            = !owner.list.getItemAt(position).checked;
        owner.list.bindItem((LuxItemViews) view.getTag(), position);
    }
}
