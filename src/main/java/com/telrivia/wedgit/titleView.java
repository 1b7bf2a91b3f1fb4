/*
 * Circular gauge view. A filled circular segment rising from the bottom shows a level, a ring
 * outlines it, and the centre shows either the value with its unit and an optional detail line, or
 * an image clipped to a circle. setValue turns a number into a target angle. drawGauge either
 * jumps to that angle or, when animated, steps toward it by redrawing every 100 ms. A tap with a
 * click callback set spins the centre content on a Handler loop. That loop ends by itself with a
 * failure toast unless stopAnimation is called first. Measuring forces a square, and drawing
 * relies on it by using the width for both axes.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.telrivia.R;

import java.io.File;

/**
 *  titleView shows a value with its unit, or an image, inside a circular gauge
 *
 */

public class titleView extends View {
    /**
     * Kept for the failure toast shown from the spin loop.
     */
    private Context context;
    /**
     * Tied to the thread that built the view; it carries redraw posts and the spin loop's delayed
     * steps.
     */
    private Handler handler;
    private boolean attached;
    int strokeWidth = 2;
    /**
     * Whole number shown in the centre. After setValue it can differ from the number the angle was
     * computed from.
     */
    private int value;
    private String unit;
    /**
     * Arc start in Android's clockwise degrees from three o'clock: 90 is the bottom, where the
     * segment is empty, and -90 gives a full circle.
     */
    private float currentAngle;
    private float targetAngle;
    /**
     * Colour resource ids, not colour values; drawGauge resolves them through getResources on
     * every draw.
     */
    private int innerColor;
    private int outerColor;
    private String detail;
    private String imagePath;

    private boolean animated;

    /**
     * Spin angle in degrees, applied to the image or the text; it grows far past 360 during a
     * spin.
     */
    private int rotation;

    /**
     * True while the spin loop runs. It stops a second loop from starting, and clearing it stops
     * the current one.
     */
    private boolean animating;
    private int animStep;

    public titleView(Context context) {
        this(context, null);
    }

