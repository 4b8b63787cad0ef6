/*
 * Short-lived service that sets the screen brightness once per start request and then stops
 * itself. onStartCommand reads the intent extras and picks one action in a fixed order: a given
 * lux value, an absolute brightness percentage, a step down, a step up, a shake peek, or else a
 * fresh sensor sample requested with this service as callback. Lux values go through onLuxResult,
 * which maps them to a backlight level with the current profile and may drop the change. Each
 * applied level goes through applyBrightness, which writes it, refreshes the widget label and
 * notification, records it in lastBrightness and stops the service.
 */
package com.ralbelio.lux;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class AutobrightService extends Service implements LumaCallback {
   /**
    * Static, so it is shared by every instance, and the pause and jitter checks compare against
    * the level set by an earlier start; it holds the level before offsets are added.
    */
   private static float lastBrightness = 1.0F;
   private LuxProfileManager brightnessCalculator;
   /**
    * Per-request options read from the start intent; fade and useJitter fall back to the stored
    * settings when the extra is absent.
    */
   private boolean adjustLabel = false;
   private boolean fade = false;
   private boolean useJitter = true;
   private LuxPreferences settings;

   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Seeds lastBrightness from the stored level, so the first sample after a restart is still
      // compared with what the screen shows.
      lastBrightness = BrightnessController.getSavedBrightness(this.getApplicationContext());
      if(this.settings == null) {
         this.settings = LuxPreferences.getInstance(this.getApplicationContext());
      }

   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      if(intent != null) {
         this.adjustLabel = intent.getBooleanExtra("com.ralbelio.lux.autobrightService.adjustWidgetLabel", false);
         // settings is set in onCreate, which the system runs before the first onStartCommand.
         this.fade = intent.getBooleanExtra("com.ralbelio.lux.autobrightService.fade", this.settings.isFade());
         int manualSampleLux = intent.getIntExtra("com.ralbelio.lux.autobrightService.manualSampleLux", -1);
         // -101 marks the extra as absent; any other value is a percentage, e.g. 50 becomes 0.5F
         // in applyBrightness.
         int brightness = intent.getIntExtra("com.ralbelio.lux.autobrightService.brightness", -101);
         boolean brightnessInc = intent.getBooleanExtra("com.ralbelio.lux.autobrightService.brightnessInc", false);
         boolean brightnessDec = intent.getBooleanExtra("com.ralbelio.lux.autobrightService.brightnessDec", false);
         boolean brightnessShake = intent.getBooleanExtra("com.ralbelio.lux.autobrightService.brightnessShake", false);
         this.useJitter = intent.getBooleanExtra("com.ralbelio.lux.autobrightService.useJitter", this.settings.isJitter());
         // Only enable state 1 acts; otherwise, as for a step while Lux is stopped, the service
         // ends at once.
         if(this.settings.getEnableState() == 1) {
            // Set before any branch runs, because onLuxResult uses it both for the manual sample
            // below and for the callback from requestSample.
            this.brightnessCalculator = LuxProfileManager.getInstance(this.getApplicationContext());
            if(manualSampleLux != -1) {
               this.onLuxResult(new LuxSample(manualSampleLux, 0));
            } else if(brightness != -101) {
               this.applyBrightness((float)brightness / 100.0F, false, true);
            } else if(brightnessDec) {
               if(!LuxApp.isStopped()) {
                  this.applyBrightness(BrightnessController.getInstance(this.getApplicationContext()).decreaseBrightness(), true, false);
               } else {
                  this.stopSelf();
               }
            } else if(brightnessInc) {
               if(!LuxApp.isStopped()) {
                  this.applyBrightness(BrightnessController.getInstance(this.getApplicationContext()).increaseBrightness(), true, false);
               } else {
                  this.stopSelf();
               }
            } else if(brightnessShake) {
               this.applyBrightness(BrightnessController.getInstance(this.getApplicationContext()).peekIncrementedBrightness(), true, false);
            } else {
               // The sampler reports back through onLuxResult, which stops the service; this
               // branch does not stop it here.
               LuxSampler.getInstance(this.getApplicationContext()).requestSample(this, -1);
            }
         } else {
            this.stopSelf();
         }
      } else {
         this.stopSelf();
      }

      // The system does not restart the service with a null intent.
      return START_NOT_STICKY;
   }

   private void applyBrightness(float brightness, boolean skipFade, boolean withOffsets) {
      // With offsets, e.g. brightness 0.5, bright offset 0.1 and shake offset 0: 0.6 is passed.
      // Fade needs both the stored fade setting and a caller that did not ask to skip it.
      BrightnessController.getInstance(this.getApplicationContext()).setBrightness(this.settings.isFade() && !skipFade, (withOffsets?this.settings.getBrightOffset() + this.settings.getShakeOffset():0.0F) + brightness, this.settings.getOffset());
      if(this.adjustLabel) {
         this.getApplicationContext().sendBroadcast(new Intent("com.ralbelio.lux.Widget.adjustLabel"));
      }

      LuxPreferences.isAvailable();
      LuxNotification.refreshNotification(this.getApplicationContext());
      // Stores the level without offsets, so the jitter comparison in onLuxResult works on profile
      // values only.
      lastBrightness = brightness;
      this.stopSelf();
   }

   @Override
   public final void onLuxResult(LuxSample sample) {
      int interpMode = this.settings.getInterpMode();
      float backlight = this.brightnessCalculator.interpolateBacklight(this.getApplicationContext(), interpMode, sample, this.settings.getCurrProfile());
      // && binds tighter than ||, so any one of three cases drops the sample. The three cases are:
      // compatibility blocked; a sleep-needing compat app with landscape pause when the level
      // would not rise; or jitter filtering on and the change within the step. E.g. step 5, last
      // 0.40, new 0.43: 0.03 <= 0.05, so nothing changes.
      if(CompatibilityCheck.compatBlocked || CompatibilityCheck.compatNeedsSleep && this.settings.isLandscapePause() && backlight <= lastBrightness || this.settings.isJitter() && this.useJitter && Math.abs(backlight - lastBrightness) <= (float)this.settings.getJitterStep() / 100.0F) {
         this.stopSelf();
         return;
      }

      // A request without fade (fade false) makes skipFade true, so the stored fade setting then
      // has no effect.
      this.applyBrightness(backlight, !this.fade, true);
   }

   @Override
   public final Context getContext() {
      return this.getApplicationContext();
   }
}
