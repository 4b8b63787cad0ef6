/*
 * Main settings screen built from a preference resource: onCreate loads the entries and the shared
 * LuxPreferences, and onStart attaches a click listener class to each entry by its key.
 * showConfirmDialog shows a yes/no dialog whose buttons go to listener classes. The static helpers
 * build a plain-text debug report from device build fields, stored profile samples, every default
 * shared preference and sensor details, and also return the app version.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;

public class Preferences extends PreferenceActivity {
	LuxPreferences settings;

	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        addPreferencesFromResource(R.layout.preferences);
        
        settings = LuxPreferences.getInstance(getApplicationContext()); 
        
        final ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setSelector(R.drawable.list_selector);
    }

	@Override
	protected void onStart(){
		super.onStart();

		// The cache color hint is set to the screen background so the list's scrolling cache
		// matches it.
		getListView().setCacheColorHint(getResources().getColor(R.color.background));
		
		// New listeners are made on every onStart; one openCategoryH instance is shared by the
		// general, night and data entries, and by location when idB is false.
		final ResetPreferenceClickListener resetH = 						new ResetPreferenceClickListener(this);
		final OpenWizardClickListener wizardH = 							new OpenWizardClickListener(this);
		final OpenCategoryClickListener openCategoryH = 							new OpenCategoryClickListener(this);
		final OpenEditLuxClickListener2 openLuxH = 							new OpenEditLuxClickListener2(this);
		final ShowAboutClickListener showAboutH = 							new ShowAboutClickListener(this);
		final OpenAdvancedClickListener openAdvancedPrefsH = 						new OpenAdvancedClickListener(this);
		final SendFeedbackClickListener feedbackH = 							new SendFeedbackClickListener(this);
		final Preference.OnPreferenceClickListener unavailableH = 						new ClearPreferenceClickListener(this);
		
		// Each key must exist in R.layout.preferences: findPreference returns null for an unknown
		// key, and the result is used without a check, so it would throw.
		final Preference resetP = findPreference("clearSettings"); //$NON-NLS-1$		
		resetP.setOnPreferenceClickListener(resetH);

		final Preference wizardP = findPreference("tutorial"); //$NON-NLS-1$
		wizardP.setOnPreferenceClickListener(wizardH);

		final Preference generalP = findPreference("general"); //$NON-NLS-1$
		generalP.setOnPreferenceClickListener(openCategoryH);

		final Preference nightP = findPreference("night"); //$NON-NLS-1$
		nightP.setOnPreferenceClickListener(openCategoryH);

		final Preference locationP = findPreference("location"); //$NON-NLS-1$

		Preference.OnPreferenceClickListener locClick;
		// The idB resource flag decides whether the location entry reports the feature unavailable
		// or opens its category.
		if(this.getResources().getBoolean(R.bool.idB))
		{
			locClick = unavailableH;
		}
		else
		{
			locClick = openCategoryH;
		}
		locationP.setOnPreferenceClickListener(locClick);

		final Preference dataP = findPreference("data"); //$NON-NLS-1$
		dataP.setOnPreferenceClickListener(openCategoryH);

		final Preference luxLumaP = findPreference("luxLuma"); //$NON-NLS-1$
		luxLumaP.setOnPreferenceClickListener(openLuxH);

		final Preference advancedP = findPreference("preferenceAdvanced"); //$NON-NLS-1$
		advancedP.setOnPreferenceClickListener(openAdvancedPrefsH);

		final Preference feedbackP = findPreference("feedback"); //$NON-NLS-1$
		feedbackP.setOnPreferenceClickListener(feedbackH);

		final Preference creditsP = findPreference("credits"); //$NON-NLS-1$
		creditsP.setOnPreferenceClickListener(showAboutH);
	}

	/**
	 * Built on the given activity; setCancelable(false) keeps back from dismissing it, so one of
	 * the two buttons must close it.
	 */
	static void showConfirmDialog(Preferences preferences) {
		AlertDialog.Builder builder = new AlertDialog.Builder(preferences);
		builder.setMessage(R.string.confirm_dialog_message).setCancelable(false);
		builder.setPositiveButton(R.string.dialog_positive, new ConfirmActionClickListener(preferences));
		builder.setNegativeButton(R.string.dialog_negative, new DismissDialogListener(preferences));
		builder.create().show();
	}

	/**
	 * Sections come in a fixed order: build fields, profile samples, preferences, then sensors;
	 * each helper returns its own string, and an empty one adds nothing.
	 */
	public static String buildDebugInfo(Context con) {
		String listFeed = "";

		//BASIC INFO
		listFeed += buildPhoneString(con);
		
		listFeed += buildProfileSamples(con);
		listFeed += buildPreferences(con);
		listFeed += buildHardwareInfo(con);

		return listFeed;
	}
	
	private static String buildPhoneString(Context con){
		String listFeed = "";
		listFeed += "\n\n\n\n--- BELOW FOR DEVELOPER USE ---" + "\n";
		listFeed += "Lux Version: " + getAppVersion(con) + "\n";
		listFeed += "Manufacturer: " + Build.MANUFACTURER + "\n";
        listFeed += "Model: " + Build.MODEL + "\n";
        listFeed += "Brand: " + Build.BRAND + "\n";
        listFeed += "Device: " + Build.DEVICE + "\n";
        listFeed += "Display: " + Build.DISPLAY + "\n";
        listFeed += "Hardware: " + Build.HARDWARE + "\n";
        listFeed += "ID: " + Build.ID + "\n";
        listFeed += "Product: " + Build.PRODUCT + "\n";
        listFeed += "Tags: " + Build.TAGS + "\n";
        listFeed += "Type: " + Build.TYPE + "\n";
        
        return listFeed;
	}
	
	private static String buildProfileSamples(Context con){
		String listFeed = "";
		
		// The ten groups map to argument pairs through i%2 and i/2: i from 0 to 9 gives (0,0),
		// (1,0), (0,1), (1,1) up to (1,4), so i=5 reads (1,2). A group with no points prints only
		// its header.
		for(int i=0; i <10;i++){
			listFeed += "\n\nLinked samples (group: " + i + "): \n";
			
			ArrayList<LuxProfilePoint> list = LuxProfileManager.getInstance(con).getProfileList(i%2,i/2);
		
			for (final LuxProfilePoint luxSample : list) {
				listFeed += luxSample.getLux() + " " + luxSample.getPercent()+ "\n";
			}
		}
		
		return listFeed;
	}
	
	private static String buildPreferences(Context con) {
		String listFeed = "";
		
		listFeed += "\n\nPreferences:\n";

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
			Map<String, ?> keys = preferences.getAll();

			// Every stored key is printed with its value's toString, in the map's iteration order,
			// so the order is not fixed.
			for (String key : keys.keySet()) {
				listFeed += key + ":  " + keys.get(key) + "\n";
			}
			
		return listFeed;
	}
	
	private static String buildHardwareInfo(Context con){
		String listFeed = "";
		
		//Sensors
		Sensor mSensor = ((SensorManager)con.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_LIGHT);
			
		// Missing sensors are skipped; the "Hardware:" header is written only when a light sensor
		// exists, so proximity and magnetic details can appear without it.
		if(mSensor!=null)
		{
			listFeed += "\n\nHardware:\n";
	        listFeed += "Light sensor name: " + mSensor.getName() + "\n";
	        listFeed += "Light sensor vendor: " + mSensor.getVendor() + "\n";
	        listFeed += "Light sensor version: " + mSensor.getVersion() + "\n";
	        listFeed += "Light sensor resolution: " + mSensor.getResolution() + "\n";
	        listFeed += "Light sensor power (mA): " + mSensor.getPower() + "\n\n";
		}
        
        mSensor = ((SensorManager)con.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_PROXIMITY);
			
		if(mSensor!=null)
		{
	        listFeed += "Prox sensor name: " + mSensor.getName() + "\n";
	        listFeed += "Prox sensor vendor: " + mSensor.getVendor() + "\n";
	        listFeed += "Prox sensor version: " + mSensor.getVersion() + "\n";
	        listFeed += "Prox sensor resolution: " + mSensor.getResolution() + "\n";
	        listFeed += "Prox sensor power (mA): " + mSensor.getPower() + "\n\n";
		}
		
		mSensor = ((SensorManager)con.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		
		if(mSensor!=null)
		{
	        listFeed += "Mag sensor name: " + mSensor.getName() + "\n";
	        listFeed += "Mag sensor vendor: " + mSensor.getVendor() + "\n";
	        listFeed += "Mag sensor version: " + mSensor.getVersion() + "\n";
	        listFeed += "Mag sensor resolution: " + mSensor.getResolution() + "\n";
	        listFeed += "Mag sensor power (mA): " + mSensor.getPower() + "\n";
		}
        
        return listFeed;
	}
	
	public static String getAppVersion(Context con)
	{
		// Stays "Unknown" when the package lookup throws NameNotFoundException.
		String version = "Unknown";
		
		try {
	        PackageInfo pInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
	        version = pInfo.versionName;
	    } 
		
		catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
		
		return version;
	}
}
