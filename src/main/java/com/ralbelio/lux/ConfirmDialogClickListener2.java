/*
 * Preference click handler that builds and shows a confirmation dialog over the advanced settings
 * screen. The positive button goes to ConfirmDialogPositiveListener and the negative button to
 * CancelClickListener, and each is given this handler.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.preference.Preference;

final class ConfirmDialogClickListener2 implements Preference.OnPreferenceClickListener {

    final PreferencesAdvanced advanced;

    ConfirmDialogClickListener2(PreferencesAdvanced pa) {
        advanced = pa;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(advanced);
        builder.setIcon(DrawableIds.dialogIcon);
        // The title is resolved to text through the application context, while the message and
        // buttons pass resource ids for the builder to resolve.
        builder.setTitle(advanced.getApplicationContext().getString(StringIds.confirmTitle));
        builder.setMessage(StringIds.confirmMessage);
        builder.setPositiveButton(StringIds.confirmButton, new ConfirmDialogPositiveListener(this));
        builder.setNegativeButton(StringIds.cancel, new CancelClickListener(this));
        builder.show();
        return true;
    }
}
