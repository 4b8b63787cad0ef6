package com.ralbelio.lux;

/**
 * Starts and stops a timer with a settable delay.
 */
public interface LuxTimer {

    public void stopTimer();

    public void startTimer();

	public void setDelay(int delay);
}
