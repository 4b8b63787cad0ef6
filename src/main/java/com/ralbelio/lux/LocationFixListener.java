/*
 * Turns one location fix into sun-time alarms and manages a notification that asks the user to
 * turn location on. When a fix arrives, the longitude and latitude are saved through
 * LuxPreferences, sun times are computed by NightModeService.getSunTimes and passed to the
 * service's scheduleAlarms, and the listener then unregisters itself. When the provider is
 * disabled, a notification leading to the location settings is posted; when the provider is
 * enabled again, that notification is cancelled if one was posted.
 */
package com.ralbelio.lux;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

final class LocationFixListener
  implements LocationListener
{
  /**
   * Assigned only in onProviderDisabled, right after notificationManager, so a non-null
   * notification means the manager is set as well.
   */
  Notification notification;
  NotificationManager notificationManager;
  private final LocationManager locationManager;
  final NightModeService service;

  LocationFixListener(NightModeService service, LocationManager locationManager)
  {
    this.service = service;
    this.locationManager = locationManager;
  }

  @Override
  public final void onLocationChanged(Location location)
  {
    // Passing false saves the coordinate without starting NightModeService again.
    LuxPreferences.getInstance(this.service.getApplicationContext()).setLongitude(location.getLongitude(), false);
    LuxPreferences.getInstance(this.service.getApplicationContext()).setLatitude(location.getLatitude(), false);
    // Longitude is passed before latitude, the argument order used for getSunTimes here.
    this.service.scheduleAlarms(NightModeService.getSunTimes(location.getLongitude(), location.getLatitude()));
    // Unregistering after the first fix means later fixes are ignored until this listener is
    // registered again.
    this.locationManager.removeUpdates(this);
  }

  /**
   * Posts notification 50 that opens the location settings; FLAG_AUTO_CANCEL makes a tap dismiss
   * it.
   */
  @Override
  public final void onProviderDisabled(String provider)
  {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this.service.getApplicationContext());
    builder.setContentTitle(this.service.getString(StringIds.cE));
    builder.setContentText(this.service.getString(StringIds.at));
    builder.setContentIntent(PendingIntent.getActivity(this.service.getApplicationContext(), 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0));
    builder.setSmallIcon(DrawableIds.n);
    builder.setTicker(this.service.getString(StringIds.bh));
    builder.setWhen(0L);
    // The manager is looked up on each call and kept in the field so onProviderEnabled can cancel
    // through it.
    this.notificationManager = ((NotificationManager)this.service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
    this.notification = builder.build();
    this.notification.flags = (Notification.FLAG_AUTO_CANCEL | this.notification.flags);
    this.notificationManager.notify(50, this.notification);
  }

  @Override
  public final void onProviderEnabled(String provider)
  {
    // The null check also covers notificationManager, because both fields are set together in
    // onProviderDisabled.
    if (this.notification != null)
      this.notificationManager.cancel(50);
  }

  /**
   * Status changes are ignored; only the enable and disable callbacks act.
   */
  @Override
  public final void onStatusChanged(String provider, int status, Bundle extras)
  {
  }
}
