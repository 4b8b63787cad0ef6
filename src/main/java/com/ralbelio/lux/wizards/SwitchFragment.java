/*
 * Builds the widget on/off page of the wizard on the shared options layout. The first row carries
 * the off texts and the second the on texts, the last three rows are hidden, and the row matching
 * the stored widget setting is highlighted. SwitchClickListener reads the package fields set here
 * to restyle the rows and store the choice, so onCreateView must fill them before a tap.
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

public final class SwitchFragment extends Fragment {
	
	/**
	 * Set in onCreateView; SwitchClickListener calls setWidget through it.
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
    public SwitchFragment() {}
    
    /**
     * Used by WizardPagerAdapter; onCreateView overwrites appContext from the activity.
     */
    public SwitchFragment(Context context) {
    	appContext = context.getApplicationContext();
    }
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View v = inflater.inflate(LayoutIds.optionsPage, container, false);
		
		TextView textView = (TextView)v.findViewById(ViewIds.title);
		textView.setText(StringIds.widgetTitle);
		
		// Row one holds the off choice here, while on the fade and setAc pages row one means on.
		optionOne = (LinearLayout)v.findViewById(ViewIds.optionOne);
		TextView hdrOne = (TextView)optionOne.findViewById(ViewIds.title);
		hdrOne.setText(StringIds.widgetOffHeader);
		TextView txtOne = (TextView)optionOne.findViewById(ViewIds.description);
		txtOne.setText(StringIds.widgetOffDescription);
		ImageView imgOne = (ImageView)optionOne.findViewById(ViewIds.icon);
		imgOne.setImageResource(DrawableIds.firstOptionIcon);
		
		optionTwo = (LinearLayout)v.findViewById(ViewIds.optionTwo);
		TextView hdrTwo = (TextView)optionTwo.findViewById(ViewIds.title);
		hdrTwo.setText(StringIds.widgetOnHeader);
		TextView txtTwo = (TextView)optionTwo.findViewById(ViewIds.description);
		txtTwo.setText(StringIds.widgetOnDescription);
		ImageView imgTwo = (ImageView)optionTwo.findViewById(ViewIds.icon);
		imgTwo.setImageResource(DrawableIds.secondOptionIcon);
		
		// GONE removes rows three to five from the layout, and no listener is set on them.
		hiddenOne = (LinearLayout)v.findViewById(ViewIds.optionThree);
		hiddenOne.setVisibility(View.GONE);
		hiddenTwo = (LinearLayout)v.findViewById(ViewIds.optionFour);
		hiddenTwo.setVisibility(View.GONE);
		hiddenThree = (LinearLayout)v.findViewById(ViewIds.optionFive);
		hiddenThree.setVisibility(View.GONE);
		
		appContext = getActivity().getApplicationContext();
		settings = LuxPreferences.getInstance(appContext);
		// Because of the negation, a false isWidget highlights row one, consistent with row one
		// writing false on click. The other row keeps the layout's background.
		if (!settings.isWidget()) {
			optionOne.setBackgroundResource(ColorIds.selectedBackground);
		} else {
			optionTwo.setBackgroundResource(ColorIds.selectedBackground);
		}
		
		// the click listener tells the options apart by these ids
		optionOne.setId(1);
		optionTwo.setId(2);
		
		// The listener keeps this fragment and reads its fields at click time, so the rows must
		// already carry ids 1 and 2.
		SwitchClickListener clickListener = new SwitchClickListener(this);
		optionOne.setOnClickListener(clickListener);
		optionTwo.setOnClickListener(clickListener);
		
 		return v;
	}

}
