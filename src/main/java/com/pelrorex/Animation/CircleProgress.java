/*
 * Draws a stroked three-quarter arc whose start angle follows a ValueAnimator running from 0 to
 * 360 over 1200 ms and repeating without end. Each frame stores the angle and invalidates the view
 * so that onDraw repaints it. startAnim first cancels any earlier animator, so repeated calls
 * never stack; stopAnim leaves the arc where it stopped.
 */
package com.pelrorex.Animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading spinner: an arc that turns, eased by EaseInOutCubicInterpolator, from startAnim until
 * stopAnim.
 */
public class CircleProgress extends View {
    private static final float STROKE = 8f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    /**
     * Current turn in degrees, written by the animator and read by onDraw.
     */
    private float angle;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(48, 177, 255));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE);
    }

    public void startAnim() {
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new EaseInOutCubicInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the stroke width keeps the thick line inside the view's edges.
        bounds.set(STROKE, STROKE, getWidth() - STROKE, getHeight() - STROKE);
        // drawArc measures from three o'clock, so subtracting 90 starts the arc at twelve o'clock
        // when angle is 0. The 270-degree sweep leaves a 90-degree gap that turns with it.
        canvas.drawArc(bounds, angle - 90, 270, false, paint);
    }
}
