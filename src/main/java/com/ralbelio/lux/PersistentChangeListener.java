package com.ralbelio.lux;

import android.preference.Preference;

final class PersistentChangeListener implements
		Preference.OnPreferenceChangeListener {
	final PreferencesAdvanced owner;

	PersistentChangeListener(PreferencesAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Integer.decode also accepts hex such as "0x2" and signs, not only plain decimal.
		Preferences.cachedNotifPriority = Integer.decode((String)newValue);
		Preferences.isAvailable();
		LuxNotification.refreshNotification(owner.getApplicationContext());
		// "persistent" is written false and then set to the live value, so the store records two
		// writes.
		SettingsStore.getInstance().put("persistent", Boolean.valueOf(false));
		SettingsStore.getInstance().put("persistent", Boolean.valueOf(owner.settings.isAvailable()));
		owner.updateNotifPrioritySummary((String) newValue);
		return true;
	}
}
