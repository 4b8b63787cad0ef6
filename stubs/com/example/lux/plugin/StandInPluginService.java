package com.example.lux.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Stand-in for a display plug-in, which is a separate app on a phone and can't be had here. It
 * answers Lux's hello (what=1) with what=0, compatible unless a test says otherwise, and keeps the
 * colour (what=3) and brightness (what=4) it receives.
 */
public class StandInPluginService extends Service {

    public static volatile boolean compatible = true;
    public static volatile int red = -1;
    public static volatile int green = -1;
    public static volatile int blue = -1;
    public static volatile int brightness = -1;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message message) {
            final Bundle data = message.getData();
            if (message.what == 1) {
                final Message reply = Message.obtain(null, 0);
                final Bundle answer = new Bundle();
                answer.putBoolean("com.example.lux.plugin.compatible", compatible);
                reply.setData(answer);
                try {
                    message.replyTo.send(reply);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (message.what == 3) {
                red = data.getInt("com.example.lux.plugin.setrgb.r");
                green = data.getInt("com.example.lux.plugin.setrgb.g");
                blue = data.getInt("com.example.lux.plugin.setrgb.b");
            } else if (message.what == 4) {
                brightness = data.getInt("com.example.lux.plugin.setbacklightlevel.brightness");
            }
        }
    });

    @Override
    public IBinder onBind(final Intent intent) {
        return messenger.getBinder();
    }
}
