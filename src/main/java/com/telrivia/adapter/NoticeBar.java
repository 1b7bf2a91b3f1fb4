/*
 * Drives the banner view with id notice, looked up once in the activity passed to the constructor.
 * show returns -1 when the banner is absent, -2 when the text is null or empty (it also hides the
 * banner and removes its click handler), -3 when the icon or text child is missing, and 1 once the
 * banner is shown. The other show methods fill in the default background, a string resource or the
 * failed icon, then delegate to show.
 */
package com.telrivia.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivia.R;

public class NoticeBar {
    RelativeLayout noticeView;
    Context context;

    public NoticeBar (Activity context) {
        noticeView = context.findViewById(R.id.notice);
        this.context = context;
    }

    /**
     * 展示 未连接设备提醒
     * @param bgremory 背景 R.drawable
     * @param tipimgremory icon R.drawable
     * @param tipstr 提示文案
     * @return 函数错误码
     */
    public int show (int bgremory, int tipimgremory, String tipstr) {
        if (noticeView == null) {
           return -1;
        }

        if (tipstr == null || "".equals(tipstr)) {
            noticeView.setVisibility(View.GONE);
            // An empty message hides the banner and also drops any click handler, so a hidden
            // banner does not keep an old action.
            setOnClick(null);
            return -2;
        }
        ImageView tipImgView = noticeView.findViewById(R.id.imageView);
        TextView tipContentView = noticeView.findViewById(R.id.textView);

        if (tipImgView == null || tipContentView == null) {
            return  -3;
        }

        noticeView.setBackgroundResource(bgremory);
        tipImgView.setBackgroundResource(tipimgremory);
        tipContentView.setText(tipstr);
        // A marquee scrolls only on a single-line, focusable, selected TextView, so these calls
        // together start the scrolling text.
        tipContentView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tipContentView.setFocusable(true);
        tipContentView.setFocusableInTouchMode(true);
        tipContentView.setSelected(true);
        tipContentView.setSingleLine(true);

        noticeView.setVisibility(View.VISIBLE);
        return 1;
    }

    public int showWithDefaultBackground (int tipimgremory, String tipstr) {
        return show(R.drawable.bg_device_not_connected, tipimgremory, tipstr);
    }

    public int showWithStringRes (int tipimgremory, int tipstr) {
        // The string resource id is resolved through the stored context before delegating.
        return showWithDefaultBackground(tipimgremory, context.getString(tipstr));
    }

    public int showFailed (String tipstr) {
        return showWithDefaultBackground(R.drawable.icon_failed_connected, tipstr);
    }

    /**
     * A null listener also makes the banner unclickable. Otherwise it is made clickable before the
     * listener is attached.
     */
    public void setOnClick (View.OnClickListener listener) {
        if (listener == null) {
            noticeView.setClickable(false);
        } else {
            noticeView.setClickable(true);
        }
        noticeView.setOnClickListener(listener);
    }
}
