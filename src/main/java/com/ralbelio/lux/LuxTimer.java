package com.ralbelio.lux;

/**
 * Repeats a service on a settable delay; the repeat can be cancelled and the service stopped.
 */
public interface LuxTimer {

    public void stopService();

    public void cancelAlarm();

	public void setDelay(int delay);
}
