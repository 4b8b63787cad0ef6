/*
 * Stores the chosen action-bar position as the editor's selected tab and makes the pager adapter
 * refresh. Returning true marks the event handled.
 */
package com.ralbelio.lux;

import com.actionbarsherlock.app.ActionBar;

final class NavigationListener implements ActionBar.OnNavigationListener {
    final EditLux owner;
    
    NavigationListener(final EditLux owner) {
        this.owner = owner;
    }
    
	@Override
	public final boolean onNavigationItemSelected(final int itemPosition, final long itemId) {
	    owner.selectedTab = itemPosition;
		owner.pagerAdapter.notifyDataSetChanged();

		return true;
	}
}
