/*
 * Works out the next sunrise or sunset and sets a one-shot alarm that starts this same service
 * again at that moment, so each run schedules the next. onStartCommand gets the sun times from
 * stored manual values, the last known network location or stored coordinates, and passes two UTC
 * calendars, sunrise first, to scheduleAlarms. scheduleAlarms decides whether it is night or day,
 * applies the matching screen state through BrightnessController, stores the next times in
 * LuxPreferences and broadcasts the change. getSunTimes turns the fractional UTC hours from
 * computeSunEventHours into calendar fields.
 */
package com.ralbelio.lux;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class NightModeService extends Service {

	static boolean active = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so work arrives only through start intents.
        return null;
    }

    @Override
    public int onStartCommand (Intent intent, int flags, int startId)
    {
    	
    	// Manual mode reuses the stored sunrise and sunset millis, and only their UTC hour and
    	// minute are read later, so values already pushed forward by an earlier run still work.
    	if(LuxPreferences.getInstance(getApplicationContext()).isManSunTime()) {
    		long[] sunIn = new long[]{LuxPreferences.getInstance(getApplicationContext()).getSunrise(),LuxPreferences.getInstance(getApplicationContext()).getSunset()};
        	Calendar[] sunTimes = new Calendar[]{
    			new GregorianCalendar(TimeZone.getTimeZone("UTC")),
    			new GregorianCalendar(TimeZone.getTimeZone("UTC"))};

                //Prep sunTimes object...
                sunTimes[0].setTimeInMillis(sunIn[0]);
                sunTimes[1].setTimeInMillis(sunIn[1]);

                //SCHEDULE ALARMS
                scheduleAlarms(sunTimes);
    	}
    	else {
           			
		//If auto location is on, use the last known network location
				
		double longitude, latitude;
		
    	longitude = LuxPreferences.getInstance(getApplicationContext()).getLongitude();
    	latitude = LuxPreferences.getInstance(getApplicationContext()).getLatitude();
    	
    	if(LuxPreferences.getInstance(getApplicationContext()).isAutoLoc())
    	{
    		LocationManager locationManager;
    		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

    		Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    		// With no cached fix, nothing is scheduled in this run; a LocationFixListener is
    		// registered instead, with zero minimum time and distance.
    		if(loc == null) {
    			try {
    				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, new LocationFixListener(this, locationManager));
    			} catch(IllegalArgumentException e) {
    				//Network location is not available, e.g. on an emulator
    			}
    		}
    		else {
    			// The fresh fix overwrites the stored coordinates, so a later run with auto
    			// location off uses this position.
    			LuxPreferences.getInstance(getApplicationContext()).setLongitude(loc.getLongitude(),false);
    			LuxPreferences.getInstance(getApplicationContext()).setLatitude(loc.getLatitude(),false);

    			
    			
    			scheduleAlarms(getSunTimes(loc.getLongitude(), loc.getLatitude()));
    		}				
    	}
    	else
    	{
    		scheduleAlarms(NightModeService.getSunTimes(longitude, latitude));
    	}
    	}
    	
		// The service stops right after scheduling, and START_NOT_STICKY keeps the system from
		// recreating it; the next run comes from the alarm.
		stopSelf();
    	return Service.START_NOT_STICKY;
    }

	//Creates and starts a new Alarm request...
	 final void scheduleAlarms(Calendar[] sunTimes)
     {
    	 // Only the hour and minute of each sun time are copied onto today's UTC date, keeping the
    	 // current second and millisecond, and one second is subtracted from each.
    	 AlarmManager am = (AlarmManager) this.getApplicationContext().getSystemService(ALARM_SERVICE);
         
    	//set cal to current time

         Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
         Calendar cal1 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
         long currentMillis = cal.getTimeInMillis();
         
         cal1.set(Calendar.HOUR_OF_DAY, sunTimes[0].get(Calendar.HOUR_OF_DAY));
         cal1.set(Calendar.MINUTE, sunTimes[0].get(Calendar.MINUTE));
         long sunrise = cal1.getTimeInMillis()-1000;

         cal1.set(Calendar.HOUR_OF_DAY, sunTimes[1].get(Calendar.HOUR_OF_DAY));
         cal1.set(Calendar.MINUTE, sunTimes[1].get(Calendar.MINUTE));
         long sunset = cal1.getTimeInMillis()-1000;
   
 	 	 Intent intentNew = new Intent(this.getApplicationContext(), NightModeService.class);

         LuxPreferences prefs = LuxPreferences.getInstance(getApplicationContext());
         // Push each time forward by whole days until it lies in the future
         while(sunset < currentMillis)
         {
        	 sunset += AlarmManager.INTERVAL_DAY;
         }
         // Example: at 20:00 UTC with sunrise 06:00 and sunset 18:00, sunset starts at 17:59:59
         // today, lies in the past and moves to tomorrow; sunrise likewise moves to tomorrow
         // 05:59:59, so both stored values are upcoming moments.
         prefs.setSunset(sunset);
 	 	 
         while(sunrise < currentMillis)
         {
        	 sunrise += AlarmManager.INTERVAL_DAY;
         }
         prefs.setSunrise(sunrise);
         
         //Sunrise coming before sunset means it is currently night
         if(sunrise-sunset<0)
         {
        	// In that example sunrise comes first, so it is night and the next alarm is sunrise.
        	// With Kelvin support no night transition starts here; otherwise it starts only when
        	// both night mode and auto night are on.
        	if(!BrightnessController.getInstance(getApplicationContext()).supportsKelvin())
         	{
				if(prefs.isNightMode() && prefs.isAutoNight())
	        	{
	         		BrightnessController.getInstance(getApplicationContext()).startNightTransition(LuxPreferences.getInstance(getApplicationContext()).getNightAlphaValue(),prefs.getNightTrans());
	        	}
        	}

             intentNew.putExtra("com.ralbelio.lux.sunsetrise", 0);
	         // Request code 0 with FLAG_CANCEL_CURRENT cancels the pending intent from an earlier
	         // run along with its alarm, so the new one replaces it; the extra marks the intent 0
	         // for sunrise.
	         am.set(AlarmManager.RTC, sunrise, PendingIntent.getService(getApplicationContext(), 0, intentNew, PendingIntent.FLAG_CANCEL_CURRENT));
         }
         else {
             // Daytime applies the day Kelvin setting and sets the alarm for sunset, marked 1.
             BrightnessController.getInstance(getApplicationContext()).applyDayKelvin();
             
             intentNew.putExtra("com.ralbelio.lux.sunsetrise", 1);
             am.set(AlarmManager.RTC, sunset, PendingIntent.getService(getApplicationContext(), 0, intentNew, PendingIntent.FLAG_CANCEL_CURRENT));

         }

         sendBroadcast(new Intent("com.ralbelio.lux.updateSunTimes"));
     }

	 /**
	  * Returns today's sun event as a fractional UTC hour in [0, 24): day of year N, first guess
	  * t, mean anomaly M, sun longitude L, right ascension RA, declination, hour angle H, then
	  * local time T minus longitude. When cosH falls outside [-1, 1], Math.acos gives NaN, the
	  * range checks pass it through and NaN is returned.
	  */
	 private static double computeSunEventHours(double longitude, double latitude, boolean sunset)
		{
			Calendar curDate = Calendar.getInstance();
			
		    int day = curDate.get(Calendar.DAY_OF_MONTH);
		    int month = curDate.get(Calendar.MONTH)+1;
		    int year = curDate.get(Calendar.YEAR);
		    
		    //given a day, this will compute the hour
		    int N1=275*month/9;
		    int N2=(month+9)/12;
		    int N3=1 + ((year - 4 * (year / 4) + 2) / 3);
		    // N3 is 1 for years divisible by 4 and 2 otherwise. In January N2 is 0 and N1 is 30,
		    // so N equals the day, e.g. 15 on the 15th.
		    int N = N1 - (N2 * N3) + day - 30;

		    double longhour = longitude / 15; 

		    double t;
		    if (sunset) t = N + ((18 - longhour) / 24); 
		    else t = N + ((6 - longhour) / 24); 

		    double M = (0.9856 * t) - 3.289; 

		    double L = M + (1.916 * Math.sin(Math.toRadians(M))) + (0.020 * Math.sin(Math.toRadians(2 * M))) + 282.634; 

		    if (L < 0) L += 360;
		    else if (L >=360) L -= 360;

		    double RA = Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(L)))); 

		    if (RA < 0) RA += 360;
		    else if (RA >= 360) RA -= 360;

		    double Lquadrant  = ((int)(L/90)) * 90;
		    double RAquadrant = ((int)(RA/90)) * 90;
		    // Moves RA into the same 90 degree quadrant as L, since atan only returns angles
		    // between -90 and 90; dividing by 15 then turns degrees into hours.
		    RA = RA + (Lquadrant - RAquadrant);
		    RA = RA / 15; 

		    double sinDec = 0.39782 * Math.sin(Math.toRadians(L)); 
		    double cosDec = Math.cos(Math.asin(sinDec)); 

		    double cosH = (Math.cos(1.585) - (sinDec * Math.sin(Math.toRadians(latitude)))) / (cosDec * Math.cos(Math.toRadians(latitude)));

		    double H; 
		    if (sunset) H = Math.toDegrees(Math.acos(cosH)) / 15; 
		    else H = (360 - Math.toDegrees(Math.acos(cosH))) / 15; 

		    double T = H + RA - (0.06571 * t) - 6.622; 

		    double UT = T - longhour; 
		    // Wraps into one day, e.g. -1.5 becomes 22.5.
		    if (UT < 0) UT += 24;
		    else if (UT >= 24) UT -= 24;
		    //The hour is returned in UTC, not in the local time zone
		    return UT;
		}
	 
	//Converts the decimal sunrise and sunset hours into UTC calendars
		 public static Calendar[] getSunTimes(double longitude, double latitude)
		 {			 
			 double[] sunHourDecimal = new double[]{//
                 computeSunEventHours(longitude, latitude, false), computeSunEventHours(longitude, latitude, true)};
			 
			 int[] sunHour = new int[]{//
		     	(int)sunHourDecimal[0], (int)sunHourDecimal[1]};
			 
			 int[] sunHourMin = new int[2]; 
			 
			 Calendar[] sunTimes = new Calendar[]{ new GregorianCalendar(TimeZone.getTimeZone("UTC")),  new GregorianCalendar(TimeZone.getTimeZone("UTC"))};
		 
			 String[] arTimeStringChop;
			 int decimalPlaces = 6;// Number of fraction digits used for the minute computation
			 int timeMinAr;
	 
			 //Helps separate the hours from the decimal portions: arTimeStringChop[0]=hour,arTimeStringChop[1]=fraction of the hour
			for(int timeArPos = 0; timeArPos< sunHourDecimal.length; timeArPos++) {
				// Splits the hour's decimal string, so 6.5 gives "6" and "5". A NaN hour gives one
				// piece, so the minute is 0, and the int cast above makes the hour 0.
				arTimeStringChop = (Double.toString(sunHourDecimal[timeArPos]).split("\\."));

				if(arTimeStringChop.length == 2)
		 		{
			  		String hundredthsString;

					// Takes the first six fraction digits, padded with zeros when there are fewer,
					// with leading zeros stripped.
					hundredthsString = (arTimeStringChop[1] + "00000").substring(0, decimalPlaces).replaceAll("^0*", "");

					// Leading zeros are stripped because Integer.decode reads a leading 0 as
					// octal; an all-zero fraction leaves an empty string, replaced here by "0".
					if(hundredthsString.equals("")) {
						hundredthsString = "0";
					}
					//We have hundreths minutes, convert to 60 base
					timeMinAr = Math.round (((float)Integer.decode(hundredthsString)/100)*60);
					// The six digits are millionths of an hour, so minutes are digits / 100 * 60 /
					// 10^4. Example: "5" pads to 500000, becomes 300000 and then 30 minutes; the
					// cast drops leftover seconds.
					sunHourMin[timeArPos] = (int) (timeMinAr/Math.pow(10,4));
				}
				else {
					sunHourMin[timeArPos] = 0;                	 
				}
		 
				// Only hour, minute and second are set, so each calendar keeps today's UTC date
				// and the current milliseconds.
				sunTimes[timeArPos].set(Calendar.HOUR_OF_DAY, sunHour[timeArPos]);
				sunTimes[timeArPos].set(Calendar.MINUTE, sunHourMin[timeArPos]);
				sunTimes[timeArPos].set(Calendar.SECOND, 0);
			}
			return sunTimes;	 
		 }
}
