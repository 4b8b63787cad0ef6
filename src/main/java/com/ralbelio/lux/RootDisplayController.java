package com.ralbelio.lux;

/**
 * Drives panel hardware through root shell commands. It tints the screen by pushing an RGB colour
 * scaled by darkness as a system property, and sets the backlight by writing to several sysfs
 * brightness nodes. The colours live in instance fields plus static saved copies, which disable
 * and enable swap so the tint can be suspended and restored. setKelvin, setNightMode and reset
 * update both copies.
 */
public final class RootDisplayController implements DisplayController {

	private int red = 0xFF;
	private int green = 0xFF;
	private int blue = 0xFF;

	/**
	 * Fraction removed from each channel in applyAlpha: 0 keeps the colour as it is, and 1 turns
	 * every channel to 0.
	 */
	private float darkness = 0;

	/**
	 * Last level passed to setDimAmount; getOverlayAlpha returns it and reapply writes it again.
	 */
	private float brightness;

	/**
	 * Static, so every instance shares the same saved colours.
	 */
	private static int savedRed = 0xFF;
	private static int savedGreen = 0xFF;
	private static int savedBlue = 0xFF;

	private int colourTemp = 3400;

	private boolean colourTempActive;
	private boolean nightModeActive;

	private boolean suspended = false;

	/**
	 * Sets mode 666 on the kcal nodes and on the backlight nodes of several device layouts, so
	 * later echo commands can write to them.
	 */
	public RootDisplayController() {
		BrightnessUtils.runRootCommands(new String[] {
				"chmod 666 /sys/devices/platform/kcal_ctrl.0/kcal",
				"chmod 666 /sys/devices/platform/kcal_ctrl.0/kcal_ctrl",

				"chmod 666 /sys/class/lcd-backlight/brightness",
				"chmod 666 /sys/class/lcd-backlight/max_brightness",

				"chmod 666 /sys/devices/platform/pwm-backlight/backlight/pwm-backlight/brightness",
				"chmod 666 /sys/devices/platform/pwm-backlight/backlight/pwm-backlight/max_brightness",

				"chmod 666 /sys/class/leds/lcd-backlight/brightness",
				"chmod 666 /sys/class/leds/lcd-backlight/max_brightness",

				"chmod 666 /sys/class/backlight/lcd-backlight/brightness",
				"chmod 666 /sys/class/backlight/lcd-backlight/max_brightness",

				"chmod 666 /sys/devices/platform/s5p-dsim.0/s6evr02/backlight/panel/brightness",
				"chmod 666 /sys/devices/platform/s5p-dsim.0/s6evr02/backlight/panel/max_brightness" });
	}

	@Override
	public final boolean isEnabled() {
		return !suspended;
	}

	@Override
	public final void enable() {
		if (suspended) {
			red = savedRed;
			green = savedGreen;
			blue = savedBlue;

			suspended = false;

			// Clear suspended before applyAlpha, since applyAlpha writes nothing while
			// suspended.
			applyAlpha(darkness);
		}
	}

	@Override
	public final void disable() {
		if (!suspended) {
			savedRed = red;
			savedGreen = green;
			savedBlue = blue;

			red = 0xFF;
			green = 0xFF;
			blue = 0xFF;

			// Push neutral white before setting the flag; afterwards applyAlpha would skip the
			// write.
			applyAlpha(darkness);

			suspended = true;
		}
	}

	@Override
	public final void setDimAmount(float desiredBrightness) {
		this.brightness = desiredBrightness;
		// Maps 0..1 to 0..255: 0.5 gives round(127.5) = 128, which is written to all five
		// backlight nodes.
		int out = Math.round(255 * desiredBrightness);

		BrightnessUtils.runRootCommands(new String[] {
				"echo \"" + out + "\" > /sys/class/leds/lcd-backlight/brightness",
				"echo \"" + out + "\" > /sys/class/lcd-backlight/brightness",
				"echo \"" + out + "\" > /sys/class/backlight/lcd-backlight/brightness",
				"echo \"" + out + "\" > /sys/devices/platform/pwm-backlight/backlight/pwm-backlight/brightness",
				"echo \"" + out + "\" > /sys/devices/platform/s5p-dsim.0/s6evr02/backlight/panel/brightness" });
	}

