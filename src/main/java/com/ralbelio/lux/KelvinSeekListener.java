/*
 * Live preview for the colour dialog's seek bar.
 */
package com.ralbelio.lux;

import android.widget.SeekBar;
import android.widget.TextView;

final class KelvinSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KelvinDialogClickListener owner;
    private final TextView kelvinLabel;
    
    KelvinSeekListener(final KelvinDialogClickListener owner, final TextView kelvinLabel) {
        this.owner = owner;
        this.kelvinLabel = kelvinLabel;
    }
	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// Maps progress 0 to 100 onto 1000 to 6500 K, rounded, so 50 gives 3750 K. The value is
		// kept on the owner for the apply button and shown on screen at once, without forcing past
		// night mode.
		owner.kelvin = Math.round(progress / 100f * 5500f + 1000f);
		kelvinLabel.setText(owner.kelvin + "K");
		BrightnessController.getInstance(owner.owner.dashboard.getApplicationContext()).setKelvin(owner.kelvin, false);
	}
}
