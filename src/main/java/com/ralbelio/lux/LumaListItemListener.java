package com.ralbelio.lux;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens an item by id, treating row 0 as a refresh.
 */
final class LumaListItemListener implements AdapterView.OnItemClickListener {
    final LuxLumaList list;
    
    LumaListItemListener(final LuxLumaList list) {
        this.list = list;
    }
    
    @Override
    public final void onItemClick(final AdapterView parent, final View v, final int position,
            final long id) {
        if (position == 0) {
            list.refresh();
        } else {
            // Uses the adapter id, not the position.
            list.newInstance((int) id);
        }
    }
}
