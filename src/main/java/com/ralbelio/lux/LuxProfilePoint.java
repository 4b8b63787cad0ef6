/*
 * Holds one profile point, a lux reading and a brightness percent, with no setters, so tidying
 * replaces points rather than changing them. A negative lux is stored as 0. A percent of 0 or
 * outside -100..100 is stored as 0 and logged as an error.
 */
package com.ralbelio.lux;

import android.util.Log;

public final class LuxProfilePoint {
    
    /*
     * getLux:  return -> int
     * 
     * Returns the measured lux value for this point.
     */
    private int lux;
    private int percent = 0;
    
    LuxProfilePoint(int lux, int percent) {
        if (lux >= 0) { this.lux = lux; }
        if (percent >= -100 && percent <= 100 && percent != 0) { this.percent = percent; }
        else {
        	Log.e("PROFILE LUX", "Invalid profile created");
        }
    }

	final int getLux() {
        return lux;
    }
    
    final int getPercent() {
        return percent;
    }
    
    /**
     * Compares values; list removal elsewhere matches by identity instead.
     */
    final Boolean isSameAs(LuxProfilePoint input) {
        return input.lux == lux && input.percent == percent;
    }
    
    @Override
	public final String toString() {
        return lux + "         " + percent;
    }
    
}
