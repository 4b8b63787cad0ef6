/*
 * Preference click handler that starts the Wizard activity from the wizards package, launched from
 * the Preferences screen, and reports the click as handled.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.preference.Preference;

import com.ralbelio.lux.wizards.Wizard;

final class OpenWizardClickListener implements Preference.OnPreferenceClickListener {

    final Preferences preferences;

    OpenWizardClickListener(Preferences p) {
        preferences = p;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Intent i = new Intent(preferences, Wizard.class);
        preferences.startActivity(i);
        return true;
    }
}
