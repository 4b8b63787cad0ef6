/*
 * Do-nothing DisplayController that BrightnessController starts with. Every setter ignores its
 * input, every query reports false or zero, and only the name is a real value. Because it is
 * disabled and not named as the overlay, BrightnessController.needsDisplaySwitch returns true
 * while it is active.
 */
package com.ralbelio.lux;

public final class DummyDisplayController implements DisplayController {
    
	@Override
	public final void setDimAmount(float amount) {}

	@Override
	public final void setBrightness(float amount) {}

	@Override
	public final boolean isEnabled() {return false;}

	@Override
	public final void enable() {}

	@Override
	public final void disable() {}

	@Override
	public final String getName() {return "Dummy Controller";}

	@Override
	public final float getAlpha() {return 0;}

	@Override
	public final float getOverlayAlpha() {return 0;}

	@Override
	public final void applyAlpha(float alpha) {}

	@Override
	public final void setKelvin(int value) {}

	@Override
	public final boolean isKelvinMode() {return false;}

	@Override
	public final boolean isNightMode() {return false;}

	@Override
	public final void setNightMode() {}

	@Override
	public final void reset() {}

	@Override
	public final void reapply() {}

	@Override
	public final float getStrength() {return 0;}

	@Override
	public final boolean supportsHardwareDim() {return false;}

	@Override
	public final boolean isTransitioning() {return false;}

}