    public titleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Redraws once if attached; while detached nothing is posted, since attaching draws the view anyway.
     */
    private void scheduleRedraw() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (attached)
                    postInvalidate();
            }
        });
    }

    public titleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        animStep = 0;
        unit = "%";
        value = 0;
        targetAngle = 90;
        currentAngle = 90;//设置当前角度使范围从90开始动画
        innerColor = R.color.bisque;
        outerColor = R.color.yellow;
        detail = "";
        imagePath = null;
        animated = false;
        rotation = 0;
        animating = false;
        attached = false;
        this.context = context;
        this.handler = new Handler();


    }


    public String getUnit() {
        return unit;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }


    /**
     * set the start angle of the gauge arc
     *
     * @param range
     */
    public void setRange(float range) {
        // Sets the target directly without requesting a redraw; it shows on the next draw and
        // replaces any angle setValue computed.
        this.targetAngle = range;
    }

    /**
     * unit drawn after the value
     *
     * @param unit
     */
    public void setUnit(String unit) {
        this.unit = unit;
        postInvalidate();
    }

    /**
     * isAmin means if draw the gauge in animate way
     *
     * @param isAmin
     */
    public void setAmin(boolean isAmin) {
        // When true, drawGauge moves the segment 10 degrees per frame toward a lower target
        // instead of jumping.
        this.animated = isAmin;
    }

    /**
     * detail info displays in the center of gauge
     *
     * @param detail
     */
    public void setDetail(String detail) {
        this.detail = detail;

        postInvalidate();

    }


    /**
     * set an image drawn inside the gauge instead of the value,
     * the default logo is used when the file does not exist
     *
     * @param imagepath
     */
    public void setImagepath(String imagepath) {
        // The file is decoded and scaled again on every draw; no redraw is requested here.
        this.imagePath = imagepath;
    }

    //设置尺子颜色

    /**
     * change inner color of gauge
     *
     * @param color
     */
    public void setInnerColor(int color) {
        this.innerColor = color;
        postInvalidate();
    }


    //设置尺子框线颜色

    /**
     * change outer color of gauge
     * @param color
     */
    public void setOutColor(int color) {

        this.outerColor = color;
        postInvalidate();
    }


    /**
     * draw value into center of gauge
     * draw when animate or logo
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String Watemp = String.valueOf(value);
        drawGauge(canvas);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides take the smaller offered size, keeping the gauge circular.
        int miniWidth = Math.min(widthSpecSize, heightSpecSize);
        setMeasuredDimension(miniWidth, miniWidth);
    }

    /**
     * set value to show, change gauge angle and draw msg in center
     * @param value
     * @param sequence 1: gauge from 0 to 40, 2: gauge from 10 to 100, else: gauge from 0 to 100
     */
    public void setValue(float value, int sequence) {
        // Rounded first, so the clamps and the angle use the whole number.
        this.value = Math.round(value);

        if (sequence == 1) {
            if (this.value <= 0) this.value = 0;
            else if (this.value >= 40) this.value = 40;
            int totalMsg = 40;
            // Sequence 1 maps 0..40 to the angle: 25 gives 90 - 112.5 = -22.5, so the arc sweeps
            // 225 degrees and fills from the bottom to above the centre.
            targetAngle = 90 - ((float) this.value / totalMsg) * 180;
            // The shown number is recomputed from the unclamped argument while the angle keeps the
            // Celsius value. In Fahrenheit, 25 becomes 77.0 after the tenths truncation, then 77.
            if (unit.equals("℃"))
                this.value = Math.round(value);
            else if (unit.equals("℉"))
                this.value = Math.round((int) ((value * 1.8 + 32) * 10) / 10.0f);
        } else if (sequence == 2) {
            // The clamp to 10..100 feeds only the angle, measured from 10: 55 gives 90 - 45/90*180
            // = 0, which is half the circle.
            int clamped = this.value <= 10 ? 10 : this.value < 100 ? this.value : 100;

            int totalMsg = 90;
            targetAngle = 90 - ((float) (clamped - 10) / totalMsg) * 180;
        } else {
            int totalMsg = 100;
            // Any other sequence maps 0..100 directly, without clamping: 50 gives 0, the lower
            // half.
            targetAngle = 90 - ((float) this.value / totalMsg) * 180;
        }
        scheduleRedraw();
    }


    /**
     * callback for tap title view
     *
     */
    public interface TitleClickCallback {
        void onTitleClick();
    }

    /**
     * Returns false with no effect if a spin is already running. Otherwise it resets the counters
     * and starts a loop that first runs after 50 ms, then every 100 ms.
     */
    private boolean startAnimation() {
        if (animating)
            return false;
        animStep = 0;
        rotation = 0;
        animating = true;
        Runnable animateRunnable = new Runnable() {// 定时时间后执行
            @Override
            public void run() {
                // stopAnimation only clears the flag, so a step already posted returns here.
                if (!animating) return;
                // Speed rises by 2 degrees per tick up to tick 39, holds at 80 per tick until tick
                // 459, then falls by 2 per tick (80 at 460, 2 at 499).
                animStep++;
                if (animStep < 40)
                    rotation += 2 * animStep;
                else if (animStep >= 40 && animStep < (460))
                    rotation += 80;
                else
                    rotation += 1000 - 2 * (animStep);
                // Tick 500, about 50 seconds in, means no stopAnimation arrived: show the failure
                // toast and reset the rotation; the loop then ends.
                if (animStep == 500) {
                    Toast.makeText(context, getResources().getString(R.string.fail_to_connect_try_again), Toast.LENGTH_SHORT).show();
                    rotation = 0;
                }
                postInvalidate();
                if (animStep < 500 && animating)
                    handler.postDelayed(this, 100);
                else
                    animating = false;
            }
        };

        handler.postDelayed(animateRunnable, 50);
        return true;
    }

    /**
     * Ends a running spin, as when the connection it waits for succeeds; no failure toast follows.
     */
    public void stopAnimation() {
        animating = false;
        rotation = 0;
        postInvalidate();
    }

    /**
     * callback when tap titleview
     *
     * @param callback
     */
    public void setMtitleViewOnClick(final TitleClickCallback callback) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a spin are ignored, and without a callback a tap does nothing; the
                // spin starts before the callback runs.
                if (callback != null && !animating) {
                    startAnimation();
                    callback.onTitleClick();
                }
            }
        });
    }

    /**
     * draw circle or gauge
     * first call drawArc
     * then composite the outer circle and the inner image
     *
     * @param canvas
     */
    private void drawGauge(Canvas canvas) {
        // A lower target is approached 10 degrees per draw; a higher one, as when the value falls,
        // is reached in one jump.
        if (animated) {
            if (currentAngle - 10 > targetAngle)
                currentAngle -= 10;
            else
                currentAngle = targetAngle;
        } else
            currentAngle = targetAngle;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(innerColor));

        RectF rectf = new RectF(strokeWidth + 0, strokeWidth + 0,
                getWidth() - strokeWidth, getWidth() - strokeWidth);
        // The sweep is twice the distance from 90, so the arc is symmetric about the bottom.
        // Without useCenter, the fill is the segment cut off by the chord, like a liquid level.
        canvas.drawArc(rectf, currentAngle, (90 - currentAngle) * 2, false, paint);

        //画线
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(outerColor));
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - strokeWidth, paint);

        if (imagePath != null) {
            Paint mPaint = new Paint();
            // The image area is two thirds of the width, centred on the gauge.
            int shrink = getWidth() * 2 / 3;
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setARGB(0xff, 0xf1, 0xef, 0xe5);
            p.setStrokeWidth(strokeWidth * 2.5f);
            p.setColor(getResources().getColor(outerColor));
            //draw circle
            Bitmap mBitmap = Bitmap.createBitmap(shrink, shrink, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mBitmap);

            BitmapFactory.Options optionDest = new BitmapFactory.Options();
            optionDest.outWidth = shrink;
            optionDest.outHeight = shrink;


            // A filled disc is drawn first so that SRC_IN below keeps only the image pixels inside
            // it, clipping the image to a circle.
            c.drawCircle(shrink / 2, shrink / 2, shrink / 2, p);


            Bitmap bmp;
            // A missing or undecodable file falls back to the logo resource.
            if (!(new File(imagePath)).exists()) {
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);//load default image
            } else
                bmp = BitmapFactory.decodeFile(imagePath, optionDest);
            if (bmp == null)
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            // Scaled to the disc size so that the rotation pivot matches the disc centre.
            bmp = Bitmap.createScaledBitmap(bmp, shrink, shrink, true);
            Matrix matrix = new Matrix();

            matrix.setRotate(rotation, bmp.getWidth() / 2, bmp.getHeight() / 2);


            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(bmp, matrix, p);//composite circle image


            // A ring in the outer colour, 2.5 times the gauge stroke, edges the clipped image.
            p.setStyle(Paint.Style.STROKE);
            p.setAntiAlias(true);
            c.drawCircle(shrink / 2, shrink / 2, shrink / 2, p);
            mPaint.reset();
            canvas.drawBitmap(mBitmap, getWidth() / 2 - shrink / 2, getWidth() / 2 - shrink / 2, mPaint);

            // Keeps redrawing every 100 ms until the angle reaches its target; the spin loop
            // invalidates on its own.
            if (this.currentAngle != this.targetAngle)
                this.postInvalidateDelayed(100);
        } else {


            String text = String.valueOf(this.value) + unit;
            paint.reset();
            paint.setColor(getResources().getColor(outerColor));
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(getWidth() / 4);
            Rect bounds = new Rect();//need bounds
            paint.getTextBounds(text, 0, text.length(), bounds);

            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centres the text vertically: with height 200, top -50 and bottom 13,
            // (200-13-50)/2+50 = 118.
            int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 -
                    fontMetrics.top;
            // Only the centre content turns, because the arc and ring are already drawn; the
            // detail line below turns with it.
            canvas.rotate(rotation, getMeasuredWidth() / 2, getMeasuredWidth() / 2);
            canvas.drawText(text, getMeasuredWidth() / 2 - bounds.width() / 2, baseline, paint);

            if (!detail.equals("")) {
                bounds = new Rect();
                paint.setTextSize(getWidth() / 8);
                paint.getTextBounds(detail, 0, detail.length(), bounds);

                // The detail line is half the value's text size, with its baseline at 1.3 times
                // the value's baseline.
                canvas.drawText(detail, getMeasuredWidth() / 2 - bounds.width() / 2, (int) (baseline * 1.3f), paint);
            }

            if (this.currentAngle != this.targetAngle)
                this.postInvalidateDelayed(100);
        }

    }
}
