/*
 * Area chart of notes, each a percentage value at a time of day. The view's width spans one day
 * and its height spans 0 to 100 percent. setNoteList stores and sorts the list, then asks for a
 * redraw. onDraw turns each note into a point through toPoint and joins consecutive points into
 * filled, outlined segments. A new segment starts wherever the next drawable note is more than
 * three minutes later. The view consumes all touches.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrivia.R;
import com.telrivia.bean.note;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 *  area chart of note values over the 24 hours of a day
 *
 */
public class lineChartView extends View {
    /**
     * Shared by the fill and stroke passes, so it is reset and set up again before each drawPath
     * because the two styles differ.
     */
    private final Paint linePaint = new Paint();
    /**
     * Closed area under the current segment: up from the baseline, through each point, and back
     * down.
     */
    private final Path fillPath = new Path();
    /**
     * Open outline through the same points, drawn over the fill.
     */
    private final Path strokePath = new Path();
    private ArrayList<note> noteList;
    private float lastX;
    private float width;
    private float height;

    public lineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public lineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Returning true consumes every touch, so the view's own onTouchEvent never runs.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    /**
     * x is seconds since midnight scaled to the width, and y is the value inverted so 100 sits at
     * the top. With width 864 and height 200, "12:00:00" and value 25 give (432, 150). Returns
     * null, and the note is skipped, when the time lacks exactly three colon-separated parts; the
     * value is parsed first and must be numeric.
     */
    private float[] toPoint(note note) {
        // Reads the size when no pass has cached it yet.
        if (height == 0 || width == 0) {
            width = getWidth();
            height = getHeight();
        }
        float[] res = new float[2];
        res[1] = (1 - Float.parseFloat(note.value) / 100) * height;
        if (note.time.split(":").length != 3)
            return null;
        res[0] = (Integer.parseInt(note.time.split(":")[0]) * 3600 + Integer.parseInt(note.time.split(":")[1]) * 60 + Integer.parseInt(note.time.split(":")[2])) * width / 86400;
        return res;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        linePaint.reset();
        fillPath.reset();
        strokePath.reset();
        linePaint.setColor(getResources().getColor(R.color.colorPrimary_light));
        linePaint.setAntiAlias(true);

        if (noteList == null)
            return;
        for (int i = 0; i < noteList.size(); i++) {
            float[] point = toPoint(noteList.get(i));
            if (point == null) continue;
            // First point of a segment: start on the baseline under it so the fill gets a straight
            // left edge.
            if (fillPath.isEmpty()) {
                fillPath.moveTo(point[0], height);
                fillPath.lineTo(point[0], point[1]);
                strokePath.moveTo(point[0], point[1]);
            } else {
                fillPath.lineTo(point[0], point[1]);
                strokePath.lineTo(point[0], point[1]);
            }

            lastX = point[0];
            // Looks ahead past notes that toPoint rejects, to find the next drawable one.
            float[] next = null;
            for (int j = i + 1; next == null && j < noteList.size(); j++)
                next = toPoint(noteList.get(j));
            if (next != null) {
                float nextX = next[0];
                // more than 180 seconds to the next point ends the current segment
                boolean gap = (nextX - lastX) * 86400 / width > 180;
                if (gap) {
                    // Drops the fill to the baseline under the last point and closes it. Then it
                    // draws the fill, the outline over it and a full-width baseline in the stroke
                    // style, and resets both paths for the next segment.
                    fillPath.lineTo(lastX, height);
                    fillPath.close();

                    linePaint.reset();
                    linePaint.setColor(getResources().getColor(R.color.colorPrimary_light));
                    linePaint.setAntiAlias(true);
                    canvas.drawPath(fillPath, linePaint);

                    linePaint.reset();
                    linePaint.setStrokeWidth(3);
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setAntiAlias(true);
                    linePaint.setColor(getResources().getColor(R.color.colorPrimary));
                    canvas.drawPath(strokePath, linePaint);

                    canvas.drawLine(0, height, width, height, linePaint);


                    fillPath.reset();
                    strokePath.reset();

                }
            } else {
                // No drawable note follows, so the open segment is finished the same way as at a
                // gap.
                fillPath.lineTo(lastX, height);
                fillPath.close();

                linePaint.reset();
                linePaint.setColor(getResources().getColor(R.color.colorPrimary_light));
                linePaint.setAntiAlias(true);
                canvas.drawPath(fillPath, linePaint);

                linePaint.reset();
                linePaint.setStrokeWidth(3);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setAntiAlias(true);
                linePaint.setColor(getResources().getColor(R.color.colorPrimary));
                canvas.drawPath(strokePath, linePaint);

                canvas.drawLine(0, height, width, height, linePaint);

                fillPath.reset();
                strokePath.reset();
            }


        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSpecSize, heightSpecSize);

        // Early cache only; onDraw reads the size again on every pass.
        width = getWidth();
        height = getHeight();
    }



    /**
     * Keeps the caller's list itself and sorts it in place before requesting a redraw.
     */
    public void setNoteList(ArrayList<note> list) {
        noteList = list;
        sortByTime();
        invalidate();
    }

    public void sortByTime() {
        if (noteList == null)
            return;
        Collections.sort(noteList, new Comparator<note>() {
            @Override
            public int compare(note o1, note o2) {
                // Parsing with HH:mm reads only the leading hours and minutes, so seconds do not
                // affect the order; a time that fails to parse compares equal to any other.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");


                try {
                    return format.parse(o1.time).compareTo(format.parse(o2.time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }
}
