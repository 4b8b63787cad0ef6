/*
 * Accept button of the root warning, which stores the setting, connects the plugin, checks the box
 * and disables the chainfire preference.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

final class RootConfirmClickListener implements DialogInterface.OnClickListener {

    final RootConfirmChangeListener owner;

    RootConfirmClickListener(RootConfirmChangeListener rccl) {
        owner = rccl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // setRootDisp2(true) must come before connect(), which binds the newest found plugin only
        // when isRootDisp2() is true.
        owner.advanced.settings.setRootDisp2(true);
        final PluginManager manager = PluginManager.getInstance(owner.advanced.getApplicationContext());
        manager.connect();
        ((CheckBoxPreference) owner.advanced.findPreference("rootDisp2")).setChecked(true);
        owner.advanced.findPreference("chainfire").setEnabled(false);
        dialog.dismiss();
    }
}
