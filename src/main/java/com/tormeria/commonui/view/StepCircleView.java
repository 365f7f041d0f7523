/*
 * Draws a step progress ring. setCurrentCount stores goal and current, puts the current count in
 * the content description for accessibility, and asks for a redraw. onDraw paints a light grey
 * full ring, then a blue arc from the top going clockwise in proportion to current over goal, and
 * writes the current count in the middle.
 */
package com.tormeria.commonui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The step ring: the arc shows current steps against the goal, the number in the middle.
 */
public class StepCircleView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int goal;
    private int current;

    public StepCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(12f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36f);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setCurrentCount(int goal, int current) {
        this.goal = goal;
        this.current = current;
        setContentDescription(String.valueOf(current));
        invalidate();
    }

    public int getCurrentCount() {
        return current;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centered on the oval's edge, so insetting by the 12-pixel width keeps the
        // ring inside the view bounds.
        float pad = ringPaint.getStrokeWidth();
        oval.set(pad, pad, getWidth() - pad, getHeight() - pad);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x2A, 0x7B, 0xE4));
        // Example: goal 8000 and current 2000 give 0.25 × 360 = 90 degrees. A current above the
        // goal stops at 360, and a goal of 0 or less draws no arc instead of dividing by zero.
        float sweep = goal <= 0 ? 0 : Math.min(1f, current / (float) goal) * 360f;
        canvas.drawArc(oval, -90, sweep, false, ringPaint);
        // drawText's y is the text baseline, so adding 12 px lowers the 36 px text to sit near the
        // vertical center.
        canvas.drawText(String.valueOf(current), getWidth() / 2f, getHeight() / 2f + 12f, textPaint);
    }
}
