/*
 * Central dimming state for the app. One shared instance picks the DisplayController that draws
 * the dimming, clamps and applies brightness either at once or as a stepped fade, and pushes
 * colour temperature and night mode from the preferences. It starts with a do-nothing controller
 * and moves to the screen overlay, or to a root or plugin controller once a root check passes.
 * Brightness 2 marks 'not known' in currentBrightness and fadeState. A negative brightness is
 * overlay alpha over the offset dim, and a positive one is a dim amount with no overlay.
 */
package com.ralbelio.lux;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.stericson.RootTools.RootTools;

import java.io.InvalidObjectException;

public final class BrightnessController {
    /**
     * Pending fade targets: index 0 holds the target of a running fade up and index 1 that of a
     * fade down, with 2 meaning none. Each runnable stops once the opposite slot is no longer 2,
     * so starting a fade in one direction ends one running in the other.
     */
    float[] fadeState = {2f, 2f};

    private Context context;
    private boolean lastAltOverlay = false;

    volatile boolean fading = false;

    // keeps the last set brightness value in memory
    static volatile float currentBrightness = 2;

    BrightnessRamp kelvinTransition;

    // members are package visible
    boolean rootAccess = false;
    /**
     * Counts root checks started by RootCheckTask. setDisplayController schedules no further check
     * once it reaches 3, and a successful check resets it.
     */
    int rootRetries = 0;
    LuxPreferences prefs;
    DisplayController displayController;
    private PluginManager pluginManager;

    private static volatile BrightnessController instance = null;


    /**
     * Starts with a DummyDisplayController, so calls made before a real controller is chosen have
     * no effect. The PrefsChangeListener set here calls setDisplayController each time its
     * onPluginState runs.
     */
    private BrightnessController (Context context) {
        this.context = context;
        prefs = LuxPreferences.getInstance(context);
        displayController = new DummyDisplayController();

        pluginManager = PluginManager.getInstance(context.getApplicationContext());
        pluginManager.setListener(new PrefsChangeListener(this));

        lastAltOverlay = prefs.isAltOverlay();
    }

    static BrightnessController getInstance(Context context) {
        if (instance == null) {
            instance = new BrightnessController(context);
        }
        return instance;
    }

    // Uses the given controller once root access is confirmed; null switches back to the overlay
    final void setDisplayController(DisplayController controller) {
        if (controller != null) {
            // Without confirmed root, a RootCheckTask stores the result and calls this method
            // again with the same controller, so the switch happens on that second call. After
            // three checks without success no further check is scheduled and the current
            // controller stays.
            if (!rootAccess || !RootTools.isAccessGiven()) {
                if (rootRetries < 3 && controller != null) {
                    (new RootCheckTask(this, controller)).execute();
                }
            }
            else {
                rootRetries = 0;

                if (displayController != null) {
                    displayController.disable();
                }

                displayController = controller;
                displayController.enable();

                refreshMode();

                setBrightness(false, (currentBrightness == 2) ? prefs.getBrightness() : currentBrightness, prefs.getOffset());
            }
        }
        else {
            // REGULAR OVERLAY
            if (displayController != null) {
                // The overlay is rebuilt only when the active controller is not the overlay or the
                // alternative-overlay preference changed since it was last built. Otherwise
                // nothing is redone.
                if (!displayController.getName().equals(ScreenFilterController.displayName) || 
                        (prefs.isAltOverlay() != lastAltOverlay)) {
                    lastAltOverlay = prefs.isAltOverlay();

                    displayController.disable();
                    displayController = new ScreenFilterController(context);

                    refreshMode();

                    setBrightness(false, prefs.getBrightness(), prefs.getOffset());
                    applyColorTemperature();
                }
            }
            else {
                Log.e("Lux", "Invalid display controller!", new InvalidObjectException("Display controller is null!"));
            }
            rootRetries = 0;
        }
    }

