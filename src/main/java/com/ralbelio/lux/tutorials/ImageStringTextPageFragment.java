/*
 * Fills the shared tutorial page layout for the fourth page. The caption, the main text and the
 * first extra text are set, the other two extras are hidden, and the image view is shown.
 */
package com.ralbelio.lux.tutorials;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbelio.lux.LayoutIds;
import com.ralbelio.lux.StringIds;
import com.ralbelio.lux.ViewIds;

public final class ImageStringTextPageFragment extends Fragment {
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View rootView = inflater.inflate(LayoutIds.tutorialPage, container, false);

		final TextView caption = (TextView) rootView.findViewById(ViewIds.captionText);
		caption.setText(StringIds.page4Caption);

		final TextView content = (TextView) rootView.findViewById(ViewIds.contentText);
		// getString turns the id into a String before it is set. The caption line passes the id
		// straight to setText instead, with the same result.
		content.setText(getString(StringIds.page4Content));

		final TextView contentVersion1 = (TextView) rootView.findViewById(ViewIds.extraText1);
		contentVersion1.setText(getString(StringIds.page4Extra1));

		final TextView contentVersion2 = (TextView) rootView.findViewById(ViewIds.extraText2);
		contentVersion2.setVisibility(View.GONE);

		final TextView contentVersion3 = (TextView) rootView.findViewById(ViewIds.extraText3);
		contentVersion3.setVisibility(View.GONE);

		final ImageView image = (ImageView) rootView.findViewById(ViewIds.pageImage);
		// No image resource is set here, so the view shows whatever drawable the inflated layout
		// gives pageImage. Only its visibility is forced on.
		image.setVisibility(View.VISIBLE);

		return rootView;
	}
}
