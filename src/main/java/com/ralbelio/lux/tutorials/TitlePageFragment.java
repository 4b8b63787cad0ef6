/*
 * Fills the title page, shown at position 0 of the tutorial pager. It uses a separate title layout
 * and sets only a caption and the content text.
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

public final class TitlePageFragment extends Fragment {
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View rootView = inflater.inflate(LayoutIds.tutorialTitlePage, container, false);

		final TextView caption = (TextView) rootView.findViewById(ViewIds.captionText);
		caption.setText(StringIds.titlePageCaption);

		final TextView content = (TextView) rootView.findViewById(ViewIds.contentText);
		// The content is resolved with getString first, while the caption passes its id to
		// setText; both show the resource text.
		content.setText(getString(StringIds.titlePageContent));

		return rootView;
	}
}
