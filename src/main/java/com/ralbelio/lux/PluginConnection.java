/*
 * Holds a plugin's name, its package and the Messenger used to reach it.
 */
package com.ralbelio.lux;

import android.os.Messenger;

public final class PluginConnection
{
  String pluginName = null;
  String pluginPackage = null;
  Messenger replyMessenger = null;
}
