/*
 * Keeps the main list's models in step with the row checkboxes. The checkbox tag gives the row
 * position and that entry takes the new state. The row's label and icon are refreshed, and the
 * action button is updated to match the new selection.
 */
package com.ralbelio.lux;

import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Checkbox listener
 */
final class ListCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ListLoadCallback owner;

    ListCheckListener(ListLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        Integer pos = (Integer) buttonView.getTag();
        CompatEntry entry = owner.list.getItemAt(pos);
        entry.checked = isChecked;
        RelativeLayout rl = (RelativeLayout) buttonView.getParent();
        TextView label = (TextView) rl.findViewById(ViewIds.label);
        ImageView image = (ImageView) rl.findViewById(ViewIds.icon);
        label.setText(entry.toString());
        try {
            image.setImageDrawable(owner.list.getApplicationContext()
                    .getPackageManager()
                    .getApplicationIcon(entry.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is no longer installed only logs; the action button is still updated
            // below.
            Log.e("Lux", "Icon not found", e);
        }
        CompatModeList.updateActionButton(owner.list);
    }
}
