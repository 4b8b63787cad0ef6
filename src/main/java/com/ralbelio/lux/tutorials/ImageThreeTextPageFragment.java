/*
 * Fills the shared tutorial page layout for the eighth page. It shows a caption, the main text,
 * two extra texts and the sample image, and hides only the third extra text.
 */
package com.ralbelio.lux.tutorials;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbelio.lux.DrawableIds;
import com.ralbelio.lux.LayoutIds;
import com.ralbelio.lux.StringIds;
import com.ralbelio.lux.ViewIds;

public final class ImageThreeTextPageFragment extends Fragment {
	@Override
	public final View onCreateView(LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View rootView = inflater.inflate(LayoutIds.tutorialPage, container, false);

		final TextView caption = (TextView) rootView.findViewById(ViewIds.captionText);
		// Every text here goes to setText as a resource id, which the TextView resolves itself.
		caption.setText(StringIds.page8Caption);

		final TextView content = (TextView) rootView.findViewById(ViewIds.contentText);
		content.setText(StringIds.page8Content);

		final TextView contentVersion1 = (TextView) rootView.findViewById(ViewIds.extraText1);
		contentVersion1.setText(StringIds.page8Extra1);

		final TextView contentVersion2 = (TextView) rootView.findViewById(ViewIds.extraText2);
		contentVersion2.setText(StringIds.page8Extra2);

		final TextView contentVersion3 = (TextView) rootView.findViewById(ViewIds.extraText3);
		// GONE keeps the unused third extra from taking space.
		contentVersion3.setVisibility(View.GONE);

		final ImageView image = (ImageView) rootView.findViewById(ViewIds.pageImage);
		image.setImageResource(DrawableIds.sampleImage);
		// Shown after the drawable is set, whatever visibility pageImage has in the layout.
		image.setVisibility(View.VISIBLE);

		return rootView;
	}
}
