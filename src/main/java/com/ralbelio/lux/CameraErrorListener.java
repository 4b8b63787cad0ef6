/*
 * Logs any camera error code, then releases the owning LumaCameraTask's camera and preview window.
 */
package com.ralbelio.lux;

import android.hardware.Camera;
import android.util.Log;

final class CameraErrorListener implements
	Camera.ErrorCallback {
    final LumaCameraTask owner;

    CameraErrorListener(LumaCameraTask lumaCameraTask) {
	this.owner = lumaCameraTask;
    }

    @Override
    public final void onError(
	    final int error,
	    final Camera camera) {
	Log.e("CAMERA", "error: " + error);
	this.owner.releaseCamera();
    }
}
