package com.ralbelio.lux;

import android.os.SystemClock;
import android.util.Log;

/**
 * Averages the first width*height bytes of the frame, the luma plane of a YUV preview.
 */
final class LumaFrameThread extends Thread {
    final PreviewFrameCallback owner;
    private final byte[] frame;
    LumaFrameThread(PreviewFrameCallback owner,
	final byte[] data) {
	this.owner = owner;
	this.frame = data;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
	try {
	    int size = owner.lumaTask.previewWidth * 
		owner.lumaTask.previewHeight;
	    double sum = 0;
	    for (int i = 0; i < size; i++) {
		// Masking turns signed bytes into 0 to 255.
		sum += this.frame[i] & 0xff;
	    }
	    // Dividing by a zero size gives NaN, which the cast turns into 0.
	    // The sample is stored before lumaValue, which ends the task's wait.
	    int result = (int) (sum / size);
	    owner.lumaTask.lastLuma = new LuxSample(
		    result, 1,
		    SystemClock.elapsedRealtime());
	    LumaCameraTask.lumaValue = result;
	} catch (RuntimeException e) {
	    Log.e("GETLUMA", "Logging...", e);
	}
    }

}
