/*
 * Fills the shared tutorial page layout for the third page. The caption, the main text and two
 * extra texts get strings, and the third extra text is hidden.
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

public final class FourTextPageFragment extends Fragment {

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final View sampleView = inflater.inflate(LayoutIds.tutorialPage, container, false);

		final TextView caption = (TextView) sampleView.findViewById(ViewIds.captionText);
		caption.setText(StringIds.page3Caption);

		// getString turns the id into a String first. The text shown is the same as passing the id
		// to setText, as the caption line does.
		final TextView contentDefault = (TextView) sampleView.findViewById(ViewIds.contentText);
		contentDefault.setText(getString(StringIds.page3Content));

		final TextView contentVersion1 = (TextView) sampleView.findViewById(ViewIds.extraText1);
		contentVersion1.setText(getString(StringIds.page3Extra1));

		final TextView contentVersion2 = (TextView) sampleView.findViewById(ViewIds.extraText2);
		contentVersion2.setText(getString(StringIds.page3Extra2));

		final TextView contentVersion3 = (TextView) sampleView.findViewById(ViewIds.extraText3);
		// GONE removes the unused field from layout, so it takes no space next to the two filled
		// extras.
		contentVersion3.setVisibility(View.GONE);

		return sampleView;
	}
}
