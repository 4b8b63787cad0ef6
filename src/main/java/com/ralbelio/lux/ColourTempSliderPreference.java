/*
 * Preference that shows the stored night alpha value from LuxPreferences as its summary with a "K"
 * suffix, and hands clicks to a ColourTempPreferenceClickListener built from this preference, the
 * context and the shared preferences.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Preference showing the colour temperature in kelvin.
 */
public class ColourTempSliderPreference extends Preference {
    int colourTemp;
    AlertDialog dialog;

    public ColourTempSliderPreference(final Context context, AttributeSet attrs) {
        super(context, attrs);
        final LuxPreferences prefs = LuxPreferences.getInstance(context);
        colourTemp = prefs.getNightAlphaValue();
        // Set once at construction, e.g. 3400 gives "3400K".
        setSummary(colourTemp + "K");

        setOnPreferenceClickListener(new ColourTempPreferenceClickListener(this, context, prefs));
    }

}
