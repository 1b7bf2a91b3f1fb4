/*
 * Holds a list of texts, the selected index and a drag offset in pixels; onDraw paints up to seven
 * rows around the selected one, shifted by the offset. Touch moves add to the offset and step the
 * selection one row at a time. On release, settle brings the offset back to zero, animated or at
 * once, and reports the selected text. With looping on, indices wrap round the list; with it off,
 * the wheel stops at both ends.
 */
package com.telrivia.wedgit.datePicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that shows a list of texts, the selected one in the middle. Dragging moves the wheel;
 * on release it settles on the nearest text and tells the OnSelectListener.
 */
public class PickerView extends View {
    /**
     * The view's height is split into five rows, so a 200 px view has 40 px rows.
     */
    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> dataList = new ArrayList<>();
    private int selected;
    /** Drag distance from the selected row, in px; positive moves the wheel down. */
    private float offset;
    private float lastY;
    private boolean canScrollLoop = true;
    private boolean canShowAnim = true;
    private float textSizeRatio = 0.5f;
    private ValueAnimator animator;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }

    public PickerView(Context context) {
        super(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        // Keeps the selection inside the new list; an empty list puts it at 0.
        selected = Math.min(selected, Math.max(0, this.dataList.size() - 1));
        invalidate();
    }

    public void setSelected(int index) {
        if (index < 0 || index >= dataList.size()) return;
        selected = index;
        offset = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setCanScrollLoop(boolean canScrollLoop) {
        this.canScrollLoop = canScrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /** 0 gives the small text that longer labels need; any other level the normal size. */
    public void setTextSize(int level) {
        textSizeRatio = level == 0 ? 0.35f : 0.5f;
        invalidate();
    }

    public void release() {
        if (animator != null) animator.cancel();
    }

    private float rowHeight() {
        return getHeight() / (float) VISIBLE_ROWS;
    }

    /** The index shown n rows away from the selected one, or -1 past an end without looping. */
    private int indexAt(int n) {
        int size = dataList.size();
        int i = selected + n;
        // Wrapping works for negative i too: with 5 texts and selected 0, n = -1 gives ((-1 % 5) +
        // 5) % 5 = 4. An empty list would divide by zero here, which is why onDraw and
        // onTouchEvent return early on an empty list.
        if (canScrollLoop) return ((i % size) + size) % size;
        return i >= 0 && i < size ? i : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty() || getHeight() == 0) return;
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        // Rows -3 to 3 are drawn, one more than fits on each side, so rows sliding in during a
        // drag are already in place.
        for (int n = -VISIBLE_ROWS / 2 - 1; n <= VISIBLE_ROWS / 2 + 1; n++) {
            int i = indexAt(n);
            if (i < 0) continue;
            float y = centerY + n * row + offset;
            // distance is 0 at the center and 1 at the top or bottom edge. It shrinks the text by
            // up to 30% and fades alpha from 255 down to 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (centerY));
            paint.setTextSize(row * textSizeRatio * (1f - 0.3f * distance));
            paint.setColor(n == 0 && Math.abs(offset) < row / 2 ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent centers the glyphs on y instead of
            // putting the baseline there.
            canvas.drawText(dataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                release();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Each whole row dragged moves the selection one step.
                float row = rowHeight();
                // Dragging down shows earlier texts. With 40 px rows, an offset of 50 passes half
                // a row, so selected moves back one and the offset becomes 10. Without looping,
                // the steps stop at the ends of the list and the offset keeps growing.
                while (offset > row / 2 && indexAt(-1) >= 0) {
                    selected = indexAt(-1);
                    offset -= row;
                }
                while (offset < -row / 2 && indexAt(1) >= 0) {
                    selected = indexAt(1);
                    offset += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void settle() {
        if (canShowAnim && offset != 0) {
            animator = ValueAnimator.ofFloat(offset, 0);
            animator.setDuration(150);
            animator.addUpdateListener(a -> {
                offset = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            offset = 0;
            invalidate();
        }
        // The listener is told at once, not when the animation ends.
        if (listener != null) listener.onSelect(this, dataList.get(selected));
    }
}
