/*
 * Abstract callback whose single method receives a result as an Object.
 */
package com.ralbelio.lux;

abstract class ResultCallback {
	public abstract void onResult(Object result);
}
