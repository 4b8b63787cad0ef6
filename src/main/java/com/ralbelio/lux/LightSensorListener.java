/*
 * Handles each light reading. Negative values are dropped, the reading is optionally low-pass
 * filtered, and bogus zero or saturated readings are replaced with the previous level. Lux is
 * mapped to a level, and a change is debounced by scheduling MSG_SAMPLE on the controller's
 * handler, with separate delays for rising and falling light. In modes other than two and zero,
 * the listener unregisters after the first accepted reading.
 */
package com.ralbelio.lux;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Message;
import android.util.Log;

final class LightSensorListener implements SensorEventListener {
    final LightSensorController owner;
    
    LightSensorListener(final LightSensorController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        // An accuracy of 0 is the platform's unreliable status; it is only logged and the readings
        // are still used.
        if (accuracy == 0) {
            Log.e("LIGHT SENSOR", "Light sensor is unreliable!");
        }
    }
    
    @Override
    public final void onSensorChanged(final SensorEvent event) {
        if (event.values[0] >= 0) {
            if (owner.prefs.isLowPass()) {
                owner.lastEvent = event;
                // Exponential smoothing: s += (x - s) * 0.1. For example, s = 100 and x = 200
                // gives 110.
                owner.smoothedSensorLightLevel = owner.smoothedSensorLightLevel
                                + (owner.lastEvent.values[0]
                                - owner.smoothedSensorLightLevel)
                                * owner.smoothingFactor;
                owner.lightLevel = Math.round(owner.smoothedSensorLightLevel);
                
                // With force flush on, a MSG_REFRESH is kept 500 ms behind the latest event, so
                // the handler can replay that event and keep moving the smoothed value when the
                // sensor sends nothing new.
                if (owner.prefs.isForceFlush()) {
                    LightSensorController.handler.removeMessages(LightSensorController.MSG_REFRESH);
                    Message m = Message.obtain();
                    m.what = LightSensorController.MSG_REFRESH;
                    LightSensorController.handler.sendMessageDelayed(m, 500);
                }
            } else {
                // Without filtering, the reading is truncated to an int.
                owner.lightLevel = (int) event.values[0];
            }
            
            // A zero reading, when zero is to be ignored, or exactly 30000 on one particular
            // device model, is replaced with the previous level or 0. Such a reading neither
            // updates lastLightLevel nor unregisters.
            if ((owner.lightLevel == 0 && owner.prefs.isIgnoreZero())
                || (owner.lightLevel == 30000 && Build.MODEL.equals("Nexus 5"))
            ) {
                owner.lightLevel = owner.lastLightLevel >= 0 ? owner.lastLightLevel : 0;
            } else {
                if (!Dashboard.resumed) {
                    // Mode two reacts to every reading; mode zero reacts only to readings above
                    // the last saved one, so within mode zero the level can only rise until
                    // resetLastLux clears it.
                    if (owner.prefs.isModeTwo() || (owner.prefs.isModeZero() && owner.lightLevel > owner.lastSavedLightLevel)) {
                        owner.lastSavedLightLevel = owner.lightLevel;
                        
                        if (owner.lightLevel >= 0) {
                            int lux = 0;
                            
                            // A reading of 0 gives level 0, the same value luxToLevel(0) returns.
                            if (owner.lightLevel == 0) {
                                lux = 0;
                            } else {
                                lux = BrightnessUtils.luxToLevel(owner.lightLevel);
                            }
                            
                            // Reaching the committed level again cancels any pending change.
                            if (lux == owner.targetLux) {
                                owner.pendingLightLevel = -1;
                                LightSensorController.handler.removeMessages(LightSensorController.MSG_SAMPLE);
                            } else {
                                if (lux != owner.pendingLightLevel) {
                                    // A rise is scheduled after the response-up delay and
                                    // restarted only for a level above both the target and the
                                    // pending one. For example, with target 10, a reading at level
                                    // 12 is scheduled; a later 11 leaves the 12 pending.
                                    if (lux > owner.targetLux && lux > owner.pendingLightLevel) {
                                        LightSensorController.handler.removeMessages(LightSensorController.MSG_SAMPLE);
                                        owner.pendingLightLevel = lux;
                                        owner.message = Message.obtain();
                                        owner.message.what = LightSensorController.MSG_SAMPLE;
                                        owner.message.arg1 = lux;
                                        owner.message.arg2 = owner.lightLevel;
                                        LightSensorController.handler.sendMessageDelayed(owner.message, owner.prefs.getResponseUp());
                                    } else {
                                        // A drop below the target reschedules with the
                                        // response-down delay for each new lower level, so the
                                        // falling timer restarts whenever the level changes. arg1
                                        // carries the level and arg2 the lux reading.
                                        if (lux < owner.targetLux) {
                                            if (lux != owner.pendingLightLevel) {
                                                LightSensorController.handler.removeMessages(LightSensorController.MSG_SAMPLE);
                                                owner.pendingLightLevel = lux;
                                                owner.message = Message.obtain();
                                                owner.message.what = LightSensorController.MSG_SAMPLE;
                                                owner.message.arg1 = lux;
                                                owner.message.arg2 = owner.lightLevel;
                                                LightSensorController.handler.sendMessageDelayed(owner.message, owner.prefs.getResponseDown());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                
                owner.lastLightLevel = owner.lightLevel;
                
                // In the one-shot modes only this first accepted reading is taken before the
                // listener is removed.
                if (!owner.prefs.isModeTwo() && !owner.prefs.isModeZero()) {
                    owner.sensorManager.unregisterListener(owner.listener);
                }
            }
        }
    }
}
