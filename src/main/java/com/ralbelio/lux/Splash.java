package com.ralbelio.lux;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Start screen showing the title, version and buttons.
 */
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

		final String packageName = getPackageName();
		String versionName = null;
		try {
			// If the package is not found, the version text keeps its layout value.
			versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
			version.setText(getString(StringIds.X, versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.getMessage();
			BrightnessUtils.noOp();
		}

		TextView contact = (TextView) findViewById(IdRes.Z);
		contact.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/MavenProRegular.otf"));

		ScrollView splash = (ScrollView) findViewById(IdRes.aE);
		splash.setVerticalScrollBarEnabled(false);
		splash.setHorizontalScrollBarEnabled(false);

		final SplashClickListener listener = new SplashClickListener(this);

		// the shared listener tells the buttons apart by these ids
		Button profileBtn = (Button) findViewById(IdRes.tutorialButton);
		// From here on the buttons carry ids 0 to 2. A later findViewById with their resource ids
		// will no longer find them.
		profileBtn.setId(0);
		profileBtn.setOnClickListener(listener);

		Button commandsBtn = (Button) findViewById(IdRes.aV);
		commandsBtn.setId(1);
		commandsBtn.setOnClickListener(listener);

		Button logBtn = (Button) findViewById(IdRes.J);
		logBtn.setId(2);
		logBtn.setOnClickListener(listener);
	}
}
