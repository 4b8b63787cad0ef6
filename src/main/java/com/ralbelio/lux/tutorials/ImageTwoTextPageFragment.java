/*
 * Fills the shared tutorial page layout for the ninth page with a caption, the main text, one
 * extra text and the second sample image. The second and third extras are hidden.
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

public final class ImageTwoTextPageFragment extends Fragment {
	@Override
	public final View onCreateView(LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View rootView = inflater.inflate(LayoutIds.tutorialPage, container, false);

		final TextView caption = (TextView) rootView.findViewById(ViewIds.captionText);
		caption.setText(StringIds.page9Caption);

		final TextView content = (TextView) rootView.findViewById(ViewIds.contentText);
		content.setText(StringIds.page9Content);

		final TextView contentVersion1 = (TextView) rootView.findViewById(ViewIds.extraText1);
		contentVersion1.setText(StringIds.page9Extra1);

		final TextView contentVersion2 = (TextView) rootView.findViewById(ViewIds.extraText2);
		// Both remaining extras are set to GONE so they take no space in the layout.
		contentVersion2.setVisibility(View.GONE);

		final TextView contentVersion3 = (TextView) rootView.findViewById(ViewIds.extraText3);
		contentVersion3.setVisibility(View.GONE);

		final ImageView image = (ImageView) rootView.findViewById(ViewIds.pageImage);
		// This page uses secondSampleImage, unlike the sampleImage set on the fifth, sixth and
		// eighth pages. Visibility is then forced on, whatever state the layout gives pageImage.
		image.setImageResource(DrawableIds.secondSampleImage);
		image.setVisibility(View.VISIBLE);

		return rootView;
	}
}
