/*
 * Receives the final result of the ordered broadcast sent by sendRawBroadcast. RESULT_OK turns on
 * the pro flag in LuxPreferences. Any other result clears an existing flag, shows a toast and has
 * the PluginManager connect. The resulting active state goes to the callback when one is given.
 */
package com.ralbelio.lux;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class RootResultReceiver extends BroadcastReceiver {
    private final AdvancedSettingBase callback;
    
    RootResultReceiver(final AdvancedSettingBase callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        LuxPreferences prefs = LuxPreferences.getInstance(context);
        boolean active = true;
        
        if (getResultCode() == Activity.RESULT_OK) {
            prefs.enableChainFirePro();
        } else {
            // Without a prior flag there is nothing to undo, and the setting is just reported
            // inactive.
            if (prefs.isChainFire()) {
                prefs.clearChainFire();
                Toast.makeText(context, StringIds.chainfireDisabledToast, Toast.LENGTH_LONG).show();
                PluginManager pm = PluginManager.getInstance(context);
                pm.connect();
                active = false;
            } else {
                active = false;
            }
        }
        
        if (callback != null) {
            callback.setActive(active);
        }
    }
}
