/*
 * Process-wide singleton that forwards each putValue call to every ValueStore added so far, in the
 * order they were added. addListener and putValue both lock the registry, so an add waits until a
 * forwarding pass already in progress has finished.
 */
package com.ralbelio.lux;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

// Passes key/value changes on to every registered ValueStore

public final class ListenerRegistry implements PreferenceSetter {

    /**
     * Because getInstance is synchronized, only one registry is ever created, and volatile
     * publishes it to other threads.
     */
    private static volatile ListenerRegistry instance;
    private List<ValueStore> listeners;

    private ListenerRegistry() {
        listeners = Collections.synchronizedList(new ArrayList<ValueStore>());
    }

    public static synchronized ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    public final synchronized void addListener(ValueStore setter) {
        listeners.add(setter);
    }

    @Override
    public final synchronized void putValue(String key, Object value) {
        try {
            // If iteration throws ConcurrentModificationException, the stores not yet reached miss
            // this value and the caller sees no error.
            for (ValueStore listener : listeners) {
                listener.storeValue(key, value);
            }
        } catch (ConcurrentModificationException e) {
            // Ignore
        }
    }
}
