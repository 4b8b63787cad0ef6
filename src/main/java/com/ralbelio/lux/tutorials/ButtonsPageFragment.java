/*
 * Builds the last tutorial page. It inflates a page layout, sets its caption and footer text, then
 * creates two buttons from a shared button layout and appends them to the root. The first button
 * passes clicks to WizardClickListener. The second gets a secondary background and passes clicks
 * to DashboardClickListener. Both listeners keep this fragment so they can reach its activity.
 */
package com.ralbelio.lux.tutorials;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralbelio.lux.BrightnessUtils;
import com.ralbelio.lux.LayoutIds;
import com.ralbelio.lux.ResourceIdsD;
import com.ralbelio.lux.StringIds;
import com.ralbelio.lux.ViewIds;

public final class ButtonsPageFragment extends Fragment {
	
	@Override
	public final View onCreateView(LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Cast to ViewGroup so the buttons can be added below. The container only supplies layout
		// parameters, and the pager attaches the returned view itself.
		final ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutIds.tutorialButtonsPage, container, false);
		
        final TextView caption = (TextView) rootView.findViewById(ViewIds.captionText);
		caption.setText(StringIds.page11Caption);
		
		Button wizard = (Button)inflater.inflate(LayoutIds.tutorialButton, null);
		wizard.setText(StringIds.wizardButtonLabel);

        // The wizard button opens the setup wizard.
		wizard.setOnClickListener(
				new WizardClickListener(this)
						);
		
		// Uses the same button layout as the wizard button; only the label, background and click
		// target differ.
		Button skip = (Button)inflater.inflate(LayoutIds.tutorialButton, null);
		skip.setText(StringIds.skipButtonLabel);
		skip.setBackgroundResource(ResourceIdsD.secondaryButtonBackground);
		skip.setOnClickListener(
				new DashboardClickListener(this)
						);
		
        final int COMMON_MARGIN = 20; // in dip
        
		// 20 dip is the side padding of the page and the bottom padding of the footer. smallMargin
		// is 20 - 10 = 10 dip, used as the top padding of the skip button.
		final int commonMargin = BrightnessUtils.dpToPx(getActivity(), COMMON_MARGIN);
        final int smallMargin = BrightnessUtils.dpToPx(getActivity(), COMMON_MARGIN - 10);
        
        skip.setPadding(0, smallMargin, 0, 0);
        rootView.setPadding(commonMargin, 0, commonMargin, 0);
        
		// Both buttons go after the children the layout already has, wizard first and skip second.
		rootView.addView(wizard);
		rootView.addView(skip);
		
		final TextView footer = (TextView)rootView.findViewById(ViewIds.contentText);
        footer.setText(StringIds.page11Footer);
        footer.setPadding(0,0,0, commonMargin);

		return rootView;
	}
}
