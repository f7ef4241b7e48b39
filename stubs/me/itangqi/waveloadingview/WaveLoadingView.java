package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the WaveLoadingView library (not served): fills the given share of the view, from
 * the bottom, with water colour; no wave animation.
 */
public class WaveLoadingView extends View {
    private final Paint waterPaint = new Paint();
    private int progressValue;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waterPaint.setColor(Color.parseColor("#03D6DD"));
    }

    public void setProgressValue(int percent) {
        progressValue = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float waterTop = getHeight() * (100 - progressValue) / 100f;
        // A full-width rectangle; the library clips its water to a shape, circle by default.
        canvas.drawRect(0, waterTop, getWidth(), getHeight(), waterPaint);
    }
}
