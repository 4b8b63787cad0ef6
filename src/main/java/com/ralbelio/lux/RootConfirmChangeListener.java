/*
 * Guards turning on the root display setting. Enabling shows a warning dialog and rejects the
 * change, leaving RootConfirmClickListener to apply it on accept and ResetRootClickListener to
 * handle cancel. Disabling applies at once, re-enables the chainfire preference and calls
 * PluginManager.connect.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.preference.Preference;

final class RootConfirmChangeListener implements Preference.OnPreferenceChangeListener {

    final PreferencesAdvanced advanced;

    RootConfirmChangeListener(PreferencesAdvanced pa) {
        advanced = pa;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            AlertDialog.Builder builder = BrightnessUtils.createDialogBuilder(advanced);
            builder.setTitle(StringIds.rootWarningTitle);
            builder.setMessage(StringIds.rootWarningMessage);
            builder.setPositiveButton(StringIds.rootWarningAccept,
                    new RootConfirmClickListener(this));
            builder.setNegativeButton(StringIds.cancel,
                    new ResetRootClickListener(this)
            );
            builder.show();
            // Returning false keeps the checkbox unchecked until the accept button checks it
            // explicitly.
            return false;
        } else {
            advanced.settings.setRootDisp2(false);
            advanced.findPreference("chainfire").setEnabled(true);
            PluginManager manager = PluginManager.getInstance(advanced.getApplicationContext());
            // With rootDisp2 now false, connect() takes its unbind branch.
            manager.connect();
            return true;
        }
    }
}
