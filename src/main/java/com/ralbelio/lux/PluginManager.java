package com.ralbelio.lux;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Class to manage the loading and controlling of external plugins for controlling the display device.
 * <p/>
 * When created it broadcasts the plugin search action so plugins can be found.
 */
public final class PluginManager {

    private static volatile PluginManager instance;
    /**
     * Plugins reply to this messenger. Its handler runs on the thread that created this manager.
     */
    final Messenger replyMessenger = new Messenger(new PluginMessageHandler(this));
    PluginStateHandler listener;
    Context context;
    Bundle rgbBundle, luxBundle;
    Bundle backlightBundle, maxBacklightBundle;
    Bundle buttonLightBundle;
    PluginLightOutput status;
    /**
     * Set only by the plugin's compatibility reply, and later used to decide whether to rebind
     * after a disconnect.
     */
    boolean compatible = false;
    boolean bound = false;
    PluginConnection pluginInfo = new PluginConnection();
    /**
     * packageNames and pluginNames are parallel: the same index holds one plugin's package and its
     * name.
     */
    private ArrayList<String> packageNames;
    private ArrayList<String> pluginNames;
    LuxPreferences settings;
    String[] cleanupPaths;
    private ServiceConnection serviceConnection = new PluginServiceConnection(this);

    private PluginManager(Context context) {
        settings = LuxPreferences.getInstance(context);
        packageNames = new ArrayList<>();
        pluginNames = new ArrayList<>();
        this.context = context;
        status = new PluginLightOutput(pluginInfo);
        // Announces the search so installed plugins can respond.
        this.context.sendBroadcast(new Intent("com.example.lux.plugin.search"));
    }

    /**
     * Returns the shared instance, creating it if required.
     *
     * @return PluginManager instance to be used
     */
    static PluginManager getInstance(Context context) {
        // The first caller's context is kept for the life of the instance, and later contexts are
        // ignored.
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    /**
     * Set a listener to be pinged when the plugin status changes. Status should be queried via the getStatus() method when
     * this ping is triggered. If a plugin is already bound then the method will be immediately invoked for convenience. If
     * no plugin is bound and ChainFire is not in use, the method attempts to bind to the plugin stored in the settings.
     *
     * @param handler Listener to register with the PluginManager for callbacks
     */
    public final void setListener(PluginStateHandler handler) {
        listener = handler;
        if (bound) {
            listener.onPluginState(status, true);
        } else if (!settings.isChainFire()) {
            bindPlugin(settings.getPluginName(), settings.getPluginPackage());
        } else if (settings.isChainFire()) {
            bound = false;
            listener.onPluginState(status, bound);
        }
    }

    /**
     * If root has been enabled, binds to the most recently added plugin, otherwise unbinds. If a listener has been
     * set it will be notified of failure or success.
     */
    public final void connect() {
        if (settings.isRootDisp2()) {
            if (pluginNames.size() > 0 && packageNames.size() > 0) {
                // The most recently added plugin is chosen. With none known, the listener is told
                // of failure instead.
                bindPlugin(pluginNames.get(pluginNames.size() - 1), packageNames.get(packageNames.size() - 1));
            } else if (listener != null) {
                listener.onPluginState(status, false);
            }
        } else {
            // Root off: any bound plugin is released and the listener hears false.
            unbindPlugin();
        }
    }

    /**
     * Get the plugin name held by the current status.
     *
     * @return String plugin name
     */
    public final String getStatus() {
        return status.getPluginName();
    }

    /**
     * Pass in a plugin's package name and we'll try to bind to it and check its compatibility.
     *
     * @param name    Friendly name to assign the plugin
     * @param pkgName Action of the plugin's service, used to bind to it
     */
    public final void addPlugin(String name, String pkgName) {
        // A null package is ignored entirely.
        if (pkgName != null) {
            // A duplicate package is not added again, but binding below may still be attempted
            // with it.
            if (!packageNames.contains(pkgName)) {
                packageNames.add(pkgName);
                pluginNames.add(name);
            }
            // Toasts on every call while two or more plugins are known, including repeat
            // additions.
            if (packageNames.size() > 1) {
                BrightnessUtils.showToast(context, context.getString(StringIds.multiplePluginsFound));
            }
            // A plugin that arrives while another is bound is recorded but not bound.
            if (!bound) {
                bindPlugin(name, pkgName);
            }
        }
    }

    public final void removePlugin(String pkgName) {
        // The name at the same index goes too, so the two lists stay paired.
        int index = packageNames.indexOf(pkgName);
        if (index >= 0) {
            packageNames.remove(index);
            pluginNames.remove(index);
        }
    }

    final void bindPlugin(String name, String pkgName) {
        // Starts as unbound, so every path that skips binding reports false to the listener.
        bound = false;
        if (settings.isRootDisp2() && !settings.isChainFire()) {
            // The package string is used as the service action to resolve.
            Intent intent = new Intent(pkgName);
            ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
            // No matching service leaves bound false and the saved plugin unchanged.
            if (info != null) {
                intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
                bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                if (bound) {
                    pluginInfo.pluginPackage = pkgName;
                    pluginInfo.pluginName = name;
                    // Saved so setListener can bind to the same plugin later.
                    settings.setPlugin(name, pkgName);
                } else {
                    pluginInfo.pluginPackage = null;
                    pluginInfo.pluginName = null;
                }
            }
        }
        // The listener is told the outcome on every path.
        if (listener != null) {
            listener.onPluginState(status, bound);
        }
    }

    final void unbindPlugin() {
        if (bound) {
            if (pluginInfo != null) {
                try {
                    // Message 2 is sent before unbinding. A RemoteException is ignored so the
                    // unbind still goes ahead.
                    Message message = Message.obtain(null, 2);
                    message.replyTo = replyMessenger;
                    pluginInfo.replyMessenger.send(message);
                } catch (RemoteException e) {
                }
            }
            context.unbindService(serviceConnection);
            // Cleared so no further messages are sent to the released service.
            pluginInfo.replyMessenger = null;
            bound = false;
            // Need to erase this so the manager doesn't try to reconnect to it next time
            settings.setPlugin(null, null);
            // These paths come from the plugin's compatibility reply, and are still null if no
            // reply arrived.
            BrightnessUtils.runRootCommands(cleanupPaths);
        }
        // The listener hears false whether or not anything was bound.
        if (listener != null) listener.onPluginState(status, false);
    }

    // Warns the user that the bound plugin is not compatible with this device
    static void showIncompatibleNotification(PluginManager manager) {
        final NotificationManager notificationManager = (NotificationManager) manager.context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(manager.context);
        builder.setTicker(manager.context.getString(StringIds.pluginIncompatible));
        builder.setWhen(0L);
        builder.setContentTitle(manager.context.getString(StringIds.pluginIncompatible) + ".");
        builder.setContentText(manager.context.getString(StringIds.pluginIncompatibleDetail) + " '" + manager.settings.getPluginName() + "'.");
        builder.setSmallIcon(DrawableIds.notificationIcon);
        Notification notification = builder.build();
        // Fixed id 2, so a repeated warning replaces the earlier one instead of stacking.
        notificationManager.notify(2, notification);
    }
}
