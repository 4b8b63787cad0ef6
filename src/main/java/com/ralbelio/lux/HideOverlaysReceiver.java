/*
 * Passes the boolean hide extra of a received broadcast to the subclass's setHidden; broadcasts
 * without that extra are ignored.
 */
package com.ralbelio.lux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class HideOverlaysReceiver extends BroadcastReceiver{
	
	public abstract void setHidden(boolean hide);
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		if(intent.hasExtra("eu.chainfire.supersu.extra.HIDE")){
			boolean hide = intent.getBooleanExtra("eu.chainfire.supersu.extra.HIDE", false);
			
			setHidden(hide);
		}
	}
	
}
