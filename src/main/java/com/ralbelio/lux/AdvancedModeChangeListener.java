/*
 * Applies a new poll rate from a list preference. It caches the rate as an int, refreshes the
 * summary, and stores the raw value through the owner's manager. It then shows a dialog whose OK
 * button only dismisses it.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.preference.Preference;

final class AdvancedModeChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferencesAdvanced owner;

	AdvancedModeChangeListener(PreferencesAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue must be a decimal string, because parseInt throws before any state is changed.
		LuxPreferences.cachedPollRate = Integer.parseInt((String) newValue);
		preference.setSummary(owner.getPollRateSummary(LuxPreferences.cachedPollRate));
		owner.manager.putValue(preference.getKey(), newValue);
		AlertDialog.Builder alert = BrightnessUtils.createDialogBuilder(owner);
		alert.setTitle(StringIds.pollRateChangedTitle);
		alert.setMessage(StringIds.pollRateChangedMessage);
		alert.setPositiveButton(StringIds.ok, new DismissClickListener2(this));
		alert.show();
		return true;
	}
}
