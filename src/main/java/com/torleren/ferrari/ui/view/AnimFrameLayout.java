package com.torleren.ferrari.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.torleren.ferrari.ui.view.animation.PressAnimationBuilder;

/**
 * FrameLayout that plays the press animation of AnimButton (attr AnimLayoutScale) while touched.
 */
public class AnimFrameLayout extends FrameLayout {

    private final PressAnimationBuilder mPressAnimationBuilder;

    public AnimFrameLayout(Context context) {
        this(context, null);
    }

    public AnimFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPressAnimationBuilder = PressAnimationBuilder.fromAttributes(this, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Seen here rather than in onTouchEvent, so a press on a child animates the whole view.
        boolean handled = super.dispatchTouchEvent(event);
        mPressAnimationBuilder.onTouchEvent(event, handled);
        return handled;
    }
}
