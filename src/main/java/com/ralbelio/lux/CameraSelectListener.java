/*
 * Finds a camera for the selected mode, where mode 0 wants a front-facing camera and mode 1 a
 * back-facing one. On API 9 and later it counts and inspects cameras through Camera. Earlier, it
 * assumes one camera when the camera feature exists. Cameras are scanned in index order, and the
 * first match caches the mode and index and sets the summary. With no cameras, or no matching
 * camera, it shows a toast and rejects the change.
 */
package com.ralbelio.lux;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.preference.Preference;

final class CameraSelectListener implements Preference.OnPreferenceChangeListener {
	final PreferencesDataCollection owner;

	CameraSelectListener(PreferencesDataCollection owner) {
		this.owner = owner;
	}

	@Override
	@SuppressLint("NewApi")
	public final boolean onPreferenceChange(Preference preference, Object newValue) {		
		int selectedCamMode = Integer.parseInt((String) newValue);
		int numberOfCameras = 0;

		if (BrightnessUtils.SDK_VERSION >= Build.VERSION_CODES.GINGERBREAD) {
			numberOfCameras = Camera.getNumberOfCameras();
		} else {
			if(owner.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
				numberOfCameras = 1;
			}
		}

		// Camera info needs API 9 too; before it the one camera faces back.
		Camera.CameraInfo cameraInfo = BrightnessUtils.SDK_VERSION >= Build.VERSION_CODES.GINGERBREAD ? new Camera.CameraInfo() : null;
		
		if (numberOfCameras != 0) {
			for (int i = 0; i < numberOfCameras; i++) {
				// Before API 9 the facing stays back, so mode 0 never matches and mode 1 picks
				// index 0.
				int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
				if (cameraInfo != null) {
					Camera.getCameraInfo(i, cameraInfo);
					facing = cameraInfo.facing;
				}
				if ((facing == Camera.CameraInfo.CAMERA_FACING_FRONT && selectedCamMode == 0) || (facing == Camera.CameraInfo.CAMERA_FACING_BACK && selectedCamMode == 1)) {
					preference.setSummary(owner.getString(StringIds.cameraSummary, owner.getCamModeSummary(selectedCamMode)));
					LuxPreferences.cachedCamModes = selectedCamMode;
					LuxPreferences.cachedCamIndex = i;
					return true;
				}
			}
		} else {
			BrightnessUtils.showToast(owner.getApplicationContext(), owner.getString(StringIds.noCamera));
			return false;
		}
		// Reached when cameras exist but none faces the requested way, which includes any mode
		// other than 0 or 1.
		BrightnessUtils.showToast(owner.getApplicationContext(), owner.getString(StringIds.cameraNotFound));
		return false;
	}
}
