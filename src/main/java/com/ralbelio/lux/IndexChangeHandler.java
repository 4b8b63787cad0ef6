/*
 * Callback base that is told a new index; subclasses decide the reaction.
 */
package com.ralbelio.lux;

public abstract class IndexChangeHandler {
    public abstract void onIndexChanged(int newIndex);
}
