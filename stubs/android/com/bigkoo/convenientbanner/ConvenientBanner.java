// Stand-in for com.bigkoo:convenientbanner (ConvenientBanner), written from the app's calls:
// a ViewPager over the holders' views with page dots and timed turning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    public enum Transformer { DefaultTransformer }

    private final ViewPager pager;
    private final LinearLayout dots;
    private int[] indicator;
    /** 翻页拖动期间停用的外层视图(下拉刷新) */
    private View hold;
    private long interval;
    private boolean turning;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            }
            if (turning) {
                postDelayed(this, interval);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                boolean idle = state == ViewPager.SCROLL_STATE_IDLE;
                if (hold != null) {
                    hold.setEnabled(idle);
                }
                removeCallbacks(turn);
                if (idle && turning) {
                    postDelayed(turn, interval);
                }
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends CBPageAdapter.Holder<T>> creator, List<T> data) {
        pager.setAdapter(new CBPageAdapter<T>(creator, data == null ? Collections.<T>emptyList() : data));
        showDots();
        return this;
    }

    /** ids: {未选中, 选中} 两张圆点图 */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicator = ids;
        showDots();
        return this;
    }

    public ConvenientBanner<T> setPageTransformer(Transformer transformer) {
        pager.setPageTransformer(false, null);
        return this;
    }

    public void setView(View hold) {
        this.hold = hold;
    }

    public void startTurning(long interval) {
        this.interval = interval;
        turning = true;
        removeCallbacks(turn);
        postDelayed(turn, interval);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    private void showDots() {
        dots.removeAllViews();
        if (indicator == null || pager.getAdapter() == null) {
            return;
        }
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(pad, 0, pad, 0);
            dot.setImageResource(indicator[i == pager.getCurrentItem() ? 1 : 0]);
            dots.addView(dot);
        }
    }
}
