/*
 * Two-call contract: start begins and stop ends whatever the implementer runs.
 */
package com.ralbelio.lux;

public interface VisibilityListener {

    public void start();
    
    public void stop();

}
