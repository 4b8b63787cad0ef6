/*
 * Low-level surface a DisplayController draws on: an overlay with settable colour, alpha and
 * brightness that can be shown or hidden.
 */
package com.ralbelio.lux;

public interface DisplayBackend {

    public float getOverlayAlpha();

    public void setOverlayAlpha(float alpha);

    public void setColor(int red, int green,
        int blue, float alpha);

    public void setBrightness(float brightness);

    public boolean isHardwareSupported();

    public void showOverlay();

    public void hideOverlay();

}
