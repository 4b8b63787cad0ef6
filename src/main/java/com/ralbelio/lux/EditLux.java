/*
 * Edits a brightness profile's points on a pager whose page 0 is labelled lux and whose other
 * pages are labelled lumen, with an action-bar drop-down choosing the profile type. onCreate
 * selects the stored profile, or 0 or 1 by night time when the stored value is -1. Footer buttons
 * report through onProfileSelected. The reset ID opens a point editor dialog, which adds a point
 * when none is given and saves otherwise. The check, clear and delete IDs each ask a yes or no
 * question and pass the answer to their own listener.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.viewpagerindicator.TitlePageIndicator;

public class EditLux extends SherlockFragmentActivity implements ProfileSelectListener{
	
	ViewPager pager;
	TitlePageIndicator pageIndicator;
	int selectedTab;
	LuxProfileManager profileManager;
	
	LuxLumaList[] lumaLists = new LuxLumaList[2];
	
	LuxPagerAdapter pagerAdapter;

	public static String TYPE_EXTRA = "com.ralbelio.lux.type";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.editLux);
		
		
		profileManager = LuxProfileManager.getInstance(getApplicationContext());
		
		pager = (ViewPager)findViewById(ViewIds.pager);
		
		
		pagerAdapter = new LuxPagerAdapter(this, getSupportFragmentManager());
		
        pager.setAdapter(pagerAdapter);
        // Keeps one neighbouring page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        
        
        pageIndicator = (TitlePageIndicator)findViewById(ViewIds.pageIndicator);
       
        pageIndicator.setViewPager(pager);
        
        ActionBar actionBar = getSupportActionBar();		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		
		
		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this,
			ArrayIds.profileTypes, android.R.layout.simple_spinner_dropdown_item);
        // Set up the dropdown list navigation in the action bar.
        actionBar.setListNavigationCallbacks(spinnerAdapter, new NavigationListener(this));
        
        int profile = LuxPreferences.getInstance(getApplicationContext()).getCurrProfile();
        
        // -1 means no fixed profile; at night navigation item 1 is selected, otherwise item 0.
        if(profile == -1){
        	boolean night = LuxPreferences.getInstance(getApplicationContext()).isNightTime();
        	profile = night ? 1 : 0;
        }
				
		actionBar.setSelectedNavigationItem(profile);
		
		
		
	}
	
	
	
	@Override
	public final void onProfileSelected(int id, final LuxProfilePoint profile) {
		
		
		// Builds the point editor inside the shared dialog frame; profile is null when a new point
		// is being added and holds the point when one is edited.
		if(id == ViewIds.resetButton){
			
			AlertDialog.Builder builder = BrightnessUtils.createDialogBuilder(this);
	        
	        LayoutInflater inflater = getLayoutInflater();
	        
	        View view = inflater.inflate(LayoutIds.pointEditor, null);
	        
	        RelativeLayout rl = (RelativeLayout) inflater.inflate(LayoutIds.dialogFrame, null);
	        
	        LinearLayout ll = (LinearLayout) rl.findViewById(ViewIds.dialogContent);
	        
	        ll.addView(view);
	        
	        TextView titleText = (TextView) rl.findViewById(ViewIds.dialogTitle);
	        titleText.setText(StringIds.editPointTitle);

	        
	        TextView percentText = (TextView) view.findViewById(ViewIds.percentText);
			
			final SeekBar percentSlider = (SeekBar) view.findViewById(ViewIds.seekBar);
			
	        		        
	        final Button positive = (Button) rl.findViewById(ViewIds.positiveButton);
	        final Button cancel = (Button) rl.findViewById(ViewIds.cancelButton);
	        
	        // One-element arrays, so the listeners below share them by reference and see any
	        // change; both start at 100 when no point is given.
	        final int[] percent = new int[1];
			percent[0] = 100;
			
			final int[] lux = {100};
	    	
	    	// The stored offset as a whole percent, so 0.42 becomes 42, is handed to the seek
	    	// listener; the raw offset is the slider animation's fallback.
	    	float prevPercent = LuxPreferences.getInstance(getApplicationContext()).getOffset();
	    	
	    	int currPercent = Math.round(100*prevPercent);
	    	
	    	
	    	final EditText luxText = (EditText) view.findViewById(ViewIds.luxInput);
	    	
	    	// Editing an existing point prefills the percent label, the slider and the lux field
	    	// from it.
	    	if(profile != null){
		    	int startPercent = profile.getPercent();
		    	
		    	percentText.setText(startPercent + "%");
	    		BrightnessUtils.animateProgress(startPercent/100f, percentSlider, 25, prevPercent);	

		        luxText.setText(profile.getLux()+"");
				
	    	}
	    	
			
			percentSlider.setOnSeekBarChangeListener(new PercentSeekListener(this, percent, currPercent, percentText));
			
			// Number-only input for the lux field.
			luxText.setInputType(InputType.TYPE_CLASS_NUMBER);

	        
	        builder.setView(rl);
	        
	        // The dialog is shown before the two listeners are built because both are given this
	        // dialog instance.
	        final AlertDialog dialog = builder.show();

	        
	        final View.OnClickListener addListener = new EditLuxApplyListener(this, lux, luxText, percent, dialog);
	        
	        final View.OnClickListener saveListener = new EditLuxSaveListener(this, lux, luxText, profile, percent, dialog);
	        
	        final TextView luxLabel = (TextView) view.findViewById(ViewIds.luxLabel);

			// Page 0 is labelled lux and any other page lumen.
			if(pager.getCurrentItem() == 0){
				luxLabel.setText(getString(StringIds.luxLabel) + ": ");
			} else {
				luxLabel.setText(getString(StringIds.lumenLabel) + ": " );
			}
			
			if(profile == null){		//new item
				positive.setText(StringIds.addLabel);
				positive.setOnClickListener(addListener);
			}else{
				positive.setText(StringIds.saveLabel);
				positive.setOnClickListener(saveListener);
			}
			
			
			// Cancel shares the add listener, which only closes the dialog for any button but the
			// positive one.
			cancel.setOnClickListener(addListener);
			
		}
		else if(id == ViewIds.checkButton){
			// Check, clear and delete follow one pattern: a non-cancelable yes/no dialog, so the
			// back key cannot dismiss it and one of the two answers must be picked.
			AlertDialog.Builder builder = BrightnessUtils.createDialogBuilder(this);
	        builder.setMessage(StringIds.checkMessage)
	       	       .setCancelable(false);
	        builder.setPositiveButton(StringIds.yes, new ResetConfirmListener(this));
	        builder.setNegativeButton(StringIds.no, new CancelListener(this));
	        AlertDialog alert = builder.create();
	        
	        alert.show();
			
		} else if(id == ViewIds.clearButton){

			AlertDialog.Builder builder = BrightnessUtils.createDialogBuilder(this);
	        builder.setMessage(StringIds.clearMessage)
	       	       .setCancelable(false);
	        builder.setPositiveButton(StringIds.yes, new CheckStatusListener(this));
	        builder.setNegativeButton(StringIds.no, new DialogCloseListener(this));
	        
	        AlertDialog alert = builder.create();
	         
	        alert.show();		
			
		} else if(id == ViewIds.deleteButton){
			
	        AlertDialog.Builder builder = BrightnessUtils.createDialogBuilder(this);
	        builder.setMessage(StringIds.deleteMessage)
	       	       .setCancelable(false);
	        builder.setPositiveButton(StringIds.yes, new ConfirmActionListener(this));
	        builder.setNegativeButton(StringIds.no, new DismissClickListener(this));
	        builder.show();
	        
		}
	}

}
