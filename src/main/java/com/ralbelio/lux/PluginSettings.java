/*
 * Edit screen that a host automation app opens to configure this app's action: it shows radio
 * groups and check boxes, restores an earlier configuration from the host's bundle and packs the
 * choices into a result intent with a short summary text. onCreate wires the widgets and the
 * listener classes. buildResult reads the static cancelled flag, which onCreate resets, to choose
 * between a cancelled result and an OK one. isBrightnessValid checks the typed percentage.
 */
package com.ralbelio.lux;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

public class PluginSettings extends Activity {

	private RadioGroup mainGroup,nightGroup,astroGroup,enableGroup;
	RadioGroup profileGroup;
	private Button save,cancel;
	CheckBox manualBrightnessBox;
	private CheckBox refreshBox;
	EditText brightnessInput;

	public static boolean cancelled = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cleared on every creation so that a cancel from an earlier session does not turn the
		// next result into RESULT_CANCELED.
		cancelled = false;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.plugin_settings);

		TextView luxTitle = (TextView) findViewById(R.id.lux_title);
		luxTitle.setText(R.string.prefs_category_ids);

		// The font must exist under assets, since createFromAsset fails when it is missing.
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/MavenProRegular.otf");
		((TextView) findViewById(R.id.lux_header)).setTypeface(tf);

		manualBrightnessBox = (CheckBox) findViewById(R.id.manual_brightness_checkbox);
		refreshBox = (CheckBox) findViewById(R.id.refresh_checkbox);
		brightnessInput = (EditText) findViewById(R.id.manual_brightness);

		mainGroup = (RadioGroup) findViewById(R.id.mainGroup);
		nightGroup = (RadioGroup) findViewById(R.id.nightGroup);
		astroGroup = (RadioGroup) findViewById(R.id.astroGroup);
		profileGroup = (RadioGroup) findViewById(R.id.profileGroup);
		enableGroup = (RadioGroup) findViewById(R.id.enableGroup);

		save = (Button)this.findViewById(R.id.save_button);
		cancel = (Button)this.findViewById(R.id.cancel_button);

		// Defaults for a new setting; an edit intent below overrides them.
		mainGroup.check(R.id.brightGroup);
		nightGroup.check(R.id.nightRadio);
		astroGroup.check(R.id.astroRadio);
		profileGroup.check(R.id.sysRadio);
		enableGroup.check(R.id.onRadio);

		final Intent intent = this.getIntent();

		/*
		 * When editing an existing setting, restore the stored values.
		 */
		if (null == intent || null == intent.getAction()) {
		}
		else if (intent.getAction().equals("com.twofortyfouram.locale.intent.action.EDIT_SETTING")) {
			final Bundle b = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

			if (null != b) {
				manualBrightnessBox.setChecked(b.getBoolean("com.ralbelio.lux.locale.useManualBright"));
				refreshBox.setChecked(b.getBoolean("com.ralbelio.lux.locale.refresh"));

				// Restored by child position, not view ID, because buildResult stores indexOfChild
				// values; reordering the buttons in the layout would restore the wrong choice. A
				// missing profile key falls back to index 5.
				mainGroup.check(mainGroup.getChildAt(b.getInt("com.ralbelio.lux.locale.checkedID",-1)).getId()); //$NON-NLS-1$
				nightGroup.check(nightGroup.getChildAt(b.getInt("com.ralbelio.lux.locale.checkedNightID",-1)).getId()); //$NON-NLS-1$
				astroGroup.check(astroGroup.getChildAt(b.getInt("com.ralbelio.lux.locale.checkedAstroID",-1)).getId()); //$NON-NLS-1$
				profileGroup.check(profileGroup.getChildAt(b.getInt("com.ralbelio.lux.locale.checkedProfileID",5)).getId()); //$NON-NLS-1$
				enableGroup.check(enableGroup.getChildAt(b.getInt("com.ralbelio.lux.locale.checkedEnableID",-1)).getId());

				// A missing brightness key reads as 0.
				brightnessInput.setText(String.valueOf(b.getInt("com.ralbelio.lux.locale.brightnessVal"))); //$NON-NLS-1$
			}
		}

		final SwitchEnabledListener switchListener = new SwitchEnabledListener(this);
		final ModeRadioListener radioListener = new ModeRadioListener(this);

		manualBrightnessBox.setOnCheckedChangeListener(switchListener);

		if(this.getResources().getBoolean(R.bool.idB)){
			profileGroup.setOnCheckedChangeListener(radioListener);
		}

		// The field starts enabled only when manual brightness is checked, including a value
		// restored above.
		brightnessInput.setEnabled(manualBrightnessBox.isChecked());

		save.setOnClickListener(new ValidateAndFinishClickListener(this));
		cancel.setOnClickListener(new SaveAndFinishClickListener(this));
	}

	public final void buildResult() {
		// A cancelled screen returns no data.
		if (cancelled)
			setResult(Activity.RESULT_CANCELED);
		else {
			final Intent resultIntent = new Intent();
			final Bundle resultBundle = new Bundle();

			resultBundle.putBoolean("com.ralbelio.lux.locale.useManualBright",manualBrightnessBox.isChecked()); //$NON-NLS-1$
			final String brightness = brightnessInput.getText().toString();

			// Empty text leaves out the brightness key; text that is not an integer also leaves it
			// out and shows a toast, yet the result is still returned as OK.
			if(!brightness.equals("")) //$NON-NLS-1$
			{
				try{
					final int bright = Integer.parseInt(brightness);
					resultBundle.putInt("com.ralbelio.lux.locale.brightnessVal",bright); //$NON-NLS-1$
				}
				catch(Exception e)
				{
					BrightnessUtils.showToast(getApplicationContext(), this.getString(R.string.prefs_percent_summary));
				}
			}

			// Each group is saved as the position of its checked child, the same positions
			// onCreate reads back.
			final int checkedID = mainGroup.indexOfChild(findViewById(mainGroup.getCheckedRadioButtonId()));
			final int checkedNightID = nightGroup.indexOfChild(findViewById(nightGroup.getCheckedRadioButtonId()));
			final int checkedProfileID = profileGroup.indexOfChild(findViewById(profileGroup.getCheckedRadioButtonId()));
			final int checkedAstroID = astroGroup.indexOfChild(findViewById(astroGroup.getCheckedRadioButtonId()));
			final int checkedEnableID = enableGroup.indexOfChild(findViewById(enableGroup.getCheckedRadioButtonId()));
			final boolean refresh = refreshBox.isChecked();

			resultBundle.putInt("com.ralbelio.lux.locale.checkedID",checkedID); //$NON-NLS-1$
			resultBundle.putInt("com.ralbelio.lux.locale.checkedNightID",checkedNightID); //$NON-NLS-1$
			resultBundle.putInt("com.ralbelio.lux.locale.checkedAstroID",checkedAstroID); //$NON-NLS-1$
			resultBundle.putInt("com.ralbelio.lux.locale.checkedEnableID",checkedEnableID); //$NON-NLS-1$
			resultBundle.putInt("com.ralbelio.lux.locale.checkedProfileID",checkedProfileID); //$NON-NLS-1$
			resultBundle.putBoolean("com.ralbelio.lux.locale.refresh",refresh); //$NON-NLS-1$

			resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", resultBundle);

			String blurb = "";

			blurb += checkedEnableID == 0 ? getString(R.string.general_enabled)+ ". " : getString(R.string.general_disabled)+ ". ";
			blurb += checkedID == 0 ? getString(R.string.prefs_brightness) + " " : checkedID == 1 ? getString(R.string.general_kelvin) + " " : "";
			blurb += checkedNightID == 0 ? getString(R.string.title_kelvin) + " " : checkedNightID == 1 ? getString(R.string.title_warm_light_tent) + " " : "";
			blurb += checkedAstroID == 0 ? getString(R.string.prefs_sunrise) + " " : checkedAstroID == 1 ? getString(R.string.prefs_noon) + " " : "";
			blurb += manualBrightnessBox.isChecked() ? getString(R.string.prefs_manual_brightness) + ": " + brightness + "%. " : "";
			blurb += refresh ? getString(R.string.prefs_looper_summary) : "";
			// Example: enable 0, main 1, night 2, astro 0, both boxes off and profile 5 give
			// general_enabled plus ". ", then general_kelvin and prefs_sunrise, each followed by a
			// space, and no profile part. Profile 5 adds nothing, 0 to 4 pick a string and any
			// other index gives "Error".
			blurb += checkedProfileID != 5 ? "Profile: " + (checkedProfileID == 0 ? getString(R.string.prefs_profile_cloudy) : checkedProfileID == 1 ? getString(R.string.general_cancel) : checkedProfileID == 2 ? getString(R.string.prefs_profile_firelight) : checkedProfileID == 3 ? getString(R.string.general_save) : checkedProfileID == 4 ? getString(R.string.profile_title) : "Error") + " " : "";

			resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);

			setResult(Activity.RESULT_OK, resultIntent);
		}
	}

	/**
	 * Empty or unparseable text leaves brightness at -1, which lies in range, so it counts as
	 * valid; only integers below -100 or above 100, such as 150, return false.
	 */
	final boolean isBrightnessValid()
	{
		int brightness = -1;

		try {
			brightness = Integer.parseInt(brightnessInput.getText().toString());
		} catch(Exception ignored) {}

		boolean value = true;

		if(brightness < -100 || brightness > 100)
			value = false;

		return value;
	}
}
