/*
 * List fragment that shows a profile list and lets the user take light-sensor samples for it. The
 * type argument is split two ways: type % 2 picks the primary (0) or secondary (1) sample, and
 * type / 2 is the second selector for the profile list, so type 3 means secondary with selector 1.
 * onStart adds two header rows once, a sample label row and a column header row. startSampling
 * writes a measuring message to the label and requests a sample, and onLuxResult later writes the
 * result. The last values are kept in static fields so a recreated fragment shows them again.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;

public class LuxLumaList extends SherlockListFragment implements LumaCallback {
	ProfileListAdapter adapter;
	/**
	 * Stops onStart from adding the headers a second time; onDestroy resets it.
	 */
	private boolean headersAdded = false;
	TextView primaryLabel;
	/**
	 * Stays null unless this fragment shows the secondary type; primaryLabel likewise stays null
	 * for the secondary type.
	 */
	TextView secondaryLabel = null;
	LuxProfileManager lumaStore;

	/**
	 * Last sample per type, shared by all instances and kept across fragment recreation; -1 means
	 * no sample yet.
	 */
	private static int savedPrimaryValue = -1;
	private static int savedSecondaryValue = -1;

	public static LuxLumaList newInstance(int index) {
		LuxLumaList f = new LuxLumaList();
		// Supply index input as an argument.
		Bundle args = new Bundle();
		// The type index is the only argument, read back in onCreate, onStart and startSampling.
		args.putInt(EditLux.TYPE_EXTRA, index);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lumaStore = LuxProfileManager.getInstance(getActivity()
				.getApplicationContext());
		// The adapter is built once per fragment from the profile list chosen by the two parts of
		// the type.
		adapter = new ProfileListAdapter(getActivity().getApplicationContext(),
				LayoutIds.listItem, ViewIds.leftText, ViewIds.rightText, ViewIds.progressBar,
				lumaStore.getProfileList(this.getArguments().getInt(EditLux.TYPE_EXTRA) % 2, this.getArguments().getInt(EditLux.TYPE_EXTRA) / 2));
	}

	@Override
	public void onStart() {
		if (!headersAdded) {
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			// The header is inflated against the list view without attaching it, so the list's
			// layout parameters apply once addHeaderView adds it.
			LinearLayout listHeaderView = (LinearLayout) inflater.inflate(
					LayoutIds.listItem, getListView(), false);
			TextView textHeadLeft = (TextView) listHeaderView
					.findViewById(ViewIds.leftText);
			TextView textHeadRight = (TextView) listHeaderView
					.findViewById(ViewIds.rightText);
			ProgressBar barHead = (ProgressBar) listHeaderView
					.findViewById(ViewIds.progressBar);
			textHeadRight.setText(StringIds.listHeaderRight);
			textHeadLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			textHeadRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			barHead.setVisibility(View.GONE);

			// The sample row reuses the list-item layout with its right side, progress bar and
			// right text hidden, leaving only the left label.
			LinearLayout luxLayout = (LinearLayout) inflater.inflate(
					LayoutIds.listItem, getListView(), false);
			LinearLayout rightLayout = (LinearLayout) luxLayout
					.findViewById(ViewIds.rightLayout);
			rightLayout.setVisibility(View.GONE);
			ProgressBar alphaBar = (ProgressBar) luxLayout
					.findViewById(ViewIds.progressBar);
			TextView autoAlphaText = (TextView) luxLayout
					.findViewById(ViewIds.rightText);
			
			autoAlphaText.setVisibility(View.GONE);
			alphaBar.setVisibility(View.GONE);
			
			// Odd types fill the secondary label and header text, even types the primary ones.
			if (getArguments().getInt(EditLux.TYPE_EXTRA) % 2 == 1) {
				secondaryLabel = (TextView) luxLayout
					.findViewById(ViewIds.leftText);
				secondaryLabel.setText(getString(StringIds.lumaLabel)
						+ getString(StringIds.lumaPlaceholder)
						+ "     " + getString(StringIds.luxUnit));
				secondaryLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				secondaryLabel.setTextColor(getActivity()
						.getResources().getColor(ColorIds.labelColor));
				textHeadLeft.setText(StringIds.secondaryHeader);
			} else {
				primaryLabel = (TextView) luxLayout
						.findViewById(ViewIds.leftText);
				primaryLabel.setText(getString(StringIds.lumaLabel)
						+ getString(StringIds.lumaPlaceholder)
						+ "     " + getString(StringIds.luxUnit));
				primaryLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				primaryLabel.setTextColor(getActivity()
						.getResources().getColor(ColorIds.labelColor));
				textHeadLeft.setText(StringIds.primaryHeader);
			}

			// Added in this order, the sample row comes first and is selectable so taps reach the
			// item listener, and the column header follows and is not selectable.
			this.getListView().addHeaderView(luxLayout, null, true);
			this.getListView().addHeaderView(listHeaderView, null, false);
			
			// Shows a sample kept from an earlier instance, using the label that exists for this
			// type.
			if (primaryLabel != null && savedPrimaryValue != -1) {
				onLuxResult(new LuxSample(savedPrimaryValue, 0));
			}
			if (secondaryLabel != null && savedSecondaryValue != -1) {
				onLuxResult(new LuxSample(savedSecondaryValue, 1));
			}

			headersAdded = true;
		}

		// The click listener and adapter are set on every start, not only the first.
		this.getListView().setOnItemClickListener(
				new LumaListItemListener(this));
		this.setListAdapter(adapter);
		super.onStart();
	}

	public final void refresh() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the options dialog for the sample at the given position
	 */
	static void showSampleDialog(LuxLumaList list, int position) {
		// The two options are shown in a dialog whose listener receives the list and the tapped
		// position.
		String[] items = {list.getString(StringIds.sampleOptionFirst), list.getString(StringIds.sampleOptionSecond)};
		AlertDialog.Builder builder = BrightnessUtils.createDialogBuilder(list.getActivity());
		builder.setTitle(StringIds.sampleDialogTitle);
		builder.setItems(items, new LumaDialogClickListener(list, position));
		builder.create().show();
	}

	@Override
	public final Context getContext() {
		// Returns null once the fragment is detached from its activity.
		return getActivity() != null ? getActivity()
				.getApplicationContext() : null;
	}

	@Override
	public final void onLuxResult(LuxSample sample) {
		// Results arriving after detachment are dropped, since getString needs an attached
		// activity.
		if (getActivity() != null) {
			final String lumaText = getString(StringIds.lumaLabel);
			final String unitText = "     " + getString(StringIds.luxUnit);
			if (sample != null) {
				final String value = String.valueOf(sample.getLux());

				// Type 1 goes to the secondary label and any other type to the primary one. The
				// value is saved to the static field before the label is set, so onStart can
				// restore it later.
				if (sample.getType() == 1) {
					savedSecondaryValue = sample.getLux();
					secondaryLabel.setText(lumaText + value
						+ unitText);
				} else {
					savedPrimaryValue = sample.getLux();
					primaryLabel.setText(lumaText + value
							+ unitText);
				}
			}
		}
	}

	/**
	 * Shows the measuring label and requests a new sample for this list's type
	 */
	static void startSampling(LuxLumaList list) {
		// The label shows the measuring text until onLuxResult replaces it with the value.
		if (list.getArguments().getInt(EditLux.TYPE_EXTRA) % 2 == 1) {
			list.secondaryLabel.setText(StringIds.measuringLabel);
			LuxSampler.getInstance(list.getContext()).requestSample(list, 1);
		} else {
			list.primaryLabel.setText(StringIds.measuringLabel);
			LuxSampler.getInstance(list.getContext()).requestSample(list, 0);
		}
	}
	
	@Override
	public void onDestroy() {
		// Lets a new view hierarchy get fresh headers on the next onStart.
		headersAdded = false;
		super.onDestroy();
	}

}
