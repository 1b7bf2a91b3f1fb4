package com.telrivia.wedgit.datePicker;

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
 * A wheel of texts: the selected one in the middle, its neighbours fading above and below. A
 * vertical drag turns the wheel (round and round when looping is on); letting go selects the text
 * in the middle and tells the listener.
 */
public class PickerView extends View {
    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> dataList = new ArrayList<>();
    private int selected;
    private float dragOffset;
    private float lastY;
    private boolean loop = true;
    private boolean showAnim = true;
    private float textSize;
    private OnSelectListener listener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(0);
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<String>();
        selected = Math.min(selected, Math.max(0, this.dataList.size() - 1));
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < dataList.size()) {
            selected = index;
            invalidate();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setCanScrollLoop(boolean loop) {
        this.loop = loop;
    }

    public void setCanShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    /** Text size in sp for the selected item; 0 keeps the default. */
    public void setTextSize(int sp) {
        textSize = (sp > 0 ? sp : 18) * getResources().getDisplayMetrics().scaledDensity;
        invalidate();
    }

    public void release() {
        listener = null;
    }

    private float itemHeight() {
        return textSize * 2;
    }

    private int wrap(int index) {
        int n = dataList.size();
        return loop ? ((index % n) + n) % n : index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                int steps = Math.round(dragOffset / itemHeight());
                if (steps != 0) {
                    int next = wrap(selected - steps);
                    if (next >= 0 && next < dataList.size()) {
                        selected = next;
                        dragOffset -= steps * itemHeight();
                    } else {
                        dragOffset = 0;
                    }
                }
                if (showAnim) invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (listener != null) listener.onSelect(this, dataList.get(selected));
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f + dragOffset;
        for (int offset = -3; offset <= 3; offset++) {
            int index = wrap(selected + offset);
            if (dataList.isEmpty() || index < 0 || index >= dataList.size()) continue;
            float y = centerY + offset * itemHeight();
            float scale = 1f - Math.min(1f, Math.abs(y - getHeight() / 2f) / (getHeight() / 2f + 1));
            paint.setTextSize(textSize * (0.6f + 0.4f * scale));
            paint.setColor(offset == 0 ? Color.rgb(46, 125, 154) : Color.argb((int) (80 + 120 * scale), 80, 80, 80));
            canvas.drawText(dataList.get(index), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }
}
