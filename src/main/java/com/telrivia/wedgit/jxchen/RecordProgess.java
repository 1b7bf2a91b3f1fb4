/*
 * Draws a circular progress indicator made of a grey disc, a white inner disc at one third of its
 * radius and a green arc that grows clockwise from the top. setProgress clamps the value and
 * schedules a redraw, and onDraw reads the stored progress.
 */
package com.telrivia.wedgit.jxchen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrivia.R;
import com.tool.DisplayUtils;

public class RecordProgess extends View {

    /**
     * Replaced by 6 dp in the three-argument constructor, which the other two constructors chain
     * to.
     */
    int strokeWidth = 12;
    double progress = 0;
    public RecordProgess(Context context) {
        this(context,null);
    }

    public RecordProgess(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgess(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = DisplayUtils.dipToPx(context, 6);
    }


    /**
     * Values below 0 become 0 and values above 100 become 100; postInvalidate lets this be called
     * from a non-UI thread.
     */
    public void setProgress(double progress){

        if(progress<0){
            progress = 0;
        }else if(progress>100){
            progress = 100;
        }
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);// 设置画笔的抗锯齿效果
        int cx = getWidth()/2;
        int cy = getHeight()/2;
        p.setColor(Color.rgb(192,192,192));
        // The radius is half the shorter side, so the disc fits inside a non-square view.
        canvas.drawCircle(cx,cy,getWidth()>getHeight()?cy:cx,p);

        p.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(cx,cy,getWidth()>getHeight()?cy/3:cx/3,p);

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        p.setColor(Color.parseColor("#33ee33"));

        int outerRadius = getWidth()>getHeight()?cy:cx;
        // Inset by half the stroke so the thick arc stays inside the grey disc instead of being
        // clipped at the view edge.
        int _r = outerRadius-strokeWidth/2;
        RectF oval = new RectF(cx-_r,cy-_r,cx+_r,cy+_r);


        // Starts at 270° (the top) and sweeps clockwise. Progress is rounded to a whole percent
        // before scaling: 37.4 becomes 37, and 37 * 360 / 100 = 133 degrees in integer arithmetic.
        canvas.drawArc(oval,270,(int)(progress+0.5)* 360 /100,false,p);

    }

}
