/*
 * Reads light from the LightSensorController. The constructor clears the controller's sample and
 * sets it paused and listening. readSensor then waits until a lux other than -1 appears or 50
 * polls of 100 ms (5 s) pass. Afterwards the controller is unpaused and keeps listening only when
 * preference mode two or zero is on and the app is not stopped. onResult passes the sample, the
 * previous sample and the callback to the listener's onLuxUpdated.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.util.Log;

public final class LumaSensorTask extends BackgroundTask {
    /*
     * (non-Javadoc)
     * 
     * @see com.ralbelio.lux.BackgroundTask#compute()
     */
    @Override
    protected final Object compute() {
	return this.readSensor();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralbelio.lux.BackgroundTask#onResult(java.lang.Object)
     */
    @Override
    protected final void onResult(final Object result) {
	LuxSample sample = (LuxSample) result;
	this.ready = false;
	this.listener.onLuxUpdated(
		sample, 
		this.previous, 
		this.callback);
	this.callback = null;
    }
    
    /**
     * Assigned only in the constructor, so the listener always receives the -1 sample as previous.
     */
    private volatile LuxSample previous;
    private LuxSample result;
    private Context context;
    private LuxPreferences settings;
    private LightSensorController sensorReader;
    private int maxAttempts = 50; 
    private LuxResultListener listener;
    private LumaCallback callback;
    private volatile boolean ready = false;

    LumaSensorTask(LuxResultListener listener,
	LumaCallback callback) {
	// The callback is dereferenced at once, so a null callback fails here with a
	// NullPointerException.
	this.context = callback.getContext();
	this.settings = LuxPreferences.getInstance(this.context);
	this.sensorReader = LightSensorController.
	    getInstance(this.context);
	ready = true;
	this.listener = listener;
	this.callback = callback;
	this.sensorReader.resetSample();
	this.result = new LuxSample(-1, 0, 0L);
	this.previous = new LuxSample(-1, 0, 0L);
	this.sensorReader.setPaused(true);
	this.sensorReader.setListening(true);
    }

    /**
     * Waits for the sensor to report a reading, then returns the latest
     * sample.
     */
    private LuxSample readSensor() {
	if (!ready) {
	    Log.e("GetLux", "Running LiteAsyncTask without calling reset()!", new Exception());
	}
	for (int i = 0; i < this.maxAttempts; i++) {
	    if (this.sensorReader.getSample().getLux() == -1) {
		try {
		    // An interrupt cuts only this sleep short; the poll count goes on.
		    Thread.sleep(100);
		} catch (InterruptedException e) {
		}
	    } else {
		i = this.maxAttempts;
	    }
	}
	this.result = this.sensorReader.getSample();
	boolean poll = (settings.isModeTwo() ||
	    settings.isModeZero()) && !LuxApp.isStopped();
	this.sensorReader.setPaused(false);
	this.sensorReader.setListening(poll);
	return this.result;
    }
}
