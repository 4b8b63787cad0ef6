/*
 * Hands each delivered preview frame to a new LumaFrameThread, so the luma averaging runs on its
 * own thread rather than in the callback.
 */
package com.ralbelio.lux;

import android.hardware.Camera;

final class PreviewFrameCallback implements
Camera.PreviewCallback {
    
    final LumaCameraTask lumaTask;
    PreviewFrameCallback(LumaCameraTask lumaTask) {
	this.lumaTask = lumaTask;
    }
    
    public final void onPreviewFrame(
        final byte[] data,
        final Camera camera
    ) {
        new LumaFrameThread(this, data).start();
    }
}
