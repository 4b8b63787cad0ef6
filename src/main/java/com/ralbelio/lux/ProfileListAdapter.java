/*
 * Binds a list of LuxProfilePoint items to rows of the given layout. Each row shows the lux, the
 * percent followed by "%", and a disabled progress bar with maximum 200.
 * BrightnessUtils.animateProgress fills the bar from the percent as a fraction, together with the
 * stored offset.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public final class ProfileListAdapter extends ArrayAdapter {

	private LayoutInflater inflater;
	private int layoutId;
	private int luxTextId;
	private int percentTextId;
	private int barId;

	ProfileListAdapter(Context activity, int layoutId, int id, int percentTextId, int barId, List<LuxProfilePoint> list) {
		// The superclass gets the application context, while the inflater comes from the context
		// passed in.
		super(activity.getApplicationContext(), layoutId, id, list);
		this.luxTextId = id;
		this.percentTextId = percentTextId;
		this.barId = barId;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutId = layoutId;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;

		// Inflates only when no recycled row is offered; attachToRoot false leaves adding the row
		// to the parent.
		if (null == convertView) { view = inflater.inflate(layoutId, parent, false); }
		else { view = convertView; }

		TextView luxText;
		TextView percentText;
		ProgressBar pBar;

		luxText = (TextView) view.findViewById(luxTextId);
		percentText = (TextView) view.findViewById(percentTextId);
		pBar = (ProgressBar) view.findViewById(barId);

		// Get item
		final LuxProfilePoint item = (LuxProfilePoint) getItem(position);

		// Appending "" passes text, since setText with a bare int would look up a string resource.
		luxText.setText(item.getLux() + "");
		percentText.setText(item.getPercent() + "%");
		pBar.setEnabled(false);
		pBar.setMax(200);
		BrightnessUtils.animateProgress(item.getPercent() / 100.0f, pBar, -1, LuxPreferences.getInstance(getContext().getApplicationContext()).getOffset());
		return view;
	}

}
