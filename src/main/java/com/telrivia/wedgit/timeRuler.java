/*
 * Draws a 24-hour ruler across the view's width. It has a horizontal line near the top, hour ticks
 * rising from it to the top edge, optional half-hour ticks, and hour labels along the bottom.
 * setSizenum24 chooses between labels and ticks for every hour or only at multiples of six. The
 * size is read again on each draw.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrivia.R;

/**
 * time line, indicator where 24 hours is
 */

public class timeRuler extends View {

    private Paint paint;
    private int width;
    private int height;
    private boolean showAllHours = true;

    public timeRuler(Context context) {
        super(context);
        paint = new Paint();
    }

    public timeRuler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public timeRuler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
    }


    /**
     * Vertical layout is in fractions of the height: the line sits at 30% and the text is 40% tall
     * with its baseline on the bottom edge. A 50-pixel view gives the line at 15 and 20-pixel
     * text.
     */
    private void drawRuler(Canvas canvas) {
        float baseline = height * 1.5f / 5;
        float textBaseline = height;
        paint.reset();
        paint.setTextSize(height * 2.0f / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        //draw 0:00
        paint.setTextAlign(Paint.Align.LEFT);
        // 0:00 is left-aligned at 0 and 24:00 is right-aligned at the width, so the end labels
        // stay inside the view; the labels between them are centred on their ticks.
        canvas.drawText("0:00", 0, textBaseline, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        if (showAllHours)
            for (int i = 1; i < 24; i++) {
                // Integer arithmetic: on a 480-pixel width, the label for hour 6 is centred at
                // 120.
                canvas.drawText(i + ":00", width * i / 24, textBaseline, paint);
            }
        else
            for (int i = 1; i < 24; i++) {
                if (i % 6 == 0)
                    canvas.drawText(i + ":00", width * i / 24, textBaseline, paint);
            }
        //draw 24:00
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("24:00", width, textBaseline, paint);

        // This stroke width applies to every line below. The edge ticks sit at 1 and width-1
        // rather than on the edges, which keeps more of the 3-pixel stroke inside the view.
        paint.setStrokeWidth(3);
        //draw baseline
        canvas.drawLine(0, baseline, width, baseline, paint);
        //draw first hour
        canvas.drawLine(1, 0, 1, baseline, paint);
        //draw hour ticks, every hour or every 6 hours
        if (showAllHours)
            for (int i = 1; i < 24; i++) {
                canvas.drawLine(width * i / 24, 0, width * i / 24, baseline, paint);
            }
        else
            for (int i = 1; i < 24; i++) {
                if (i % 6 == 0)
                    canvas.drawLine(width * i / 24, 0, width * i / 24, baseline, paint);
            }

        //draw half hour ticks
        if (showAllHours)
            for (int i = 0; i < 24; i++) {
                // Half-hour ticks rise only from half the line's height; on 480 pixels the first
                // is at 480*1/48 = 10.
                canvas.drawLine(width * (2 * i + 1) / 48, baseline / 2, width * (2 * i + 1) / 48, baseline, paint);
            }
        //draw the last hour
        canvas.drawLine(width - 1, 0, width - 1, baseline, paint);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        width = getWidth();
        height = getHeight();
        drawRuler(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }


    /**
     * Takes effect on the next draw; nothing here requests one.
     */
    public void setSizenum24(boolean val) {
        //true every hour
        //false every 6 hours
        showAllHours = val;
    }
}
