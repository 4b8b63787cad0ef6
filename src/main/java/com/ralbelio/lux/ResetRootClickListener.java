/*
 * Dialog click handler that turns rootDisp2 off in settings, reconnects the PluginManager,
 * unchecks the rootDisp2 checkbox and re-enables the chainfire preference, then dismisses the
 * dialog. It reaches the preference screen through the owner's advanced field.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class ResetRootClickListener implements DialogInterface.OnClickListener {
	final RootConfirmChangeListener owner;

	ResetRootClickListener(RootConfirmChangeListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.advanced.settings.setRootDisp2(false);
		PluginManager.getInstance(owner.advanced.getApplicationContext()).connect();
		CheckBoxPreference chkBox = (CheckBoxPreference) owner.advanced.findPreference("rootDisp2");
		chkBox.setChecked(false);
		Preference chainfirePref = owner.advanced.findPreference("chainfire");
		chainfirePref.setEnabled(true);
		dialog.dismiss();
	}
}
