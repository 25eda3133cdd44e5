/*
 * Opens a full-screen pager over a slides set passed in the launching Intent. launchWithSlides
 * puts the set into the Intent as a Serializable extra, and onCreate reads it back, locks the
 * screen orientation from it and attaches a pager adapter. The adapter is an inner class that
 * reads the activity's slidesSet field on every call, so that field must be set before the adapter
 * is attached.
 */
package com.talverix.insbc.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.talverix.insbc.R;
import com.talverix.insbc.activity.fragment.ScreenSlidePageFragment;
import com.talverix.insbc.domain.slides.SlidesSet;
import com.talverix.insbc.enums.Orientation;

/**
 * Shows the slides of one set as swipeable pages, in the set's screen orientation.
 */
public class ScreenSlideActivity extends Activity {

    /**
     * Key used by launchWithSlides to write the set and by onCreate to read it.
     */
    public static final String EXTRA_SLIDES_SET = "com.talverix.insbc.activity.screen_slide.extra.SLIDES_SET";

    private SlidesSet slidesSet;

    public static void launchWithSlides(Context context, SlidesSet slidesSet) {
        Intent intent = new Intent(context, ScreenSlideActivity.class);
        intent.putExtra(EXTRA_SLIDES_SET, slidesSet);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting this activity without the extra leaves slidesSet null, and the next line then
        // throws NullPointerException.
        slidesSet = (SlidesSet) getIntent().getSerializableExtra(EXTRA_SLIDES_SET);
        // Any orientation other than LANDSCAPE, null included, locks the screen to portrait.
        setRequestedOrientation(slidesSet.getOrientation() == Orientation.LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_screen_slide);

        ViewPager pager = (ViewPager) findViewById(R.id.activity_screen_slide_pager);
        // The v13 FragmentPagerAdapter works with android.app fragments, so it takes the framework
        // manager rather than a support one.
        pager.setAdapter(new ScreenSlidePagerAdapter(getFragmentManager()));
    }

    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position is 0-based. With 5 slides, position 0 builds the fragment for the first slide,
         * shown as page 1 of 5.
         */
        @Override
        public Fragment getItem(int position) {
            // Pages are numbered from 1 on screen.
            return ScreenSlidePageFragment.create(slidesSet.getAtPosition(position), position + 1, slidesSet.getCount());
        }

        @Override
        public int getCount() {
            return slidesSet.getCount();
        }
    }
}
