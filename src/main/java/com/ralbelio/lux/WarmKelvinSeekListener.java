/*
 * Live preview for a warm colour-temperature preference. Each move of the seek bar stores the
 * value on the preference object, shows it in the label and applies it on screen.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

final class WarmKelvinSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ColourTempPreferenceClickListener owner;
    private final TextView label;
    private final Context context;
    
    WarmKelvinSeekListener(final ColourTempPreferenceClickListener owner, final TextView label, final Context context) {
        this.owner = owner;
        this.label = label;
        this.context = context;
    }
	
    @Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, 
	    final int progress, final boolean fromUser) {
		// Progress 0 to 100 maps onto 1900 to 6500 K, rounded, so 25 gives 3050 K. setKelvin runs
		// without forcing, so in night mode only the label and stored value change.
		owner.preference.colourTemp = Math.round(progress / 100f * 4600f + 1900f);
        label.setText(owner.preference.colourTemp + "K");
        BrightnessController.getInstance(context).setKelvin(owner.preference.colourTemp, false);
	}
}
