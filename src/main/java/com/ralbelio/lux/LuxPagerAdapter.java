/*
 * Supplies the editor's two pager pages, titled LUX and LUMA. Each is a new LuxLumaList stored in
 * activity.lumaLists so dialog listeners can refresh the shown page.
 */
package com.ralbelio.lux;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

final class LuxPagerAdapter extends
	FragmentStatePagerAdapter {

    final EditLux activity;

    public LuxPagerAdapter(
	    EditLux a, FragmentManager fm) {
	super(fm);
	this.activity = a;
    }

    @Override
    public final Fragment getItem(final int position) {
	// The list index is selectedTab*2+position: tab 1, page 1 gives 3.
	activity.lumaLists[position] = LuxLumaList
		.newInstance(activity.selectedTab * 2 + position);
	return activity.lumaLists[position];
    }

    @Override
    public final int getCount() {
	return 2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
	// Generate title based on item position
	return (position % 2 == 0) ? "LUX" : "LUMA";
    }

    /**
     * POSITION_NONE makes every page be rebuilt on a data-set change, so getItem runs again with
     * the current selectedTab.
     */
    @Override
    public final int getItemPosition(Object o) {
	return POSITION_NONE;
    }
}
