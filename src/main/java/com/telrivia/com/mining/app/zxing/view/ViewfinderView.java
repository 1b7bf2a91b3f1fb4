/*
 * Draws the camera scan overlay: a mask outside CameraManager's framing rectangle, green corner
 * marks, a moving line, a hint string and the candidate points that arrive through
 * addPossibleResultPoint. While no result bitmap is set, each onDraw schedules another redraw of
 * the frame area 10 ms later, and that drives the animation. Points collect in possibleResults
 * between draws. onDraw then swaps in a fresh set, draws the collected points at full size, and
 * keeps them as previousPoints so they are drawn once more at half size on the next pass.
 */
package com.telrivia.com.mining.app.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.telrivia.R;
import com.telrivia.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

    /**
     * Because this is static, each new instance overwrites it and all instances share it. It
     * converts the corner length and the hint text size from dp to pixels.
     */
    private static float density;
    private static final int POINT_SIZE = 6;

    private final Paint paint;
    private final int maskColor;
    private final int resultColor;
    private final int possibleResultColor;

    private Collection<ResultPoint> possibleResults;
    private Collection<ResultPoint> previousPoints;

    private int scanLineY;
    boolean scanLineInitialized;
    private int cornerLength;

    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        // At density 3.0 the corner arms are 60 px long.
        cornerLength = (int) (20 * density);
        paint = new Paint();

        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possibleResultColor = resources.getColor(R.color.possible_result_points);

        possibleResults = new HashSet<ResultPoint>(5);
    }

    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();

        // Without a framing rectangle nothing is drawn and no redraw is scheduled, so the
        // animation starts only when a later invalidate finds one.
        if (frame == null) {
            return;
        }

        // Puts the scan line at the frame top on the first draw. The flag is package-visible, so
        // clearing it restarts the line from the top.
        if(!scanLineInitialized) {
            scanLineInitialized = true;
            scanLineY = frame.top;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Mask around the scan frame
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four rectangles cover the areas above, left of, right of and below the frame. The +1
        // offsets leave the frame's bottom row and right column unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // A result bitmap replaces the animated content. No redraw is posted in this branch,
            // so the overlay stays still until clearResultBitmap invalidates.
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {

            // Corner markers
            paint.setColor(Color.GREEN);
            // Each corner is an L made of two bars, each cornerLength long and 10 px thick.
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 10, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 10, paint);
            canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top + cornerLength, paint);
            canvas.drawRect(frame.left, frame.bottom - 10, frame.left + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 10, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - 10, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 10, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

            // Moving scan line, wraps back to the top of the frame
            scanLineY += 5;
            // For example, with top 100 and bottom 400 the line moves 5 px per draw and jumps back
            // to 100 after 60 draws.
            if(scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }
            canvas.drawRect(frame.left + 5, scanLineY - 3, frame.right - 5, scanLineY + 3, paint);

            // Hint text below the frame
            paint.setColor(Color.WHITE);
            paint.setTextSize(16 * density);
            // This comes after setColor, which also resets the alpha from the colour, so the hint
            // is drawn at 64 of 255 opacity.
            paint.setAlpha(64);
            paint.setTypeface( Typeface.create( "System", Typeface.BOLD ) );
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getResources().getString(R.string.scan_text), getWidth() / 2, frame.bottom + (30 * density), paint);

            Collection<ResultPoint> currentPossible = possibleResults;
            Collection<ResultPoint> currentLast = previousPoints;
            // An empty set clears previousPoints, so the faded points last for exactly one draw
            // after new ones stop arriving.
            if (currentPossible.isEmpty()) {
                previousPoints = null;
            } else {
                possibleResults = new HashSet<ResultPoint>(5);
                previousPoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(possibleResultColor);
                for (ResultPoint point : currentPossible) {
                	// Point coordinates are treated as offsets from the frame's top-left corner.
                	canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), POINT_SIZE, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(127);
                paint.setColor(possibleResultColor);
                for (ResultPoint point : currentLast) {
                	canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), POINT_SIZE / 2.0f, paint);
                }
            }

            // Redraw only the frame area
            postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    public void addPossibleResultPoint(ResultPoint point) {
        possibleResults.add(point);
    }
}