    final void setBrightness(boolean fade, float brightness, float offset) {
        // Calls are ignored while the enable state is not 1, and so are values from 0 up to just
        // under 0.01.
        if (prefs.getEnableState() == 1 && 
                (brightness >= 0.01f || brightness < 0)) {

            // At most one clamp applies. A positive value under the offset is raised to the
            // offset; otherwise a value under getMinBright()/100 is raised to that; otherwise a
            // value over getMaxBright()/100 is lowered to that. Example with offset 0.2 and
            // minimum 10: 0.15 becomes 0.2, not 0.1.
            if ((brightness < offset) && (brightness > 0)) {
                brightness = offset;
            } else if (brightness < (prefs.getMinBright()/100f)) {
                brightness = (prefs.getMinBright()/100f);
            } else if (brightness > (prefs.getMaxBright()/100f)) {
                brightness = (prefs.getMaxBright()/100f);
            }

            // Stored before any fade starts. The runnables compare it with their own target on
            // each step, so a later call with another value stops an earlier fade.
            currentBrightness = brightness;

            if(fade) {
                fading = true;
                // The start level uses the same hundredths scale as the target. A visible overlay
                // counts as its negated alpha, and otherwise the controller's dim strength is
                // used. Example: alpha 0.3 gives -30.
                int current = Math.round(displayController.getAlpha() * 100f);
                if(current > 0) {
                    current = -current;
                }
                else {
                    current = Math.round(displayController.getStrength() * 100f);
                }

                final int target = Math.round(brightness * 100f);

                // When the display already sits at the target level nothing is redrawn, though
                // currentBrightness and the saved value still change.
                if(target != current) {
                    final int[] intHolder = new int[1];
                    intHolder[0] = current;

                    Handler fader = new Handler();

                    if((target - intHolder[0]) >= 0) {
                        fadeState[0] = brightness;
                        fadeState[1] = 2;

                        fader.post(new FadeUpRunnable(this, intHolder, target, brightness, fader));
                    }
                    else {
                        fadeState[1] = brightness;
                        fadeState[0] = 2;

                        fader.post(new FadeDownRunnable(this, intHolder, target, brightness, fader));
                    }
                }
            }
            else {
                // With no fade, a non-negative value is a pure dim with the overlay cleared. A
                // negative value sets overlay alpha to its magnitude and holds the dim at the
                // offset, so -0.4 gives alpha 0.4.
                if(brightness >= 0) {
                    displayController.applyAlpha(0f);
                    
                    displayController.setDimAmount(brightness);
                }
                else {
                    displayController.applyAlpha(-brightness);
                    
                    displayController.setDimAmount(prefs.getOffset());
                }
            }
            saveBrightness();
        }
    }

    final void saveBrightness() {
        if(!Dashboard.resumed) {
            LuxPreferences.getInstance(context).setBrightness(currentBrightness);
        }
    }

    // Writes the saved brightness (at least the offset) to the system setting and disables the controller
    final void applySystemBrightness() {
        final ContentResolver cResolver = context.getContentResolver();
        final float offset = prefs.getOffset();
        float curBrightnessValue = getSavedBrightness(context.getApplicationContext());

        if(curBrightnessValue < offset) {
            curBrightnessValue = offset;
        }

        // Scales the 0 to 1 value to the 0 to 255 range of the system setting. Example: 0.5
        // becomes 128.
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 
            Math.round(curBrightnessValue * 255f));

