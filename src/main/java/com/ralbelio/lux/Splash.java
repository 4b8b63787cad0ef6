/*
 * Shows the splash screen. It applies a bundled font to the title, message, build date and version
 * text, and fills in the installed version name. It hides the scroll bars and sends three buttons
 * through one shared click listener. The contact text uses a second bundled font.
 */
package com.ralbelio.lux;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

public class Splash extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.B);

		final Typeface fontType = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		TextView title = (TextView) findViewById(IdRes.aU);
		title.setTypeface(fontType);

		TextView msg = (TextView) findViewById(IdRes.F);
		msg.setTypeface(fontType);

		TextView buildDate = (TextView) findViewById(IdRes.K);
		buildDate.setTypeface(fontType);

		TextView version = (TextView) findViewById(IdRes.H);
		version.setTypeface(fontType);

		// If the package lookup fails, the version text keeps whatever the layout gave it and the
		// error is ignored.
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			version.setText(getString(StringIds.X, versionName));
		} catch (PackageManager.NameNotFoundException e) {
		}

		TextView contact = (TextView) findViewById(IdRes.Z);
		contact.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/MavenProRegular.otf"));

		ScrollView splash = (ScrollView) findViewById(IdRes.aE);
		// Scroll bars are hidden in both directions, but scrolling still works.
		splash.setVerticalScrollBarEnabled(false);
		splash.setHorizontalScrollBarEnabled(false);

		final SplashClickListener listener = new SplashClickListener(this);

		// the shared listener tells the buttons apart by these ids
		Button tutorialBtn = (Button) findViewById(IdRes.tutorialButton);
		// After setId, looking up the old resource id no longer finds this button. The same holds
		// for the two buttons below.
		tutorialBtn.setId(0);
		tutorialBtn.setOnClickListener(listener);

		Button wizardBtn = (Button) findViewById(IdRes.aV);
		wizardBtn.setId(1);
		wizardBtn.setOnClickListener(listener);

		Button dashboardBtn = (Button) findViewById(IdRes.J);
		dashboardBtn.setId(2);
		dashboardBtn.setOnClickListener(listener);
	}
}
