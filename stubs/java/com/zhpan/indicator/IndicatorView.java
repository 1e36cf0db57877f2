// Stand-in for IndicatorView, the page indicator of the BannerViewPager library (com.zhpan.indicator), not served here; only what the app's layouts need.
package com.zhpan.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
