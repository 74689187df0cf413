// Stand-in for asksira LoopingViewPager (com.asksira.loopingviewpager.LoopingViewPager), which no
// registry serves. It keeps the members the app calls: a ViewPager that wraps around the copies
// LoopingPagerAdapter adds, moves on by itself every 5 seconds, reports the real item position to
// an IndicatorPageChangeListener, and can pause and resume moving on.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {

    /** Told of the real item being scrolled to and the one that was selected. */
    public interface IndicatorPageChangeListener {
        void onIndicatorProgress(int selectingPosition, float progress);

        void onIndicatorPageChange(int newIndicatorPosition);
    }

    private static final int INTERVAL = 5000;

    private IndicatorPageChangeListener indicatorPageChangeListener;
    private final Handler autoScrollHandler = new Handler(Looper.getMainLooper());
    private boolean autoScrollPaused;

    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1 && !autoScrollPaused) {
                setCurrentItem(getCurrentItem() + 1 < adapter.getCount() ? getCurrentItem() + 1 : 0, true);
            }
            autoScrollHandler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * The layout's attributes only reach ViewPager here: this stub reads no autoScroll or
     * scrollInterval setting and schedules moving on every 5 seconds once an adapter is set, while
     * the library moves on by itself only when its autoScroll attribute is on, at its
     * scrollInterval.
     */
    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicatorPageChangeListener != null && getLoopingAdapter() != null) {
                    indicatorPageChangeListener.onIndicatorProgress(getIndicatorPosition(position), positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorPageChangeListener != null && getLoopingAdapter() != null) {
                    indicatorPageChangeListener.onIndicatorPageChange(getIndicatorPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LoopingPagerAdapter<?> adapter = getLoopingAdapter();
                if (state == SCROLL_STATE_IDLE && adapter != null && adapter.isLooping()) {
                    // Leaving a copy at either end for the real item it shows.
                    if (getCurrentItem() == 0) {
                        setCurrentItem(adapter.getListCount(), false);
                    } else if (getCurrentItem() == adapter.getListCount() + 1) {
                        setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        LoopingPagerAdapter<?> looping = getLoopingAdapter();
        if (looping != null && looping.isLooping()) {
            setCurrentItem(1, false);
        }
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        autoScrollHandler.postDelayed(autoScrollRunnable, INTERVAL);
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        this.indicatorPageChangeListener = listener;
    }

    /** The number of real items, for a page indicator. */
    public int getIndicatorCount() {
        LoopingPagerAdapter<?> adapter = getLoopingAdapter();
        return adapter == null ? (getAdapter() == null ? 0 : getAdapter().getCount()) : adapter.getListCount();
    }

    public void pauseAutoScroll() {
        autoScrollPaused = true;
    }

    public void resumeAutoScroll() {
        autoScrollPaused = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    private LoopingPagerAdapter<?> getLoopingAdapter() {
        return getAdapter() instanceof LoopingPagerAdapter ? (LoopingPagerAdapter<?>) getAdapter() : null;
    }

    private int getIndicatorPosition(int position) {
        LoopingPagerAdapter<?> adapter = getLoopingAdapter();
        return adapter == null ? position : adapter.getListPosition(position);
    }
}