        displayController.disable();
    }

    final void resetDisplay() {
        displayController.enable();

        refreshMode();
    }

    final void startNightTransition(int nightKelvin, int fadeTime) {
        IndexChangeHandler listener = new KelvinChangeListener(this);
        kelvinTransition = new BrightnessRamp(nightKelvin, fadeTime, listener);
    }

    /**
     * Any running ramp is cancelled first. The new value is applied unless the controller is in
     * night mode, and in that case only cancelExisting forces it.
     */
    final void setKelvin(int kelvin, boolean cancelExisting) {
        if(kelvinTransition != null) {kelvinTransition.cancel();}

        if(!displayController.isNightMode() || cancelExisting) {
            displayController.setKelvin(kelvin);
        }
    }

    final void applyNightKelvin() {
        displayController.setNightMode();
    }

    final void updateNightMode() {
        if(prefs.isNightMode() && (!prefs.isAutoNight() || 
                prefs.isNightTime() && prefs.isAutoNight())) {
            setKelvin(prefs.getNightAlphaValue(), true);
        }
        else {
            displayController.reset();
        }
    }

    final void applyDayKelvin() {
        if(kelvinTransition != null) {kelvinTransition.cancel();}

        if(prefs.isAstroMode()) {
            applyNightKelvin();
        }
        else {
            displayController.reset();
        }
    }

    final float getDisplayBrightness() {
        return displayController.getAlpha();
    }

    // Chooses the display controller again, as the constructor does
    final void initDisplay() {
        pluginManager.setListener(new PrefsChangeListener(this));
    }

    final boolean isNightActive() {
        return displayController.isNightMode();
    }

    final boolean isDisplayDimmed() {
        return getDisplayBrightness() > 0;
    }

    /**
     * True while the on-screen overlay is up, so a suspend has to take it down.
     */
    final boolean isSleepRequested() {
        return displayController.getName().equals(ScreenFilterController.displayName) && displayController.isEnabled();
    }

    /**
     * True when neither the overlay nor a working root or plugin controller is active.
     */
    final boolean needsDisplaySwitch() {
        return !displayController.getName().equals(ScreenFilterController.displayName) && !displayController.isEnabled();
    }

    final static float getSavedBrightness(Context context) {
        if(currentBrightness == 2) {
            currentBrightness = BrightnessUtils.getSystemBrightness(context);
        }

        return currentBrightness;
    }

    final boolean isDisplayAvailable() {
        return !displayController.isEnabled();
    }

    final boolean supportsKelvin() {
        return displayController.isKelvinMode();
    }
    
    public final float increaseBrightness() {
        LuxApp.onPowerDisconnected();
        LuxApp.onManualAdjust();
        
        // Returns the new level without applying it. With automatic brightness on, each step is
        // 0.05 and is also added to the stored offset, but only while that offset is under 1;
        // after that the level stays put. Manual steps are 0.1.
        float ret = currentBrightness;

        if (prefs.isAutoEnabled()) {
            if (prefs.getBrightOffset() < 1) {
                ret += 0.05f;
                prefs.setBrightOffset(prefs.getBrightOffset() + 0.05f);
            }
        } else {
            ret += 0.1f;
        }

        // The result is capped at 1, and a non-negative result under the offset is raised to the
        // offset. Example: 0.1 with offset 0.2 gives 0.2.
        if (ret > 1) {
            ret = 1f;
        } else if (ret < prefs.getOffset() && ret >= 0) {
            ret = prefs.getOffset();
        }

        return ret;
    }

    public final float decreaseBrightness() {
        LuxApp.onPowerDisconnected();
        LuxApp.onManualAdjust();
        
        float ret = currentBrightness;

        if (prefs.isAutoEnabled()) {
            if (prefs.getBrightOffset() > -1) {
                ret -= 0.05f;
                prefs.setBrightOffset(prefs.getBrightOffset() - 0.05f);
            }
        } else {
            ret = (float) (ret - 0.1);
        }

        // The floor is -0.9, which is overlay strength 0.9. A non-negative result under the offset
        // jumps to -0.01, moving from the dim range into the overlay range; for example 0.25 steps
        // to 0.15, and with offset 0.2 gives -0.01.
        if (ret < -0.9f) {
            ret = -0.9f;
        } else if (ret < prefs.getOffset() && ret >= 0) {
            ret = -0.01f;
        }

        return ret;
    }

    public final float peekIncrementedBrightness() {
        // Steps like increaseBrightness but tracks the shake offset, and it still writes that
        // offset. It sends neither notification. With power connected it returns the current level
        // unchanged.
        float ret = currentBrightness;
        
        if(!LuxApp.powerConnected) {
            if (prefs.isAutoEnabled()) {
                if (prefs.getShakeOffset() < 1) {
                    ret += 0.05f;
                    prefs.setShakeOffset(prefs.getShakeOffset() + 0.05f);
                }
            } else {
                ret += 0.1f;
            }

            if (ret > 1) {
                return 1f;
            } else if (ret < prefs.getOffset() && ret >= 0) {
                return prefs.getOffset();
            }
        }

        return ret;
    }

    public final void applyColorTemperature() {
        displayController.reapply();

        if(prefs.getButtonBacklight() == LuxPreferences.STATE_OFF) {
            displayController.setBrightness(0f);
        }
        else if(prefs.getButtonBacklight() == LuxPreferences.STATE_SECOND) {
            displayController.setBrightness(1f);
        }
    }

    public final void switchDisplayController() {
        if(!displayController.getName().equals(ScreenFilterController.displayName)) {
            displayController.disable();
            displayController = new ScreenFilterController(context);
            displayController.enable();
            displayController.applyAlpha(0.8f);

            if(prefs.isAstroMode()) {
                applyNightKelvin();
            }

        }
    }

    // nightfilter
    public final void setNightFilter(float limit) {
        displayController.setBrightness(limit);
    }

    private void refreshMode() {
        if(prefs.isAstroMode()) {
            applyNightKelvin();
        }
        else {
            updateNightMode();
        }

        if(prefs.isNightMode() && (!prefs.isAutoNight() || 
                prefs.isNightTime() && prefs.isAutoNight())) {
            setKelvin(prefs.getNightAlphaValue(), false);
        }
        else {
            applyDayKelvin();
        }
    }

    public final boolean supportsHardwareDim() {
        return displayController.supportsHardwareDim();
    }

    public final boolean isTransitioning() {
        return displayController.isTransitioning();
    }
}
