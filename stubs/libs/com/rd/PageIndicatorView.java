// Stand-in for com.rd PageIndicatorView (romandanylyk pageindicatorview), which no registry
// serves. It keeps the members the app calls: a row of dots, one per page, with the selected dot
// drawn filled; setProgress moves the selection once a swipe is more than half way.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private static final int RADIUS_DP = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int count;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.DKGRAY);
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /** Moves the selection for a swipe from page selectingPosition that is progress of the way on. */
    public void setProgress(int selectingPosition, float progress) {
        int next = progress > 0.5f && count > 0 ? (selectingPosition + 1) % count : selectingPosition;
        if (next != selection) {
            selection = next;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int radius = (int) (RADIUS_DP * density);
        setMeasuredDimension(resolveSize(count * radius * 3 + radius, widthMeasureSpec),
                resolveSize(radius * 3, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = RADIUS_DP * density;
        float left = (getWidth() - count * radius * 3) / 2f + radius * 1.5f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == selection ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + i * radius * 3, getHeight() / 2f, radius, paint);
        }
    }
}
