/*
 * Supplies list entries by position and fills a LuxItemViews holder for an index.
 */
package com.ralbelio.lux;

public interface LuxItemHost {

    public abstract CompatEntry getItemAt(int position);

    public abstract void bindItem(LuxItemViews holder, int index);

}
