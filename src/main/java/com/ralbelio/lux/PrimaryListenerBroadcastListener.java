/*
 * Broadcasts the setPrimaryListener action through the application context, with the
 * primaryListener extra set to 1 when the toggle turns on and 0 when it turns off. It then accepts
 * the change. The two branches build the same intent and differ only in that extra.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.preference.Preference;

final class PrimaryListenerBroadcastListener implements
		Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	PrimaryListenerBroadcastListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if ((Boolean)newValue) {
			Intent intent = new Intent("com.ralbelio.lux.Widget.setPrimaryListener").putExtra("com.ralbelio.lux.Widget.primaryListener", 1);
			owner.getApplicationContext().sendBroadcast(intent);
		} else {
			Intent intent = new Intent("com.ralbelio.lux.Widget.setPrimaryListener").putExtra("com.ralbelio.lux.Widget.primaryListener", 0);
			owner.getApplicationContext().sendBroadcast(intent);
		}

		return true;
	}
}
