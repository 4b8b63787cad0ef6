/*
 * Routes light-sample requests to a sensor task or a camera task, and caches the last indoor and
 * outdoor samples as fallbacks for failed reads, marked by lux -1. Only one camera task runs at a
 * time: up to two further callers wait in a static array and run newest-first from onLuxReady, and
 * any further caller is answered at once with the cached outdoor sample. The queue state is static
 * and shared by every caller.
 */
package com.ralbelio.lux;

import android.content.Context;

public final class LuxSampler implements LuxResultListener {
		
	private volatile static LuxSampler instance;
	private volatile static boolean sampling = false;
	/**
	 * Waiting camera callbacks; only slots 0 and 1 ever receive requests.
	 */
	private static LumaCallback[] pending = new LumaCallback[4];
	private volatile static int pendingCount = 0;
	private volatile static int pendingIndex = 1;
	private volatile LuxSample indoorSample = null;
	private volatile LuxSample outdoorSample = null;
	private LuxPreferences settings;
	private Context context;
	
	private LuxSampler(Context activity) {
		context = activity.getApplicationContext();
		settings = LuxPreferences.getInstance(context);
	}
	
	static LuxSampler getInstance(Context activity) {
			if(instance == null) {
				instance = new LuxSampler(activity);
			}

			return instance;
	}
			
	final synchronized void requestSample(LumaCallback callback, int type) {
		int cam = settings.getLightMode();
		// Type 0 or sensor mode reads the sensor, unless type 1 forces the camera. Camera mode reads
		// the camera in every auto mode, as a device without a light sensor is put in it.
		if(((cam == 0) || (type == 0)) && (type != 1)) {
			//Read sensor
			new LumaSensorTask(this, callback).execute();
		} else if((cam == 1) || (type == 1)){
			//Run sample
			if(!sampling) {
				sampling = true;
				new LumaCameraTask(this, callback).execute();
			} else { //Queue sample
				// With two callers already waiting, a third is not queued.
				if (pendingCount < 2) {
					pending[pendingCount++] = callback;
					pendingIndex = pendingCount;
				} else {
					callback.onLuxResult(outdoorSample);
				}
			}
		}
	}
	
	@Override
	public final void onLuxUpdated(LuxSample sample, LuxSample lastIndoor, LumaCallback callback) {
		// A lastIndoor with lux -1 is a failed read and does not replace the cache.
		if (lastIndoor.getLux() != -1) { indoorSample = lastIndoor; }
		
		if (sample.getLux() == -1) {
			if(indoorSample == null) {
				indoorSample = new LuxSample(LuxProfileManager.getMaxRange(0, context), 0);
			}
			
			callback.onLuxResult(indoorSample);
		} else {
			indoorSample = sample;			
			callback.onLuxResult(sample);
		}
	}
	
	@Override
	public final void onLuxReady(LuxSample sample, LumaCallback callback) {
		// Trace: A waits in slot 0 and B in slot 1, with count 2. The first result starts B, the
		// next starts A, and the third clears sampling.
		pending[pendingIndex] = null;
		if (pendingCount > 0) {
			sampling = true;
			pendingIndex = (--pendingCount);
			new LumaCameraTask(this, pending[pendingIndex]).execute();
		} else { sampling = false; }
		
		// On a failed camera read the caller gets the last outdoor sample, or a type-1 sample at
		// 255 if none exists yet.
		if(sample.getLux() == -1) {
			if(outdoorSample == null) { outdoorSample = new LuxSample(LuxProfileManager.getMaxRange(1, context), 1); }
			callback.onLuxResult(outdoorSample);
		} else {
			outdoorSample = sample;
			callback.onLuxResult(sample);
		}
	}
	
	public final void setIndoorSample(LuxSample sample) {
		indoorSample = sample;
	}
	
}
