/*
 * Shows a non-cancelable alert whose two buttons share one dismiss listener, and calls
 * ExpiredFinishListener whenever the shown alert is dismissed.
 */
package com.ralbelio.lux;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class Expired extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert.setCancelable(false);
		
		alert.setTitle(StringIds.expiredTitle);
		alert.setMessage(StringIds.expiredMessage);
		
		alert.setPositiveButton(StringIds.expiredPositive, new ExpiredDismissListener(this));
		
		
		
		alert.setNegativeButton(StringIds.expiredNegative, new ExpiredDismissListener(this));

		AlertDialog ad = alert.show();
		
		ad.setOnDismissListener(new ExpiredFinishListener(this));
		
	}
}
