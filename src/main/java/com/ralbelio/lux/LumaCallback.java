/*
 * Caller side of a luma task: it supplies the Context the tasks use and has onLuxResult for a
 * sample.
 */
package com.ralbelio.lux;

import android.content.Context;

public interface LumaCallback {

    public Context getContext();

    public void onLuxResult(LuxSample sample);

}
