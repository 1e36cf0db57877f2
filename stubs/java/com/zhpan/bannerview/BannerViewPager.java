// Stand-in for the BannerViewPager banner carousel (com.zhpan.bannerview), a library not served here; only what the app's layouts need.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BannerViewPager extends RelativeLayout {

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
