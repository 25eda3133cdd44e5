// Stand-in for ViewPagerIndicator's TabPageIndicator (the README lists the stand-ins).
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * Stand-in for ViewPagerIndicator's TabPageIndicator: a strip of text tabs, one per page title of
 * the pager's adapter. A click on a tab selects its page, and the selected tab (bold) follows the
 * pager.
 * <p>
 * support-v4 r7's ViewPager has one public OnPageChangeListener slot, which BcListActivity fills
 * before it calls setViewPager (and r7 has no getter to read that listener back and forward to it).
 * So the indicator does not take that slot: it listens through the pager's second, package-private
 * slot, setInternalPageChangeListener (the one r7's own PagerTitleStrip uses; it hears
 * onPageSelected and onPageScrolled), called by reflection. The activity's listener is left alone
 * and keeps being called, whichever order the two are set in.
 */
public class TabPageIndicator extends HorizontalScrollView {
    private final LinearLayout tabLayout;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        listenTo(view);
        tabLayout.removeAllViews();
        PagerAdapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        selectTab(view.getCurrentItem());
    }

    private void listenTo(ViewPager view) {
        try {
            Method setInternalListener = ViewPager.class.getDeclaredMethod(
                    "setInternalPageChangeListener", ViewPager.OnPageChangeListener.class);
            setInternalListener.setAccessible(true);
            setInternalListener.invoke(view, pageListener);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ViewPager has no internal page change listener", e);
        }
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        tab.setPadding(2 * padding, padding, 2 * padding, padding);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setText(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            if (selected) {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }
}
