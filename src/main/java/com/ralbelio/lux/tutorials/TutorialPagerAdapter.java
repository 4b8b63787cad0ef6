/*
 * Maps each of the 11 pager positions to a new page fragment, in tutorial order, from the title
 * page at 0 to the button page at 10.
 */
package com.ralbelio.lux.tutorials;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class TutorialPagerAdapter extends FragmentPagerAdapter {
	final Tutorial tutorial;

	public TutorialPagerAdapter(final Tutorial tutorial, FragmentManager fm) {
		super(fm);
		this.tutorial = tutorial;
	}

	@Override
	public final Fragment getItem(final int pageNumber) {

		// From position 1 on, each fragment uses the strings numbered one higher than its
		// position. For example, position 2 gives FourTextPageFragment with the page3 texts.
		switch (pageNumber) {
		case 0:
			return new TitlePageFragment();
		case 1:
			return new StringTextPageFragment();
		case 2:
			return new FourTextPageFragment();
		case 3:
			return new ImageStringTextPageFragment();
		case 4:
			return new ImageFourTextPageFragment();
		case 5:
			return new ImageTextPageFragment();
		case 6:
			return new TwoTextPageFragment();
		case 7:
			return new ImageThreeTextPageFragment();
		case 8:
			return new ImageTwoTextPageFragment();
		case 9:
			return new PlainTextPageFragment();
		case 10:
			return new ButtonsPageFragment();
		}

		return null;
	}

	@Override
	public final int getCount() {
		// This must stay equal to the number of cases in getItem, because the pager requests
		// positions 0 to count - 1.
		return 11;
	}
}
