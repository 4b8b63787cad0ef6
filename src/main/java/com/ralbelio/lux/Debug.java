/*
 * Shows live light and proximity readings on a debug screen, along with the app version and fonts
 * loaded from the assets folder. onCreate sets up the views, the sensor manager and one
 * SensorReadingListener that writes into two text views. onResume starts the application's
 * visibility tracking and registers that listener for both sensors, and onPause reverses both
 * steps. If the package lookup or the format string fails, the version line is left as laid out.
 */
package com.ralbelio.lux;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.FormatFlagsConversionMismatchException;

public class Debug extends Activity{
	
	private SensorEventListener sensorListener;
	private SensorManager sensorManager;
	private Sensor lightSensor;
	private Sensor proximitySensor;
	
	@Override
	public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.debug);
		
		Typeface roboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		
		TextView heading = (TextView) findViewById(ViewIds.headingText);
		
		heading.setTypeface(roboto);
		
		heading.setText(StringIds.debugHeading);
		
		
		TextView debugHeading = (TextView) findViewById(ViewIds.debugHeadingText);
		
		debugHeading.setTypeface(roboto);
		
		TextView lux = (TextView) findViewById(ViewIds.sensorLuxText);
		
		lux.setTypeface(roboto);
		
		TextView proximity = (TextView) findViewById(ViewIds.kelvinText);
		
		proximity.setTypeface(roboto);
		
		TextView version = (TextView) findViewById(ViewIds.versionText);
		
		version.setTypeface(roboto);
		
		try {
			String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			
			version.setText(getString(StringIds.versionFormat, appVersion));
		} catch (PackageManager.NameNotFoundException e) {
		} 
		catch(FormatFlagsConversionMismatchException e){
		}
		
		TextView author = (TextView) findViewById(ViewIds.creditText);
		
		Typeface mavenPro = Typeface.createFromAsset(getAssets(), "fonts/MavenProRegular.otf");
		
		author.setTypeface(mavenPro);
		
		ScrollView sv = (ScrollView) findViewById(ViewIds.scrollView);
		
		sv.setVerticalScrollBarEnabled(false);
		
		sv.setHorizontalScrollBarEnabled(false);
		
		
        // One listener serves both sensors and is handed the two text views it writes to.
        sensorListener = new SensorReadingListener(this, lux, proximity);
        
    	sensorManager = (SensorManager) 
    			getApplicationContext().getSystemService(Activity.SENSOR_SERVICE);
    	
    	// getDefaultSensor returns null on a device without that sensor.
    	lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    	
    	proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		
	}
	
	@Override
    public void onPause()
    {
 
       // The one-argument unregisterListener removes this listener from every sensor it was
       // registered for, so both registrations end here.
       sensorManager.unregisterListener(sensorListener);
       
       ((VisibilityListener) getApplication()).stop();
       
        
        super.onPause();
    }
    @Override
    public void onResume()
    {
       super.onResume();
       
       // Registering here alone keeps each start() and registerListener paired with onPause.
       registerSensors();

    }
	
	private void registerSensors(){
		 ((VisibilityListener) getApplication()).start();
		 
		 // SENSOR_DELAY_FASTEST delivers events as fast as the hardware allows, so the readings
		 // keep updating while the screen is visible.
		 sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_FASTEST);
	        

	     sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
			
	}
	
	
}
