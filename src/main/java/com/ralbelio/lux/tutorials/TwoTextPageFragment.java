/*
 * Fills the shared tutorial page layout for the seventh page with a caption and the main text
 * only. All three extra text views are hidden, and the image view is not touched.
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

public final class TwoTextPageFragment extends Fragment {
	@Override
	public final View onCreateView(LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final View rootView = inflater.inflate(LayoutIds.tutorialPage, container, false);

		final TextView caption = (TextView) rootView.findViewById(ViewIds.captionText);
		caption.setText(StringIds.page7Caption);

		final TextView content = (TextView) rootView.findViewById(ViewIds.contentText);
		// Set by resource id, which the TextView resolves itself.
		content.setText(StringIds.page7Content);

		final TextView contentVersion1 = (TextView) rootView.findViewById(ViewIds.extraText1);
		// GONE rather than INVISIBLE, so the unused fields take no space in the layout.
		contentVersion1.setVisibility(View.GONE);

		final TextView contentVersion2 = (TextView) rootView.findViewById(ViewIds.extraText2);
		contentVersion2.setVisibility(View.GONE);

		final TextView contentVersion3 = (TextView) rootView.findViewById(ViewIds.extraText3);
		contentVersion3.setVisibility(View.GONE);

		return rootView;
	}
}
