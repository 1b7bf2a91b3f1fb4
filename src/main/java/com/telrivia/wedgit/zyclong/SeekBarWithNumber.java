/*
 * Wraps a SeekBar so that user drags snap to multiples of an interval, and draws the current value
 * above the thumb. The constructor installs its own change listener on the superclass, while the
 * overridden setter only stores the caller's listener. Snapping therefore runs first, and the
 * caller hears a user drag only once it sits on a step.
 */
package com.telrivia.wedgit.zyclong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.telrivia.R;

/**
 * A SeekBar that moves in steps of a set interval and writes its value above the thumb.
 */
public class SeekBarWithNumber extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int interval = 1;
    private boolean showNumber = true;
    private OnSeekBarChangeListener listener;

    public SeekBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.textcolor4));
        // A top padding of at least 1.5 text heights leaves room for the number drawn above the
        // track.
        setPadding(getPaddingLeft(), Math.max(getPaddingTop(), (int) (paint.getTextSize() * 1.5f)), getPaddingRight(), getPaddingBottom());
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // a drag between two steps lands on the nearer step, which reports again
                int step = Math.round(progress / (float) interval) * interval;
                // With interval 5, a drag to 12 rounds to 10 and a drag to 13 rounds to 15.
                // setProgress then reports the new value with fromUser false, which takes the else
                // branch; values set from code pass through unsnapped.
                if (fromUser && step != progress) {
                    setProgress(step);
                } else if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Stores the caller's listener rather than replacing the internal one, which must stay
        // installed for snapping to work.
        this.listener = listener;
    }

    /** The step a drag moves in. */
    public void setMinInvertal(int interval) {
        // The interval is held at 1 or more because it divides the progress.
        this.interval = Math.max(1, interval);
    }

    /** Thumb and track art, the largest value, and whether the value is written above the thumb. */
    public void setDrawables(int thumb, int track, int max, boolean showNumber) {
        setThumb(getResources().getDrawable(thumb));
        setProgressDrawable(getResources().getDrawable(track));
        setMax(max);
        this.showNumber = showNumber;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The getMax check keeps the position division below off zero.
        if (showNumber && getMax() > 0) {
            float track = getWidth() - getPaddingLeft() - getPaddingRight();
            // The number is centred where the progress falls along the padded track, and its
            // baseline is one text size below the top, inside the added padding.
            canvas.drawText(String.valueOf(getProgress()), getPaddingLeft() + track * getProgress() / getMax(), paint.getTextSize(), paint);
        }
    }
}
