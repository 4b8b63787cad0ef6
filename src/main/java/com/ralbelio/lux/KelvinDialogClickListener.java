/*
 * Opens the colour-temperature dialog. It loads the stored night value into kelvin, sets the seek
 * bar and label from it, and wires the buttons and the dismiss handling. The helper listeners
 * share kelvin: KelvinSeekListener overwrites it and previews each value, KelvinApplyClickListener
 * saves it, and KelvinDismissListener restores the colour from preferences whenever the dialog
 * closes.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

final class KelvinDialogClickListener implements View.OnClickListener {
    final DashboardClickListener owner;
    int kelvin;
	
    KelvinDialogClickListener(final DashboardClickListener owner) {
        this.owner = owner;
    }
	@Override
	public final void onClick(final View v) {
        kelvin = owner.dashboard.prefs.getNightAlphaValue();

        final AlertDialog.Builder builder = BrightnessUtils.createDialogBuilder(owner.dashboard);
        final RelativeLayout layout = (RelativeLayout)owner.dashboard.getLayoutInflater().inflate(LayoutIds.kelvinDialog, null);

        builder.setView(layout);

        final TextView label = (TextView)layout.findViewById(ViewIds.kelvinLabel);
        final SeekBar seek = (SeekBar)layout.findViewById(ViewIds.kelvinSeekBar);

        seek.setOnSeekBarChangeListener(new KelvinSeekListener(this, label));
        // Maps 1000 to 6500 K onto progress 0 to 100; for example 3750 K gives 50. The seek
        // listener is set first, so this call already previews the value whenever the progress
        // changes.
        seek.setProgress(Math.round((kelvin-1000) * (100/5500f)));

        label.setText(kelvin + "K");

        final TextView desc = (TextView) layout.findViewById(ViewIds.kelvinDescription);
        desc.setText(owner.dashboard.getString(StringIds.kelvinDescriptionFormat, owner.dashboard.getString(StringIds.kelvinDescriptionArg)));

        // The dialog is stored on the dashboard because the button listeners close it through that
        // field.
        owner.dashboard.dialog = builder.show();

        final Button dismiss = (Button)layout.findViewById(ViewIds.dismissButton);
        dismiss.setOnClickListener(new KelvinDismissClickListener(this));

        final Button apply = (Button)layout.findViewById(ViewIds.applyButton);
        apply.setOnClickListener(new KelvinApplyClickListener(this));

        owner.dashboard.dialog.setOnDismissListener(new KelvinDismissListener(this));
	}
}
