/*
 * Static helpers shared across the app: toasts and alert dialogs, reading and writing the system
 * brightness and brightness-mode settings, a logarithmic lux-to-level mapping, a stepped progress
 * bar animation, dp-to-pixel conversion, and running shell commands through a root library after a
 * check on each command's first word. The other classes read SDK_VERSION for their API-level
 * branches.
 */
package com.ralbelio.lux;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.stericson.RootTools.a_2;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

public final class BrightnessUtils {
    final static int SDK_VERSION = Build.VERSION.SDK_INT;
    
    static void showToast(final Context context, final String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    
    static void sendRawBroadcast(final Context context, final AdvancedSettingBase base) {
        // The ordered broadcast starts with RESULT_CANCELED, so RootResultReceiver sees success
        // only if some receiver along the chain sets RESULT_OK.
        Intent raw = new Intent("eu.chainfire.lumen.action.RAW");
        context.sendOrderedBroadcast(raw, null, new RootResultReceiver(base), null,
                        Activity.RESULT_CANCELED, null, null);
    }
    
    static float getSystemBrightness(final Context context) {
        float brightness = 1.0f;
        
        try {
            // Maps the 0..255 setting onto 0..1; for example, 128 gives about 0.502.
            brightness = Settings.System.getInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
        } catch (final Settings.SettingNotFoundException e) {
        }
        
        // The negated comparisons also catch NaN; a value of 0 or one out of range is reported as
        // full brightness, 1.0.
        if (!(brightness > 0.0f) || !(brightness <= 1.0f)) {
            brightness = 1.0f;
        }
        
        return brightness;
    }
    
    public static int luxToLevel(final long lux) {
        // Level is floor(log10(1 + lux) / 0.2), so each level is a factor of about 1.58 in light.
        // For example, lux 0 gives 0, lux 9 gives 5 and lux 99 gives 10.
        return (int) (Math.log10(1 + lux) / 0.2);
    }
    
    /**
     * true writes manual mode and false writes automatic mode.
     */
    static void setAutoBrightnessMode(final Context c, final boolean manualMode) {
        Settings.System.putInt(c.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        manualMode ? Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                        : Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }
    
    static boolean isAutoBrightnessMode(final Context c) {
        // If the setting is missing, the mode stays 0, which is the manual constant, so a missing
        // setting counts as not automatic.
        int mode = 0;
        
        try {
            mode = Settings.System.getInt(c.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (final Settings.SettingNotFoundException e) {
        }
        
        return mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }
    
    static void animateProgress(final float progress, final ProgressBar pb, final int speed,
            final float split) {
        int rounded = 0;
        
        // A negative progress maps -1..0 onto 0..100; for example, -0.25 gives 75.
        if (progress < 0.0f) {
            rounded = Math.round((progress + 1.0f) * 100.0f);
        } else {
            final float half = pb.getMax() / 2.0f;
            
            // Below the split the bar sits at half its maximum. Above it the formula is continuous
            // at the split: with max 200, half 100 and split 0.5, progress 0.5 gives 100 and
            // progress 1.0 gives 200.
            if (progress < split) {
                rounded = Math.round(half);
            } else {
                final int splitRounded = Math.round(split * 100.0f);
                rounded = Math.round((progress * 100.0f - splitRounded * 2 + half)
                                * half / (half - splitRounded));
            }
        }
        
        // A speed of -1 sets the bar at once. Any other value animates, and a speed of zero or
        // below uses a 20 ms step.
        if (speed != -1) {
            final Handler handler = new Handler();
            final int wait = speed > 0 ? speed : 20;
            final int delta = rounded - pb.getProgress();
            // A one-element array lets the posted runnable change the current value from one run
            // to the next.
            final int[] value = { pb.getProgress() };
            
            // A delta of zero takes the raise path, which shows the target once and then stops.
            if (delta >= 0) {
                handler.post(new ProgressRaiseRunnable(value, rounded, pb, handler, wait));
            } else {
                handler.post(new ProgressLowerRunnable(value, rounded, pb, handler, wait));
            }
        } else {
            pb.setProgress(rounded);
        }
    }
    
    public static int dpToPx(final Context c, final int dp) {
        float scale = c.getResources().getDisplayMetrics().density;
        // Scales by the screen density and rounds; for example, 16 dp at density 1.5 gives 24 px.
        return Math.round(dp * scale);
    }
    
    static void showErrorDialog(final String message, final Activity activity) {
        // A null message is replaced by the default error text before it is formatted into the
        // dialog message.
        final String actualMessage = message == null ? activity.getString(StringIds.defaultErrorMessage) : message;
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setIcon(DrawableIds.errorDialogIcon);
        dialog.setTitle(activity.getApplicationContext().getString(StringIds.errorDialogTitle));
        dialog.setMessage(activity.getString(StringIds.errorDialogMessage, actualMessage));
        dialog.setPositiveButton(StringIds.errorDialogPositive, new ErrorDialogConfirmListener(activity));
        dialog.setNegativeButton(StringIds.errorDialogNegative, new NoOpDialogClickListener());
        dialog.show();
    }
    
    static void showMessage(final String message, final Activity activity) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(StringIds.ok, null).show();
    }
    
    static AlertDialog.Builder createDialogBuilder(final Context context) {
        AlertDialog.Builder builder = null;
        
        if (SDK_VERSION >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, the builder uses the dark Holo theme; older versions get the
            // default theme.
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        
        return builder;
    }
    
    public static void runRootCommands(final String[] commands) {
        if (commands != null) {
            for (int i = 0; i < commands.length; i++) {
                // Only the first space-separated word of each command is checked. It is lowercased
                // with Locale.US so the device language cannot change the comparison, and an empty
                // command yields an empty word, which fails the check.
                final String[] pieces = commands[i].split(" ");
                final String firstWord = pieces[0];
                final String lc = firstWord.toLowerCase(Locale.US);
                
                // The check runs over the whole array before anything is run, so one command that
                // fails it throws and none of the batch runs.
                if (!lc.equals("echo") && !lc.equals("chmod") && !lc.equals("setprop")
                    && !lc.equals("service")) {
                    throw new RuntimeException("Potentially malicious command run. "
                            + "Cancelling. (" + lc + ")");
                }
            }
            
            final com.stericson.RootTools.c.b commandObj =
                            new com.stericson.RootTools.c.b(commands);
            
            // IO, timeout and the library's own exception are printed and not rethrown, so the
            // caller is not told when a run fails.
            try {
                a_2.e().a(commandObj);
            } catch (final IOException e1) {
                e1.printStackTrace();
            } catch (final TimeoutException te) {
                te.printStackTrace();
            } catch (final com.stericson.RootTools.b.a e2) {
                e2.printStackTrace();
            }
        }
    }
}
