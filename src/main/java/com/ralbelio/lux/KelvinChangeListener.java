/*
 * Receives each value of a night-colour ramp and passes it to the display controller, dropping
 * values while that controller is in night mode.
 */
package com.ralbelio.lux;

final class KelvinChangeListener extends IndexChangeHandler {
    final BrightnessController owner;
    
    KelvinChangeListener(final BrightnessController owner) {
        this.owner = owner;
    }

	@Override
	public final void onIndexChanged(final int value) {
		if(!owner.displayController.isNightMode()) {
			owner.displayController.setKelvin(value);
		}
		
	}
	
}
