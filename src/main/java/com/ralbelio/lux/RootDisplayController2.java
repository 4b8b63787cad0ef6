/*
 * Drives a DisplayBackend with an RGB tint darkened by a darkness factor, and separately with an
 * overlay dim amount. Each mode change (kelvin, red night, reset) sets red, green and blue and
 * copies them into static saved fields shared by all instances, then redraws through applyAlpha.
 * disable draws white and stops later draws. enable restores the saved colour. reapply replays
 * enable, the active mode and the dim amount in that order.
 */
package com.ralbelio.lux;

public final class RootDisplayController2 implements DisplayController {

	/**
	 * Static, so a colour saved by one instance is restored by enable on any instance.
	 */
	private static int savedRed =   255;
	private static int savedGreen = 255;
	private static int savedBlue =  255;
	private int      red =     255;
	private int      green =   255;
	private int      blue =    255;
	private float    brightness;
	private float    darkness =    0;
	private boolean  colourTempActive;
	private boolean  nightModeActive;
	private boolean disabled = false;
	private int colourTemp =  3400;

	public RootDisplayController2(final DisplayBackend display) {
		this.display = display;
	}

	public DisplayBackend display;

	@Override
	public final void setDimAmount(final float alpha) {
		brightness = alpha;
		display.setOverlayAlpha(alpha);
	}

	@Override
	public final boolean isEnabled() {
		return !disabled;
	}

	@Override
	public final void enable() {
		red = savedRed;
		green = savedGreen;
		blue = savedBlue;
		disabled = false;
		applyAlpha(darkness);
	}

	@Override
	public final void disable() {
		savedRed = red;
		savedGreen = green;
		savedBlue = blue;
		red = 255;
		green = 255;
		blue = 255;

		applyAlpha(darkness);
		// Set after applyAlpha so the white draw still reaches the display.
		disabled = true;
	}

	@Override
	public final String getName() {
		return "Root Display Controller";
	}

	@Override
	public final float getAlpha() { return darkness; }

	@Override
	public final float getOverlayAlpha() { return brightness; }

	/**
	 * Returns the darkness negated while it is above 0, otherwise the overlay brightness.
	 */
	@Override
	public final float getStrength() { return darkness > 0 ? -darkness : brightness; }

	@Override
	public final void applyAlpha(final float alpha) {
		darkness = alpha;
		if (!disabled) {
			// Each channel is scaled by 1 − darkness: red 255 and green 200 at darkness 0.25
			// become 191 and 150.
			display.setColor(Math.round(red   * (1 - darkness)),
			                   Math.round(green * (1 - darkness)),
			                   Math.round(blue  * (1 - darkness)),
			                   darkness);
		}
	}

	@Override
	public final void setKelvin(final int kelvin) {
		// The regressions give about (255, 199, 130) at 3400 K. Green is only capped at 255 and
		// blue is also floored at 0.
		colourTemp = kelvin;
		red = 255;

		// determine green using regression
		green = (int) Math.round(-0.00000136655 * colourTemp * colourTemp
				+ 0.031826106 * colourTemp + 106.7658325);

		// determine blue using regression
		blue = (int) Math
				.round((-0.000000000000445509 * colourTemp * colourTemp
						* colourTemp * colourTemp) + (0.00000000888106 * colourTemp * colourTemp * colourTemp)
						+ (-0.0000696487 * colourTemp * colourTemp)
						+ (0.292906 * colourTemp) + -350.517151);

		// Negative values are clamped to zero
		if (blue < 0) { blue = 0; }

		// Bounds checking
		if (green > 255) { green = 255; }
		if (blue > 255) { blue = 255; }


		savedRed = red;
		savedGreen = green;
		savedBlue = blue;

		applyAlpha(darkness);
		colourTempActive = true;
		nightModeActive = false;
	}

	@Override
	public final boolean isKelvinMode() { return colourTempActive; }

	@Override
	public final boolean isNightMode() { return nightModeActive; }

	@Override
	public final void setNightMode() {
		red =     255;
		green =   0;
		blue =    0;

		savedRed = red;
		savedGreen = green;
		savedBlue = blue;

		applyAlpha(darkness);

		nightModeActive = true;
		colourTempActive = false;
	}

	@Override
	public final void reset() {
		colourTemp = 3400;
		red =     255;
		green =   255;
		blue =    255;

		savedRed = red;
		savedGreen = green;
		savedBlue = blue;

		applyAlpha(darkness);

		nightModeActive = false;
		colourTempActive = false;
	}

	/**
	 * Sets tint and alpha value to current values
	 **/
	@Override
	public final void reapply() {
		// enable restores the saved colour first, and the mode call then recomputes it from the
		// stored mode.
		enable();
		if (nightModeActive) { setNightMode(); }
		else if (colourTempActive) { setKelvin(colourTemp); }
		setDimAmount(brightness);
	}

	@Override
	public final void setBrightness(final float gamma) {}

	@Override
	public final boolean supportsHardwareDim() { return display.isHardwareSupported(); }

	public final boolean supportsDarkness() { return true; }

	@Override
	public final boolean isTransitioning() { return false; }
}
