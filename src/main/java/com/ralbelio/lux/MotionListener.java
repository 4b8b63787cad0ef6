/*
 * Callback that MotionSensorListener invokes when its sample window reports stable.
 */
package com.ralbelio.lux;

public interface MotionListener { void onMotionDetected(); }
