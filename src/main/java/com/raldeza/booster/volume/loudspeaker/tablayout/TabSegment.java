/*
 * Draws a row of equal-width tabs linked to a ViewPager. setupWithViewPager registers a listener
 * whose scroll events store the position and offset for dispatchDraw, and whose page selection
 * restyles the tabs. It also registers a listener whose adapter changes rebuild the tabs through
 * populate. populate makes one TabView per page, keeps them in the Adapter's list in page order,
 * and selects the pager's current page. Styling sets each tab's color and bold weight from the
 * selected index and the optional TypefaceProvider.
 */
package com.raldeza.booster.volume.loudspeaker.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs over a ViewPager: one tab per page, titled by the pager adapter's page titles.
 * The indicator drawable (drawn at its intrinsic height under the tab) follows the pager's scroll;
 * a tap on a tab goes to the tab click listener, or to the pager when there is none.
 */
public class TabSegment extends LinearLayout {
    /**
     * ARGB colors: a grey for idle tabs and opaque white for the selected one.
     */
    private static final int NORMAL_COLOR = 0xFF9E9E9F;
    private static final int SELECTED_COLOR = 0xFFFFFFFF;

    private final Adapter adapter = new Adapter();
    private Drawable indicatorDrawable;
    private TypefaceProvider typefaceProvider;
    private OnTabClickListener onTabClickListener;
    private ViewPager viewPager;
    private int selectedIndex;
    /**
     * scrollPosition and scrollOffset mirror onPageScrolled. dispatchDraw places the indicator
     * between tab scrollPosition and the next tab by scrollOffset.
     */
    private int scrollPosition;
    private float scrollOffset;

    public TabSegment(Context context) {
        this(context, null);
    }

    public TabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public int getTabCount() {
        return adapter.views.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable;
        invalidate();
    }

    public void setTypefaceProvider(TypefaceProvider provider) {
        typefaceProvider = provider;
        // Restyles the existing tabs at once, so a provider set after setup still takes effect.
        updateTabStyles();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // When the pager gets a new adapter, the tabs are rebuilt from it, and a null adapter
        // gives no tabs.
        pager.addOnAdapterChangeListener((p, oldAdapter, newAdapter) -> populate(newAdapter));
        populate(pager.getAdapter());
    }

    private void populate(PagerAdapter pagerAdapter) {
        // The child views and the tab list are cleared together, so list indexes keep matching
        // page indexes.
        removeAllViews();
        adapter.views.clear();
        int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tab = new TabView(getContext());
            tab.setText(pagerAdapter.getPageTitle(i));
            final int index = i;
            // index is a per-tab copy of i, so each tab reports its own page.
            tab.setOnClickListener(v -> {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(index);
                } else if (viewPager != null) {
                    viewPager.setCurrentItem(index, true);
                }
            });
            adapter.views.add(tab);
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts the indicator at rest on the pager's current page, or on tab 0 when there is no
        // pager.
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        scrollPosition = current;
        scrollOffset = 0f;
        select(current);
    }

    private void select(int index) {
        selectedIndex = index;
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < adapter.views.size(); i++) {
            TabView tab = adapter.views.get(i);
            boolean selected = i == selectedIndex;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            boolean bold = typefaceProvider != null
                    && (selected ? typefaceProvider.isSelectedTabBold() : typefaceProvider.isNormalTabBold());
            tab.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn without a drawable, or when the stored position has no tab, such as
        // before any tabs exist.
        if (indicatorDrawable == null || scrollPosition >= adapter.views.size()) {
            return;
        }
        View from = adapter.views.get(scrollPosition);
        View to = scrollPosition + 1 < adapter.views.size() ? adapter.views.get(scrollPosition + 1) : from;
        // Moves the center linearly between the two tab centers. For example, tabs at 0–100 and
        // 100–200 have centers 50 and 150, so an offset of 0.4 gives 50 + 100 × 0.4 = 90.
        float center = (from.getLeft() + from.getRight()) / 2f
                + ((to.getLeft() + to.getRight()) / 2f - (from.getLeft() + from.getRight()) / 2f) * scrollOffset;
        // A drawable with no intrinsic width is drawn a third of the tab wide, for example 40 px
        // under a 120 px tab.
        int width = indicatorDrawable.getIntrinsicWidth() > 0 ? indicatorDrawable.getIntrinsicWidth() : from.getWidth() / 3;
        // At least 1 px tall, so a drawable without an intrinsic height still shows.
        int height = Math.max(indicatorDrawable.getIntrinsicHeight(), 1);
        int left = (int) (center - width / 2f);
        indicatorDrawable.setBounds(left, getHeight() - height, left + width, getHeight());
        indicatorDrawable.draw(canvas);
    }

    /** Keeps the tab views, in tab order. */
    public static class Adapter {
        /**
         * Filled only by populate, and read by getTabCount, the styling and drawing code.
         */
        public final List<TabView> views = new ArrayList<>();
    }

    /** One tab: its title. */
    public static class TabView extends AppCompatTextView {
        public TabView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /** Which tab titles are bold. */
    public interface TypefaceProvider {
        /**
         * By default only the selected tab is bold. Implementations override either method to
         * change that.
         */
        default boolean isNormalTabBold() {
            return false;
        }

        default boolean isSelectedTabBold() {
            return true;
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
