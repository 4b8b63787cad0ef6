/*
 * Receives finished readings: onLuxUpdated from LumaSensorTask with the previous sample, and
 * onLuxReady from LumaCameraTask.
 */
package com.ralbelio.lux;

public interface LuxResultListener {

    public void onLuxUpdated(
	    LuxSample sample, 
	    LuxSample previous,
	    LumaCallback callback);

    public void onLuxReady(
	    LuxSample sample,
	    LumaCallback callback);

}
