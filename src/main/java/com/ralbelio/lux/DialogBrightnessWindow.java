/*
 * Implements DisplayBackend as a system-overlay Dialog that takes no touch or focus. It covers a
 * square larger than the screen in either orientation. It starts fully transparent; setColor tints
 * it through the background colour and the window alpha, and the brightness setters change the
 * window's screen or button brightness, with setOverlayAlpha also writing the system setting. Each
 * change is pushed to the window with setAttributes.
 */
package com.ralbelio.lux;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

public final class DialogBrightnessWindow extends Dialog implements DisplayBackend {
    
    DialogBrightnessWindow(final Context context, final int theme) {
        super(context, theme);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize exists from HONEYCOMB_MR2 on; older versions use the deprecated width and height
        // getters.
        if (BrightnessUtils.SDK_VERSION >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        // Using the longest side for both width and height keeps the window covering the screen
        // after rotation.
        int dimension = Math.max(size.x, size.y);
        Resources resources = context.getResources();
        int barHeight = 0;
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            barHeight += resources.getDimensionPixelSize(resourceId);
        }
        resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // The status bar height is added twice. For example, a longest side of 1920 with a 96
            // px navigation bar and a 48 px status bar gives 1920 + 96 + 96 = 2112.
            barHeight += (resources.getDimensionPixelSize(resourceId) * 2);
        }
        dimension += barHeight;
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(dimension, dimension,
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        PixelFormat.TRANSLUCENT);
        // Zero dim and zero alpha keep the window invisible until setColor gives it an alpha.
        params.dimAmount = 0.0f;
        params.alpha = 0.0f;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(null);
        // With the dialog not cancellable, the back key cannot dismiss the overlay; only
        // hideOverlay does.
        setCancelable(false);
    }
    
    @Override
    public final void setColor(final int red, final int green, final int blue, final float alpha) {
        final ColorDrawable color = new ColorDrawable(Color.rgb(red, green, blue));
        
        // The drawable is kept just under opaque, and the window alpha set below decides how
        // strong the tint looks.
        color.setAlpha(254);
        getWindow().setBackgroundDrawable(color);
        getWindow().getAttributes().alpha = alpha;
        // Window attributes take effect only when passed back through setAttributes, so each
        // setter ends with this call.
        getWindow().setAttributes(getWindow().getAttributes());
    }
    
    @Override
    public final boolean isHardwareSupported() {
        return true;
    }
    
    @Override
    public final void setOverlayAlpha(final float brightness) {
        // The system setting takes 0..255; for example, 0.5 becomes Math.round(127.5) = 128.
        Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS,
                        Math.round(255 * brightness));
        getWindow().getAttributes().screenBrightness = brightness;
        getWindow().setAttributes(getWindow().getAttributes());
    }
    
    @Override
    public final void setBrightness(final float brightness) {
        getWindow().getAttributes().buttonBrightness = brightness;
        getWindow().setAttributes(getWindow().getAttributes());
    }
    
    @Override
    public final float getOverlayAlpha() {
        // Returns the window's own screenBrightness, not the system setting written above.
        return getWindow().getAttributes().screenBrightness;
    }
    
    @Override
    public final void showOverlay() {
        show();
    }
    
    @Override
    public final void hideOverlay() {
        dismiss();
    }
}
