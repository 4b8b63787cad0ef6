/*
 * Fills the shared tutorial page layout for the tenth page with just a caption and the main text.
 * All three extra text views are hidden, and the image view is left untouched.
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

public final class PlainTextPageFragment extends Fragment {

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// The base Fragment implementation creates no view. Its result is ignored, and the
		// inflated layout is returned instead.
		super.onCreateView(inflater, container, savedInstanceState);

		final View rootView = inflater.inflate(LayoutIds.tutorialPage, container, false);

		final TextView caption = (TextView) rootView.findViewById(ViewIds.captionText);
		caption.setText(StringIds.page10Caption);

		final TextView content = (TextView) rootView.findViewById(ViewIds.contentText);
		content.setText(StringIds.page10Content);

		final TextView contentVersion1 = (TextView) rootView.findViewById(ViewIds.extraText1);
		// GONE removes each unused extra from layout so it takes no space.
		contentVersion1.setVisibility(View.GONE);

		final TextView contentVersion2 = (TextView) rootView.findViewById(ViewIds.extraText2);
		contentVersion2.setVisibility(View.GONE);

		final TextView contentVersion3 = (TextView) rootView.findViewById(ViewIds.extraText3);
		contentVersion3.setVisibility(View.GONE);

		return rootView;
	}
}
