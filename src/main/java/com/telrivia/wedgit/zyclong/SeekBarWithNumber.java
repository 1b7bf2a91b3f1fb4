package com.telrivia.wedgit.zyclong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that writes its value above the thumb and never goes below a minimum.
 */
public class SeekBarWithNumber extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minimum;
    private boolean showNumber = true;

    public SeekBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setPadding(getPaddingLeft(), (int) (paint.getTextSize() * 1.5f), getPaddingRight(), getPaddingBottom());
    }

    /** The lowest value the bar keeps; a lower progress is raised to it. */
    public void setMinInvertal(int minimum) {
        this.minimum = minimum;
        if (getProgress() < minimum) setProgress(minimum);
    }

    /** Thumb and track drawables, the highest value, and whether the value is written. */
    public void setDrawables(int thumb, int track, int max, boolean showNumber) {
        setThumb(getResources().getDrawable(thumb));
        setProgressDrawable(getResources().getDrawable(track));
        setMax(max);
        this.showNumber = showNumber;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(Math.max(progress, minimum));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showNumber && getThumb() != null) {
            canvas.drawText(String.valueOf(getProgress()), getPaddingLeft() + getThumb().getBounds().centerX(), paint.getTextSize(), paint);
        }
    }
}
