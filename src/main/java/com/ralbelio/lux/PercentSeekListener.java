/*
 * Turns a seek bar position into a signed percentage, stores it in progressHolder[0] and shows it
 * in the label.
 */
package com.ralbelio.lux;

import android.widget.SeekBar;
import android.widget.TextView;

final class PercentSeekListener implements SeekBar.OnSeekBarChangeListener {
    final EditLux owner;
    private final int[] progressHolder;
    private final int startValue;
    private final TextView label;
    
    PercentSeekListener(final EditLux owner, final int[] progressHolder, 
        final int startValue, final TextView percentLabel) {
        this.owner = owner;
        this.progressHolder = progressHolder;
        this.startValue = startValue;
        this.label = percentLabel;
    }
    
    @Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
	    // Progress under the midpoint p gives -(100 - p). From the midpoint up, the span from
	    // startValue to 100 is spread over progress 100 to 200. Example with max 200 and
	    // startValue 20: progress 50 gives -50, 100 gives 20, 150 gives 60 and 200 gives 100.
	    if(progress < seekBar.getMax()/2f) {
            progressHolder[0] = -(100 - (progress));
        }
        else if(progress >= 0) {
            progressHolder[0] = Math.round(startValue + (100 - startValue) 
                    * (progress - 100)/100f);
        }
        
        label.setText(progressHolder[0] + "%");
	}
}
