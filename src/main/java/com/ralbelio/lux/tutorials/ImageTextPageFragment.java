/*
 * Fills the shared tutorial page layout for the sixth page with only a caption, the main text and
 * the sample image. All three extra text views are hidden.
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

public final class ImageTextPageFragment extends Fragment {
	@Override
	public final View onCreateView(LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View rootView = inflater.inflate(LayoutIds.tutorialPage, container, false);

		final TextView caption = (TextView) rootView.findViewById(ViewIds.captionText);
		caption.setText(StringIds.page6Caption);

		final TextView content = (TextView) rootView.findViewById(ViewIds.contentText);
		// Resolved with getString before it is set; the text shown is the same as setText with the
		// id.
		content.setText(getString(StringIds.page6Content));

		final TextView contentVersion1 = (TextView) rootView.findViewById(ViewIds.extraText1);
		// The extras are set to GONE rather than left empty, so they take no space in the layout.
		contentVersion1.setVisibility(View.GONE);

		final TextView contentVersion2 = (TextView) rootView.findViewById(ViewIds.extraText2);
		contentVersion2.setVisibility(View.GONE);

		final TextView contentVersion3 = (TextView) rootView.findViewById(ViewIds.extraText3);
		contentVersion3.setVisibility(View.GONE);

		final ImageView image = (ImageView) rootView.findViewById(ViewIds.pageImage);
		image.setImageResource(DrawableIds.sampleImage);
		// Visibility is forced on after the drawable is set, whatever state pageImage has in the
		// inflated layout.
		image.setVisibility(View.VISIBLE);

		return rootView;
	}
}
