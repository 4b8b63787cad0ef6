/*
 * Checks root access in compute, then onResult stores the outcome and hands the same controller
 * back to setDisplayController.
 */
package com.ralbelio.lux;

import com.stericson.RootTools.RootTools;

final class RootCheckTask extends BackgroundTask {
    final BrightnessController owner;
    private final DisplayController controller;
    
    RootCheckTask(final BrightnessController owner, final DisplayController controller) {
        this.owner = owner;
        this.controller = controller;
    }
    
	@Override
	protected final Object compute() {
		// Counted at the start of each check, so setDisplayController stops scheduling checks
		// after three failures.
		owner.rootRetries++;
        return RootTools.isAccessGiven();
	}

	@Override
	protected final void onResult(final Object result) {
		final Boolean rootCheck = (Boolean) result;
        
        if(rootCheck) {
            owner.rootRetries = 0;
        }
        // Stored before the retry so the next setDisplayController call sees it.
        owner.rootAccess = rootCheck;
        
        owner.setDisplayController(controller);
	}
	
}
