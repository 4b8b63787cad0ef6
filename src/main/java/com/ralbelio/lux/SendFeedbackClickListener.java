/*
 * Preference click handler that composes a plain-text feedback message and lets the user choose
 * the sending app through a chooser.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.preference.Preference;

final class SendFeedbackClickListener implements Preference.OnPreferenceClickListener {

    final Preferences preferences;

    SendFeedbackClickListener(Preferences p) {
        preferences = p;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        // The subject carries the app version, and the body adds debug info after a localized
        // preamble; both are read through the application context.
        i.putExtra(Intent.EXTRA_SUBJECT, "Lux Feedback " + Preferences.getAppVersion(preferences.getApplicationContext()));
        String prepend = preferences.getString(StringIds.feedbackBody);
        i.putExtra(Intent.EXTRA_TEXT, prepend + Preferences.buildDebugInfo(preferences.getApplicationContext()));
        // The chooser lists the apps that accept ACTION_SEND with this type.
        preferences.startActivity(Intent.createChooser(i, preferences.getString(StringIds.sendFeedbackChooser)));
        return true;
    }
}
