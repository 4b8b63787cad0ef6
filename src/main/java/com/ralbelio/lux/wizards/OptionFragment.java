/*
 * Builds the wizard page driven by isAcEnabled and setAc on the shared five-row options layout.
 * The page labels the first two rows as on and off, hides the other three, and highlights the row
 * for the stored value. OptionClickListener works on the package fields filled here, so
 * onCreateView has to run before a row can be tapped.
 */
package com.ralbelio.lux.wizards;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbelio.lux.ColorIds;
import com.ralbelio.lux.DrawableIds;
import com.ralbelio.lux.LayoutIds;
import com.ralbelio.lux.LuxPreferences;
import com.ralbelio.lux.StringIds;
import com.ralbelio.lux.ViewIds;

public final class OptionFragment extends Fragment {
	
	/**
	 * Obtained in onCreateView from the activity's application context; OptionClickListener writes
	 * setAc through it.
	 */
	LuxPreferences settings;
	LinearLayout optionOne;
	LinearLayout optionTwo;
	private LinearLayout hiddenOne;
	private LinearLayout hiddenTwo;
	private LinearLayout hiddenThree;
	private Context appContext;
	
    /**
     * This constructor leaves appContext to onCreateView, which takes it from the activity, as a
     * fragment rebuilt after rotation or a process restore is built this way.
     */
    public OptionFragment() {}
    
    /**
     * Used by WizardPagerAdapter; the context kept here is overwritten in onCreateView before
     * anything reads it.
     */
    public OptionFragment(Context context) {
    	appContext = context.getApplicationContext();
    }
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View v = inflater.inflate(LayoutIds.optionsPage, container, false);

		TextView title = (TextView)v.findViewById(ViewIds.title);
		title.setText(StringIds.acTitle);
		
		optionOne = (LinearLayout)v.findViewById(ViewIds.optionOne);
		TextView hdrOne = (TextView)optionOne.findViewById(ViewIds.title);
		hdrOne.setText(StringIds.onHeader);
		TextView txtOne = (TextView)optionOne.findViewById(ViewIds.description);
		txtOne.setText(StringIds.acOnDescription);
		ImageView imgOne = (ImageView)optionOne.findViewById(ViewIds.icon);
		imgOne.setImageResource(DrawableIds.firstOptionIcon);
		
		optionTwo = (LinearLayout)v.findViewById(ViewIds.optionTwo);
		TextView hdrTwo = (TextView)optionTwo.findViewById(ViewIds.title);
		hdrTwo.setText(StringIds.offHeader);
		TextView txtTwo = (TextView)optionTwo.findViewById(ViewIds.description);
		txtTwo.setText(StringIds.acOffDescription);
		ImageView imgTwo = (ImageView)optionTwo.findViewById(ViewIds.icon);
		imgTwo.setImageResource(DrawableIds.secondOptionIcon);
		
		// GONE hides rows three to five entirely, so only the on and off rows can be seen or
		// tapped.
		hiddenOne = (LinearLayout)v.findViewById(ViewIds.optionThree);
		hiddenOne.setVisibility(View.GONE);
		hiddenTwo = (LinearLayout)v.findViewById(ViewIds.optionFour);
		hiddenTwo.setVisibility(View.GONE);
		hiddenThree = (LinearLayout)v.findViewById(ViewIds.optionFive);
		hiddenThree.setVisibility(View.GONE);
		
		appContext = getActivity().getApplicationContext();
		settings = LuxPreferences.getInstance(appContext);
		// True highlights row one (on) and false highlights row two (off), the same pairing the
		// click listener writes back. The row not chosen keeps its layout background.
		if (settings.isAcEnabled()) {
			optionOne.setBackgroundResource(ColorIds.selectedBackground);
		} else {
			optionTwo.setBackgroundResource(ColorIds.selectedBackground);
		}
		
		// the click listener tells the options apart by these ids
		optionOne.setId(1);
		optionTwo.setId(2);
		
		// One listener serves both rows and tells them apart by the ids 1 and 2 set just above.
		OptionClickListener clickListener = new OptionClickListener(this);
		optionOne.setOnClickListener(clickListener);
		optionTwo.setOnClickListener(clickListener);
		
 		return v;
	}
}
