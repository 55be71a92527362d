// Stand-in for FlikerProgressBar (com.beiing.flikerprogressbar, not served by any registry): a
// download progress bar. It fills its width by the progress (0..100) and writes
// "下载中 N%" over it, then "下载完成" once finishLoad is called. Drawn in code, no resources.
package com.beiing.flikerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FlikerProgressBar extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF212121);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        setText("下载中 " + (int) this.progress + "%");
    }

    public void finishLoad() {
        progress = 100;
        setText("下载完成");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFFE0E0E0);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF64B5F6);
        canvas.drawRect(0, 0, getWidth() * progress / 100, getHeight(), paint);
        super.onDraw(canvas);
    }
}
