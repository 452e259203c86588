/*
 * Builds one TextView per adapter page into an inner LinearLayout and keeps that row in step with
 * a ViewPager. The pager's scroll callbacks send the current page and offset both to the strip,
 * which redraws its bar between the current and next tab, and to this scroll view, which scrolls
 * so the current tab stays in sight. Tab clicks go the other way and ask the pager to show their
 * page. The tabs are built only inside setViewPager, so a later change in the adapter's page count
 * or titles is not seen until it is called again.
 */
package com.JaltaVik.cloudradioPro.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.JaltaVik.cloudradioPro.R;

/**
 * A row of tabs over a ViewPager: one tab per page, titled by the adapter's getPageTitle. Tapping a
 * tab shows its page, and a bar under the tabs follows the pager as it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of this scroll view; it holds the tabs in page order, so a child index equals
     * a page index.
     */
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private boolean mDistributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to this view's width when the tabs are narrower, which evenly
        // shared tabs need.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * With true, the tabs share the width equally instead of each taking its title's width. Call
     * before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so a second call with another pager rebuilds the row and a
        // call with null leaves it empty.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 while the pager moves from page position to
                // position + 1; at 0.5 the bar sits halfway between the two tabs.
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                View tab = mTabStrip.getChildAt(position);
                if (tab != null) {
                    // Scrolls to the current tab's left edge plus the offset's share of its width,
                    // e.g. tab left 200 px, width 160 px and offset 0.25 give scrollX 240; the
                    // scroll view keeps the value inside its scroll range.
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Resets the offset to 0 so the bar rests fully under the chosen tab, as it should
                // after a tab click jumps the pager.
                mTabStrip.onViewPagerPageChanged(position, 0f);
            }
        });
        // The pager must already have its adapter, since getCount is called on it directly.
        PagerAdapter adapter = viewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            // Converts 16 dp to pixels; e.g. at density 2.0 the padding is 32 px.
            int padding = (int) (16 * density);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            // A final copy of the loop index for the click listener to capture.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip's width equally among the tabs; otherwise
            // each tab is as wide as its padded title.
            LinearLayout.LayoutParams params = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTabStrip.addView(tab, params);
        }
        // Places the bar under the pager's current page at once, without waiting for a scroll.
        mTabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    /**
     * The tabs' container; draws the selection bar under the current tab, moved by the scroll
     * offset towards the next one.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint mIndicatorPaint = new Paint();
        private final int mIndicatorHeight;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and without this line the bar would never be
            // drawn.
            setWillNotDraw(false);
            // Converts 3 dp to pixels.
            mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
            mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.ColorPrimary));
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // With no tabs, or a position past the last tab, nothing is drawn.
            View selected = getChildAt(mSelectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(mSelectedPosition + 1);
            // Between pages both bar edges move linearly toward the next tab's edges, e.g. left 0,
            // next left 100 and offset 0.4 give left 40; at the last tab there is no next tab and
            // the bar stays put.
            if (mSelectionOffset > 0f && next != null) {
                left += mSelectionOffset * (next.getLeft() - left);
                right += mSelectionOffset * (next.getRight() - right);
            }
            // Drawn along the bottom of the strip, mIndicatorHeight pixels tall.
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
        }
    }
}
