/*
 * Keeps the add dialog's models in step with its checkboxes. The checkbox tag gives the row
 * position, that entry takes the new checked state, and the label and icon views in the same row
 * are then refreshed from the entry.
 */
package com.ralbelio.lux;

import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Checkbox Listener
 */
final class AddDialogCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CompatModeAddDialog dialog;

    AddDialogCheckListener(CompatModeAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // The checkbox tag is read as the row position of its entry.
        Integer pos = (Integer) buttonView.getTag();
        CompatEntry entry = dialog.getItemAt(pos);
        entry.checked = isChecked;
        RelativeLayout rl = (RelativeLayout) buttonView.getParent();
        TextView label = (TextView) rl.findViewById(ViewIds.label);
        ImageView image = (ImageView) rl.findViewById(ViewIds.icon);
        label.setText(entry.toString());
        try {
            image.setImageDrawable(dialog.getApplicationContext()
                    .getPackageManager()
                    .getApplicationIcon(entry.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is no longer installed only logs, and the row keeps its previous
            // icon.
            Log.e("Lux", "Icon not found", e);
        }
    }
}
