/*
 * Hosts the tutorial. It sets the activity layout and connects a ViewPager, filled by
 * TutorialPagerAdapter, to a CirclePageIndicator that tracks the current page. It then applies
 * fonts loaded from assets to the heading, subtitle and footer texts.
 */
package com.ralbelio.lux.tutorials;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.ralbelio.lux.LayoutIds;
import com.ralbelio.lux.StringIds;
import com.ralbelio.lux.ViewIds;

public class Tutorial extends FragmentActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.tutorialActivity);
        
        // The support fragment manager is passed in so the adapter can create and keep the page
        // fragments.
        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(ViewIds.tutorialPager);
        viewPager.setAdapter(pagerAdapter);
        CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(ViewIds.pageIndicator);
        // The adapter is set first, so the indicator can read the page count from the pager it is
        // bound to.
        pageIndicator.setViewPager(viewPager);

        // One Roboto typeface object is created once and shared by the heading and the subtitle.
        Typeface robotoRegularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
       
        TextView heading = (TextView) findViewById(ViewIds.headingText);
        heading.setText(StringIds.tutorialHeading);
        heading.setTypeface(robotoRegularTypeface);
        
        TextView subtitle = (TextView) findViewById(ViewIds.subtitleText);
        subtitle.setTypeface(robotoRegularTypeface);
        subtitle.setText(StringIds.tutorialSubtitle);
        
        Typeface mavenproRegularTypeface = Typeface.createFromAsset(getAssets(), "fonts/MavenProRegular.otf");
        TextView footer = (TextView) findViewById(ViewIds.footerText);
        // Only the font is applied to the footer; its text is not set here.
        footer.setTypeface(mavenproRegularTypeface);
    }
}
