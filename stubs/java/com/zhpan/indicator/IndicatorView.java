// Stand-in for IndicatorView, the page indicator of the BannerViewPager library (com.zhpan.indicator),
// not served here: one dot per page, the checked dot on the current page. The banner drives it;
// in the smooth slide mode (2) the checked dot slides along while a page is dragged.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private static final int SLIDE_SMOOTH = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float diameter;
    private float gap;
    private int normalColor = Color.LTGRAY;
    private int checkedColor = Color.DKGRAY;
    private int slideMode;
    private int pageSize;
    private int currentPosition;
    private float slideOffset;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        diameter = 8 * context.getResources().getDisplayMetrics().density;
        gap = diameter;
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
    }

    public void setSliderGap(float gap) {
        this.gap = gap;
        requestLayout();
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        requestLayout();
        invalidate();
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        slideOffset = 0;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset) {
        // Only the smooth mode moves the checked dot during a drag here, and only circles are
        // drawn, while the library's other slide modes, such as worm or scale, behave here like
        // the normal mode.
        if (slideMode == SLIDE_SMOOTH) {
            currentPosition = position;
            slideOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = pageSize == 0 ? 0 : (int) Math.ceil(pageSize * diameter + (pageSize - 1) * gap);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(diameter) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = diameter / 2;
        float cy = getPaddingTop() + radius;
        paint.setColor(normalColor);
        for (int i = 0; i < pageSize; i++) {
            canvas.drawCircle(getPaddingLeft() + radius + i * (diameter + gap), cy, radius, paint);
        }
        if (pageSize > 0) {
            paint.setColor(checkedColor);
            float x = getPaddingLeft() + radius + (currentPosition + slideOffset) * (diameter + gap);
            canvas.drawCircle(x, cy, radius, paint);
        }
    }
}
