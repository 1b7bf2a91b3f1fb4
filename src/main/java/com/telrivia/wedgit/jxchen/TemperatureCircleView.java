/*
 * Draws a round temperature dial. A ring of tick marks surrounds two concentric rings and a filled
 * disc, with a large value, a smaller unit beside it and a caption below. onMeasure stores the
 * size in width and height, which set every radius, stroke and text size; nothing is drawn while
 * either is zero. ratio sets how much of the tick arc is drawn bold.
 */
package com.telrivia.wedgit.jxchen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.telrivia.R;

public class TemperatureCircleView extends View {
  private int width = 0;
  private int height = 0;

  private double ratio = 0;
  private String valueText = "";
  private String unitText = "";
  private String bottomText = "";

  private int fillColor = getResources().getColor(R.color.litegrey);
  private int midRingColor = getResources().getColor(R.color.litegrey);
  private int outerRingColor = getResources().getColor(R.color.litegrey);
  private int tickColor = getResources().getColor(R.color.litegrey);
  private int textColor = getResources().getColor(R.color.litegrey);

  public TemperatureCircleView(Context context) {
    this(context, null);
  }

  public TemperatureCircleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TemperatureCircleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Walks the arc one degree at a time, moving downward when the sweep is negative. Each point is
   * joined to the one before it, and a longer radial tick is added every sectorAngle steps. The
   * start is clamped to 0..360 and the sweep to -360..360.
   */
  private void drawTicks(float cx, float cy, float radius, int startAngle, int sweepAngle, Paint p, Canvas canvas) {
    if (startAngle < 0) startAngle = 0;
    if (startAngle > 360) startAngle = 360;

    if (sweepAngle < -360) sweepAngle = -360;
    if (sweepAngle > 360) sweepAngle = 360;

    int sectorNum = 20;
    int sectorAngle = sweepAngle / sectorNum;

    float pointX = -1;
    float pointY = -1;

    int count = 0;
    // Stops once i passes startAngle + sweepAngle, so |sweep| + 1 points are visited; for 45 and
    // -280 these are 45 down to -235, 281 points.
    for (int i = startAngle; ; i = sweepAngle >= 0 ? (i + 1) : (i - 1)) {
      count++;
      if ((sweepAngle >= 0 && i > startAngle + sweepAngle) || (sweepAngle < 0 && i < startAngle + sweepAngle)) {
        return;
      }

      int deg = i;

      // Negative degrees wrap into 0..359, so -90 becomes 270, the top of the dial.
      if (deg < 0) deg = 360 + deg;
      int dSign = 0;
      float ySign = 0;

      if (deg >= 0 && deg < 90) {
        dSign = 1;
        ySign = 1;
      } else if (deg >= 90 && deg < 180) {
        dSign = -1;
        ySign = 1;
      } else if (deg >= 180 && deg < 270) {
        dSign = -1;
        ySign = -1;
      } else {
        dSign = 1;
        ySign = -1;
      }


      double angle = deg / 180.0 * Math.PI;
      // The absolute cosine and sine combined with the quadrant signs give the same point as plain
      // cos and sin.
      float x = (float) (cx + Math.abs(Math.cos(angle)) * radius * dSign);
      float y = (float) (cy + Math.abs(Math.sin(angle)) * radius * ySign);

      p.reset();
      p.setAntiAlias(true);
      p.setColor(tickColor);
      p.setStyle(Paint.Style.STROKE);

      // The first point draws no segment, because pointX and pointY are still -1.
      if (pointX >= 0 && pointY >= 0) {
        if (sweepAngle < 0) {
          // With a negative sweep the thin part comes first. For ratio 0.25 and sweep -280, counts
          // up to 210 are thin and the rest are thick.
          if ((count / (double) Math.abs(sweepAngle)) <= (1 - ratio)) {
            p.setStrokeWidth(width * 0.01f);

          } else {
            p.setStrokeWidth(width * 0.03f);
          }
        } else {
          if ((count / (double) sweepAngle) <= ratio) {
            p.setStrokeWidth(width * 0.03f);

          } else {
            p.setStrokeWidth(width * 0.01f);

          }
        }

        canvas.drawLine(pointX, pointY, x, y, p);

      }

      // Long ticks reach 1.1 times the radius. For sweep -280, sectorAngle is -14, so ticks fall
      // at count 1 and at every multiple of 14 up to 280, 21 in all.
      if (count == 1 || count % sectorAngle == 0) {
        p.setStrokeWidth(width * 0.01f);

        float x2 = (float) (cx + Math.abs(Math.cos(angle)) * (radius * 1.1) * dSign);
        float y2 = (float) (cy + Math.abs(Math.sin(angle)) * (radius * 1.1) * ySign);

        canvas.drawLine(x, y, x2, y2, p);
      }

      pointX = x;
      pointY = y;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (width == 0 || height == 0) return;

    final int cx = width / 2;
    final int cy = height / 2;

    float ringWidth = width * 0.04f;

    Paint paint = new Paint();

    // Ticks sit on a radius of 0.4 width and run 280 degrees counter-clockwise from 45, which
    // leaves an 80-degree gap at the bottom.
    drawTicks(cx, cy, width * 0.4f, 45, -280, paint, canvas);

    paint.reset();
    paint.setAntiAlias(true);
    paint.setColor(outerRingColor);
    paint.setStrokeWidth(ringWidth);
    paint.setStyle(Paint.Style.STROKE);

    // The radii make the rings and disc touch. At width 200 the stroke is 8 px: the outer ring on
    // 66 spans 62 to 70, the middle ring on 58 spans 54 to 62, and the disc fills out to 54.
    float r1 = width * 0.35f - ringWidth / 2;
    canvas.drawCircle(cx, cy, r1, paint);

    paint.setColor(midRingColor);
    float r2 = r1 - ringWidth;
    canvas.drawCircle(cx, cy, r2, paint);

    paint.setColor(fillColor);
    paint.setStyle(Paint.Style.FILL);

    float r3 = r2 - ringWidth / 2;
    canvas.drawCircle(cx, cy, r3, paint);

    paint.reset();
    paint.setColor(textColor);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setTextSize(width / 6);
    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
    int y = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2
        - fontMetrics.top;

    Rect bounds = new Rect();
    paint.getTextBounds(valueText, 0, valueText.length(), bounds);
    int tw = bounds.width();

    canvas.drawText(valueText, getMeasuredWidth() / 2 - tw / 2, y, paint);

    paint.setTextSize(width / 10);

    paint.getTextBounds(unitText, 0, unitText.length(), bounds);
    // The unit sits on the same baseline, starting 1% of the width past the value's right edge.
    canvas.drawText(unitText, getMeasuredWidth() / 2 + tw / 2 + width * 0.01f, y, paint);

    paint.getTextBounds(bottomText, 0, bottomText.length(), bounds);
    // The caption uses the unit's smaller size and sits lower because its baseline is scaled by
    // 1.3.
    canvas.drawText(bottomText, getMeasuredWidth() / 2 - bounds.width() / 2, (int) (y * 1.3f), paint);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

    //宽度的布局情况
    switch (widthSpecMode) {
      // Under AT_MOST the size becomes just the padding, and UNSPECIFIED keeps the previous value.
      // super.onMeasure runs before setMeasuredDimension, so these values become the final
      // measurement.
      case MeasureSpec.AT_MOST:
        width = getPaddingLeft() + getPaddingRight();
        break;
      case MeasureSpec.EXACTLY:
        width = MeasureSpec.getSize(widthMeasureSpec);
        break;
      default:
        break;
    }
    switch (heightSpecMode) {
      case MeasureSpec.AT_MOST:
        height = getPaddingTop() + getPaddingBottom();
        break;
      case MeasureSpec.EXACTLY:
        height = MeasureSpec.getSize(heightMeasureSpec);
        break;
      default:
        break;
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    setMeasuredDimension(width, height);
  }
}
