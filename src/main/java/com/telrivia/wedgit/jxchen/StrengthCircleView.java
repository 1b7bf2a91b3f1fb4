/*
 * Draws a square gauge. A grey 270-degree track, open at the bottom, is made of two concentric
 * arcs joined by semicircular caps. Text is centered with an optional smaller line below it. For
 * levels 1 to 3, one to three gradient segments fill the track clockwise from its lower-left end.
 * onMeasure forces a square so the circle in onDraw fits both sides.
 */
package com.telrivia.wedgit.jxchen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.telrivia.R;

public class StrengthCircleView extends View {
  private String bottomText;
  private String centerText;
  private int level = -1;

  /**
   * Each array starts with the middle color of the one before it, so the hues step toward red from
   * one segment to the next.
   */
  private String[] level1Colors = new String[]{"#A9FF00", "#D1E200", "#F9C500"};
  private String[] level2Colors = new String[]{"#D1E200", "#F9C500", "#F57109"};
  private String[] level3Colors = new String[]{"#F9C500", "#F57109", "#F01D11"};

  public StrengthCircleView(Context context) {
    this(context, null);
  }

  public StrengthCircleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StrengthCircleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

  }

  private int[] parseColors(String[] colorStrings) {
    int[] colors = new int[colorStrings.length];
    for (int i = 0; i < colorStrings.length; i++) {
      colors[i] = Color.parseColor(colorStrings[i]);
    }

    return colors;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(getResources().getColor(R.color.textcolorgrey));
    paint.setStrokeWidth(2);
    paint.setStyle(Paint.Style.STROKE);


    int width = this.getWidth();
    int height = this.getHeight();

    final int cx = width / 2;
    final int cy = height / 2;
    // Half the shorter side minus one; at 200 by 200, cx = cy = 100 and r = 99.
    int r = getWidth() > getHeight() ? (height / 2 - 1) : (cx - 1);

    RectF rect = new RectF(cx - r, cy - r, cx + r, cy + r);

    // Canvas angles grow clockwise from 3 o'clock, so 135 with a 270 sweep runs from lower-left
    // over the top to lower-right.
    canvas.drawArc(rect, 135, 270, false, paint);

    int wr = 8 * 2;
    // The inner edge sits 14 px inside the outer one, so r = 99 gives r2 = 85.
    int r2 = r - wr + 2;

    rect = new RectF(cx - r2, cy - r2, cx + r2, cy + r2);
    canvas.drawArc(rect, 135, 270, false, paint);

    float ox1 = (float) (cx - (Math.cos(Math.toRadians(45)) * r));

    float oy1 = (float) (cy + (Math.sin(Math.toRadians(45)) * r));

    float ox2 = (float) (cx - (Math.cos(Math.toRadians(45)) * r2));

    float oy2 = (float) (cy + (Math.sin(Math.toRadians(45)) * r2));

    // Half the gap between the arcs at the 135-degree end, which is 7 for r = 99 and r2 = 85.
    float r3 = (float) Math.sqrt((ox1 - ox2) * (ox1 - ox2) + (oy1 - oy2) * (oy1 - oy2)) / 2;

    // rounded caps closing the two arc ends
    float cx1 = (ox1 + ox2) / 2;
    float cy1 = (oy1 + oy2) / 2;
    rect = new RectF(cx1 - r3, cy1 - r3, cx1 + r3, cy1 + r3);

    canvas.drawArc(rect, -45, 180, false, paint);

    // Mirrors cx1 at the 45-degree end; cy1 is reused because both ends lie at the same height.
    float cx2 = ((float) (cx + r * Math.cos(Math.toRadians(45))) + (float) (cx + r2 * Math.cos(Math.toRadians(45)))) / 2;
    rect = new RectF(cx2 - r3, cy1 - r3, cx2 + r3, cy1 + r3);

    canvas.drawArc(rect, 45, 180, false, paint);

    paint.reset();

    if (this.level >= 0) {
      paint.setColor(getResources().getColor(R.color.color_fac714));
    } else {
      paint.setColor(getResources().getColor(R.color.textcolorgrey));
    }

    paint.setTextAlign(Paint.Align.LEFT);
    paint.setTextSize(getWidth() / 4);
    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
    // This baseline centers the text's top-to-bottom box vertically in the view.
    int y = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2
        - fontMetrics.top;

    if (centerText != null && !centerText.equals("")) {
      Rect bounds = new Rect();
      paint.getTextBounds(centerText, 0, centerText.length(), bounds);
      canvas.drawText(centerText, getMeasuredWidth() / 2 - bounds.width() / 2, y, paint);

    }

    if (bottomText != null && !bottomText.equals("")) {
      Rect bounds = new Rect();
      paint.setTextSize(getWidth() / 8);
      paint.getTextBounds(bottomText, 0, bottomText.length(), bounds);
      canvas.drawText(bottomText, getMeasuredWidth() / 2 - bounds.width() / 2, (int) (y * 1.3f), paint);
    }


    // The clamp overwrites the field, so a level of 5 stays 3 afterwards; zero or a negative level
    // draws no segments.
    if (level > 0) {
      if (level > 3) {
        level = 3;
      }
      // Segments run along the middle of the track, and their 9.6 px stroke covers most of its 14
      // px width.
      int r4 = (r + r2) / 2;

      paint.reset();
      paint.setAntiAlias(true);
      paint.setColor(Color.parseColor(level1Colors[0]));
      paint.setStrokeWidth(2);
      paint.setStyle(Paint.Style.FILL);

      // Fills the lower-left cap in the first color so the band starts rounded. The lower-right
      // cap is filled only at level 3, when the band reaches that end.
      rect = new RectF(cx1 - 4.8f, cy1 - 4.8f, cx1 + 4.8f, cy1 + 4.8f);
      canvas.drawArc(rect, -45, 180, false, paint);

      if (level == 3) {
        paint.setColor(Color.parseColor(level3Colors[2]));

        rect = new RectF(cx2 - 4.8f, cy1 - 4.8f, cx2 + 4.8f, cy1 + 4.8f);
        canvas.drawArc(rect, 45, 180, false, paint);
      }

      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(2 * 4.8f);

      rect = new RectF(cx - r4, cy - r4, cx + r4, cy + r4);

      if (level >= 1) {
        paint.setShader(new LinearGradient(0, getHeight(), 0, 0, parseColors(level1Colors), null, Shader.TileMode.CLAMP));
        // Each segment sweeps 91 degrees, so it overlaps the next by one degree, and the third
        // ends one degree past the track's 45-degree end.
        canvas.drawArc(rect, 135, 91, false, paint);
      }

      if (level >= 2) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, parseColors(level2Colors), null, Shader.TileMode.CLAMP));
        canvas.drawArc(rect, 225, 91, false, paint);
      }

      if (level >= 3) {
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), parseColors(level3Colors), null, Shader.TileMode.CLAMP));
        canvas.drawArc(rect, 315, 91, false, paint);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Only the sizes are used, not the modes: the shorter one becomes both sides.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int size = Math.min(width, height);

    setMeasuredDimension(size, size);
  }

}
