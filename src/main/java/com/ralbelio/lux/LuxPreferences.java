package com.ralbelio.lux;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public final class LuxPreferences
{
  /**
   * Mode codes match the string values stored under "autoModes"; each is parsed once at class
   * load.
   */
  static final int MODE_ONE = Integer.parseInt("1");
  static final int MODE_TWO = Integer.parseInt("2");
  static final int MODE_THREE = Integer.parseInt("3");
  static final int MODE_ZERO = Integer.parseInt("0");

  static final int MODE_FOUR = Integer.parseInt("4");

  /**
   * State codes; getEnableState itself returns only 1 or -1, never STATE_OFF.
   */
  static final int STATE_ON = Integer.parseInt("1");
  static final int STATE_SECOND = Integer.parseInt("2");
  static final int STATE_OFF = Integer.parseInt("0");

  /**
   * Process-wide singleton; the cached* fields are static, so all callers share one cache.
   */
  private static volatile LuxPreferences instance;
  // Cached preference values; -2147483647 (or -2 for cachedEnable) means "not loaded yet".
  static float cachedBrightOffset = -2.14748365E9F;
  static int cachedAutoPeriods = -2147483647;
  static int cachedResponseUp = -2147483647;
  static int cachedResponseDown = -2147483647;
  /**
   * cachedEnable uses -2 as its "not loaded" marker because -1 is a real value meaning disabled.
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
  private SharedPreferences.Editor prefsEditor;
  private PreferenceSetter tracker;

  /**
   * Holds the application context so the singleton does not keep an Activity alive.
   */
  private LuxPreferences(Context paramContext)
  {
    this.context = paramContext.getApplicationContext();
    this.tracker = ListenerRegistry.getInstance();
  }

  /**
   * Lazy creation without locking; two threads racing here can each build an instance, and only
   * the last assigned one stays.
   */
  public static LuxPreferences getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new LuxPreferences(paramContext);
    return instance;
  }

  /**
   * Turning auto on when it is already on does nothing; turning it off zeroes the manual offset
   * and selects mode 4, and turning it on restores "lastAutoMode" (default "3").
   */
  final void applyAutoState(boolean paramBoolean)
  {
    if ((isAutoEnabled()) && (paramBoolean))
      return;
    if (!paramBoolean)
    {
      setBrightOffset(0.0F);
      setAutoMode("4");
      return;
    }
    setAutoMode(getPrefs().getString("lastAutoMode", "3"));
  }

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
   * Clamps to [-1, 1] before storing, e.g. 1.7 is saved as 1.0. Not cached, so reads always go to
   * the preferences.
   */
  final void setBrightOffset(float paramFloat)
  {
    if (paramFloat > 1.0F)
      paramFloat = 1.0F;
    else if (paramFloat < -1.0F)
      paramFloat = -1.0F;
    getEditor().putFloat("brightoffset", paramFloat).commit();
  }

  final void setShakeOffset(float paramFloat)
  {
    if (paramFloat > 1.0F)
      paramFloat = 1.0F;
    else if (paramFloat < -1.0F)
      paramFloat = -1.0F;
    getEditor().putFloat("shakeoffset", paramFloat).commit();
  }

  final void enableChainFirePro()
  {
    getEditor().putBoolean("chainfirepro", true).commit();
  }

  final boolean isModeThree()
  {
    if (cachedAutoMode == -2147483647)
      loadAutoMode();
    return cachedAutoMode == 3;
  }

  /**
   * Boolean preferences are cached as 1/0 so the int sentinel can mark "not loaded"; the loop only
   * ever runs once.
   */
  final boolean isForceFlush()
  {
    if (cachedForceFlush == -2147483647)
      cachedForceFlush = getPrefs().getBoolean("forceflush", true) ? 1 : 0;
    while (true)
    {
      if (cachedForceFlush == 1)
        return true;
      return false;
    }
  }

  final boolean isAltOverlay()
  {
    if (cachedAltOverlay == -2147483647)
      cachedAltOverlay = getPrefs().getBoolean("altOverlay", false) ? 1 : 0;
    while (true)
    {
      if (cachedAltOverlay == 1)
        return true;
      return false;
    }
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
   * The "offset" preference is a whole percent stored as a string; the default 4 becomes 0.04.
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

  final void setNightAlphaValue(int paramInt)
  {
    getEditor().putInt("nightAlphaValues", paramInt).commit();
  }

  public final Boolean isModeOne()
  {
    if (cachedAutoMode == -2147483647)
      loadAutoMode();
    return Boolean.valueOf(cachedAutoMode == 1);
  }

  /**
   * "autoPeriods" is stored in seconds and cached in milliseconds, so the default "5000" gives
   * 5,000,000 ms.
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

  final int getCamIndex()
  {
    // The default equals the "not loaded" sentinel, so an unset index is re-read on every call and
    // returned as -2147483647.
    if (cachedCamIndex == -2147483647)
      cachedCamIndex = getPrefs().getInt("camIndexPref", -2147483647);
    return cachedCamIndex;
  }

  /**
   * A stored 0 is replaced by the offset as a percent, e.g. offset 0.04 gives 4; the replacement
   * is cached, not written back.
   */
  final int getMinBright()
  {
    if (cachedMinBright == -2147483647)
      cachedMinBright = Integer.parseInt(getPrefs().getString("minbright", Integer.toString(-90)));
    if (cachedMinBright == 0)
      cachedMinBright = Math.round(100.0F * getOffset());
    return cachedMinBright;
  }

  final int getMaxBright()
  {
    if (cachedMaxBright == -2147483647)
      cachedMaxBright = Integer.parseInt(getPrefs().getString("maxbright", Integer.toString(100)));
    if (cachedMaxBright == 0)
      cachedMaxBright = Math.round(100.0F * getOffset());
    return cachedMaxBright;
  }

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
    while (true)
    {
      if (cachedLowPass == 1)
        return true;
      return false;
    }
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
   * Multiplies seconds by 1000 with no overflow check; inputs above 2147483 seconds wrap around.
   */
  static int toMillis(String paramString)
  {
    return Integer.parseInt(paramString) * 1000;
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
   * Returns only 1 (enabled) or -1 (disabled).
   */
  final int getEnableState()
  {
    if (cachedEnable == -2)
      cachedEnable = getPrefs().getBoolean("enable", false) ? 1 : -1;
    while (true)
    {
      if (cachedEnable == 1)
        return 1;
      return -1;
    }
  }

  /**
   * True for mode 3, mode 4, or any unrecognised mode value.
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

  public final void setManSunTime(boolean paramBoolean)
  {
    getEditor().putBoolean("man_sun_time", paramBoolean).commit();
  }

  public final int getNightTrans()
  {
    return getPrefs().getInt("night_trans", 60);
  }

  public final boolean isIgnoreZero()
  {
    if (cachedIgnoreZero == -2147483647)
      cachedIgnoreZero = getPrefs().getBoolean("ignorezero", false) ? 1 : 0;
    while (true)
    {
      if (cachedIgnoreZero == 1)
        return true;
      return false;
    }
  }

  /**
   * Limits an offset to [0.01, 0.85], e.g. 0.9 becomes 0.85 and 0 becomes 0.01.
   */
  static float clampOffset(float paramFloat)
  {
    if (paramFloat < 0.01F)
      paramFloat = 0.01F;
    else if (paramFloat > 0.85F)
      paramFloat = 0.85F;
    return paramFloat;
  }

  static int clampNonNegative(int paramInt)
  {
    if (paramInt < 0)
      return 0;
    return paramInt;
  }

  final void setRootDisp2(boolean paramBoolean)
  {
    getEditor().putBoolean("rootDisp2", paramBoolean).commit();
  }

  final boolean isRootDisp2()
  {
    return getPrefs().getBoolean("rootDisp2", false);
  }

  /**
   * Unlike the other getters, this writes the cache on every call, hit or miss.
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
   * Updates the cache before storing, so readers see the new mode even if the commit fails.
   */
  public final void setLightMode(int paramInt)
  {
    cachedLightMode = paramInt;
    getEditor().putString("lightModes", Integer.toString(paramInt)).commit();
  }

  public final void disableLightSensor()
  {
    getEditor().putBoolean("lightSensor", false).commit();
  }

  final void disableSplash()
  {
    getEditor().putBoolean("splash", false).commit();
  }

  final int setResponseUp(int paramInt)
  {
    if (paramInt < 0)
      paramInt = 0;
    cachedResponseUp = paramInt;
    getEditor().putString("responseup", Integer.toString(cachedResponseUp)).commit();
    return cachedResponseUp;
  }

  final void setPlugin(String paramString1, String paramString2)
  {
    getEditor().putString("pluginPackage", paramString2).commit();
    getEditor().putString("pluginName", paramString1).commit();
  }

  final int setResponseDown(int paramInt)
  {
    if (paramInt < 0)
      paramInt = 0;
    cachedResponseDown = paramInt;
    getEditor().putString("responsedown", Integer.toString(cachedResponseDown)).commit();
    return cachedResponseDown;
  }

  /**
   * Cache, stored preference and tracker are all updated so every reader stays consistent.
   */
  final void setEnable(boolean paramBoolean)
  {
    cachedEnable = paramBoolean ? 1 : -1;
    getEditor().putBoolean("enable", paramBoolean).commit();
    this.tracker.putValue("enable", paramBoolean);
  }

  final void setSysAuto(boolean paramBoolean)
  {
    getEditor().putBoolean("sysAuto", paramBoolean).commit();
  }

  /**
   * Modes 1, 2 and 0 also turn light mode 1 off through applyLightMode; mode 3 leaves light mode
   * alone.
   */
  public final void setAutoMode(String paramString)
  {
    if (paramString.equals("1"))
    {
      cachedAutoMode = MODE_ONE;
      applyLightMode(true);
    }
    else if (paramString.equals("2"))
    {
      cachedAutoMode = MODE_TWO;
      applyLightMode(true);
    }
    else if (paramString.equals("0"))
    {
      cachedAutoMode = MODE_ZERO;
      applyLightMode(true);
    }
    else if (paramString.equals("3"))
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
    // Any string other than "0" to "3" is stored as given while the cache holds MODE_FOUR, so
    // loadAutoMode later reads it as mode 4 only when it is exactly "4".
    getEditor().putString("autoModes", paramString).commit();
    this.tracker.putValue("autoModes", paramString);
    this.context.sendBroadcast(new Intent("com.ralbelio.lux.Widget.adjustLabel"));
    LuxNotification.refreshNotification(this.context);
  }

  public final void setAc(boolean paramBoolean)
  {
    getEditor().putBoolean("ac", paramBoolean).commit();
  }

  public final void setFade(boolean paramBoolean)
  {
    getEditor().putBoolean("fade", paramBoolean).commit();
  }

  public final void setWidget(boolean paramBoolean)
  {
    getEditor().putBoolean("widget", paramBoolean).commit();
  }

  public final void setAutoPeriods(int paramInt)
  {
    getEditor().putString("autoPeriods", Integer.toString(paramInt)).commit();
  }

  public final void setAutoNight(boolean paramBoolean)
  {
    getEditor().putBoolean("auto_night", paramBoolean).commit();
    this.tracker.putValue("nightMode", isNightMode());
  }

  /**
   * Turning automatic location on always clears the manual sun-time flag first.
   */
  public final void setAutoLoc(boolean paramBoolean)
  {
    if (paramBoolean)
      setManSunTime(false);
    getEditor().putBoolean("auto_loc", paramBoolean).commit();
    this.tracker.putValue("auto_loc", paramBoolean);
  }

  public final void enableAutoProfile()
  {
    getEditor().putBoolean("auto_profile", true).commit();
  }

  public final void setLatitude(double paramDouble, boolean paramBoolean)
  {
    getEditor().putString("latitude2", "" + paramDouble).commit();
    if (paramBoolean)
    {
      Intent localIntent = new Intent(this.context, NightModeService.class);
      this.context.startService(localIntent);
    }
  }

  public final void setLongitude(double paramDouble, boolean paramBoolean)
  {
    getEditor().putString("longitude2", "" + paramDouble).commit();
    if (paramBoolean)
    {
      Intent localIntent = new Intent(this.context, NightModeService.class);
      this.context.startService(localIntent);
    }
  }

  public final boolean setBrightness(float paramFloat)
  {
    return getEditor().putFloat("brightness", paramFloat).commit();
  }

  /**
   * The tracker is told before the commit, so it can hold the new value even if the commit fails.
   */
  public final boolean setNightMode(boolean paramBoolean)
  {
    SharedPreferences.Editor localEditor = getEditor().putBoolean("nightMode", paramBoolean);
    this.tracker.putValue("nightMode", paramBoolean);
    return localEditor.commit();
  }

  public final boolean setSunset(long paramLong)
  {
    BrightnessUtils.noOp();
    return getEditor().putLong("sunset", paramLong).commit();
  }

  public final boolean setCurrProfile(int paramInt)
  {
    cachedCurrProfile = paramInt;
    return getEditor().putInt("currProfile", paramInt).commit();
  }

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
    return getPluginPackage() != null;
  }

  public final String getPluginName()
  {
    return getPrefs().getString("pluginName", null);
  }

  public final long getSunrise()
  {
    return getPrefs().getLong("sunrise", -9223372036854775808L);
  }

  public final double getLatitude()
  {
    return Double.parseDouble(getPrefs().getString("latitude2", "0"));
  }

  public final double getLongitude()
  {
    return Double.parseDouble(getPrefs().getString("longitude2", "0"));
  }

  /**
   * Walks the current stack but uses nothing from it; only the final write changes state.
   */
  public final boolean setSunrise(long paramLong)
  {
    BrightnessUtils.noOp();
    StackTraceElement[] arrayOfStackTraceElement = Thread.currentThread().getStackTrace();
    int i = arrayOfStackTraceElement.length;
    for (int j = 0; j < i; j++)
    {
      String str = arrayOfStackTraceElement[j].toString();
      BrightnessUtils.noOp();
    }
    return getEditor().putLong("sunrise", paramLong).commit();
  }

  /**
   * The night colour is applied before this flag is committed, so code it calls that reads
   * "astroMode" sees the previous value.
   */
  public final boolean setAstroMode(boolean paramBoolean)
  {
    SharedPreferences.Editor localEditor = getEditor().putBoolean("astroMode", paramBoolean);
    if (paramBoolean)
      BrightnessController.getInstance(this.context).applyNightKelvin();
    else
      BrightnessController.getInstance(this.context).updateNightMode();
    return localEditor.commit();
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
    if (getSunrise() - getSunset() < 0L)
      return true;
    return false;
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
    cachedChainFire = 0;
    getEditor().putBoolean("chainfire", false).commit();
  }

  public final boolean isChainFire()
  {
    if (cachedChainFire == -2147483647)
      cachedChainFire = getPrefs().getBoolean("chainfire", false) ? 1 : 0;
    boolean bool = false;
    if (cachedChainFire == 1)
      bool = true;
    return bool;
  }

  private SharedPreferences getPrefs()
  {
    if (this.prefs == null)
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    return this.prefs;
  }

  /**
   * One editor is reused for every write, so each commit also flushes any puts still pending from
   * other callers.
   */
  private SharedPreferences.Editor getEditor()
  {
    if (this.prefsEditor == null)
      this.prefsEditor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    return this.prefsEditor;
  }

  /**
   * Caches are reset only after the clear commits, so a failed clear leaves the old cached values
   * in place.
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
      // Tells the tracker the default values, since the cleared preferences trigger no setter.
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
   * Returns true only when light mode was 1 and has just been set to 0; the toast is optional.
   */
  final boolean applyLightMode(boolean paramBoolean)
  {
    int i = getLightMode();
    boolean bool = false;
    if (i == 1)
    {
      setLightMode(0);
      if (paramBoolean)
        BrightnessUtils.showToast(this.context, this.context.getString(StringIds.L));
      bool = true;
    }
    return bool;
  }

  public final void setLowMemory(boolean paramBoolean)
  {
    getEditor().putBoolean("lowMemory", paramBoolean).commit();
  }

  /**
   * An unrecognised stored string leaves the cache at its sentinel, so the preference is re-read
   * on every later call.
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
   * Every mode except 4 counts as automatic, including unrecognised values.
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

  public final void setCamIndex(int paramInt)
  {
    getEditor().putInt("camIndexPref", paramInt).commit();
  }

  final int getLightMode()
  {
    if (cachedLightMode == -2147483647)
      cachedLightMode = Integer.parseInt(getPrefs().getString("lightModes", Integer.toString(0)));
    return cachedLightMode;
  }
}
