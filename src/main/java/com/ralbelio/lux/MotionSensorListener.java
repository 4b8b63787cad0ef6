/*
 * Feeds an accelerometer stream into a SampleWindow and calls the listener when the window reports
 * stable, then clears the window so the next call needs fresh samples. start registers at the
 * fastest rate and returns false when the device has no accelerometer. stop unregisters so that
 * start can register again.
 */
package com.ralbelio.lux;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens for significant motion vector outside gravity constant. Triggers motion listener callback when significant motion is detected.
 */
public final class MotionSensorListener implements SensorEventListener {

    // acceleration magnitude above which a sample counts as motion
    private static final double MOTION_ACCELERATION_THRESHOLD = 13;

    private final SampleWindow filter = new SampleWindow();
    private final MotionListener listener;

    private Sensor sensor;
    private SensorManager sensorManager;

    public MotionSensorListener (final MotionListener listener) { this.listener = listener; }

    public final boolean start(final SensorManager sensorManager) {
        // sensor is non-null only while registered, so a repeat start returns true without
        // registering twice.
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                this.sensorManager = sensorManager;
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
            return sensor != null;
        } else { return true; }
    }

    public final void stop() {
        if (sensor != null) {
            sensorManager.unregisterListener(this, sensor);
            sensorManager = null;
            sensor = null;
        }
    }

    @Override
	public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {}

    @Override
	public final void onSensorChanged(final SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // At rest the vector is gravity alone, about 9.8, which stays below 13; a reading of (10,
        // 8, 9) has magnitude about 15.6 and counts as motion.
        final boolean isInMotion = Math.sqrt(x * x + y * y + z * z) > MOTION_ACCELERATION_THRESHOLD;

        filter.addSample(event.timestamp, isInMotion);

        if (filter.isStable()) {
            filter.clear();
            listener.onMotionDetected();
        }
    }
}
