/*
 * Draws a simple grid of evenly spaced horizontal lines with y labels above them, plus a row of x
 * labels along the bottom, all in one black paint. onMeasure stores the size in the width and
 * height fields. onDraw draws nothing until those fields are non-zero and the label arrays match
 * the counts.
 */
package com.telrivia.wedgit.jxchen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class GraphView extends View{

    int width = 0;
    int height = 0;

    /**
     * Each count must equal the length of its label array; onDraw checks both.
     */
    int xCount = 4;
    int yCount = 6;
    String[] xLabels = {
            "0","1","2","3"
    };
    String[] yLabels = {
            "0","1","2","3","4","5"
    };

    public GraphView(Context context) {
        this(context,null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    public int dpToPx(float dp){

        // Rounds to the nearest pixel: with density 2.75, 13 dp gives 35.75 + 0.5 = 36.25, cast to
        // 36.
        return (int)(getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(this.width == 0 || this.height == 0) return;
        // Accepts 2 to 6 x labels and 2 to 8 y lines; the lower bound also keeps the divisions by
        // count - 1 below from dividing by zero.
        if((this.xCount < 2 || this.xCount > 6) || (this.yCount < 2 || this.yCount > 8)) return;

        if(this.xCount!=this.xLabels.length) return;
        if(this.yCount!=this.yLabels.length) return;

        Paint mLabelTxtPaint = new Paint();
        mLabelTxtPaint.setStrokeWidth(dpToPx(1));
        mLabelTxtPaint.setStyle(Paint.Style.STROKE);
        mLabelTxtPaint.setColor(Color.BLACK);
        mLabelTxtPaint.setTextSize(dpToPx(13));
        // Lines span 10% to 90% of the height. With height 500 and yCount 6, hy is 80 and the
        // lines sit at y = 50, 130, 210, 290, 370 and 450.
        float hy = this.height * 0.8f / (this.yCount - 1);
        // yLabels is read from the end, so yLabels[0] labels the bottom line; each label sits 3%
        // of the height above its line and 3% of the width in from the left.
        for (int i = 0; i < this.yCount; ++i) {
            //画水平线
            canvas.drawLine(0, this.height * 0.1f + hy * i, this.width, this.height*0.1f + hy * i, mLabelTxtPaint);
            //画y坐标文字
            canvas.drawText(yLabels[this.yCount - i - 1], this.width * 0.03f, this.height * 0.1f + hy * i - this.height * 0.03f, mLabelTxtPaint);
        }

        // X labels start at 15% of the width and step across 70% of it at 95% of the height. Width
        // 400 and xCount 4 give x = 60, about 153, about 247 and 340.
        float hx = this.width * 0.7f / (this.xCount - 1);
        for (int j = 0; j < this.xCount; ++j) {
            //画x坐标文字
            canvas.drawText(xLabels[j], this.width * 0.15f + hx * j, this.height * 0.95f, mLabelTxtPaint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightspecMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightspecMode = MeasureSpec.getMode(heightspecMeasureSpec);



        // EXACTLY takes the spec size; AT_MOST yields only the horizontal padding; UNSPECIFIED
        // keeps the width stored before, which is initially 0.
        switch (widthSpecMode) {
            case MeasureSpec.UNSPECIFIED: //未指定,一般用于系统，如viewpager控件对子控件的测量
                break;
            case MeasureSpec.AT_MOST://最大
                width = getPaddingLeft()+getPaddingRight();
                break;
            case MeasureSpec.EXACTLY://精确值或match_parent
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                break;
        }

        switch (heightspecMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                height = getPaddingTop()+getPaddingBottom();
                break;
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightspecMeasureSpec);
                break;
            default:
                break;
        }
        // The size set by super.onMeasure is replaced at once by setMeasuredDimension with the
        // fields computed above.
        super.onMeasure(widthMeasureSpec, heightspecMeasureSpec);
        setMeasuredDimension(width, height);
        Log.d("GraphView", "onMeasure: ("+width+","+height+")");
    }
}
