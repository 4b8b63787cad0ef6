/*
 * Dims and tints the screen through a DisplayBackend, chosen by the alt-overlay preference. Colour
 * is held as red, green and blue plus an alpha. setKelvin and setNightMode pick the colour and
 * mode, and applyAlpha scales the colour by the alpha and sends colour and overlay alpha to the
 * backend. The kelvin and night flags exclude each other: each setter clears the other, and reset
 * clears both. reapply recomputes whichever mode is active.
 */
package com.ralbelio.lux;

import android.content.Context;

public final class ScreenFilterController implements
	DisplayController {
    private boolean enabled = false;
    private boolean kelvinActive;
    private boolean nightActive;
    private int kelvin = 3400;
    private int red = 0;
    private int green = 0;
    private int blue = 0;
    private float alpha = 0.01f;
    /**
     * Public and static, so it is shared by every instance and returned by getName.
     */
    public static String displayName = "Generic Display Controller";

    private DisplayBackend backend;

    public ScreenFilterController(Context context) {
	if (LuxPreferences.getInstance(context).isAltOverlay()) {
	    this.backend = new OverlayBrightnessView(context);
	} else {
	    this.backend = new DialogBrightnessWindow(context,
		ResourceIdsC.idC);
	}
	this.backend.setColor(this.red, this.green, this.blue, alpha);
    }

    @Override
    public final void setDimAmount(float alpha) {
	// The overlay is shown before its alpha is set; when the app is suspended it is hidden again,
	// keeping the new alpha.
	this.enable();
	this.backend.setOverlayAlpha(alpha);
	if (LuxApp.isSuspended()) {
	    this.disable();
	}
    }

    @Override
    public final boolean isEnabled() {
	return enabled;
    }

    @Override
    public final void enable() {
	this.enabled = true;
	this.backend.showOverlay();
    }

    @Override
    public final void disable() {
	this.enabled = false;
	this.backend.hideOverlay();
    }

    @Override
    public final String getName() {
	return ScreenFilterController.displayName;
    }

    @Override
    public final float getAlpha() {
	return this.alpha;
    }

    @Override
    public final float getOverlayAlpha() {
	return this.backend.getOverlayAlpha();
    }

    @Override
    public final float getStrength() {
	return (alpha > 0.0f) ? -alpha : this.backend
	    .getOverlayAlpha();
    }

    @Override
    public final void setKelvin(int kelvin) {
	this.kelvin = kelvin;
	this.kelvinActive = true;
	this.nightActive = false;
	// Example: 3400 K shifts to 4200, giving red round(255*2300/6500)=90 and green
	// round(90*2300/6500)=32. From 5700 K up the shift caps at 6500, and both channels are 0.
	int shifted = kelvin + 800;
	shifted = (shifted > 6500) ? 6500
	    : shifted;
	this.red = Math.round(255 * (6500 - shifted) / 6500.0f);
	this.green = Math.round(90 * (6500 - shifted) / 6500.0f);
	this.blue = 0;
	this.applyAlpha(this.alpha);
    }

    @Override
    public final void setNightMode() {
	this.red = 255;
	this.green = 20;
	this.blue = 20;
	this.nightActive = true;
	this.kelvinActive = false;
	this.applyAlpha(this.alpha);
    }

    @Override
    public final boolean isKelvinMode() {
	return this.kelvinActive;
    }

    @Override
    public final boolean isNightMode() {
	return this.nightActive;
    }

    @Override
    public final void reset() {
	this.kelvin = 3400;
	this.red = 0;
	this.green = 0;
	this.blue = 0;
	this.kelvinActive = false;
	this.nightActive = false;
	this.applyAlpha(alpha);
    }

    @Override
    public final void applyAlpha(float alpha) {
	this.alpha = alpha;
	// Channels fade by a third of alpha: alpha 0.6 gives factor 0.8, so red 90 becomes 72.
	int cR = Math.round(red * (1 - this.alpha / 3));
	int cG = Math.round(green * (1 - this.alpha / 3));
	int cB = Math.round(blue * (1 - this.alpha / 3));
	if (nightActive) {
	    // The night overlay alpha runs from 0.5 at alpha 0 to 1.0 at alpha 1.
	    this.backend.setColor(
		    cR, cG, cB, (alpha / 2f) + 0.5f);
	} else if (kelvinActive) {
	    // Example: 3400 K at alpha 0.6 gives 0.786. Above 0.75 the channels lose
	    // (0.786-0.75)/0.25, about 14%, so 72 becomes 62. The alpha sent is capped at 0.9.
	    float nightAlpha = (6500 - this.kelvin)
		/ 6500f * alpha + 0.5f;
	    if (nightAlpha > 1.0f)
		nightAlpha = 1.0f;
	    if (nightAlpha > 0.75f) {
		cR -= Math.round(cR
			* ((nightAlpha - 0.75f) / 0.25f));
		cG -= Math.round(cG
			* ((nightAlpha - 0.75f) / 0.25f));
		cB -= Math.round(cB
			* ((nightAlpha - 0.75f) / 0.25f));
	    }
	    this.backend.setColor(cR, cG, cB,
		    (nightAlpha > 0.9f) ? 0.9f : nightAlpha);
	} else {
	    this.backend.setColor(
		    cR, cG, cB, this.alpha);
	}
    }

    @Override
    public final void reapply() {
	// Night mode is checked first; in plain mode nothing is sent.
	if (nightActive) {
	    this.setNightMode();
	}
	else if (kelvinActive) {
	    this.setKelvin(kelvin);
	}
	
    }

    @Override
    public final boolean isTransitioning() {
	return false;
    }

    @Override
    public final void setBrightness(float brightness) {
	// Values outside 0 to 1 are dropped without notice.
	if (brightness >= 0 && brightness <= 1) {
	    this.backend.setBrightness(brightness);
	}
    }

    @Override
    public final boolean supportsHardwareDim() {
	return this.backend.isHardwareSupported();
    }
}
