/*
 * Fills the shared tutorial page layout for the second page with a caption and the main text only.
 * All three extra text views are hidden.
 */
package com.ralbelio.lux.tutorials;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbelio.lux.LayoutIds;
import com.ralbelio.lux.StringIds;
import com.ralbelio.lux.ViewIds;

public final class StringTextPageFragment extends Fragment {

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflated against the container for layout parameters but not attached; the ViewPager
		// adds the returned view itself.
		final View sampleView = inflater.inflate(LayoutIds.tutorialPage, container, false);
		
		final TextView caption = (TextView) sampleView.findViewById(ViewIds.captionText);
		caption.setText(StringIds.page2Caption);
		
		final TextView content = (TextView) sampleView.findViewById(ViewIds.contentText);
		// getString turns the id into a String before it is set, giving the same text as setText
		// with the id.
		content.setText(getString(StringIds.page2Content));
		
		final TextView contentVersion1 = (TextView) sampleView.findViewById(ViewIds.extraText1);
		// Each extra is hidden with GONE so it takes no space.
		contentVersion1.setVisibility(View.GONE);
		
		final TextView contentVersion2 = (TextView) sampleView.findViewById(ViewIds.extraText2);
		contentVersion2.setVisibility(View.GONE);
		
		final TextView contentVersion3 = (TextView) sampleView.findViewById(ViewIds.extraText3);
		contentVersion3.setVisibility(View.GONE);
		
		return sampleView;
	}
}
