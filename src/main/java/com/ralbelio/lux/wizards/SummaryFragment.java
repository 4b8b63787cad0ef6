/*
 * Builds a static wizard page, the first one in the pager. It inflates the summary layout and sets
 * its title and body from string resources, with no settings and no clicks.
 */
package com.ralbelio.lux.wizards;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbelio.lux.LayoutIds;
import com.ralbelio.lux.StringIds;
import com.ralbelio.lux.ViewIds;

public final class SummaryFragment extends Fragment {
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the pager attaches the returned view itself.
		final View v = inflater.inflate(LayoutIds.summaryPage, container, false);
		
		TextView title = (TextView)v.findViewById(ViewIds.title);
		title.setText(StringIds.summaryTitle);
		TextView body = (TextView)v.findViewById(ViewIds.body);
		body.setText(StringIds.summaryBody);
 		return v;
	}


}
