/*
 * Acts as a display backend that sends colour and backlight changes to a plugin through the
 * Messenger in a shared PluginConnection. setColor and setOverlayAlpha each build a message
 * carrying a Bundle and send it only when a messenger is present. A RemoteException is printed and
 * not rethrown. The overlay calls and setBrightness do nothing, and getOverlayAlpha always returns
 * 0.
 */
package com.ralbelio.lux;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

public final class PluginLightOutput
  implements DisplayBackend
{
  private PluginConnection connection;
  private Message message;
  private int red;
  private int green;
  private int blue;

  public PluginLightOutput(PluginConnection connection)
  {
    this.connection = connection;
  }

  @Override
  public final void showOverlay()
  {
  }

  @Override
  public final void hideOverlay()
  {
  }

  public final String getPluginName()
  {
    return this.connection.pluginName;
  }

  @Override
  public final void setBrightness(float brightness)
  {
  }

  @Override
  public final void setColor(int red, int green, int blue, float alpha)
  {
    // The last colour sent is kept so that isHardwareSupported can test it.
    this.red = red;
    this.green = green;
    this.blue = blue;
    // Message code 3 carries the red, green and blue values as separate ints.
    this.message = Message.obtain(null, 3);
    this.message.replyTo = this.connection.replyMessenger;
    Bundle bundle = new Bundle();
    bundle.putInt("com.example.lux.plugin.setrgb.r", red);
    bundle.putInt("com.example.lux.plugin.setrgb.g", green);
    bundle.putInt("com.example.lux.plugin.setrgb.b", blue);
    this.message.setData(bundle);
    try
    {
      if (this.connection.replyMessenger != null)
        this.connection.replyMessenger.send(this.message);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public final void setOverlayAlpha(float alpha)
  {
    this.message = Message.obtain(null, 4);
    this.message.replyTo = this.connection.replyMessenger;
    Bundle bundle = new Bundle();
    // The alpha is scaled to 0..255 and rounded, so 0.5 becomes round(127.5) = 128.
    bundle.putInt("com.example.lux.plugin.setbacklightlevel.brightness", Math.round(255.0F * alpha));
    this.message.setData(bundle);
    try
    {
      if (this.connection.replyMessenger != null)
        this.connection.replyMessenger.send(this.message);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public final boolean isHardwareSupported()
  {
    // Returns false when the last colour had three equal parts, such as (100,100,100), including
    // the all-zero state before any setColor call.
    return (this.red != this.blue) || (this.green != this.blue);
  }

  @Override
  public final float getOverlayAlpha()
  {
    return 0.0F;
  }
}
