/*
 * Stand-in for the holograph library's pie chart: a View that draws each added slice's share of
 * the circle in the slice's colour, clockwise from the top.
 */
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class PieGraph extends View {
    private final ArrayList<PieSlice> slices = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSlice(PieSlice slice) {
        slices.add(slice);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0, start = -90, r = Math.min(getWidth(), getHeight()) / 2f;
        for (PieSlice slice : slices) total += slice.value;
        RectF oval = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        for (PieSlice slice : slices) {
            paint.setColor(slice.color);
            canvas.drawArc(oval, start, 360 * slice.value / total, true, paint);
            start += 360 * slice.value / total;
        }
    }
}
