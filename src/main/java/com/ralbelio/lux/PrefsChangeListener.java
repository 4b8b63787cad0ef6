/*
 * Picks the display controller each time a plugin state arrives. An enabled plugin gets a
 * RootDisplayController2 for its output; otherwise the ChainFire preference picks
 * RootDisplayController; otherwise null returns to the overlay.
 */
package com.ralbelio.lux;

final class PrefsChangeListener extends PluginStateHandler {
    final BrightnessController owner;
    
    PrefsChangeListener(final BrightnessController owner) {
        this.owner = owner;
    }
    
	@Override
	public final void onPluginState(final PluginLightOutput output, final boolean enabled) {

		if(enabled) {
			owner.setDisplayController(new RootDisplayController2(output));
		}
		else if(owner.prefs.isChainFire()) {
			owner.setDisplayController(new RootDisplayController());
		}
		else {
			owner.setDisplayController(null);
		}
		
	}
	
}
