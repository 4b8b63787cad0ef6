/*
 * Posted from screen-on handling. Starts AutobrightService through the check's application
 * context, with widget label update and fade turned on and jitter turned off.
 */
package com.ralbelio.lux;

import android.content.Intent;

final class StartAutobrightRunnable implements Runnable {

	final ScreenStateReceiver receiver;

	StartAutobrightRunnable(ScreenStateReceiver receiver) {
		this.receiver = receiver;
	}

	public final void run() {
		Intent intent = new Intent(
				receiver.check.getApplicationContext(),
				AutobrightService.class)
				.putExtra(
						"com.ralbelio.lux.autobrightService.adjustWidgetLabel",
						true)
				.putExtra("com.ralbelio.lux.autobrightService.fade",
						true)
				.putExtra("com.ralbelio.lux.autobrightService.useJitter",
						false);

		receiver.check.getApplicationContext().startService(intent);
	}
}
