/*
 * Reads and writes the app's settings in the application's default SharedPreferences through one
 * shared instance. Many getters cache their value in static fields that start at a sentinel and
 * are filled from storage on the first read. Other getters read storage on every call. Setters
 * commit at once through one reused editor. Some setters also update the cache, report the value
 * to the PreferenceSetter from ListenerRegistry, broadcast a widget label refresh or refresh the
 * notification. A cached value stays as it is until a setter assigns it or resetDefaults puts
 * every cache back to its sentinel after clearing storage. The static fields live as long as the
 * process does.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public final class LuxPreferences
{
  /**
   * These values match the strings stored under "autoModes": setAutoMode and loadAutoMode map "0"
   * to "4" onto them. MODE_FOUR is the "off" value that isAutoEnabled tests against.
   */
  static final int MODE_ONE = Integer.parseInt("1");
  static final int MODE_TWO = Integer.parseInt("2");
  static final int MODE_THREE = Integer.parseInt("3");
  static final int MODE_ZERO = Integer.parseInt("0");

  static final int MODE_FOUR = Integer.parseInt("4");

  static final int STATE_ON = Integer.parseInt("1");
  static final int STATE_SECOND = Integer.parseInt("2");
  static final int STATE_OFF = Integer.parseInt("0");

  /**
   * Created by the first getInstance call and shared by every later caller.
   */
  private static volatile LuxPreferences instance;
  // Cached preference values; -2147483647 (or -2 for cachedEnable) means "not loaded yet".
  static float cachedBrightOffset = -2.14748365E9F;
  static int cachedAutoPeriods = -2147483647;
  static int cachedResponseUp = -2147483647;
  static int cachedResponseDown = -2147483647;
  /**
   * Once loaded this holds 1 or -1, so -2 is free to act as the "not loaded" mark.
   */
  static int cachedEnable = -2;
  static int cachedAutoMode = -2147483647;
  static int cachedSpareO = -2147483647;
  static int cachedSpareP = -2147483647;
  static int cachedPollRate = -2147483647;
  static int cachedMaxBright = -2147483647;
  static int cachedMinBright = -2147483647;
  static int cachedPhoneBright = -2147483647;
  static int cachedCamModes = -2147483647;
  static int cachedLightMode = -2147483647;
  static int cachedCamIndex = -2147483647;
  static int cachedIgnoreZero = -2147483647;
  static int cachedNotifPriority = -2147483647;
  static int cachedButtonBacklight = -2147483647;
  static int cachedInterpMode = -2147483647;
  static int cachedSpareB = -2147483647;
  static int cachedSpareC = -2147483647;
  static int cachedCurrProfile = -2147483647;
  static int cachedSpareE = -2147483647;
  static int cachedBrightnessStep = -2147483647;
  static int cachedBrightnessSpeed = -2147483647;
  static int cachedLowPass = -2147483647;
  static int cachedForceFlush = -2147483647;
  static int cachedAltOverlay = -2147483647;
  static int cachedChainFire = -2147483647;
  static int cachedSpareL = -2147483647;
  public static int cachedSpareM = -2147483647;
  public static int cachedJitterStep = -2147483647;
  private Context context;
  private SharedPreferences prefs;
  /**
   * One editor is reused for every write. Each setter commits right after its put, so edits do not
   * pile up between calls.
   */
  private SharedPreferences.Editor prefsEditor;
  /**
   * Receives some of the written keys and values, such as "enable", "autoModes", "nightMode" and
   * "auto_loc".
   */
  private PreferenceSetter tracker;

  private LuxPreferences(Context context)
  {
    // The long-lived singleton keeps the application context, not the context the caller passed
    // in.
    this.context = context.getApplicationContext();
    this.tracker = ListenerRegistry.getInstance();
  }

  public static LuxPreferences getInstance(Context context)
  {
    // Only the context from the first call is used; the contexts passed in later calls are
    // ignored.
    if (instance == null)
      instance = new LuxPreferences(context);
    return instance;
  }

  /**
   * isAutoEnabled runs first even when enabled is false, so the cached mode is loaded before
   * setAutoMode reads it. Disabling resets brightoffset to 0 and selects "4", and setAutoMode then
   * saves the previous mode. Enabling restores that saved mode, or "3" if none was saved. Example:
   * with mode 2 active, applyAutoState(false) stores "2" under lastAutoMode, and a later
   * applyAutoState(true) calls setAutoMode("2").
   */
  final void applyAutoState(boolean enabled)
  {
    if ((isAutoEnabled()) && (enabled))
      return;
    if (!enabled)
    {
      setBrightOffset(0.0F);
      setAutoMode("4");
      return;
    }
    setAutoMode(getPrefs().getString("lastAutoMode", "3"));
  }

  /**
   * Stored as a string and parsed with Integer.parseInt, like the other string-valued numbers
   * here. A non-numeric stored string throws NumberFormatException.
   */
  final int getInterpMode()
  {
    if (cachedInterpMode == -2147483647)
      cachedInterpMode = Integer.parseInt(getPrefs().getString("interpModes", Integer.toString(0)));
    return cachedInterpMode;
  }

  final int getNotifPriority()
  {
    if (cachedNotifPriority == -2147483647)
      cachedNotifPriority = Integer.parseInt(getPrefs().getString("notifpriority", "2"));
    return cachedNotifPriority;
  }

  final int getButtonBacklight()
  {
    if (cachedButtonBacklight == -2147483647)
      cachedButtonBacklight = Integer.parseInt(getPrefs().getString("buttonBacklight", "1"));
    return cachedButtonBacklight;
  }

  /**
   * The value is clamped to -1..1 before it is stored, so 1.4 is saved as 1.0. There is no cache;
   * getBrightOffset reads storage on each call.
   */
  final void setBrightOffset(float offset)
  {
    if (offset > 1.0F)
      offset = 1.0F;
    else if (offset < -1.0F)
      offset = -1.0F;
    getEditor().putFloat("brightoffset", offset).commit();
  }

  /**
   * Same -1..1 clamp as setBrightOffset, for the "shakeoffset" key that getShakeOffset reads.
   */
  final void setShakeOffset(float offset)
  {
    if (offset > 1.0F)
      offset = 1.0F;
    else if (offset < -1.0F)
      offset = -1.0F;
    getEditor().putFloat("shakeoffset", offset).commit();
  }

  final void enableChainFirePro()
  {
    getEditor().putBoolean("chainfirepro", true).commit();
  }

  /**
   * Same test as isModeThreeSelected: true when the cached mode equals 3, the value of MODE_THREE.
   */
  final boolean isModeThree()
  {
    if (cachedAutoMode == -2147483647)
      loadAutoMode();
    return cachedAutoMode == 3;
  }

  /**
   * Boolean preferences are cached as 1/0 so the int sentinel can mark "not loaded".
   */
  final boolean isForceFlush()
  {
    if (cachedForceFlush == -2147483647)
      cachedForceFlush = getPrefs().getBoolean("forceflush", true) ? 1 : 0;
    return cachedForceFlush == 1;
  }

  final boolean isAltOverlay()
  {
    if (cachedAltOverlay == -2147483647)
      cachedAltOverlay = getPrefs().getBoolean("altOverlay", false) ? 1 : 0;
    return cachedAltOverlay == 1;
  }

  public final boolean isModeThreeSelected()
  {
    if (cachedAutoMode == -2147483647)
      loadAutoMode();
    return cachedAutoMode == 3;
  }

  public final boolean isFade()
  {
    return getPrefs().getBoolean("fade", true);
  }

  public static boolean isAvailable()
  {
    return true;
  }

  /**
   * setResponseUp stores the same decimal string form, so both methods read and write one format.
   * The default is 550.
   */
  final int getResponseUp()
  {
    if (cachedResponseUp == -2147483647)
      cachedResponseUp = Integer.parseInt(getPrefs().getString("responseup", Integer.toString(550)));
    return cachedResponseUp;
  }

  final int getResponseDown()
  {
    if (cachedResponseDown == -2147483647)
      cachedResponseDown = Integer.parseInt(getPrefs().getString("responsedown", Integer.toString(1550)));
    return cachedResponseDown;
  }

  /**
   * Stored as a whole-number percent string and divided by 100, so the default "4" gives 0.04. The
   * float sentinel is compared with ==, which works because the same literal is assigned on each
   * reset.
   */
  final float getOffset()
  {
    if (cachedBrightOffset == -2.14748365E9F)
      cachedBrightOffset = Integer.parseInt(getPrefs().getString("offset", Integer.toString(4))) / 100.0F;
    return cachedBrightOffset;
  }

  final float getShakeOffset()
  {
    return getPrefs().getFloat("shakeoffset", 0.0F);
  }

  final float getBrightOffset()
  {
    return getPrefs().getFloat("brightoffset", 0.0F);
  }

  final int getNightAlphaValue()
  {
    return getPrefs().getInt("nightAlphaValues", 3400);
  }

  final void setNightAlphaValue(int kelvin)
  {
    getEditor().putInt("nightAlphaValues", kelvin).commit();
  }

  public final Boolean isModeOne()
  {
    if (cachedAutoMode == -2147483647)
      loadAutoMode();
    return Boolean.valueOf(cachedAutoMode == 1);
  }

  /**
   * The stored value is in seconds, and toMillis converts it. The default string "5000" becomes
   * 5000000.
   */
  final int getAutoPeriods()
  {
    if (cachedAutoPeriods == -2147483647)
      cachedAutoPeriods = toMillis(getPrefs().getString("autoPeriods", Integer.toString(5000)));
    return cachedAutoPeriods;
  }

  final int getBrightnessStep()
  {
    if (cachedBrightnessStep == -2147483647)
      cachedBrightnessStep = getPrefs().getInt("brightnessStep", 2);
    return cachedBrightnessStep;
  }

  final int getBrightnessSpeed()
  {
    if (cachedBrightnessSpeed == -2147483647)
      cachedBrightnessSpeed = getPrefs().getInt("brightnessSpeed", 16);
    return cachedBrightnessSpeed;
  }

  /**
   * The default equals the sentinel. When "camIndexPref" has never been stored, the cache stays at
   * the sentinel and storage is read again on every call.
   */
  final int getCamIndex()
  {
    if (cachedCamIndex == -2147483647)
      cachedCamIndex = getPrefs().getInt("camIndexPref", -2147483647);
    return cachedCamIndex;
  }

  /**
   * A stored 0 is replaced by the offset as a percent. With the default offset "4", the value
   * becomes round(100 × 0.04) = 4. With no stored value, the result is -90.
   */
  final int getMinBright()
  {
    if (cachedMinBright == -2147483647)
      cachedMinBright = Integer.parseInt(getPrefs().getString("minbright", Integer.toString(-90)));
    if (cachedMinBright == 0)
      cachedMinBright = Math.round(100.0F * getOffset());
    return cachedMinBright;
  }

  /**
   * Uses the same zero substitution as getMinBright, with 100 as the default.
   */
  final int getMaxBright()
  {
    if (cachedMaxBright == -2147483647)
      cachedMaxBright = Integer.parseInt(getPrefs().getString("maxbright", Integer.toString(100)));
    if (cachedMaxBright == 0)
      cachedMaxBright = Math.round(100.0F * getOffset());
    return cachedMaxBright;
  }

  /**
   * Uses the same zero substitution as getMinBright, with 80 as the default.
   */
  final int getPhoneBright()
  {
    if (cachedPhoneBright == -2147483647)
      cachedPhoneBright = Integer.parseInt(getPrefs().getString("phonebright", Integer.toString(80)));
    if (cachedPhoneBright == 0)
      cachedPhoneBright = Math.round(100.0F * getOffset());
    return cachedPhoneBright;
  }

  final float getBrightness()
  {
    return getPrefs().getFloat("brightness", 0.5F);
  }

  final boolean isEnablePhone()
  {
    return getPrefs().getBoolean("enablephone", false);
  }

  final boolean isLowPass()
  {
    if (cachedLowPass == -2147483647)
      cachedLowPass = getPrefs().getBoolean("lowpass", false) ? 1 : 0;
    return cachedLowPass == 1;
  }

  final int getCamModes()
  {
    if (cachedCamModes == -2147483647)
      cachedCamModes = Integer.parseInt(getPrefs().getString("cammodes", Integer.toString(0)));
    return cachedCamModes;
  }

  public final boolean isWidget()
  {
    return getPrefs().getBoolean("widget", false);
  }

  /**
   * Integer multiplication overflows for inputs above 2147483 seconds. A non-numeric string throws
   * NumberFormatException.
   */
  static int toMillis(String seconds)
  {
    return Integer.parseInt(seconds) * 1000;
  }

  public final Boolean isAcEnabled()
  {
    return Boolean.valueOf(getPrefs().getBoolean("ac", false));
  }

  final boolean isJitter()
  {
    return getPrefs().getBoolean("jitter", true);
  }

  final int getJitterStep()
  {
    if (cachedJitterStep == -2147483647)
      cachedJitterStep = getPrefs().getInt("jitterStep", 8);
    return cachedJitterStep;
  }

  public final boolean isModeTwo()
  {
    if (cachedAutoMode == -2147483647)
      loadAutoMode();
    return cachedAutoMode == 2;
  }

  public final boolean isModeZero()
  {
    if (cachedAutoMode == -2147483647)
      loadAutoMode();
    return cachedAutoMode == 0;
  }

  /**
   * Always returns 1 or -1. A missing "enable" key counts as false and gives -1.
   */
  final int getEnableState()
  {
    if (cachedEnable == -2)
      cachedEnable = getPrefs().getBoolean("enable", false) ? 1 : -1;
    return cachedEnable == 1 ? 1 : -1;
  }

  /**
   * True for modes 3 and 4. It is also true when "autoModes" holds an unrecognised string, because
   * the cached mode then stays at the sentinel.
   */
  final boolean isManualMode()
  {
    return (!isModeOne().booleanValue()) && (!isModeTwo()) && (!isModeZero());
  }

  public final boolean isOrientation()
  {
    return getPrefs().getBoolean("orientation", false);
  }

  public final boolean isAutoNight()
  {
    return getPrefs().getBoolean("auto_night", false);
  }

  public final boolean isAutoProfile()
  {
    return getPrefs().getBoolean("auto_profile", false);
  }

  public final boolean isLandscapePause()
  {
    return getPrefs().getBoolean("landscapePause", false);
  }

  public final boolean isAutoLoc()
  {
    return getPrefs().getBoolean("auto_loc", false);
  }

  public final boolean isManSunTime()
  {
    return getPrefs().getBoolean("man_sun_time", false);
  }

  public final void setManSunTime(boolean manual)
  {
    getEditor().putBoolean("man_sun_time", manual).commit();
  }

  public final int getNightTrans()
  {
    return getPrefs().getInt("night_trans", 60);
  }

  public final boolean isIgnoreZero()
  {
    if (cachedIgnoreZero == -2147483647)
      cachedIgnoreZero = getPrefs().getBoolean("ignorezero", false) ? 1 : 0;
    return cachedIgnoreZero == 1;
  }

  /**
   * Pure clamp to 0.01..0.85, with no storage involved. For example, 0 gives 0.01 and 0.9 gives
   * 0.85.
   */
  static float clampOffset(float offset)
  {
    if (offset < 0.01F)
      offset = 0.01F;
    else if (offset > 0.85F)
      offset = 0.85F;
    return offset;
  }

  /**
   * Negative values become 0, and all other values pass through unchanged.
   */
  static int clampNonNegative(int value)
  {
    if (value < 0)
      return 0;
    return value;
  }

  final void setRootDisp2(boolean enabled)
  {
    getEditor().putBoolean("rootDisp2", enabled).commit();
  }

  final boolean isRootDisp2()
  {
    return getPrefs().getBoolean("rootDisp2", false);
  }

  /**
   * The "pollrate2" string defaults to "80000". The result is written back to the cache on every
   * call.
   */
  final int getPollRate()
  {
    int i;
    if (cachedPollRate != -2147483647)
      i = cachedPollRate;
    else
      i = Integer.parseInt(getPrefs().getString("pollrate2", Integer.toString(80000)));
    cachedPollRate = i;
    return i;
  }

  /**
   * The cache is set before the commit, so getLightMode returns the new value without reading
   * storage.
   */
  public final void setLightMode(int mode)
  {
    cachedLightMode = mode;
    getEditor().putString("lightModes", Integer.toString(mode)).commit();
  }

  public final void disableLightSensor()
  {
    getEditor().putBoolean("lightSensor", false).commit();
  }

  final void disableSplash()
  {
    getEditor().putBoolean("splash", false).commit();
  }

  /**
   * A negative delay is stored as 0; for example, -5 gives 0. The clamped value is cached, saved
   * as a string in the form getResponseUp parses, and returned.
   */
  final int setResponseUp(int delay)
  {
    if (delay < 0)
      delay = 0;
    cachedResponseUp = delay;
    getEditor().putString("responseup", Integer.toString(cachedResponseUp)).commit();
    return cachedResponseUp;
  }

  /**
   * The package and name are committed separately, package first. isPluginConnected checks only
   * the package.
   */
  final void setPlugin(String name, String packageName)
  {
    getEditor().putString("pluginPackage", packageName).commit();
    getEditor().putString("pluginName", name).commit();
  }

  /**
   * Mirrors setResponseUp for the "responsedown" key.
   */
  final int setResponseDown(int delay)
  {
    if (delay < 0)
      delay = 0;
    cachedResponseDown = delay;
    getEditor().putString("responsedown", Integer.toString(cachedResponseDown)).commit();
    return cachedResponseDown;
  }

  /**
   * Caches 1 or -1 in the form getEnableState expects, commits, and then reports the flag to the
   * tracker.
   */
  final void setEnable(boolean enabled)
  {
    cachedEnable = enabled ? 1 : -1;
    getEditor().putBoolean("enable", enabled).commit();
    this.tracker.putValue("enable", enabled);
  }

  final void setSysAuto(boolean auto)
  {
    getEditor().putBoolean("sysAuto", auto).commit();
  }

  /**
   * "1", "2" and "0" also call applyLightMode(true), which turns light mode 1 back to 0 and shows
   * a toast. "3" only sets the cache. Any other string, including "4", counts as off. In every
   * case the raw string is stored under "autoModes", reported to the tracker, and followed by the
   * widget label broadcast and a notification refresh, in that order.
   */
  public final void setAutoMode(String mode)
  {
    if (mode.equals("1"))
    {
      cachedAutoMode = MODE_ONE;
      applyLightMode(true);
    }
    else if (mode.equals("2"))
    {
      cachedAutoMode = MODE_TWO;
      applyLightMode(true);
    }
    else if (mode.equals("0"))
    {
      cachedAutoMode = MODE_ZERO;
      applyLightMode(true);
    }
    else if (mode.equals("3"))
    {
      cachedAutoMode = MODE_THREE;
    }
    else
    {
      // Remember the mode that was active before switching off, so it can be restored.
      if (cachedAutoMode != MODE_FOUR)
        getEditor().putString("lastAutoMode", Integer.toString(cachedAutoMode)).commit();
      cachedAutoMode = MODE_FOUR;
    }
    getEditor().putString("autoModes", mode).commit();
    this.tracker.putValue("autoModes", mode);
    this.context.sendBroadcast(new Intent("com.ralbelio.lux.Widget.adjustLabel"));
    LuxNotification.refreshNotification(this.context);
  }

  public final void setAc(boolean enabled)
  {
    getEditor().putBoolean("ac", enabled).commit();
  }

  public final void setFade(boolean fade)
  {
    getEditor().putBoolean("fade", fade).commit();
  }

  public final void setWidget(boolean widget)
  {
    getEditor().putBoolean("widget", widget).commit();
  }

  /**
   * Stores the number as a seconds string without touching cachedAutoPeriods. getAutoPeriods keeps
   * returning any value it has already cached.
   */
  public final void setAutoPeriods(int periods)
  {
    getEditor().putString("autoPeriods", Integer.toString(periods)).commit();
  }

  /**
   * The tracker receives the stored "nightMode" value under the key "nightMode", not the autoNight
   * argument.
   */
  public final void setAutoNight(boolean autoNight)
  {
    getEditor().putBoolean("auto_night", autoNight).commit();
    this.tracker.putValue("nightMode", isNightMode());
  }

  /**
   * Turning auto location on also turns manual sun time off. Turning it off leaves "man_sun_time"
   * unchanged.
   */
  public final void setAutoLoc(boolean autoLoc)
  {
    if (autoLoc)
      setManSunTime(false);
    getEditor().putBoolean("auto_loc", autoLoc).commit();
    this.tracker.putValue("auto_loc", autoLoc);
  }

  public final void enableAutoProfile()
  {
    getEditor().putBoolean("auto_profile", true).commit();
  }

  /**
   * Saved as a decimal string and read back with Double.parseDouble in getLatitude. When
   * restartService is true, startService is called on NightModeService.
   */
  public final void setLatitude(double latitude, boolean restartService)
  {
    getEditor().putString("latitude2", "" + latitude).commit();
    if (restartService)
    {
      Intent intent = new Intent(this.context, NightModeService.class);
      this.context.startService(intent);
    }
  }

  /**
   * Same storage and restart rule as setLatitude, for "longitude2".
   */
  public final void setLongitude(double longitude, boolean restartService)
  {
    getEditor().putString("longitude2", "" + longitude).commit();
    if (restartService)
    {
      Intent intent = new Intent(this.context, NightModeService.class);
      this.context.startService(intent);
    }
  }

  public final boolean setBrightness(float brightness)
  {
    return getEditor().putFloat("brightness", brightness).commit();
  }

  /**
   * The tracker is told about the new value before the commit runs.
   */
  public final boolean setNightMode(boolean nightMode)
  {
    SharedPreferences.Editor editor = getEditor().putBoolean("nightMode", nightMode);
    this.tracker.putValue("nightMode", nightMode);
    return editor.commit();
  }

  public final boolean setSunset(long sunset)
  {
    return getEditor().putLong("sunset", sunset).commit();
  }

  /**
   * Updates the cache along with storage, so getCurrProfile does not read the old value.
   */
  public final boolean setCurrProfile(int profile)
  {
    cachedCurrProfile = profile;
    return getEditor().putInt("currProfile", profile).commit();
  }

  /**
   * The default Long.MAX_VALUE pairs with getSunrise's default Long.MIN_VALUE in isNightTime.
   */
  public final long getSunset()
  {
    return getPrefs().getLong("sunset", Long.MAX_VALUE);
  }

  public final boolean isSysAuto()
  {
    return getPrefs().getBoolean("sysAuto", false);
  }

  public final String getPluginPackage()
  {
    return getPrefs().getString("pluginPackage", null);
  }

  /**
   * A plugin's package is saved only while one is bound.
   */
  public final boolean isPluginConnected()
  {
    // Returns true whenever any "pluginPackage" string is stored, whatever its content.
    return getPluginPackage() != null;
  }

  public final String getPluginName()
  {
    return getPrefs().getString("pluginName", null);
  }

  public final long getSunrise()
  {
    return getPrefs().getLong("sunrise", Long.MIN_VALUE);
  }

  /**
   * The coordinate defaults to 0 when nothing has been stored.
   */
  public final double getLatitude()
  {
    return Double.parseDouble(getPrefs().getString("latitude2", "0"));
  }

  public final double getLongitude()
  {
    return Double.parseDouble(getPrefs().getString("longitude2", "0"));
  }

  public final boolean setSunrise(long sunrise)
  {
    return getEditor().putLong("sunrise", sunrise).commit();
  }

  /**
   * BrightnessController is called after the put but before the commit, so it runs before the new
   * flag is committed. A true value applies the night kelvin; a false value runs updateNightMode.
   */
  public final boolean setAstroMode(boolean astroMode)
  {
    SharedPreferences.Editor editor = getEditor().putBoolean("astroMode", astroMode);
    if (astroMode)
      BrightnessController.getInstance(this.context).applyNightKelvin();
    else
      BrightnessController.getInstance(this.context).updateNightMode();
    return editor.commit();
  }

  public final boolean isNightMode()
  {
    return getPrefs().getBoolean("nightMode", false);
  }

  public final boolean isShake()
  {
    return getPrefs().getBoolean("shake", false);
  }

  /**
   * Night is when the stored sunrise comes before the stored sunset. Before any sun times are
   * stored, the defaults (Long.MIN_VALUE and Long.MAX_VALUE) overflow the difference to 1, so it
   * counts as day and the day profiles are used.
   */
  public final boolean isNightTime()
  {
    return getSunrise() - getSunset() < 0L;
  }

  public final boolean isAstroMode()
  {
    return getPrefs().getBoolean("astroMode", false);
  }

  public final boolean isNotifToggleAstroNight()
  {
    return getPrefs().getBoolean("notifToggleAstroNight", true);
  }

  public final boolean isLowMemory()
  {
    return getPrefs().getBoolean("lowMemory", false);
  }

  /**
   * Resets the cache and the stored flag.
   */
  public final void clearChainFire()
  {
    // Sets the cache to 0 rather than the sentinel, so isChainFire returns false without reading
    // storage.
    cachedChainFire = 0;
    getEditor().putBoolean("chainfire", false).commit();
  }

  public final boolean isChainFire()
  {
    if (cachedChainFire == -2147483647)
      cachedChainFire = getPrefs().getBoolean("chainfire", false) ? 1 : 0;
    return cachedChainFire == 1;
  }

  /**
   * The default SharedPreferences object is looked up once and kept.
   */
  private SharedPreferences getPrefs()
  {
    if (this.prefs == null)
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    return this.prefs;
  }

  /**
   * The editor is created once for the same default preference file that getPrefs reads.
   */
  private SharedPreferences.Editor getEditor()
  {
    if (this.prefsEditor == null)
      this.prefsEditor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    return this.prefsEditor;
  }

  /**
   * The caches are reset only after clear().commit() reports success. The tracker then receives
   * "3", 5000 and false as the new defaults, and the widget label, the day kelvin, the plugin
   * connection and a success toast follow in that order. If the commit fails, every cache keeps
   * its value and only a warning and a different toast are produced.
   */
  public final void resetDefaults()
  {
    if (getEditor().clear().commit())
    {
      cachedBrightOffset = -2.14748365E9F;
      cachedAutoPeriods = -2147483647;
      cachedResponseUp = -2147483647;
      cachedResponseDown = -2147483647;
      cachedEnable = -2;
      cachedAutoMode = -2147483647;
      cachedSpareO = -2147483647;
      cachedPollRate = -2147483647;
      cachedSpareP = -2147483647;
      cachedMaxBright = -2147483647;
      cachedMinBright = -2147483647;
      cachedPhoneBright = -2147483647;
      cachedCamModes = -2147483647;
      cachedLightMode = -2147483647;
      cachedCamIndex = -2147483647;
      cachedIgnoreZero = -2147483647;
      cachedNotifPriority = -2147483647;
      cachedButtonBacklight = -2147483647;
      cachedInterpMode = -2147483647;
      cachedSpareB = -2147483647;
      cachedSpareC = -2147483647;
      cachedSpareE = -2147483647;
      cachedCurrProfile = -2147483647;
      cachedBrightnessStep = -2147483647;
      cachedBrightnessSpeed = -2147483647;
      cachedLowPass = -2147483647;
      cachedForceFlush = -2147483647;
      cachedAltOverlay = -2147483647;
      cachedSpareM = -2147483647;
      cachedJitterStep = -2147483647;
      cachedChainFire = -2147483647;
      cachedSpareL = -2147483647;
      this.tracker.putValue("autoModes", "3");
      this.tracker.putValue("autoPeriods", 5000);
      this.tracker.putValue("nightMode", false);
      this.context.sendBroadcast(new Intent("com.ralbelio.lux.Widget.adjustLabel"));
      BrightnessController.getInstance(this.context).applyDayKelvin();
      PluginManager.getInstance(this.context).connect();
      BrightnessUtils.showToast(this.context, this.context.getString(StringIds.ct));
      return;
    }
    Log.w("SET DEFAULTS", "NOT RESET");
    BrightnessUtils.showToast(this.context, this.context.getString(StringIds.cu));
  }

  /**
   * Acts only when the light mode is 1. It then sets the mode to 0, shows a toast if asked, and
   * returns true. Any other mode returns false and changes nothing.
   */
  final boolean applyLightMode(boolean showToast)
  {
    int i = getLightMode();
    boolean bool = false;
    if (i == 1)
    {
      setLightMode(0);
      if (showToast)
        BrightnessUtils.showToast(this.context, this.context.getString(StringIds.L));
      bool = true;
    }
    return bool;
  }

  public final void setLowMemory(boolean lowMemory)
  {
    getEditor().putBoolean("lowMemory", lowMemory).commit();
  }

  /**
   * The default is "3". A string outside "0" to "4" leaves the cache unchanged; on a first load
   * that is the sentinel, so the next read tries again.
   */
  private void loadAutoMode()
  {
    String str = getPrefs().getString("autoModes", "3");
    if (str.equals("1"))
      cachedAutoMode = MODE_ONE;
    else if (str.equals("2"))
      cachedAutoMode = MODE_TWO;
    else if (str.equals("3"))
      cachedAutoMode = MODE_THREE;
    else if (str.equals("0"))
      cachedAutoMode = MODE_ZERO;
    else if (str.equals("4"))
      cachedAutoMode = MODE_FOUR;
  }

  /**
   * Any value other than MODE_FOUR counts as enabled, including the sentinel left behind by an
   * unrecognised stored string.
   */
  final boolean isAutoEnabled()
  {
    if (cachedAutoMode == -2147483647)
      loadAutoMode();
    return cachedAutoMode != MODE_FOUR;
  }

  final int getAutoMode()
  {
    if (cachedAutoMode == -2147483647)
      loadAutoMode();
    return cachedAutoMode;
  }

  final int getCurrProfile()
  {
    if (cachedCurrProfile == -2147483647)
      cachedCurrProfile = getPrefs().getInt("currProfile", 0);
    return cachedCurrProfile;
  }

  public final void setCamIndex(int index)
  {
    getEditor().putInt("camIndexPref", index).commit();
  }

  /**
   * Defaults to 0. setLightMode keeps this cache and the stored string in step.
   */
  final int getLightMode()
  {
    if (cachedLightMode == -2147483647)
      cachedLightMode = Integer.parseInt(getPrefs().getString("lightModes", Integer.toString(0)));
    return cachedLightMode;
  }
}
