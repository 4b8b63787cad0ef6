/*
 * Main-thread end of the sensor debounce. MSG_SAMPLE commits arg1 as the controller's target level
 * and clears the pending one. When power is not connected and isDisplayAvailable() returns false,
 * it also stores the lux reading in arg2 as the indoor sample and starts AutobrightService with
 * it. Any other message replays the last sensor event.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SensorMessageHandler extends Handler {
    final LightSensorController owner;
    
    SensorMessageHandler(final LightSensorController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        if (message.what == LightSensorController.MSG_SAMPLE) {
            owner.targetLux = message.arg1;
            owner.pendingLightLevel = -1;
            
            LuxApp.getInstance();
            
            if (!LuxApp.isPowerConnected() && !BrightnessController.getInstance(owner.appContext).isDisplayAvailable()) {
                final Intent autobrightService = new Intent(owner.appContext, AutobrightService.class);
                LuxSampler sampler = LuxSampler.getInstance(owner.appContext);
                // arg2 is the lux reading the listener stored alongside the level.
                autobrightService.putExtra("com.ralbelio.lux.autobrightService.manualSampleLux", message.arg2);
                sampler.setIndoorSample(new LuxSample(message.arg2, 0));
                owner.appContext.startService(autobrightService);
            }
        } else if (owner.listener != null && owner.lastEvent != null) {
            // The replay runs only while the level still differs from the truncated last reading.
            // Under force flush each replay schedules another refresh, so the smoothed level keeps
            // approaching the reading: 110 toward 200 becomes 119, then about 127, until it rounds
            // to 200.
            if ((int) owner.lastEvent.values[0] != owner.lightLevel) {
                owner.listener.onSensorChanged(owner.lastEvent);
            }
        }
    }
}
