/*
 * Draws three concentric rings sized to the view and, after start(), a sweep gradient turned by an
 * angle that a self-reposting runnable advances each frame. start() sets the scanning flag and
 * posts the runnable. Each run moves the angle, invalidates, and reposts itself while the flag
 * holds, and onDraw reads the same angle and flag. Detaching clears the flag and drops the pending
 * post, so the sweep stays off until start() is called again.
 */
package com.prirevo.widget.radarScanView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描动画（匹配中）：rings with a sweep that turns once every two seconds after start().
 */
public class RadarScanView extends View {

    private static final int DEFAULT_SIZE_DP = 160;
    /**
     * The angle step comes from this delay: 360 * 16 / 2000 = 2.88 degrees per frame, which is 125
     * frames per turn.
     */
    private static final int FRAME_MS = 16;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float degrees;
    private boolean scanning;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps degrees within 0 to under 360.
            degrees = (degrees + 360f * FRAME_MS / 2000) % 360;
            invalidate();
            // Once scanning is false the chain ends; this last run still invalidates.
            if (scanning) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RadarScanView(Context context) {
        this(context, null);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xFF9BD0FF);
        ringPaint.setStrokeWidth(2);
    }

    public void start() {
        // Without this guard a second call would start a second chain, and each chain would
        // advance the angle.
        if (!scanning) {
            scanning = true;
            post(frame);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a density of 2 gives 320 px. resolveSize keeps an exact size and caps this
        // at an at-most limit.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        scanning = false;
        // Drops the already posted frame so it does not run after detach.
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The inset of 2 px matches the stroke width, so the outer ring's stroke, which is
        // centered on the circle, is not clipped.
        float radius = Math.min(cx, cy) - 2;
        for (int i = 1; i <= 3; i++) {
            // For example, a radius of 90 gives rings of 30, 60 and 90.
            canvas.drawCircle(cx, cy, radius * i / 3, ringPaint);
        }
        if (scanning) {
            sweepPaint.setShader(new SweepGradient(cx, cy, Color.TRANSPARENT, 0xAA3FA9F5));
            canvas.save();
            // Rotating the canvas turns the gradient's start angle. save and restore keep the
            // rotation off later drawing.
            canvas.rotate(degrees, cx, cy);
            canvas.drawCircle(cx, cy, radius, sweepPaint);
            canvas.restore();
        }
    }
}
