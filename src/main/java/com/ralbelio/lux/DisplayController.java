/*
 * Contract for a screen dimmer covering alpha, colour temperature in kelvin, night mode,
 * brightness and on/off state. ScreenFilterController implements it by tinting an overlay through
 * a DisplayBackend.
 */
package com.ralbelio.lux;

public interface DisplayController {

    public void setDimAmount(float alpha);

    public void setKelvin(int kelvin);

    public boolean isEnabled();

    public void enable();

    public void applyAlpha(float alpha);

    public void disable();

    public void setBrightness(float brightness);

    public String getName();

    public float getAlpha();

    public float getOverlayAlpha();

    public float getStrength();

    public boolean isKelvinMode();

    public boolean isNightMode();

    public void setNightMode();

    public void reset();

    public void reapply();

    public boolean supportsHardwareDim();

    public boolean isTransitioning();

}
