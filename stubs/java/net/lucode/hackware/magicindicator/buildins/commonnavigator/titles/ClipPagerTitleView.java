// Stand-in for MagicIndicator's ClipPagerTitleView (net.lucode.hackware.magicindicator), a library not served here: a tab whose text takes the clip colour while selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ClipPagerTitleView extends View implements IPagerTitleView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String text = "";
    private int textColor;
    private int clipColor;
    private boolean selected;

    public ClipPagerTitleView(Context context) {
        super(context);
        int padding = (int) (11 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public String getText() { return text; }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
    }

    public int getTextColor() { return textColor; }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public int getClipColor() { return clipColor; }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    public float getTextSize() { return paint.getTextSize(); }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        int width = (int) paint.measureText(text) + getPaddingLeft() + getPaddingRight();
        int height = textBounds.height() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole text switches colour only when the tab is selected, whereas the library's
        // ClipPagerTitleView paints part of the text in the clip colour while a page is being
        // dragged.
        paint.setColor(selected ? clipColor : textColor);
        float x = (getWidth() - paint.measureText(text)) / 2;
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        selected = true;
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        selected = false;
        invalidate();
    }
}
