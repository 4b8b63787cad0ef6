/*
 * Toggles the checked flag of a tapped row in the add dialog and rebinds that row's views, taken
 * from the row's tag, so the checkbox shows the new state.
 */
package com.ralbelio.lux;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click Listener
 */
final class AddDialogItemClickListener implements AdapterView.OnItemClickListener {

    final CompatModeAddDialog dialog;

    AddDialogItemClickListener(CompatModeAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
            int position, long id) {
        dialog.getItemAt(position).checked
            = !dialog.getItemAt(position).checked;
        dialog.bindItem((LuxItemViews) view.getTag(), position);
    }
}
