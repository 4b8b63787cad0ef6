package com.ralbelio.lux;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row 0 takes a new reading; a point row opens its options by id.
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
            LuxLumaList.startSampling(list);
        } else {
            // Uses the adapter id, not the position.
            LuxLumaList.showSampleDialog(list, (int) id);
        }
    }
}
