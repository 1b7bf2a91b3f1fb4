/*
 * Draws a gauge sized to the shorter side of the view: a grey 270-degree track, a primary-colour
 * arc over it whose sweep follows the stored percentage, and the percentage as text. setmProgress
 * clamps the value and asks for a redraw.
 */
package com.telrivia.wedgit.zyclong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrivia.R;

/**
 * Diaper usage gauge: a 270-degree arc filled in proportion to the usage percentage, with the
 * percentage written in the middle.
 */
public class ProgerssBarARC extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int progress;

    public ProgerssBarARC(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Usage in percent; values outside 0..100 are held at the nearer end. */
    public void setmProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        // Shrinking the oval by one stroke width keeps the whole stroke inside the view; for a 120
        // by 120 view, stroke is 10 and the oval runs from 5 to 115, so the stroke reaches 0 and
        // 120.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        arc.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(getResources().getColor(R.color.litegrey));
        // Angles run clockwise from three o'clock, so starting at 135 degrees (down-left) and
        // sweeping 270 leaves the gap at the bottom; 50 percent sweeps 135 degrees.
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawArc(arc, 135, 270 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 5);
        paint.setColor(getResources().getColor(R.color.textcolor4));
        // The baseline sits a quarter of the text size below the centre, which roughly centres the
        // digits vertically.
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() + paint.getTextSize() / 2) / 2, paint);
    }
}
