/*
 * Shows live sensor values on the Debug screen. Each light or proximity event replaces its label's
 * text with a localized prefix and the event's first value.
 */
package com.ralbelio.lux;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.widget.TextView;

final class SensorReadingListener implements SensorEventListener {
    final Debug owner;
    private final TextView luxLabel;
    private final TextView proximityLabel;
    
    SensorReadingListener(final Debug owner, final TextView luxLabel, final TextView proximityLabel) {
        this.owner = owner;
        this.luxLabel = luxLabel;
        this.proximityLabel = proximityLabel;
    }
	@Override
	public final void onAccuracyChanged(final Sensor sensor, final int accuracy)
    {}

	@Override
	public final void onSensorChanged(final SensorEvent event) {
	    // Light readings go to the lux label and proximity readings to the proximity label. Other
	    // sensor types are ignored.
	    if(event.sensor.getType() == Sensor.TYPE_LIGHT)
	    {
	        // For a light sensor values[0] is the ambient light level in lux. For proximity it is
	        // the distance in centimetres, which some sensors report only as a near or far value.
	        luxLabel.setText(owner.getString(StringIds.lightSensorLabel) + ": " + event.values[0]);
	    }
	    else if(event.sensor.getType() == Sensor.TYPE_PROXIMITY)
	    {
	        proximityLabel.setText(owner.getString(StringIds.proximitySensorLabel) + ": " + event.values[0]);
	    }
	}
}
