/*
 * Process-wide singleton that owns the light sensor registration and the state shared with
 * LightSensorListener and SensorMessageHandler: the raw or smoothed level, the last and last saved
 * levels, and the pending and committed target levels. Preference changes arrive through
 * storeValue, which starts or stops listening. getSample exposes the last accepted reading.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public final class LightSensorController implements ValueStore {
    /**
     * Message codes: MSG_SAMPLE commits a debounced level, and MSG_REFRESH replays the last event
     * so smoothing can continue.
     */
    static int MSG_SAMPLE = 0;
    static int MSG_REFRESH = 1;
    /**
     * Weight of each new reading in the low-pass filter; 0.1 moves the smoothed value a tenth of
     * the way toward it.
     */
    float smoothingFactor = 0.1f;
    LuxPreferences prefs;
    private static volatile LightSensorController instance;
    /**
     * Returned by getSample when no reading has been kept; its level is -1.
     */
    private final static LuxSample noSample = new LuxSample(-1, 0, 0L);
    SensorManager sensorManager;
    private Sensor lightSensor;
    SensorEventListener listener;
    static Handler handler;
    Context appContext;
    private boolean listening = false;
    volatile SensorEvent lastEvent;
    Message message = Message.obtain();
    volatile int targetLux = -1;
    volatile float smoothedSensorLightLevel = 0;
    volatile int lightLevel = 0;
    volatile int lastLightLevel = -1;
    int lastSavedLightLevel = -1;
    private volatile boolean hold = false;
    volatile int pendingLightLevel = -1;
    
    private LightSensorController(final Context context) {
        // The static handler is bound to the looper of the constructing thread and is replaced if
        // another instance is ever built.
        handler = new SensorMessageHandler(this);
        appContext = context.getApplicationContext();
        sensorManager = ((SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE));
        prefs = LuxPreferences.getInstance(appContext);
        // Registering here routes preference changes to storeValue.
        ListenerRegistry.getInstance().addListener(this);
    }
    
    /**
     * Lazily made; the application context of the first caller is the one kept.
     */
    static LightSensorController getInstance(final Context context) {
        if (instance == null) {
            instance = new LightSensorController(context);
        }
        return instance;
    }
    
    final void setListening(final boolean listening) {
        this.listening = listening;
        if (listener == null) {
            listener = new LightSensorListener(this);
        }
        
        // Stopping clears the pending level, the target and the current level so the next start
        // re-evaluates from scratch. lastLightLevel is kept.
        if (!listening) {
            sensorManager.unregisterListener(listener);
            pendingLightLevel = -1;
            targetLux = -1;
            lightLevel = 0;
        } else {
            // The sensor is registered only when the enable state is 1, using the poll-rate
            // preference as the sampling period.
            if (prefs.getEnableState() == 1) {
                lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                sensorManager.registerListener(listener, lightSensor, prefs.getPollRate());
            }
        }
    }
    
    final void resetSample() {
        lightLevel = 0;
        
        // Outside modes two and zero the last level is cleared, so getSample returns noSample
        // until a new reading is accepted.
        if (!prefs.isModeTwo() && !prefs.isModeZero()) {
            lastLightLevel = -1;
        }
    }
    
    final void resetLastLux() {
        lastSavedLightLevel = -1;
    }
    
    public final LuxSample getSample() {
        LuxSample sample = noSample;
        
        if (lastLightLevel != -1) {
            // The timestamp is the time of this call, not of the sensor event.
            sample = new LuxSample(lastLightLevel, 0, SystemClock.elapsedRealtime());
        }
        
        return sample;
    }
    
    public final void setPaused(final boolean hold) {
        this.hold = hold;
    }
    
    @Override
    public final void storeValue(final String key, final Object value) {
        if (key.equals("autoModes")) {
            // The value must be a String here, or the cast throws. Modes "2" and "0" start
            // listening; any other mode stops it unless setPaused(true) is holding it.
            if (((String) value).equals("2") || ((String) value).equals("0")) {
                setListening(true);
            } else {
                if (!hold) {
                    setListening(false);
                }
            }
        } else if (key.equals("pollrate2")) {
            // Stopping and then starting re-registers the listener with the new poll rate.
            setListening(false);
            setListening(true);
        }
    }
}
