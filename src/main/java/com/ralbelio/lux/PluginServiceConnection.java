/*
 * Manages the PluginManager's link to a plugin service. On connect it stores a Messenger to the
 * service and sends a what-1 request carrying the device model and kernel version, with replies
 * routed to the manager's PluginMessageHandler. On disconnect it tears down the binding and, if
 * the plugin had reported compatibility, tries to bind the same plugin again.
 */
package com.ralbelio.lux;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class PluginServiceConnection implements ServiceConnection {

    final PluginManager manager;

    PluginServiceConnection(PluginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // This Messenger is stored before sending so that unbindPlugin can later send its what-2
        // message through it.
        manager.pluginInfo.replyMessenger = new Messenger(service);
        // A RemoteException during the send is swallowed, so no request reaches the plugin and no
        // reply follows.
        try {
            Message message = Message.obtain(null, 1);
            message.replyTo = manager.replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("com.example.lux.plugin.model", Build.MODEL);
            bundle.putString("com.example.lux.plugin.kernel", System.getProperty("os.version"));
            message.setData(bundle);
            manager.pluginInfo.replyMessenger.send(message);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        manager.unbindPlugin();
        // unbindPlugin already notifies the listener with false, so a registered listener receives
        // false twice here.
        if (manager.listener != null) manager.listener.onPluginState(manager.status, false);
        if (manager.compatible) {
            // pluginInfo still holds the last bound name and package, because unbindPlugin clears
            // only replyMessenger. bindPlugin actually binds only when root display is on and
            // ChainFire is off.
            manager.bindPlugin(manager.pluginInfo.pluginName, manager.pluginInfo.pluginPackage);
        }
    }
}
