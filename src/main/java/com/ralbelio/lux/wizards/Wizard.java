/*
 * Hosts the setup wizard. It sets the wizard layout and binds a ViewPager to a WizardPagerAdapter
 * that supplies six pages. It then links a circle page indicator to the pager and applies fonts
 * loaded from the app's assets to the header, info and logo texts.
 */
package com.ralbelio.lux.wizards;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.ralbelio.lux.LayoutIds;
import com.ralbelio.lux.StringIds;
import com.ralbelio.lux.ViewIds;

public class Wizard extends FragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.wizard);
		
		// The support fragment manager holds the page fragments, and the adapter reuses a fragment
		// the manager already holds for a position instead of calling getItem again.
		WizardPagerAdapter adapter = new WizardPagerAdapter(this, getSupportFragmentManager());
		ViewPager pager = (ViewPager)findViewById(ViewIds.pager);
		pager.setAdapter(adapter);
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(ViewIds.pageIndicator);
		// This must follow pager.setAdapter, because the indicator needs the pager to already have
		// an adapter to read the page count from.
		indicator.setViewPager(pager);
		Typeface roboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		
	    TextView headerText = (TextView)findViewById(ViewIds.headerText);
	    headerText.setText(StringIds.wizardHeader);
	    headerText.setTypeface(roboto);
	    TextView infoText = (TextView)findViewById(ViewIds.infoText);
	    infoText.setTypeface(roboto);
	    infoText.setText(StringIds.wizardInfo);
	    Typeface mavenPro = Typeface.createFromAsset(getAssets(), "fonts/MavenProRegular.otf");
	    TextView logoText = (TextView)findViewById(ViewIds.logoText);
	    logoText.setTypeface(mavenPro);
	}

}
