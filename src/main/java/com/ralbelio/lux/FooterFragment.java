/*
 * Inflates the footer and attaches one shared FooterButtonListener to its four buttons. The layout
 * is inflated without attaching it to the container, which only supplies layout parameters,
 * because the fragment system adds the returned view itself.
 */
package com.ralbelio.lux;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;

public class FooterFragment extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				LayoutIds.footer, container, false);
		
		Button resetButton = (Button) layout.findViewById(ViewIds.resetButton);
		Button checkButton = (Button) layout.findViewById(ViewIds.checkButton);
		Button clearButton = (Button) layout.findViewById(ViewIds.clearButton);
		Button deleteButton = (Button) layout.findViewById(ViewIds.deleteButton);
		
		FooterButtonListener lis = new FooterButtonListener(this);
		
		resetButton.setOnClickListener(lis);
		checkButton.setOnClickListener(lis);
		clearButton.setOnClickListener(lis);
		deleteButton.setOnClickListener(lis);
		
		return layout;
	}
	
}
