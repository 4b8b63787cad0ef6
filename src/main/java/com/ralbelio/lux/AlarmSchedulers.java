/*
 * Builds on first use, then caches, one LuxTimer per background service: each is an AlarmScheduler
 * holding the system AlarmManager, a PendingIntent that starts the service, and the plain service
 * Intent. Both are held in static fields, so every later call returns the same object and ignores
 * its Context argument; the Context from the first call is the one kept.
 */
package com.ralbelio.lux;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class AlarmSchedulers {
    private static LuxTimer autobrightAlarm = null;
    private static LuxTimer compatibilityAlarm = null;
    
    static LuxTimer getAutobrightScheduler(final Context context) {
        if (autobrightAlarm == null) {
            Intent service = new Intent(context, AutobrightService.class);
            // FLAG_CANCEL_CURRENT cancels any existing PendingIntent that matches this service
            // Intent before making a new one, so a copy held elsewhere stops working.
            PendingIntent pendingService = PendingIntent.getService(context, 0, service, PendingIntent.FLAG_CANCEL_CURRENT);
            autobrightAlarm = new AlarmScheduler(context, (AlarmManager) context.getSystemService(Context.ALARM_SERVICE), pendingService, service);
        }
        
        return autobrightAlarm;
    }
    
    static LuxTimer getCompatibilityScheduler(final Context context) {
        if (compatibilityAlarm == null) {
            final Intent service = new Intent(context, CompatibilityCheck.class);
            final PendingIntent pendingService = PendingIntent.getService(context, 0, service, PendingIntent.FLAG_CANCEL_CURRENT);
            compatibilityAlarm = new AlarmScheduler(context, (AlarmManager) context.getSystemService(Context.ALARM_SERVICE), pendingService, service);
        }
        
        return compatibilityAlarm;
    }
}
