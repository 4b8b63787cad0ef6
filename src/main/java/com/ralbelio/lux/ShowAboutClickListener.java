/*
 * Preference click handler that shows an about dialog listing the libraries used, with their web
 * addresses made tappable.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.preference.Preference;
import android.text.util.Linkify;
import android.widget.TextView;

final class ShowAboutClickListener implements Preference.OnPreferenceClickListener {

    final Preferences preferences;

    ShowAboutClickListener(Preferences p) {
        preferences = p;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = BrightnessUtils.createDialogBuilder(preferences);
        builder.setTitle(StringIds.aboutTitle);
        // An empty message is set so that the dialog creates its android.R.id.message TextView,
        // which the lines below look up and fill.
        builder.setMessage("");
        // The message view can only be found once show() has run. The auto-link mask is then set
        // before setText, because TextView links text when it is set.
        AlertDialog alert = builder.show();
        ((TextView) alert.findViewById(android.R.id.message)).setAutoLinkMask(Linkify.ALL);
        ((TextView) alert.findViewById(android.R.id.message)).setTextSize(14.0F);
        ((TextView) alert.findViewById(android.R.id.message)).setText(preferences.getString(StringIds.librariesUsed) + ":\n\nViewPageIndicator\nhttp" +
                "://viewpagerindicator.com\n\nNineOldAndroids\nhttp://nineoldandroids.com\n\nActionBarSherlock\nhttp://actionbarsherlock.com\n\nAndroid" +
                "-Switch-Backport\nhttps://github.com/BoD/android-switch-backport\n\nSeismic by Square Inc.\nhttps://github" +
                ".com/square/seismic");
        return true;
    }
}
