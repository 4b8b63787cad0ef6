/*
 * Callback type given a PluginLightOutput and an enabled flag.
 */
package com.ralbelio.lux;

public abstract class PluginStateHandler
{
  public abstract void onPluginState(PluginLightOutput output, boolean enabled);
}
