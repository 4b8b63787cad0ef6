/*
 * Implements DisplayBackend as a View added to the WindowManager as a system overlay. The attached
 * flag tracks whether the view is added. Every setter updates the shared layoutParams but pushes
 * them only while attached, so changes made while hidden take effect at the next showOverlay. A
 * grey colour tints through the window dim alone at 1x1 pixel; any other colour covers the full
 * screen.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public final class OverlayBrightnessView extends View implements DisplayBackend {
    private WindowManager.LayoutParams layoutParams = null;
    private WindowManager windowManager = null;
    private boolean attached = false;
    private int red;
    private int green;
    private int blue;
    
    public OverlayBrightnessView(final Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                        PixelFormat.TRANSLUCENT);
        // The view starts at 1x1 pixel with alpha 0.1 and no dim, so it shows nothing visible
        // until setColor resizes it.
        layoutParams.width = 1;
        layoutParams.height = 1;
        layoutParams.dimAmount = 0.0f;
        layoutParams.alpha = 0.1f;
    }
    
    @Override
    public final void setColor(final int red, final int green, final int blue, final float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        ColorDrawable color = new ColorDrawable(Color.rgb(red, green, blue));
        
        // From Jelly Bean on, the drawable is set at alpha 254; older versions set an opaque
        // background colour.
        if (BrightnessUtils.SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN) {
            color.setAlpha(254);
            setBackground(color);
        } else {
            setBackgroundColor(Color.rgb(red, green, blue));
        }
        
        if (attached) {
            // When red, green and blue are equal, the view shrinks to 1x1 with alpha 0 and the
            // whole alpha goes to the dim behind. Otherwise the view fills the screen and the
            // alpha is split two thirds to the window and one third to the dim; for example, 0.6
            // gives 0.4 and 0.2.
            if (this.red == this.blue && this.green == this.blue) {
                layoutParams.alpha = 0.0f;
                layoutParams.dimAmount = alpha;
                layoutParams.width = 1;
                layoutParams.height = 1;
            } else {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                layoutParams.alpha = alpha * (2f / 3);
                layoutParams.dimAmount = alpha * (1f / 3);
                layoutParams.width = size.x;
                layoutParams.height = size.y;
            }
            
            windowManager.updateViewLayout(this, this.layoutParams);
        }
    }
    
    @Override
    public final boolean isHardwareSupported() {
        // True only after a non-grey setColor applied while attached has widened the view beyond 1
        // pixel.
        return layoutParams.width > 1;
    }
    
    @Override
    public final void setOverlayAlpha(final float brightness) {
        // The system setting takes 0..255; for example, 0.5 becomes 128.
        Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS,
                        Math.round(255 * brightness));
        layoutParams.screenBrightness = brightness;
        
        if (attached) {
            windowManager.updateViewLayout(this, this.layoutParams);
        }
    }
    
    @Override
    public final void setBrightness(final float brightness) {
        layoutParams.buttonBrightness = brightness;
        
        if (attached) {
            windowManager.updateViewLayout(this, this.layoutParams);
        }
    }
    
    @Override
    public final float getOverlayAlpha() {
        return layoutParams.screenBrightness;
    }
    
    @Override
    public final void showOverlay() {
        // The attached check makes repeated show calls add the view only once.
        if (!attached) {
            attached = true;
            windowManager.addView(this, this.layoutParams);
        }
    }
    
    @Override
    public final void hideOverlay() {
        // Repeated hide calls remove the view only once.
        if (attached) {
            attached = false;
            windowManager.removeView(this);
        }
    }
}
