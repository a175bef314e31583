/*
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no registry here serves.
 * A paging banner: a ViewPager whose pages come from the app's holders, one holder per page
 * (createView, then UpdateUI with that page's data). startTurning moves to the next page at the
 * given interval and wraps to the first; a touch pauses it. A tap on a page tells the click
 * listener that page's 0-based data index. An empty list shows nothing.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    private final ViewPager pager;
    private CBViewHolderCreator<? extends Holder<T>> creator;
    private List<T> data;
    private OnItemClickListener clickListener;
    private long interval;
    private boolean turning;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) {
                // At the last page this stub scrolls back across every page to reach the first.
                // The library by default loops, so the first page simply follows the last.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> creator, List<T> data) {
        this.creator = creator;
        this.data = data;
        pager.setAdapter(new PageAdapter());
        return this;
    }

    public ConvenientBanner<T> startTurning(long interval) {
        this.interval = interval;
        turning = true;
        removeCallbacks(turn);
        postDelayed(turn, interval);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (turning) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turn);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(turn);
                postDelayed(turn, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turn);
            postDelayed(turn, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Holder<T> holder = creator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, data.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
