package com.ralbelio.lux;

/**
 * <p>
 * Interface to allow storing key:value pairs.
 * </p>
 */
public interface ValueStore {

    /**
     * Store a key:value pair.
     * 
     * @param key key to store under
     * @param value to store
     */
    public void storeValue(String key, Object value);

}
