package com.ralbelio.lux;

import android.util.Log;

/**
 * One point of a brightness profile: a lux reading and a percent in -100..100.
 */
public final class LuxProfilePoint {
    
    /*
     * getLux:  return -> int
     * 
     * Returns the measured lux value for this point.
     */
    private int lux;
    private int percent = 0;
    
    LuxProfilePoint(int x, int y) {
        if (x >= 0) { lux = x; }
        // Zero and out-of-range percents are rejected and leave percent at 0, so a point with
        // percent 0 always logs an error.
        if (y >= -100 && y <= 100 && y != 0) { percent = y; }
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
    
    final Boolean isSameAs(LuxProfilePoint input) {
        if (input.lux == lux && input.percent == percent) { return true; }
        else { return false; }
    }
    
    @Override
	public final String toString() {
        return lux + "         " + percent;
    }
    
}
