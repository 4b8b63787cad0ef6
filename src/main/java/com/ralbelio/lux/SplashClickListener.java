/*
 * Routes splash clicks by the view's literal id: 0 opens the tutorial, 1 the wizard, and 2 the
 * dashboard, after which the splash finishes.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.view.View;

import com.ralbelio.lux.tutorials.Tutorial;
import com.ralbelio.lux.wizards.Wizard;

/**
 * Click listener for the Splash activity.
 */
final class SplashClickListener implements View.OnClickListener {

    final Splash splash;

    SplashClickListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == 0) {
            Intent intent = new Intent(splash, Tutorial.class);
            splash.startActivity(intent);
        } else if (v.getId() == 1) {
            Intent intent = new Intent(splash, Wizard.class);
            splash.startActivity(intent);
        } else if (v.getId() == 2) {
            Intent intent = new Intent(splash, Dashboard.class);
            // REORDER_TO_FRONT brings an existing dashboard forward instead of stacking a second
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            splash.startActivity(intent);
            splash.finish();
        }
    }
}