	@Override
	public final void setBrightness(float brightness) {
	}

	@Override
	public final float getOverlayAlpha() {
		return brightness;
	}

	@Override
	public final float getAlpha() {
		return darkness;
	}

	@Override
	public final float getStrength() {
		// Returns the negative darkness when darkening is active, otherwise the positive backlight
		// level.
		return (darkness > 0) ? (-darkness) : (brightness);
	}

	public final boolean supportsDarkness() {
		return false;
	}

	@Override
	public final void applyAlpha(float newDarkness) {
		// Darkness is stored even while suspended so that enable can apply it later.
		darkness = newDarkness;

		if (!suspended) {
			// Each channel is scaled by (1 - darkness): with red 255 and darkness 0.5 the red
			// field becomes 128, and the last field stays 255.
			BrightnessUtils.runRootCommands(new String[] {
					"setprop cflumen.control \"rgba:" + Math.round(red * (1.0f - darkness))
							+ ":" + Math.round(green * (1.0f - darkness)) + ":"
							+ Math.round(blue * (1.0f - darkness)) + ":255\"",
					"service call SurfaceFlinger 1008 i32 1" });

		}
	}

	@Override
	public final boolean supportsHardwareDim() {
		return false;
	}

	@Override
	public final void setKelvin(int kelvin) {
		colourTemp = kelvin;

		// Polynomial fits give green and blue from the temperature while red stays at 255; at 3400
		// K they come to about 199 and 130.
		red = 255;
		green = (int) Math.round(-1.36655E-06 * kelvin * kelvin + 0.031826106
				* kelvin + 106.7658325);
		blue = (int) Math
				.round(-4.45509E-13 * kelvin * kelvin * kelvin * kelvin + 8.88106E-09
						* kelvin * kelvin * kelvin - 0.0000696487 * kelvin
						* kelvin + 0.292906 * kelvin - 350.517151);

		// Blue is clamped to 0..255 and green is capped at 255.
		if (blue < 0) {
			blue = 0;
		}
		if (green > 255) {
			green = 255;
		}
		if (blue > 255) {
			blue = 255;
		}

		// The tint is saved at once so a later enable brings back this temperature.
		savedRed = red;
		savedGreen = green;
		savedBlue = blue;

		// Writes the new tint at the current darkness. While suspended nothing is written, and
		// enable later applies the saved copies.
		applyAlpha(darkness);

		colourTempActive = true;
		nightModeActive = false;
	}

	@Override
	public final boolean isKelvinMode() {
		return colourTempActive;
	}

	@Override
	public final boolean isNightMode() {
		return nightModeActive;
	}

	@Override
	public final void setNightMode() {
		// Night mode is pure red with green and blue at zero.
		red = 0xFF;
		green = 0x00;
		blue = 0x00;

		savedRed = red;
		savedGreen = green;
		savedBlue = blue;

		applyAlpha(darkness);

		nightModeActive = true;
		colourTempActive = false;
	}

	@Override
	public final void reset() {
		// Returns to the 3400 K default and neutral white, saving white as well so a later enable
		// keeps it.
		colourTemp = 3400;

		red = 0xFF;
		green = 0xFF;
		blue = 0xFF;

		savedRed = red;
		savedGreen = green;
		savedBlue = blue;

		applyAlpha(darkness);

		nightModeActive = false;
		colourTempActive = false;
	}

	@Override
	public final String getName() {
		return "Root Display Controller";
	}

	@Override
	public final void reapply() {
		// Reapplies colours and then the stored brightness, for example after the nodes have been
		// reset; enable alone writes the colours only when they were suspended.
		enable();
		applyAlpha(darkness);
		setDimAmount(brightness);
	}

	@Override
	public final boolean isTransitioning() {
		return false;
	}
}
