/*
 * Builds the auto-mode page of the wizard, the only page that keeps all five rows of the shared
 * options layout visible, and highlights the row matching the stored auto mode.
 * SelectionClickListener reads its row fields and settings to restyle all five rows and store a
 * mode string on each tap. SelectionDialogListener uses the same settings to store the periods
 * chosen after the second row is tapped. onCreateView must run first, since it fills those fields
 * and attaches the listener.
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

public final class SelectionFragment extends Fragment {
	
	/**
	 * Set in onCreateView; both listeners write through it.
	 */
	LuxPreferences settings;
	LinearLayout optionOne;
	LinearLayout optionTwo;
	LinearLayout optionThree;
	LinearLayout optionFour;
	LinearLayout optionFive;
	private Context appContext;
	
    /**
     * This constructor leaves appContext to onCreateView, which takes it from the activity, as a
     * fragment rebuilt after rotation or a process restore is built this way.
     */
    public SelectionFragment() {}
    
    /**
     * Used by WizardPagerAdapter; the context kept here is replaced in onCreateView by the
     * activity's application context.
     */
    public SelectionFragment(Context context) {
    	appContext = context.getApplicationContext();
    }
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// This is the same layout as the other option pages, but here no row is hidden.
		final View v = inflater.inflate(LayoutIds.optionsPage, container, false);

		TextView textView = (TextView)v.findViewById(ViewIds.title);
		textView.setText(StringIds.autoModeTitle);
		
		optionOne = (LinearLayout)v.findViewById(ViewIds.optionOne);
		optionTwo = (LinearLayout)v.findViewById(ViewIds.optionTwo);
		TextView hdrTwo = (TextView)optionTwo.findViewById(ViewIds.title);
		hdrTwo.setText(StringIds.autoModeOneHeader);
		TextView txtTwo = (TextView)optionTwo.findViewById(ViewIds.description);
		txtTwo.setText(StringIds.autoModeOneDescription);
		ImageView imgTwo = (ImageView)optionTwo.findViewById(ViewIds.icon);
		imgTwo.setImageResource(DrawableIds.autoModeOneIcon);
		
		optionThree = (LinearLayout)v.findViewById(ViewIds.optionThree);
		TextView hdrThree = (TextView)optionThree.findViewById(ViewIds.title);
		hdrThree.setText(StringIds.autoModeThreeHeader);
		TextView txtThree = (TextView)optionThree.findViewById(ViewIds.description);
		txtThree.setText(StringIds.autoModeThreeDescription);
		ImageView imgThree = (ImageView)optionThree.findViewById(ViewIds.icon);
		imgThree.setImageResource(DrawableIds.autoModeThreeIcon);
		
		optionFour = (LinearLayout)v.findViewById(ViewIds.optionFour);
		TextView hdrFour = (TextView)optionFour.findViewById(ViewIds.title);
		hdrFour.setText(StringIds.offHeader);
		TextView txtFour = (TextView)optionFour.findViewById(ViewIds.description);
		txtFour.setText(StringIds.autoModeFourDescription);
		ImageView imgFour = (ImageView)optionFour.findViewById(ViewIds.icon);
		imgFour.setImageResource(DrawableIds.secondOptionIcon);
		
		optionFive = (LinearLayout)v.findViewById(ViewIds.optionFive);
		TextView hdrFive = (TextView)optionFive.findViewById(ViewIds.title);
		hdrFive.setText(StringIds.autoModeZeroHeader);
		TextView txtFive = (TextView)optionFive.findViewById(ViewIds.description);
		txtFive.setText(StringIds.autoModeZeroDescription);
		ImageView imgFive = (ImageView)optionFive.findViewById(ViewIds.icon);
		imgFive.setImageResource(DrawableIds.autoModeZeroIcon);
		
		appContext = getActivity().getApplicationContext();
		settings = LuxPreferences.getInstance(appContext);
		// The checks run in this order and the first true one wins. Rows do not follow mode
		// numbers: isModeOne highlights optionTwo and isModeTwo highlights optionOne. This matches
		// the strings SelectionClickListener stores for those rows, "1" for row 2 and "2" for row
		// 1.
		if (settings.isModeThreeSelected()) {
			optionThree.setBackgroundResource(ColorIds.selectedBackground);
		} else if (settings.isModeOne()) {
			optionTwo.setBackgroundResource(ColorIds.selectedBackground);
		} else if (settings.isModeTwo()) {
			optionOne.setBackgroundResource(ColorIds.selectedBackground);
		} else if (settings.isModeZero()) {
			optionFive.setBackgroundResource(ColorIds.selectedBackground);
		} else {
			// A state that none of the four checks accepts lands on optionFour, the row whose
			// click stores "4".
			optionFour.setBackgroundResource(ColorIds.selectedBackground);
		}
		
		// the click listener tells the options apart by these ids
		optionOne.setId(1);
		optionTwo.setId(2);
		optionThree.setId(3);
		optionFour.setId(4);
		optionFive.setId(5);
		
		// The container goes to the listener only so it can build the periods dialog from that
		// container's context; all five rows share this one listener.
		SelectionClickListener clickListener = new SelectionClickListener(this, container);
		optionOne.setOnClickListener(clickListener);
		optionTwo.setOnClickListener(clickListener);
		optionThree.setOnClickListener(clickListener);
		optionFour.setOnClickListener(clickListener);
		optionFive.setOnClickListener(clickListener);
 		return v;
	}

}
