/*
 * Builds a static wizard page, the last one in the pager. It inflates the intro layout and fills
 * its title and body from string resources, with no settings and no click handling.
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

public final class IntroFragment extends Fragment {
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the pager attaches the returned view itself; attaching it
		// here too would give it a parent too early.
		final View v = inflater.inflate(LayoutIds.introPage, container, false);
		
		TextView title = (TextView)v.findViewById(ViewIds.title);
		title.setText(StringIds.introTitle);
		TextView body = (TextView)v.findViewById(ViewIds.body);
		body.setText(StringIds.introBody);
 		return v;
	}


}
