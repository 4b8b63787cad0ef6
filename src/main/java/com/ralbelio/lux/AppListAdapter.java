package com.ralbelio.lux;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for the compat app list. Rows are looked up through itemHost, while the count comes
 * from items.
 */
public final class AppListAdapter extends BaseAdapter {
	private List<CompatEntry> items;
	private LayoutInflater inflater;
	private int layoutId;
	private int iconId;
	private int textId;
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private LuxItemHost itemHost;

	
	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	AppListAdapter(Context context, int layoutId, int iconId, int textId, List<CompatEntry> items, 
			CompoundButton.OnCheckedChangeListener checkedListener, LuxItemHost itemHost) {
		this.iconId = iconId;
		this.textId = textId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.layoutId = layoutId;
		this.items = items;
		this.checkedListener = checkedListener;
		this.itemHost = itemHost;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// Text and icon are only filled in when a new view is inflated. A recycled view keeps its
		// old text and icon, and only bindItem refreshes it.
		if (view == null) {
			/* entry shown at this position */
			CompatEntry compatEntry = itemHost.getItemAt(position);
			
			/* a new container to bind data onto */
			view = inflater.inflate(layoutId, parent, false);

			/* bind data into its view */
			TextView text = (TextView) view.findViewById(textId);
			
			/* set text value */
			text.setText(compatEntry.toString());
			try {
				ImageView icon = (ImageView) view.findViewById(iconId);
				icon.setImageDrawable(inflater.getContext().getPackageManager()
						.getApplicationIcon(compatEntry.packageName));
			} catch (PackageManager.NameNotFoundException e){
				Log.e("Lux", "Icon not found", e);
			}
		}

		LuxItemViews views = (LuxItemViews) view.getTag();

		// if there is no view holder yet, create one
		if (views == null) {
			views = new LuxItemViews(view);
			view.setTag(views);
			// add listener when the holder is created
			views.checkBox.setOnCheckedChangeListener(checkedListener);
		}

		itemHost.bindItem(views, position);

		return view;
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	public final CompatEntry getItemAt(int position){
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
}
