/*
 * Dispatches taps on the dashboard buttons by view id: 0 starts adjusting, 1 toggles the hint
 * panel showing brightness and the last reading, 2 opens preferences and 3 toggles the sun-times
 * panel. Each panel is inflated fresh every time it opens and stored on the dashboard along with a
 * new overlay button. It is then added to the main frame above that dimmed overlay and a panel
 * shade. The smaller listeners created here take this object as their owner and reach the
 * dashboard and its preferences through it.
 */
package com.ralbelio.lux;

import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.jraf.android.backport.switchwidget.Switch;

final class DashboardClickListener implements View.OnClickListener {
	
	final Dashboard dashboard;
	
	DashboardClickListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}
	
	@Override
	public final void onClick(final View view) {
		// depending on state, do different things
		if (view.getId() == 0) {
			// Id 0 hands straight to dashboard.startAdjusting(true), and this listener does
			// nothing else for it.
			dashboard.startAdjusting(true);
		} else if (view.getId() == 1) {
			// Id 1 toggles, so a tap while the hint panel is shown closes it rather than adding
			// another copy.
			if (dashboard.hintShown) {
				dashboard.hideHint();
			} else if (dashboard.lastReading != null) {
				// As with the long press, the panel only opens once a reading exists to save.
				final RelativeLayout frame = (RelativeLayout) dashboard.findViewById(ViewIds.mainFrame);
				// The frame height is cached once in the static frameHeight (-1 means unset); later
				// opens reuse it even if the frame has since been resized.
				if (Dashboard.frameHeight == -1) {
					Dashboard.frameHeight = frame.getHeight();
				}
		        // Wrap-content params with a BELOW rule place the panel directly under the header
		        // bar in the relative main frame.
		        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		                RelativeLayout.LayoutParams.WRAP_CONTENT,
		                RelativeLayout.LayoutParams.WRAP_CONTENT);
		        params.addRule(RelativeLayout.BELOW, ViewIds.headerBar);
				dashboard.hintLayout = (RelativeLayout) dashboard.getLayoutInflater().inflate(LayoutIds.hintPanel, null);
				final TextView text = (TextView) dashboard.hintLayout.findViewById(ViewIds.brightnessInfoText);
	            // Brightness is shown as a rounded percentage and the reading's unit follows the
	            // type's parity: a saved brightness of 0.374 gives 37%, an even type gives lx and
	            // an odd type gives lm.
	            text.setText(Html.fromHtml(dashboard.getString(StringIds.brightnessInfo, 
	            		Math.round(BrightnessController.getSavedBrightness(dashboard.getContext()) * 100f) + "%",
	            		dashboard.lastReading.getLux() + (dashboard.lastReading.getType() % 2 == 0 ? "lx" : "lm"))));
	            // Any exception while filling the preset line, such as a spinner with no selected
	            // item, is swallowed, so the panel still opens with the preset text as inflated.
	            try {
                	final TextView presetText = (TextView) dashboard.hintLayout.findViewById(ViewIds.presetInfoText);
	                presetText.setText(Html.fromHtml(dashboard.getString(StringIds.presetInfo, dashboard.presetSpinner.getSelectedItem().toString())));
	            } catch (Exception e) {
	            	// do nothing
	            }
				final Button okBtn = (Button) dashboard.hintLayout.findViewById(ViewIds.hintActionButton);
				okBtn.setOnClickListener(new PanelOkClickListener(this));
				final Button closeBtn = (Button) dashboard.hintLayout.findViewById(ViewIds.cancelButton);
				closeBtn.setOnClickListener(new HidePanelClickListener(this));
				final Button editBtn = (Button) dashboard.hintLayout.findViewById(ViewIds.editLuxButton);
				editBtn.setOnClickListener(new OpenEditLuxClickListener(this));
				final ImageButton infoBtn = (ImageButton) dashboard.hintLayout.findViewById(ViewIds.infoButton);
				infoBtn.setOnClickListener(new AboutDialogClickListener(this));	      	
				// A fresh overlay button covers the frame in dark grey at alpha 220 of 255, and
				// tapping it closes the hint.
				dashboard.overlayButton = new ImageButton(dashboard);
				dashboard.overlayButton.setOnClickListener(new DismissPanelClickListener(this));
				dashboard.overlayButton.setBackgroundColor(Color.argb(220, 24, 24, 24));
				final float pixelDiff = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dashboard.getResources().getDisplayMetrics());
				// The overlay's height is the cached frame height minus 10dp in pixels; for
				// example, 800px minus 20px at density 2 gives 780px.
				final FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (Dashboard.frameHeight - pixelDiff));
				dashboard.overlayButton.setLayoutParams(params2);				
				// The overlay fades in over 550ms with deceleration and the panel over 400ms.
				// setAnimation only attaches them, so they start on the first frame the added
				// views draw.
				final AlphaAnimation inAlphaAnimation = new AlphaAnimation(0f, 1f);
				inAlphaAnimation.setDuration(550L);
				inAlphaAnimation.setInterpolator(new DecelerateInterpolator());
				dashboard.overlayButton.setAnimation(inAlphaAnimation);
				final AlphaAnimation inAlphaAnimation2 = new AlphaAnimation(0f, 1f);
				inAlphaAnimation2.setDuration(400L);
				dashboard.hintLayout.setAnimation(inAlphaAnimation2);
				// The order sets the stacking: the overlay goes in first, the shade is raised
				// above it, and the panel is added last so it draws on top of both.
				frame.addView(dashboard.overlayButton);
				frame.findViewById(ViewIds.panelShade).setVisibility(View.VISIBLE);
				frame.findViewById(ViewIds.panelShade).bringToFront();
				frame.addView(dashboard.hintLayout, params);
				dashboard.showHint();
			}
		} else if (view.getId() == 2) {
			// the third button opens the preferences
			dashboard.openPreferences();
		} else if (view.getId() == 3) {
			// Id 3 toggles the sun-times panel the same way, closing it when sunTimesShown is set.
			if (dashboard.sunTimesShown) {
				dashboard.hideSunTimes();
			} else {
				// fade in
				final RelativeLayout frame = (RelativeLayout) dashboard.findViewById(ViewIds.mainFrame);
				if (Dashboard.frameHeight == -1) {
					Dashboard.frameHeight = frame.getHeight();
				}
		        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		                RelativeLayout.LayoutParams.WRAP_CONTENT,
		                RelativeLayout.LayoutParams.WRAP_CONTENT);
		        params.addRule(RelativeLayout.BELOW, ViewIds.headerBar);
				dashboard.sunTimesLayout = (RelativeLayout) dashboard.getLayoutInflater().inflate(LayoutIds.sunTimesPanel, null);
				final RelativeLayout sunTimesLabels = (RelativeLayout) dashboard.sunTimesLayout.findViewById(ViewIds.colourTempRow);
				final CheckBox autoLocBox = (CheckBox) dashboard.sunTimesLayout.findViewById(ViewIds.autoNightCheckBox);
				dashboard.updateSunTimes();
				final Switch nightModeSwitch = (Switch) dashboard.sunTimesLayout.findViewById(ViewIds.nightModeSwitch);
				// Each control is set from preferences before its listener is attached, so
				// restoring the saved state neither writes preferences back nor opens the schedule
				// dialog.
				nightModeSwitch.setChecked(dashboard.prefs.isNightMode());
				// The colour temperature row and the auto checkbox start enabled only when night
				// mode is on, matching what AutoSwitchChangeListener keeps on later changes.
				sunTimesLabels.setEnabled(nightModeSwitch.isChecked());
				autoLocBox.setEnabled(nightModeSwitch.isChecked());
				nightModeSwitch.setOnCheckedChangeListener(new AutoSwitchChangeListener(this, sunTimesLabels, autoLocBox));
				autoLocBox.setChecked(dashboard.prefs.isAutoNight());
				autoLocBox.setOnCheckedChangeListener(new ColourTempModeChangeListener(this, nightModeSwitch));
				final Switch astroSwitch = (Switch) dashboard.sunTimesLayout.findViewById(ViewIds.astroModeSwitch);
				astroSwitch.setChecked(dashboard.prefs.isAstroMode());
				astroSwitch.setOnCheckedChangeListener(new NightSwitchListener(this));
		        sunTimesLabels.setOnClickListener(new KelvinDialogClickListener(this));
				dashboard.updateColorTemp();
				final ImageButton infoBtn = (ImageButton) dashboard.sunTimesLayout.findViewById(ViewIds.infoButton);
				infoBtn.setOnClickListener(new InfoDialogClickListener(this));
				final ImageButton helpBtn = (ImageButton) dashboard.sunTimesLayout.findViewById(ViewIds.helpButton);
				helpBtn.setOnClickListener(new HelpDialogClickListener(this));	      	
				dashboard.overlayButton = new ImageButton(dashboard);
				// Unlike the hint overlay, this one takes id 3 and the dashboard's main click
				// listener, so tapping it re-enters this method's id 3 branch and closes the
				// panel.
				dashboard.overlayButton.setId(3);
				dashboard.overlayButton.setOnClickListener(dashboard.buttonClickListener);
				dashboard.overlayButton.setBackgroundColor(Color.argb(220, 24, 24, 24));
				final float pixelDiff = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dashboard.getResources().getDisplayMetrics());
				final FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (Dashboard.frameHeight - pixelDiff));
				dashboard.overlayButton.setLayoutParams(params2);				
				final AlphaAnimation inAlphaAnimation = new AlphaAnimation(0f, 1f);
				inAlphaAnimation.setDuration(550L);
				inAlphaAnimation.setInterpolator(new DecelerateInterpolator());
				dashboard.overlayButton.setAnimation(inAlphaAnimation);
				final AlphaAnimation inAlphaAnimation2 = new AlphaAnimation(0f, 1f);
				inAlphaAnimation2.setDuration(400L);
				dashboard.sunTimesLayout.setAnimation(inAlphaAnimation2);
				frame.addView(dashboard.overlayButton);
				frame.findViewById(ViewIds.panelShade).setVisibility(View.VISIBLE);
				frame.findViewById(ViewIds.panelShade).bringToFront();
				frame.addView(dashboard.sunTimesLayout, params);
				// The fourth button's icon switches to the open state while the panel is shown.
				dashboard.fourthButton.setImageResource(DrawableIds.sunTimesOpenIcon);
				dashboard.showSunTimes();
			}
		}
	}
	
}
