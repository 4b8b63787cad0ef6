package com.ralbelio.lux;

/* base for callbacks bound to PreferencesAdvanced that receive an on/off state */
public abstract class AdvancedSettingBase {
	final PreferencesAdvanced advanced;

	public AdvancedSettingBase(PreferencesAdvanced advanced) {
		this.advanced = advanced;
	}

	abstract void setActive(boolean active);
}
