/*
 * Runs the main brightness screen: it shows the latest light reading, a 0–200 brightness slider,
 * and mode and profile spinners, and it wires shared listener objects to its buttons. Each
 * onResume reloads preferences and, when the enable state is 1, calls startAdjusting, which spins
 * the refresh button and asks the sampler for one reading. onLuxResult later shows that reading
 * and re-enables the buttons; if auto-adjusting and not paused, it also animates the slider to the
 * profile's interpolated backlight. The hint and sun-times panels are tracked by two flags that
 * the back key clears one at a time. onPause undoes onResume's receiver registration, closes any
 * stored dialog and saves the brightness.
 */
package com.ralbelio.lux;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class Dashboard extends Activity implements LumaCallback {	

	SeekBar brightnessSlider;
	
	TextView labelView;
	TextView luxView;
	
	private ImageButton refreshButton;
	ImageButton secondButton;
	private ImageButton thirdButton;
	ImageButton fourthButton;
	private ImageButton menuButton;
	private Spinner modeSpinner;
	Spinner presetSpinner;
	RelativeLayout sunTimesLayout;
	RelativeLayout hintLayout;
	RelativeLayout lightSensorLayout;
	ImageButton overlayButton;
	
	Dialog dialog;
	
	
	LuxApp app;
	
	
	/**
	 * Set from startAdjusting's argument; onLuxResult moves the slider only while this is true.
	 */
	private boolean autoAdjusting = false;
	float scaleFactor = 1.0f;
	
	boolean sunTimesShown = false;
	boolean hintShown = false;
	
	
	LuxProfileManager profileManager;
	
	/**
	 * Shared by all instances: true from the end of onResume until onPause sets it back.
	 */
	public static boolean resumed = false;

	LuxPreferences prefs;
	
	

	/**
	 * The main frame's height, taken when a panel first opens; -1 until then. Static, so a single
	 * value is shared by every Dashboard instance.
	 */
	static int frameHeight = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		prefs = LuxPreferences.getInstance(getApplicationContext());
		profileManager = LuxProfileManager.getInstance(getApplicationContext());
		app = (LuxApp)getApplication();
		
		
		PackageManager pm = getPackageManager();
		
		boolean legacyInstalled = false;
		
		// the dialog is shown only when both packages are installed
		try {
			
			pm.getPackageInfo("com.vitocassisi.luxlite", PackageManager.GET_ACTIVITIES);
			pm.getPackageInfo("com.ralbelio.lux.free", PackageManager.GET_ACTIVITIES);

			legacyInstalled = true;
			
		} catch (PackageManager.NameNotFoundException e) {
			legacyInstalled = false;
		}
		
		if(legacyInstalled){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(StringIds.legacyTitle);
			builder.setMessage(StringIds.legacyMessage);
			
			builder.setCancelable(true);
			
			builder.setIcon(DrawableIds.icon);
			
			builder.show();
		}
		
		setContentView(LayoutIds.dashboard);
		
		
		brightnessSlider = (SeekBar) findViewById(ViewIds.seekBar);
		
		labelView = (TextView) findViewById(ViewIds.labelText);
		luxView = (TextView) findViewById(ViewIds.luxValueText);
		
		refreshButton = (ImageButton) findViewById(ViewIds.refreshButton);
		secondButton = (ImageButton) findViewById(ViewIds.secondButton);
		thirdButton = (ImageButton) findViewById(ViewIds.thirdButton);
		fourthButton = (ImageButton) findViewById(ViewIds.fourthButton);
		menuButton = (ImageButton) findViewById(ViewIds.menuButton);
		
		modeSpinner = (Spinner) findViewById(ViewIds.modeSpinner);
		modeSpinner.setSelection(prefs.getAutoMode());
		
		presetSpinner = (Spinner) findViewById(ViewIds.presetSpinner);
		// Spinner positions are shifted by one from profile numbers, so a stored profile of -1
		// selects position 0 and profile 0 selects position 1.
		presetSpinner.setSelection(prefs.getCurrProfile()+1);
		
		// The slider runs from 0 to 200, so each volume-key step in dispatchKeyEvent moves it by
		// one two-hundredth of its range.
		brightnessSlider.setMax(200);
		
		
		// From here on the four buttons carry IDs 0 to 3, which is what the shared listeners see,
		// and findViewById with the layout IDs no longer finds them.
		refreshButton.setId(0);
		secondButton.setId(1);
		thirdButton.setId(2);
		fourthButton.setId(3);
		
		buttonLongClickListener = new DashboardLongClickListener(this);
		
		buttonClickListener = new DashboardClickListener(this);
		
		// The refresh button gets no long-click listener; the other three share one.
		refreshButton.setOnClickListener(buttonClickListener);
		secondButton.setOnClickListener(buttonClickListener);
		secondButton.setOnLongClickListener(buttonLongClickListener);
		thirdButton.setOnClickListener(buttonClickListener);
		thirdButton.setOnLongClickListener(buttonLongClickListener);
		fourthButton.setOnClickListener(buttonClickListener);
		fourthButton.setOnLongClickListener(buttonLongClickListener);
		
		
		modeSpinner.setOnItemSelectedListener(new ItemSelectListener(this));
		
		
		presetSpinner.setOnItemSelectedListener(new ModeSelectListener(this));
		
		menuButton.setOnClickListener(new TutorialClickListener(this));
		
		
		brightnessSlider.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		
	}
	private View.OnLongClickListener buttonLongClickListener;
	View.OnClickListener buttonClickListener;
	
	/**
	 * Loaded from prefs.getOffset on each onResume and passed as the fallback value to every
	 * slider animation started in this class.
	 */
	float currentBrightness;
	
	
	
	/**
	 * Animates the slider to the brightness BrightnessController has saved, passing -1 where
	 * onLuxResult passes 20; does nothing before the slider is bound.
	 */
	final void applyBrightness(Context c, float fallback){
		float saved = BrightnessController.getSavedBrightness(c);
		
		if(brightnessSlider != null) 
			BrightnessUtils.animateProgress(saved,
				brightnessSlider, -1, fallback);
		
		
	}
			
	
	
	/**
	 * Starts one sample request: the refresh and second buttons stay disabled and the refresh icon
	 * keeps spinning until onLuxResult restores them.
	 */
	void startAdjusting(boolean autoAdjust){	
		
		autoAdjusting = autoAdjust;
		
		refreshButton.setEnabled(false);
		
		// One full turn about the button's centre every 500 ms.
		RotateAnimation animation = new RotateAnimation( 0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		
		animation.setDuration(500);
		// The spin only stops when onLuxResult clears it.
		animation.setRepeatCount(Animation.INFINITE);
	
		refreshButton.setAnimation(animation);
		refreshButton.startAnimation(animation);
		
		secondButton.setEnabled(false);

		// Cleared so that lastReading only holds a sample delivered after the request below.
		lastReading = null;
		
		LuxSampler ls = LuxSampler.getInstance(getApplicationContext());
		
		// Passes this activity as the callback, so the sample arrives in onLuxResult.
		ls.requestSample(this, -1);
		
	}
	
	/**
	 * Writes both times in the "h:mma" pattern, so in an English locale a sunrise at 06:05 reads
	 * "Sunrise: 6:05AM"; the caller's calendar is reused for both conversions.
	 */
	void showSunTimeButtons(Calendar calendar, Button sunriseButton, Button sunsetButton){
		
		SimpleDateFormat format = new SimpleDateFormat("h:mma", Locale.getDefault());
		
		calendar.setTimeInMillis(prefs.getSunrise());
		sunriseButton.setText("Sunrise: " + format.format(new Date(calendar.getTimeInMillis())));
		
		calendar.setTimeInMillis(prefs.getSunset());
		sunsetButton.setText("Sunset: " + format.format(new Date(calendar.getTimeInMillis())));
	}
	
	/**
	 * Written by onLuxResult and read by addCurrentReading; volatile, so a write from one thread
	 * is visible to the others.
	 */
	volatile LuxSample lastReading;
	
	@Override
	public final void onLuxResult(LuxSample sample) {
		
		lastReading = sample;
		
		// The low bit of the sample type picks the unit: an even type such as 2 prints "lx" and an
		// odd type such as 3 prints "lm", the same split addCurrentReading uses.
		luxView.setText(sample.getLux() + ((sample.getType() & 1) == 0 ? "lx" : "lm"));
		
		refreshButton.setEnabled(true);
	
		refreshButton.clearAnimation();
		
		secondButton.setEnabled(true);
		
		// paused is set in onPause, so a result that arrives after the screen leaves the
		// foreground updates the text but not the slider.
		if(autoAdjusting && !paused){
			
			float newLight = profileManager.interpolateBacklight(getApplicationContext(), prefs.getInterpMode(), sample, prefs.getCurrProfile());
			
			float fallback = currentBrightness;
			
			
			if(brightnessSlider != null){
				
				// Only values from -1 to 1 other than 0 move the slider; for example 0.45 animates
				// it, while 0 or 1.5 leave it where it is.
				if(newLight >= -1.0f && newLight <= 1.0f)
					if(newLight != 0f)
						BrightnessUtils.animateProgress(newLight, brightnessSlider, 20, fallback);
			}
			
		}
	}
	
	void openPreferences(){
		startActivity(new Intent(this, Preferences.class));
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Registered here and unregistered in onPause, so the receiver is active only while the
		// screen is in the foreground.
		registerReceiver(updateReceiver, new IntentFilter("com.ralbelio.lux.updateSunTimes"));
		
		// Both offsets are reset to zero on every resume.
		LuxPreferences.getInstance(getApplicationContext()).setBrightOffset(0f);
		LuxPreferences.getInstance(getApplicationContext()).setShakeOffset(0f);
		
		
		// finish() does not end this method, so the rest of onResume still runs before the
		// activity closes.
		if(LuxApp.manualOverride){
			startActivity(new Intent(this, Expired.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			finish();
		}
		
		
		paused = false;
		
		currentBrightness = prefs.getOffset();
		
		
		modeSpinner.setSelection(prefs.getAutoMode());
		presetSpinner.setSelection(prefs.getCurrProfile()+1);
		
		
		// Enable state 1 starts a fresh reading, with auto adjustment as stored in prefs, and
		// restores the saved brightness on the slider.
		if(prefs.getEnableState() == 1){	
			
			boolean autoEnabled = prefs.isAutoEnabled();
			
			startAdjusting(autoEnabled);
			
			applyBrightness(getApplicationContext(), currentBrightness);
			
		}else{
			
			boolean lightSensorAvail = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT);
			
			// The sensor layout is inflated and added only while the field is null, so a later
			// resume with the field still set reuses it.
			if(lightSensorLayout == null){
				
				LayoutInflater li = getLayoutInflater();
				
				lightSensorLayout = (RelativeLayout) li.inflate(LayoutIds.lightSensor, null);
				
				FrameLayout holder = (FrameLayout) findViewById(ViewIds.contentHolder);
				
				RelativeLayout overlay = (RelativeLayout) findViewById(ViewIds.overlayLayout);
				
				// The overlay is hidden while the sensor layout is shown, and the exit listener is
				// given both views.
				overlay.setVisibility(View.GONE);
				
				holder.addView(lightSensorLayout);
				
				ImageButton exit = (ImageButton) lightSensorLayout.findViewById(ViewIds.exitButton);
				
				exit.setOnClickListener(new RemoveViewClickListener(this, holder, overlay));
				
			}
			
			
			// Without a light sensor the preference is turned off and light mode is set to 1; the
			// dialog is kept in the field so onPause can dismiss it.
			if(!lightSensorAvail){
				
				prefs.disableLightSensor();
				
				dialog = BrightnessUtils.createDialogBuilder(this)
		        	.setMessage(StringIds.noSensorMessage)
		        	.setTitle(StringIds.noSensorTitle)
		        	.show();
	        	
				prefs.setLightMode(1);
				
			}
			
			
		}
		
		app.cancelTimer(1);
		 
		resumed = true;
		
		
	}
	
	
	private boolean paused = false;
	
	
	/**
	 * Created once with the activity and registered again on each resume.
	 */
	BroadcastReceiver updateReceiver = new SunTimesReceiver(this);
	
	@Override
	public void onPause(){
		super.onPause();
		
		unregisterReceiver(updateReceiver);
		
		
		// Dismissing and nulling here keeps the dialog from outliving the paused screen, and lets
		// the next resume create a fresh one.
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
		
		
		paused = true;
		
		if(prefs.getEnableState() == 1){
			
			LuxPreferences.isAvailable();
			
			LuxNotification.refreshNotification(getApplicationContext());
			
		}
		
		resumed = false;
		
		// Saves the brightness on every pause, whatever the enable state.
		BrightnessController.getInstance(getApplicationContext()).saveBrightness();
		
		
	}
	
	@Override
	public void onStop(){
		super.onStop();
		
		sendBroadcast(new Intent("com.ralbelio.lux.Widget.adjustLabel"));
		
	}
	
	/**
	 * Finishes the activity when a press lands outside the dialog layout's hit rectangle; it
	 * always returns false, so the touch is never reported as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		Rect rect = new Rect();
		
		View dialogView = findViewById(ViewIds.dialogLayout);
		
		dialogView.getHitRect(rect);
		
		// Rect.contains treats right as exclusive, so widening right by one makes a press on the
		// original right edge count as inside; with left 10 and right 300, x = 300 now hits.
		rect.set(rect.left, rect.top, rect.right+1, rect.bottom);
		
		if(!rect.contains((int)event.getX(), (int)event.getY())){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				
				finish();
				overridePendingTransition(-1,-1);
			}
		}
		
		return false;
	}
	
	/**
	 * Maps value linearly, so that value == reference returns offset; below the reference the
	 * offset is dropped first. With reference 100 and offset 0.2, value 150 gives (100 - 20) / 100
	 * * 50 / 100 + 0.2 = 0.6, and value 50 gives -0.5. A reference of 0 yields an infinite or NaN
	 * float rather than an exception.
	 */
	static float adjustedOffset(int value, int reference, float offset){
		
		if(value < reference) offset = 0f;
		
		return (reference - offset * 100f) / 100f * (value - reference) / reference + offset;
	}
	
	/**
	 * Adds the last reading to the current profile at the present brightness and returns which
	 * list took it: index 0 for lux and 1 for lumen, so at most one entry is true. When the
	 * display brightness is above 0 and the darkness-warning resource is on, it shows the warning
	 * instead and returns both false.
	 */
	boolean[] addCurrentReading(){
		
		int percent = Math.round(BrightnessController.getSavedBrightness(getApplicationContext()) * 100f);
		
		float darkness = BrightnessController.getInstance(getApplicationContext()).getDisplayBrightness();
		
		boolean[] added = new boolean[2];
		
		if(darkness > 0f && getResources().getBoolean(BoolIds.showDarknessWarning)){
			
			BrightnessUtils.showMessage(getString(StringIds.darknessWarning), this);
			
		}else{
			
			// A display brightness strictly between 0.01 and 0.9 replaces the percent with its
			// negative, so 0.35 stores -35 instead of the saved brightness.
			if(darkness > 0.01 && darkness < 0.9f)
				percent = Math.round(-BrightnessController.getInstance(getApplicationContext()).getDisplayBrightness() * 100f);
			
			LuxSample lumenReading;
			LuxSample luxReading;
			
			// Even types go to list 0 and odd types to list 1.
			if(lastReading.getType() % 2 == 0){
				luxReading = lastReading;
				lumenReading = null;
			}else{
				lumenReading = lastReading;
				luxReading = null;
			}
			
			if(luxReading != null)
				added[0] = profileManager.addPoint(0, prefs.getCurrProfile(), luxReading.getLux(), percent, true);
			
			if(lumenReading != null)
				added[1] = profileManager.addPoint(1, prefs.getCurrProfile(), lumenReading.getLux(), percent, true);
		}
		
		return added;
	}
	
	/**
	 * Removes the hint and the overlay button if present, hides the dim view and clears the flag
	 * that onBackPressed checks.
	 */
	final void hideHint(){
		
		RelativeLayout overlay = (RelativeLayout) findViewById(ViewIds.overlayLayout);
		
		
		if(hintLayout != null)
			overlay.removeView(hintLayout);
		
		if(overlayButton != null){
			AlphaAnimation aa = new AlphaAnimation(1f, 0f);
			aa.setDuration(200);
			
			overlayButton.setAnimation(aa);
			overlay.removeView(overlayButton);
		}
		
		View view = overlay.findViewById(ViewIds.dimView);
		
		view.setVisibility(View.GONE);
		
		
		hintShown = false;
		
		
	}
	
	/**
	 * Only records that the hint is up, so the next back press calls hideHint.
	 */
	final void showHint(){
		hintShown = true;
	}
	
	/**
	 * Only records that the sun-times panel is up, so a back press calls hideSunTimes when no hint
	 * is shown.
	 */
	final void showSunTimes(){
		sunTimesShown = true;
	}
	
	/**
	 * After the kelvin dialog the colour-temperature row follows night mode again.
	 */
	final void enableKelvinLayout(){
		if(sunTimesLayout != null)
			sunTimesLayout.findViewById(ViewIds.colourTempRow).setEnabled(prefs.isNightMode());
		updateColorTemp();
	}
	
	/**
	 * sunTimesLayout must already be set, since unlike updateColorTemp this method does not check
	 * it. A sunrise of Long.MIN_VALUE or a sunset of Long.MAX_VALUE shows the noSunTime text.
	 * Otherwise hours above 12 are reduced by 12 and marked PM, and minutes are padded to two
	 * digits, so 17:05 reads "5:05 PM".
	 */
	void updateSunTimes(){
		
		Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
		
		TextView sunriseView = (TextView) sunTimesLayout.findViewById(ViewIds.sunriseText);
		TextView sunsetView = (TextView) sunTimesLayout.findViewById(ViewIds.sunsetText);
		
		long sunrise = prefs.getSunrise();
		long sunset = prefs.getSunset();
		
		if(sunrise == Long.MIN_VALUE){
			sunriseView.setText(StringIds.noSunTime);
		}else{
			calendar.setTimeInMillis(sunrise);
			
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			String period = "AM";
			if(hour > 12){
				hour -= 12;
				period = "PM";
			}
			
			int minute = calendar.get(Calendar.MINUTE);
			
			sunriseView.setText(hour + ":" + (minute < 10 ? "0" + minute : String.valueOf(minute)) + " " + period);
		}
		
		if(sunset == Long.MAX_VALUE){
			sunsetView.setText(StringIds.noSunTime);
		}else{
			calendar.setTimeInMillis(sunset);
			
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			String period = "AM";
			if(hour > 12){
				hour -= 12;
				period = "PM";
			}
			
			int minute = calendar.get(Calendar.MINUTE);
			
			sunsetView.setText(hour + ":" + (minute < 10 ? "0" + minute : String.valueOf(minute)) + " " + period);
		}
	}
	
	/**
	 * Picks a band label for the stored temperature: 2800 or less is low, 2801 to 3999 warm, 4000
	 * to 5000 neutral and above 5000 high. For example, 3200 shows the warm label followed by
	 * "3200K". Does nothing while sunTimesLayout is null.
	 */
	void updateColorTemp(){
		
		if(sunTimesLayout != null){
			
			int temp = prefs.getNightAlphaValue();
			
			String highLabel = getString(StringIds.colorTempHigh);
			
			String label = temp >= 4000 && temp <= 5000 ? getString(StringIds.colorTempNeutral)
					: temp < 4000 && temp > 2800 ? getString(StringIds.colorTempWarm)
					: temp <= 2800 ? getString(StringIds.colorTempLow) : highLabel;
			
			((TextView) sunTimesLayout.findViewById(ViewIds.colorTempText)).setText(label + " " + temp + "K");
		}
	}
	
	/**
	 * The same teardown as hideHint, applied to the sun-times panel, and it also restores the
	 * fourth button's sun-times icon.
	 */
	public final void hideSunTimes(){
				
		RelativeLayout overlay = (RelativeLayout) findViewById(ViewIds.overlayLayout);
		
		if(sunTimesLayout != null)
			overlay.removeView(sunTimesLayout);
		
		if(overlayButton != null){
			AlphaAnimation aa = new AlphaAnimation(1f, 0f);
			aa.setDuration(200);
			
			overlayButton.setAnimation(aa);
			overlay.removeView(overlayButton);
		}
		
		View view = overlay.findViewById(ViewIds.dimView);
		
		view.setVisibility(View.GONE);
		
		fourthButton.setImageResource(DrawableIds.sunTimesIcon);
		
		sunTimesShown = false;
		
		
	}
	
	/**
	 * Closes one panel per press, the hint before the sun times; only with neither open does the
	 * default back handling run.
	 */
	@Override
	public void onBackPressed(){
		
		if(hintShown)hideHint();
		else if(sunTimesShown){
				
			hideSunTimes();
			
		}
		else super.onBackPressed();
		
		
	}
	
	
	/**
	 * Volume keys step the slider by one on ACTION_DOWN, and both their down and up events return
	 * true, so they are consumed here and never reach the default dispatch; every other key goes
	 * there.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		
		boolean res = true;
		
		int action = event.getAction();
		
		switch(event.getKeyCode()){
		
			case KeyEvent.KEYCODE_VOLUME_UP:
				if(action == KeyEvent.ACTION_DOWN) brightnessSlider.incrementProgressBy(1);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if(action == KeyEvent.ACTION_DOWN) brightnessSlider.incrementProgressBy(-1);
				break;
		
			default:
	
				res = super.dispatchKeyEvent(event);
				
			
		}
		
		return res;
	}
	
	
	/**
	 * Returns the application context, not this activity, to callers of getContext.
	 */
	@Override
	public final Context getContext() {
		return getApplicationContext();
	}
	
	
	
}
