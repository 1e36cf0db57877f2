package com.torleren.ferrari.ui.view.animation;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torleren.ferrari.R;

/**
 * Press feedback for a view: on press it scales (and fades) towards the pressed values, on release
 * it returns to its resting size and full opacity.
 */
public class PressAnimationBuilder {

    private static final float DEFAULT_ALPHA = 0.8f;
    private static final float DEFAULT_SCALE = 0.95f;
    private static final long DEFAULT_DURATION = 150;

    private final View mView;
    private float mToAlpha = DEFAULT_ALPHA;
    private float mToScaleX = DEFAULT_SCALE;
    private float mToScaleY = DEFAULT_SCALE;
    private long mDuration = DEFAULT_DURATION;

    public PressAnimationBuilder(View view) {
        mView = view;
    }

    /**
     * Set up as AnimButton does: AnimLayoutScale[0] (pressScale) of 0 or absent selects the default
     * press, another value scales to it, and the view stays opaque.
     */
    public static PressAnimationBuilder fromAttributes(View view, AttributeSet attrs) {
        float pressScale = 0f;
        if (attrs != null) {
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.AnimLayoutScale);
            pressScale = a.getFloat(R.styleable.AnimLayoutScale_pressScale, 0f);
            a.recycle();
        }
        PressAnimationBuilder builder = new PressAnimationBuilder(view);
        if (pressScale == 0f) {
            builder.pressAnimationInit();
        } else {
            builder.pressAnimationInit(0.8f, pressScale, pressScale, 200);
        }
        builder.setToAlpha(1f);
        return builder;
    }

    /**
     * For a view's dispatchTouchEvent, after super: a down that nobody took gets no later events,
     * so it starts nothing.
     */
    public void onTouchEvent(MotionEvent event, boolean handled) {
        if (!mView.isEnabled()) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (handled) {
                    pressAnimationStart();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressAnimationReverse();
                break;
        }
    }

    /** Default press: scale 0.95 and alpha 0.8. */
    public void pressAnimationInit() {
        pressAnimationInit(DEFAULT_ALPHA, DEFAULT_SCALE, DEFAULT_SCALE, DEFAULT_DURATION);
    }

    public void pressAnimationInit(float toAlpha, float toScaleX, float toScaleY, long duration) {
        mToAlpha = toAlpha;
        mToScaleX = toScaleX;
        mToScaleY = toScaleY;
        mDuration = duration;
    }

    /** The alpha the view reaches while pressed; 1 keeps it opaque. */
    public void setToAlpha(float toAlpha) {
        mToAlpha = toAlpha;
    }

    public void pressAnimationStart() {
        mView.animate().cancel();
        mView.animate().scaleX(mToScaleX).scaleY(mToScaleY).alpha(mToAlpha)
                .setDuration(mDuration).start();
    }

    public void pressAnimationReverse() {
        mView.animate().cancel();
        mView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(mDuration).start();
    }
}
