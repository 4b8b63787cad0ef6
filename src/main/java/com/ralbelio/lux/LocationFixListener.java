package com.ralbelio.lux;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

final class LocationFixListener
  implements LocationListener
{
  Notification notification;
  NotificationManager notificationManager;
  private final LocationManager locationManager;
  final NightModeService service;

  LocationFixListener(NightModeService serviceIn, LocationManager locationManagerIn)
  {
    this.service = serviceIn;
    this.locationManager = locationManagerIn;
  }

  /**
   * Saves the fix without restarting the service, schedules sun-time alarms, then unregisters so
   * only one fix is handled.
   */
  @Override
  public final void onLocationChanged(Location paramLocation)
  {
    BrightnessUtils.noOp();
    LuxPreferences.getInstance(this.service.getApplicationContext()).setLongitude(paramLocation.getLongitude(), false);
    LuxPreferences.getInstance(this.service.getApplicationContext()).setLatitude(paramLocation.getLatitude(), false);
    NightModeService localNightModeService = this.service;
    localNightModeService.scheduleAlarms(NightModeService.getSunTimes(paramLocation.getLongitude(), paramLocation.getLatitude()));
    this.locationManager.removeUpdates(this);
  }

  /**
   * Posts notification 50 that opens the location settings; flag 0x10 is
   * Notification.FLAG_AUTO_CANCEL, so a tap dismisses it.
   */
  @Override
  public final void onProviderDisabled(String paramString)
  {
    BrightnessUtils.noOp();
    NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(this.service.getApplicationContext());
    localBuilder.setContentTitle(this.service.getString(StringIds.cE));
    localBuilder.setContentText(this.service.getString(StringIds.at));
    localBuilder.setContentIntent(PendingIntent.getActivity(this.service.getApplicationContext(), 0, new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0));
    localBuilder.setSmallIcon(DrawableIds.n);
    localBuilder.setTicker(this.service.getString(StringIds.bh));
    localBuilder.setWhen(0L);
    this.notificationManager = ((NotificationManager)this.service.getApplicationContext().getSystemService("notification"));
    this.notification = localBuilder.build();
    this.notification.flags = (0x10 | this.notification.flags);
    this.notificationManager.notify(50, this.notification);
  }

  /**
   * Cancels only if this listener itself posted the notification.
   */
  @Override
  public final void onProviderEnabled(String paramString)
  {
    if (this.notification != null)
      this.notificationManager.cancel(50);
  }

  @Override
  public final void onStatusChanged(String paramString, int paramInt, Bundle paramBundle)
  {
  }
}
