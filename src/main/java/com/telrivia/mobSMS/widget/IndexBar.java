/*
 * Custom vertical strip that draws each string in indexes centred in its own row and maps touches
 * back to a row. onSizeChanged fixes the row height at one 27th of the view height, and topOffset
 * centres the block of rows; setIndexs recomputes that offset for a new count. Touch down or move
 * shows the row's letter in the TextView from setSelectedIndexTextView and notifies the listener
 * only when the row changes. Up or cancel hides the letter and resets the selection. onTouchEvent
 * dereferences that TextView on every touch, so setSelectedIndexTextView must be called before the
 * view can be touched.
 */
package com.telrivia.mobSMS.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tool.DisplayUtils;

/**
 * 索引表
 */

public class IndexBar extends View {

    /**
     * 索引键数组
     */
    public String[] indexes = new String[]{};

    /**
     * 字体画笔
     */
    private Paint paint;

    /**
     * 控件的高度和宽度
     */
    private int viewHeight, viewWidth;

    /**
     * 每项字母索引的高度, 确定顶部起始坐标
     */
    private float itemHeight, topOffset;

    // 选择的文本
    private TextView selectedTextView;
    // 当前索引
    private int selectedIndex = -1;

    // 索引键位改变的监听
    private OnIndexChangedListener listener;

    public IndexBar(Context context) {
        super(context);
        initPaint();
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xff2e8be6);
        paint.setTextSize(DisplayUtils.sp2px(getContext(), 12));
        paint.setAntiAlias(true);
    }

    /**
     * 获取文字宽度
     */
    public float measureTextWidth(String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * 获取字体高度
     */
    public float measureTextHeight(String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(indexes.length > 0) {
            for (int index = 0; index < indexes.length; index++) {
                // x centres the glyph horizontally. y is the row centre (itemHeight/2 +
                // itemHeight*index + topOffset) plus half the glyph height, because drawText
                // positions the baseline. Example: a height of 540 gives itemHeight 20, and with
                // 26 letters topOffset is (540-520)/2 = 10, so row 0 is centred at y = 20.
                canvas.drawText(indexes[index], viewWidth /2 - measureTextWidth(indexes[index]) /2
                        , measureTextHeight(indexes[index])/2 + itemHeight /2 + itemHeight*index + topOffset, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // 高度固定按27等份划分
        itemHeight = viewHeight *1.0f/ 27;
        if(indexes.length>0)
            topOffset = (viewHeight-itemHeight* indexes.length)/2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //计算当前字母的角标位置
                int currentIndex = (int) ((event.getY() - topOffset) / itemHeight);
                if (currentIndex >= 0 && currentIndex < indexes.length) {
                    selectedTextView.setVisibility(View.VISIBLE);
                    selectedTextView.setText(indexes[currentIndex]);
                    // 当索引发生改变时通知, 防止重复多次进行无效处理
                    if (currentIndex != selectedIndex) {
                        selectedIndex = currentIndex;
                        if (listener != null) {
                            listener.onIndexChanged(indexes[currentIndex]);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedTextView.setVisibility(View.GONE);
                selectedIndex = -1;
                break;
        }
        // Always consumes the event, so the later MOVE and UP events of the gesture keep arriving
        // here.
        return true;
    }

    public void setIndexs(String[] indexes) {
        this.indexes = indexes;
        // 虽然onSizeChanged执行的时候已经进行了计算但是这里执行的时候还没有索引值,因此不能进行topoffset初始化
        topOffset = (viewHeight - itemHeight * indexes.length) / 2;
        invalidate();
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndexTextView(TextView textView) {
        this.selectedTextView = textView;
    }

    public interface OnIndexChangedListener {
        void onIndexChanged(String index);
    }

}
