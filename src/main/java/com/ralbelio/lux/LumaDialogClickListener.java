/*
 * Handles the option dialog for one point in a LuxLumaList. Option 0 deletes the point and option
 * 1 asks the hosting activity, which must implement ProfileSelectListener, to open it for editing.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class LumaDialogClickListener implements DialogInterface.OnClickListener {
    final LuxLumaList list;
    private final int index;
    
    LumaDialogClickListener(final LuxLumaList list, final int index) {
        this.list = list;
        this.index = index;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Any other value of which does nothing.
        if(which == 0) {
            // The TYPE_EXTRA argument is split into two values by % 2 and / 2; for example, 3
            // gives 1 and 1.
            if (list.lumaStore.removePoint(list.getArguments().getInt(EditLux.TYPE_EXTRA) % 2,
                    list.getArguments().getInt(EditLux.TYPE_EXTRA) / 2, index)) {
                // The list is refreshed only on a successful removal; a failure shows a toast and
                // leaves the list as it was.
                list.adapter.notifyDataSetChanged();
            } else {
                BrightnessUtils.showToast(list.getActivity().getApplicationContext(), list.getString(StringIds.deleteFailed));
            }
        } else if (which == 1) {
            ((ProfileSelectListener) list.getActivity()).onProfileSelected(ViewIds.editPoint,
                (LuxProfilePoint) list.adapter.getItem(index));
        }
    }
}
