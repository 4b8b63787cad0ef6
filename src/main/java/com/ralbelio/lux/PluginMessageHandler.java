package com.ralbelio.lux;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class PluginMessageHandler extends Handler {

    final PluginManager manager;

    PluginMessageHandler(PluginManager mgr) {
        super();
        manager = mgr;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Plugin reports its compatibility and the bundles it supports
                String msg2 = "Compat Plugin? " + message.getData().getBoolean("com.example.lux.plugin");
                BrightnessUtils.noOp();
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
                manager.cleanupPaths = message.getData().getStringArray("com.example.lux.plugin.cleanup");
                manager.rgbBundle = message.getData().getBundle("com.example.lux.plugin.getrgb");
                manager.backlightBundle = message.getData().getBundle("com.example.lux.plugin.setbacklightlevel.brightness");
                manager.maxBacklightBundle = message.getData().getBundle("com.example.lux.plugin.setmaxbacklight.brightness");
                manager.buttonLightBundle = message.getData().getBundle("com.example.lux.plugin.setbuttonlightlevel.brightness");
                manager.luxBundle = message.getData().getBundle("com.example.lux.plugin.getlux");
                final String msg4 = "RGB: " + manager.rgbBundle + "\nBack: " + manager.backlightBundle + "\nMax: " + manager.maxBacklightBundle + "\nmGetButton: " + manager.buttonLightBundle + "\nLux: " + manager.luxBundle;
                BrightnessUtils.noOp();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // Replies carrying commands to run as root
                String msg9 = "MSG: " + message.what;
                BrightnessUtils.noOp();
                final Iterator iterator2 = message.getData().keySet().iterator();
                while (iterator2.hasNext()) {
                    String msg10 = "Bundle: " + (String) iterator2.next();
                    BrightnessUtils.noOp();
                }
                if (manager.compatible) {
                    BrightnessUtils.runRootCommands(message.getData().getStringArray("com.example.lux.plugin"));
                }
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                break;
            default:
                super.handleMessage(message);
                break;
        }
    }
}
