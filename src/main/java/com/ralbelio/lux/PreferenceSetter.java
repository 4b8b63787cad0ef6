/*
 * Writes a value under a string key; the value's type is left open.
 */
package com.ralbelio.lux;

public interface PreferenceSetter {

	public void putValue(String key, Object value);

}
