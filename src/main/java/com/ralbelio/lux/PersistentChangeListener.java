/*
 * Caches the decoded notification priority, calls LuxPreferences.isAvailable, refreshes the
 * notification, updates the summary, and accepts the change.
 */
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
		LuxPreferences.cachedNotifPriority = Integer.decode((String)newValue);
		LuxPreferences.isAvailable();
		LuxNotification.refreshNotification(owner.getApplicationContext());
		// "persistent" is written twice in a row: first false, then the availability reported by
		// settings.
		ListenerRegistry.getInstance().putValue("persistent", Boolean.valueOf(false));
		ListenerRegistry.getInstance().putValue("persistent", Boolean.valueOf(owner.settings.isAvailable()));
		owner.updateNotifPrioritySummary((String) newValue);
		return true;
	}
}
