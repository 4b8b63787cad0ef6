/*
 * Foreground service that, on each start command, finds the app in front and suspends Lux when
 * that app is in the compatibility list, resuming it when the user leaves. Static fields keep the
 * previous top package and sleep request between starts, so work is done only when one of them
 * changes. onCreate also registers the orientation tracker, the motion listener and a screen-state
 * receiver, which onDestroy releases. A detected motion starts AutobrightService with the shake
 * extra. compatBlocked and compatNeedsSleep are read by AutobrightService to hold back brightness
 * changes.
 */
package com.ralbelio.lux;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.view.OrientationEventListener;

import java.util.List;

/**
 * This is for checking if the top app and activity is present in the compatibility mode list.
 * Lux is suspended or resumed depending on whether or not the user goes to applications which
 * are in the list.
 */
public class CompatibilityCheck extends Service implements MotionListener {
    public static String compatPackage;
    private static String topPackage;
    private static String lastPackage;
    private static String topActivity;
    private static String lastActivity;
    /**
     * True only while this service has suspended Lux, so a resume never restarts a Lux that was
     * stopped some other way.
     */
    private static boolean overlayHidden = false;
    private static boolean requestedSleep = false;
    private static boolean lastRequestedSleep = false;
    /**
     * Counts starts with nothing changed; it is published to ListenerRegistry under the
     * consecutive key.
     */
    private static int consecutiveCount = 0;

    static boolean compatNeedsSleep = false;
    static boolean compatBlocked = false;
    private BroadcastReceiver screenReceiver;
    private OrientationEventListener orientationEventListener;

    private ActivityManager activityManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final LuxPreferences prefs = LuxPreferences.getInstance(getApplicationContext());
        orientationEventListener = new OrientationTracker(this, this, prefs);
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }

        MotionSensorListener motionListener = new MotionSensorListener(this);

        // Notification id 1 keeps this service in the foreground, so it keeps running between
        // start commands.
        startForeground(1, LuxNotification.buildNotification(getApplicationContext()));
        screenReceiver = new ScreenStateReceiver(this, prefs, orientationEventListener, motionListener);

        // Register for screen state, user present and package replaced broadcasts
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenStateFilter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
        // Registered on the application context, so onDestroy must unregister it on that same
        // context.
        getApplicationContext().registerReceiver(screenReceiver, screenStateFilter);

        activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Without an ActivityManager the top app cannot be found, so the start is ignored.
        if (activityManager == null) {
            return START_NOT_STICKY;
        }

        if (BrightnessUtils.SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo runningProc = null;
            // iterate appProcesses to find the foreground process
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                // The first process with foreground importance is taken as the app in front.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    runningProc = processInfo;
                    break;
                }
            }

            if(runningProc != null && runningProc.pkgList.length > 0) {
                topPackage = runningProc.pkgList[0];
                // Process info has no activity name, so on these versions entries match by package
                // alone.
                topActivity = "";
                lastRequestedSleep = requestedSleep;
                requestedSleep = BrightnessController.getInstance(getApplicationContext()).isSleepRequested();
            }
        } else {
            // Older versions can read the top task directly, giving both package and activity.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
                if (runningTaskInfo != null) {
                    topPackage = runningTaskInfo.topActivity.getPackageName();
                    topActivity = runningTaskInfo.topActivity.getShortClassName();
                    lastRequestedSleep = requestedSleep;
                    requestedSleep = BrightnessController.getInstance(getApplicationContext()).isSleepRequested();
                }
            }
        }

        // Acts only when the top package or sleep request changed; until a top package is known
        // only a sleep request change counts.
        if (lastRequestedSleep != requestedSleep || (topPackage != null && !topPackage.equals(lastPackage))) {
            // reset count
            lastPackage = topPackage;
            lastActivity = topActivity;
            // Any change resets the counter and publishes 0.
            consecutiveCount = 0;
            ListenerRegistry.getInstance().putValue("com.ralbelio.lux.CompatibilityCheck.consecutive", consecutiveCount);

            if (CompatListManager.getInstance(getApplicationContext()).containsEntry(topPackage,
                    topActivity)) {
                // Unlike ChainfireTapjackDetect, this suspends even when Lux is already stopped,
                // using the quiet variant then or when no sleep was requested.
                if (!LuxApp.isStopped() && requestedSleep) {
                    overlayHidden = true;
                    LuxApp.getInstance().suspendLux();
                } else {
                    overlayHidden = true;
                    LuxApp.getInstance().suspendLuxQuiet();
                }
            } else {
                if (overlayHidden) {
                    overlayHidden = false;
                    LuxApp.getInstance().resumeLux();
                }
            }

            LuxNotification.refreshNotification(getApplicationContext());
        } else if (++consecutiveCount >= 20) {
            ListenerRegistry.getInstance().putValue("com.ralbelio.lux.CompatibilityCheck.consecutive", consecutiveCount);
            consecutiveCount = 0;
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // What onCreate registered goes with this service, so a new one does not add to it.
        getApplicationContext().unregisterReceiver(screenReceiver);
        orientationEventListener.disable();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        LuxPreferences settings = LuxPreferences.getInstance(
                this.getApplicationContext());
        // Only records the low-memory state in the preferences; nothing is freed here.
        settings.setLowMemory(true);
    }

    @Override
    public void onTrimMemory(final int level) {
        // Only the critical running level is treated as low memory; all other levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            onLowMemory();
        }
    }

    @Override
    public final void onMotionDetected() {
        // A shake only asks AutobrightService for the peeked next step; that service decides
        // whether Lux is enabled.
        Intent autobrightIntent = new Intent(getApplicationContext(), AutobrightService.class);
        autobrightIntent.putExtra(
                "com.ralbelio.lux.autobrightService.brightnessShake", true);

        getApplicationContext().startService(autobrightIntent);
    }
}
