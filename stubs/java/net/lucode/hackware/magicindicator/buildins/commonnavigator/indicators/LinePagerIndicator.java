// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator), a library not served here: a rounded bar under the selected tab that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<Rect> positions;
    private float lineHeight;
    private float roundRadius;
    private float yOffset;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public float getLineHeight() { return lineHeight; }

    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }

    public float getRoundRadius() { return roundRadius; }

    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; }

    public float getYOffset() { return yOffset; }

    /** Distance of the bar from the bottom edge. */
    public void setYOffset(float yOffset) { this.yOffset = yOffset; }

    /** The bar takes the first colour. */
    public void setColors(Integer... colors) {
        // Any further colours are ignored in this stub, while the library blends between the given
        // colours as the pages change.
        if (colors.length > 0) paint.setColor(colors[0]);
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions == null || positions.isEmpty()) return;
        Rect current = positions.get(Math.min(position, positions.size() - 1));
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        // The bar always spans the full tab width and slides evenly here, while the library also
        // offers other width modes and start and end interpolators.
        float left = current.left + (next.left - current.left) * positionOffset;
        float right = current.right + (next.right - current.right) * positionOffset;
        line.set(left, getHeight() - yOffset - lineHeight, right, getHeight() - yOffset);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
