/*
 * Supplies the wizard pages to the ViewPager by position, building a new fragment whenever getItem
 * is called.
 */
package com.ralbelio.lux.wizards;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class WizardPagerAdapter extends FragmentPagerAdapter {
    
	final Wizard host;

    public WizardPagerAdapter(Wizard wizard, FragmentManager fm) {
        super(fm);
        host = wizard;
    }

    @Override
    public final Fragment getItem(int position) {
    	// The position fixes the page order: 0 summary, 1 auto-mode selection, 2 the setAc page, 3
    	// fade, 4 widget switch, 5 intro. Any other position leaves fragment null.
    	Fragment fragment = null;
    	switch(position) {
    	case 0: {
    		fragment = new SummaryFragment();
    		break;
    	}
    	case 1: {
    		fragment = new SelectionFragment(host.getApplicationContext());
    		break;
    	}
    	case 2: {
    		fragment = new OptionFragment(host.getApplicationContext());
    		break;
    	}
    	case 3: {
    		fragment = new ModeFragment(host.getApplicationContext());
    		break;
    	}
    	case 4: {
    		fragment = new SwitchFragment(host.getApplicationContext());
    		break;
    	}
    	case 5: {
    		fragment = new IntroFragment();
    	}
    	}
    	
    	return fragment;
    }

    @Override
    public final int getCount() {
        // This must match the cases in getItem, because the pager only asks for positions below
        // this count, which here means 0 to 5.
        return 6;
    }
}
