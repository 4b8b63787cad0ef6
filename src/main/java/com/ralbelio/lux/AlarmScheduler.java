package com.ralbelio.lux;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class AlarmScheduler
  implements LuxTimer
{
  private PendingIntent alarmIntent;
  private AlarmManager alarmManager;
  private boolean repeating = false;
  private Context context;
  private Intent serviceIntent;

  public AlarmScheduler(Context context, AlarmManager alarmManager, PendingIntent alarmIntent, Intent serviceIntent)
  {
    this.context = context;
    this.alarmManager = alarmManager;
    this.alarmIntent = alarmIntent;
    this.serviceIntent = serviceIntent;
  }

  /**
   * Schedules a repeating ELAPSED_REALTIME alarm with the delay used as both the first trigger and
   * the interval, in milliseconds.
   */
  @Override
  public final void setDelay(int delay)
  {
    this.repeating = true;
    this.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, delay, delay, this.alarmIntent);
  }

  /**
   * Cancels any pending alarm and clears the repeating flag.
   */
  @Override
  public final void cancelAlarm()
  {
    if (this.alarmIntent != null)
      this.alarmManager.cancel(this.alarmIntent);
    this.repeating = false;
  }

  /**
   * Stops the service this scheduler was built with, if one was given.
   */
  @Override
  public final void stopService()
  {
    if (this.serviceIntent != null)
      this.context.stopService(this.serviceIntent);
  }
}
