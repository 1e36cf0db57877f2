// Stand-in for the BannerViewPager banner carousel (com.zhpan.bannerview), a library not served
// here: a ViewPager2 showing the adapter's pages, with a page click listener, auto-play, page
// margin, rounded corners and an external IndicatorView that follows the page. Only the normal
// page style (one page at a time) is there.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;
import com.zhpan.indicator.IndicatorView;
import java.util.List;

public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends RelativeLayout {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private static final long INTERVAL_MS = 3000;

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                // From the last page this stub turns smoothly back to the first, while the library
                // loops forward endlessly by default; touching the banner also doesn't pause
                // auto-play here, as it does in the library.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };
    private BaseBannerAdapter<T, VH> adapter;
    private OnPageClickListener pageClickListener;
    private IndicatorView indicatorView;
    private boolean autoPlay;
    private int indicatorGap = -1;
    private int indicatorSlideMode;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicatorView != null) indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorView != null) indicatorView.onPageSelected(position);
            }
        });
    }

    /** A layout without an exact height gets a banner half as high as it is wide. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) / 2;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Only the normal style (0) is there: one page fills the banner. */
    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        return this;
    }

    /** The reveal width serves the multi-page styles only, which the stand-in doesn't have. */
    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        viewPager.setPageTransformer(new MarginPageTransformer(pageMargin));
        return this;
    }

    public BannerViewPager<T, VH> setRoundCorner(int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) adapter.setPageClickListener(listener);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderGap(int gap) {
        indicatorGap = gap;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorView(IndicatorView indicatorView) {
        // Without a view set here no indicator appears at all, whereas the library shows a
        // built-in indicator of its own when none is given.
        this.indicatorView = indicatorView;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        indicatorSlideMode = slideMode;
        return this;
    }

    public BannerViewPager<T, VH> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    /** Puts the adapter and the indicator settings to work; the pages come with refreshData. */
    public void create() {
        adapter.setPageClickListener(pageClickListener);
        viewPager.setAdapter(adapter);
        if (indicatorView != null) {
            if (indicatorGap >= 0) indicatorView.setSliderGap(indicatorGap);
            indicatorView.setSlideMode(indicatorSlideMode);
        }
    }

    public void refreshData(List<? extends T> list) {
        stopLoop();
        adapter.setData(list);
        if (indicatorView != null) {
            indicatorView.setPageSize(adapter.getItemCount());
            indicatorView.onPageSelected(viewPager.getCurrentItem());
        }
        startLoop();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    /** Auto-play only: turns the pages every three seconds while there are two or more. */
    public void startLoop() {
        handler.removeCallbacks(loopTask);
        if (autoPlay && adapter != null && adapter.getItemCount() > 1) {
            handler.postDelayed(loopTask, INTERVAL_MS);
        }
    }

    public void stopLoop() {
        handler.removeCallbacks(loopTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
