/*
 * Stores a list preference's selected value as an int while the list still works with strings.
 * persistString parses the value with Integer.valueOf, so a non-numeric value throws
 * NumberFormatException and null stores nothing. getPersistedString turns the stored int back into
 * text, or returns the default when the key is absent.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class IntListPreference extends ListPreference {
    

    public IntListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntListPreference(Context context) {
        super(context);
    }

    @Override
    protected boolean persistString(String value) {
    	
    	if(value == null ) return false;
    	
        return persistInt(Integer.valueOf(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
    	
    	return (getSharedPreferences().contains(getKey()) ?
            String.valueOf(getPersistedInt(0)) : defaultReturnValue);
    }


}
