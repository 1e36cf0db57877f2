/*
 * A Button that plays a press animation through PressAnimationBuilder. It starts the animation on
 * touch down and reverses it on release or cancel, and an optional pressScale XML attribute tunes
 * it.
 */
package com.torleren.ferrari.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.torleren.ferrari.R;
import com.torleren.ferrari.ui.view.animation.PressAnimationBuilder;

public class AnimButton extends Button {

    private PressAnimationBuilder mPressAnimationBuilder;

    public AnimButton(Context context) {
        this(context, null);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        // Falls back to the platform button style when no style is given.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPressAnim(attrs);
    }

    /**
     * A pressScale of 0, or no attributes at all as with the one-argument constructor, selects the
     * default setup. Any other value is passed as both middle arguments.
     */
    private void setupPressAnim(AttributeSet attrs) {
        float pressScale = 0f;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AnimLayoutScale);
            pressScale = a.getFloat(R.styleable.AnimLayoutScale_pressScale, 0f);
            a.recycle();
        }

        mPressAnimationBuilder = new PressAnimationBuilder(this);
        if (pressScale == 0f) {
            mPressAnimationBuilder.pressAnimationInit();
        } else {
            mPressAnimationBuilder.pressAnimationInit(0.8f, pressScale, pressScale, 200);
        }
        mPressAnimationBuilder.setToAlpha(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button gets no animation but keeps the normal touch handling.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        // Every event still goes to Button afterwards, so clicks and the pressed state work as
        // usual.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressAnimationBuilder.pressAnimationStart();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressAnimationBuilder.pressAnimationReverse();
                break;
        }
        return super.onTouchEvent(event);
    }
}
