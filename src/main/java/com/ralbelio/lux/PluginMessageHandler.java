/*
 * Receives replies from the bound plugin service on the manager's reply Messenger and writes the
 * results into the PluginManager's shared fields. A what-0 reply sets compatibility and stores the
 * cleanup commands and capability bundles. Codes 3 to 6 run root commands only after compatibility
 * has been reported, and codes 7 to 10 are accepted and ignored.
 */
package com.ralbelio.lux;

import android.os.Handler;
import android.os.Message;

final class PluginMessageHandler extends Handler {

    final PluginManager manager;

    PluginMessageHandler(PluginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Plugin reports its compatibility and the bundles it supports
                if (message.getData().getBoolean("com.example.lux.plugin.compatible")) {
                    manager.compatible = true;
                    if (manager.listener != null) {
                        manager.listener.onPluginState(manager.status, true);
                    }
                } else {
                    PluginManager.showIncompatibleNotification(manager);
                    manager.compatible = false;
                    manager.unbindPlugin();
                }
                // A missing key leaves the matching field null, so users of these fields must cope
                // with an absent bundle or cleanup list.
                manager.cleanupPaths = message.getData().getStringArray("com.example.lux.plugin.cleanup");
                manager.rgbBundle = message.getData().getBundle("com.example.lux.plugin.getrgb");
                manager.backlightBundle = message.getData().getBundle("com.example.lux.plugin.setbacklightlevel.brightness");
                manager.maxBacklightBundle = message.getData().getBundle("com.example.lux.plugin.setmaxbacklight.brightness");
                manager.buttonLightBundle = message.getData().getBundle("com.example.lux.plugin.setbuttonlightlevel.brightness");
                manager.luxBundle = message.getData().getBundle("com.example.lux.plugin.getlux");
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // Replies carrying commands to run as root
                if (manager.compatible) {
                    BrightnessUtils.runRootCommands(message.getData().getStringArray("com.example.lux.plugin"));
                }
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                break;
            // Any other code falls through to Handler's default handling.
            default:
                super.handleMessage(message);
                break;
        }
    }
}
