package com.ralbelio.lux;

/**
 * A lux reading with a source type. A negative lux is stored as -1, meaning no reading.
 */
public final class LuxSample {

	/*
	 * getLux:  return -> int
	 *
	 * Returns the measured lux value for this sample.
	 */
	private long timestamp;
	private int lux = -1;
	private int type = -1;

	LuxSample(int newLux, int t) {
		if (newLux >= 0) { lux = newLux; }
		type = t;
	}

	LuxSample(int newLux, int t, long time) {
		if (newLux >= 0) { lux = newLux; }
		timestamp = time;
		type = t;
	}

	public final int getLux() {
		return lux;
	}

	public final int getType() {
		return type;
	}
}
