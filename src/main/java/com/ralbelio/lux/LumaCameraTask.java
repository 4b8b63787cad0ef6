/*
 * Measures light with a camera. The constructor puts a 1x1 preview window on screen, and compute
 * opens and configures the camera and starts a one-shot preview. PreviewFrameCallback hands that
 * frame to a LumaFrameThread, which stores the average luma in lastLuma and lumaValue. readLuma
 * polls lumaValue every 50 ms for up to 3 s and returns lastLuma, which keeps its -1 starting
 * sample if no frame arrived. onResult then releases the camera and window and passes the sample
 * to the listener's onLuxReady; CameraErrorListener can release them earlier.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import java.io.IOException;

public class LumaCameraTask extends BackgroundTask {
    /*
     * (non-Javadoc)
     * 
     * @see com.ralbelio.lux.BackgroundTask#compute()
     */
    @Override
    protected final Object compute() {
        return this.readLuma();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralbelio.lux.BackgroundTask#onResult(java.lang.Object)
     */
    @Override
    protected final void onResult(final Object result) {
	LuxSample sample = (LuxSample) result;
	// Release comes first, so by the time the listener runs this task holds neither the camera nor
	// the window.
	this.releaseCamera();
	// ready is set true only in the constructor, so running this instance again reaches the error
	// log in readLuma.
	this.ready = false;
	this.listener.onLuxReady(sample, 
	    this.callback);
	this.callback = null;
    }

    /**
     * Static and volatile, so it is shared by every instance; it is written by LumaFrameThread and
     * polled by readLuma, with -1 meaning no frame averaged yet in this run.
     */
    volatile static int lumaValue;
    /**
     * Returned by readLuma in every case; it starts with value -1 and time 0, so a run that never
     * gets a frame yields -1.
     */
    volatile LuxSample lastLuma = new LuxSample(-1,
	1, 0L);
    /**
     * Preview dimensions that LumaFrameThread multiplies to know how many leading frame bytes to
     * average.
     */
    int previewWidth;
    int previewHeight;

    private volatile boolean ready = false;
    private LuxResultListener listener;
    private LumaCallback callback;
    private LuxPreferences settings;
    private SurfaceView preview;
    private volatile Camera camera;
    private WindowManager windowManager;
    
    private Camera.PreviewCallback previewCallback = 
	new PreviewFrameCallback(this);
    private Camera.ErrorCallback errorCallback = 
	    new CameraErrorListener(this);

    /**
     * The callback must be non-null because its Context supplies the preferences, the surface and
     * the WindowManager. The transparent, unfocusable 1x1 TYPE_SYSTEM_ALERT window, placed at half
     * the display width and height, gives the camera a surface to preview into.
     */
    LumaCameraTask(LuxResultListener listener,
	LumaCallback callback) {
	ready = true;
	this.listener = listener;
	this.callback = callback;
	
	if (this.callback == null) {
	    throw new NullPointerException(
		"Starting GetLuma with no callback!");
	}
	
	this.settings = LuxPreferences.getInstance(this.callback.getContext());
	this.preview = new SurfaceView(
		this.callback.getContext() );
	// Push-buffer surface type, which older Android versions require for a camera preview surface.
	this.preview.getHolder().setType(
		SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	this.windowManager = (WindowManager) 
	this.callback.getContext().getSystemService(
		Context.WINDOW_SERVICE);
	this.windowManager.addView(this.preview,
		new LayoutParams(1, 1,
			this.windowManager.getDefaultDisplay().
				getWidth() / 2, 
				this.windowManager.getDefaultDisplay().
				getHeight() / 2,
				LayoutParams.TYPE_SYSTEM_ALERT, LayoutParams.
				FLAG_LAYOUT_IN_SCREEN 
				| LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT));

    }

    /**
     * Opens the camera, starts a one-shot preview and waits up to three
     * seconds for the frame's average luma, then returns the last sample.
     */
    private LuxSample readLuma() {
	// Not ready means this instance already delivered a result; the warning is logged with a stack
	// trace and the run still goes on.
	if (!ready) {
	    Log.e("GetLux", "Running LiteAsyncTask without calling reset()!", new Exception());
	}
	int cameraId = this.findCameraId();
	
	// -1 means no camera was found, so the method returns lastLuma without opening anything or
	// waiting.
	if (cameraId != -1) {
	    // Cleared before opening because the field is static, so a value left by an earlier run
	    // cannot end this run's wait.
	    lumaValue = -1;
	    try {
		// Same lock as releaseCamera, so opening and releasing never overlap across instances.
		synchronized (LumaCameraTask.class) {
		    if (BrightnessUtils.SDK_VERSION >= Build.VERSION_CODES.GINGERBREAD) {
			this.camera = Camera.open(cameraId);
		    } else {
			this.camera = Camera.open();
		    }
		}
	    } catch (RuntimeException e) {
		// An open failure leaves camera null, which skips setup and the wait and returns lastLuma.
		Log.e("GETLUMA", "Logging...", e);
	    }
	    if (this.camera != null) {
		try {
		    if (this.camera != null) {
			this.configureCamera(this.camera);
			this.camera.setErrorCallback(
				this.errorCallback);
			// One-shot, so only the first preview frame is delivered, giving one sample per run.
			this.camera.setOneShotPreviewCallback(
				this.previewCallback);
			this.camera.setPreviewDisplay(
				this.preview.getHolder());
			// Read back after configureCamera because setParameters may have failed and left
			// another preview size in effect; a null size keeps the values configureCamera stored.
			Camera.Size size = this.camera.getParameters().
				getPreviewSize();
		        if (size != null){
		            this.previewWidth = size.width;
		            this.previewHeight = size.height;
		        } 
			this.camera.startPreview();
		    }
		} catch (IOException e) {
		    Log.e("GETLUMA", "Logging...", e);
		} catch (RuntimeException e) {
		    Log.e("GETLUMA", "Logging...", e);
		}
		// Up to 60 sleeps of 50 ms, 3 s in all. Setting i to 3000 ends the loop after the pass
		// that sees a value, so a frame ready at 120 ms ends the wait at about 150 ms. An
		// interrupt ends the wait at once. Setup failures above still reach this wait and then
		// return lastLuma.
		for (int i = 0; i < 3000; i = i + 50) {
		    try {
			Thread.sleep(50);
			if (lumaValue != -1) {
			    i = 3000;
			}
		    } catch (InterruptedException e) {
			Log.e("GETLUMA", "Logging...", e);
			break;
		    }
		}
	    }
	}
	return this.lastLuma;
    }
    
    /**
     * Where supported, turns the flash off, sets focus to infinity, JPEG pictures at quality 100
     * and incandescent white balance, logging a warning otherwise. It also picks the smallest
     * preview size, and everything is applied in one setParameters call whose failure is only
     * logged.
     */
    private void configureCamera(Camera camera) {
	Parameters params = camera.getParameters();
	if (params.getSupportedFlashModes() != null && 
		params.getSupportedFlashModes().contains(
			Camera.Parameters.FLASH_MODE_OFF)) {
	    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	} else {
	    Log.w("LUX CAMERA", 
		"CAN'T TURN FLASH OFF, OR DOESN'T EXIST!");
	}
	if (params.getSupportedFocusModes() != null && 
		params.getSupportedFocusModes().contains(
			Camera.Parameters.FOCUS_MODE_INFINITY)) {
	    params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
	} else {
	    Log.w("LUX CAMERA", 
		"INFINITY FOCUS NOT SUPPORTED!");
	}
	params.setJpegQuality(100);
	if (params.getSupportedPictureFormats() != null &&
		params.getSupportedPictureFormats().contains(
			ImageFormat.JPEG)) {
	    params.setPictureFormat(ImageFormat.JPEG);
	} else {
	    Log.w("LUX CAMERA", 
		"JPEG FORMAT NOT SUPPORTED!");
	}
	// Needs at least one supported preview size. Example: sizes 640x480 (307200) and 176x144
	// (25344) give 176x144, the fewest bytes for the frame thread to sum.
	Camera.Size tempSize = params.getSupportedPreviewSizes().get(0);
	long minSize = Long.MAX_VALUE; 
	for (Camera.Size s : params.getSupportedPreviewSizes()) {
	    if (s.height * s.width < minSize) {
	      tempSize = s;
	      minSize = s.height * s.width;
	    }
	}
	params.setPreviewSize(tempSize.width, tempSize.height);
	this.previewWidth = tempSize.width;
        this.previewHeight = tempSize.height;
	if (params.getSupportedWhiteBalance() != null && 
		params.getSupportedWhiteBalance().contains(
			Camera.Parameters.WHITE_BALANCE_INCANDESCENT)) {
	    params.setWhiteBalance(
		    Camera.Parameters.WHITE_BALANCE_INCANDESCENT);
	} else {
	    Log.w("LUX CAMERA", 
		"INCAND. WB NOT SUPPORTED!");
	}
	try {
	    camera.setParameters(params);
	} catch (RuntimeException e) {
	    Log.e("GETLUMA", "Logging...", e);
	}
    }

    /**
     * Returns the saved camera index unless it equals -2147483647. On Gingerbread and later it
     * then picks the first front-facing camera, or camera 0 when none faces front. On older
     * versions it picks camera 0 if the device reports a camera and -1 otherwise. Example: camera
     * 0 facing back and camera 1 facing front give 1, which is saved.
     */
    private int findCameraId() {
	int index = 0;
	int cameraId = this.settings.getCamIndex();
	if (cameraId == -2147483647) {
	    if (BrightnessUtils.SDK_VERSION >= Build.VERSION_CODES.GINGERBREAD) {
		int numberOfCameras = Camera.getNumberOfCameras();

		// Find the ID of the front-facing camera
		CameraInfo cameraInfo = new CameraInfo();                                                                 
		for (int i = 0; i < numberOfCameras; i++) {
		    Camera.getCameraInfo(i, cameraInfo);
		    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			index = i;
			// Moving i past the end keeps the first front camera found.
			i = numberOfCameras;
		    }
		}
		cameraId = index;
	    } else {
		if (this.callback.getContext().getPackageManager().hasSystemFeature(
			PackageManager.FEATURE_CAMERA)) {
		    cameraId = 0;
		} else {
		    cameraId = -1;
		}
	    }
	    // -1 is not saved, so the search repeats on the next run.
	    if (cameraId != -1){
		this.settings.setCamIndex(cameraId);
	    }
	}
	return cameraId;
    }

    /**
     * Safe to call twice: the camera and preview fields are cleared, so the second call does
     * nothing. The preview window goes even when no camera opened.
     */
    final void releaseCamera() {
	synchronized (LumaCameraTask.class) {
	    if (this.preview != null) {
		this.windowManager.removeView(this.preview);
		this.preview = null;
	    }
	    if (this.camera != null) {
		this.camera.release();
		this.camera = null;
	    }
	}
    }
}
