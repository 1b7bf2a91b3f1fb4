package com.telrivia.wedgit;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.telrivia.R;
import com.tool.utils;

import java.text.MessageFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * clickView shows an image with a red dot and shows its message in a dialog when clicked
 */

public class clickView extends ImageView implements View.OnClickListener {
    Paint paint = null;
    String msg = "";//extend msg for click message

    private String nowTime;

    private String time = "0:00";
    //put time for postion imageview

    private AlertDialog dialog = null;

    utils utilHelper = new utils();

    public clickView(Context context) {
        this(context, null);
    }

    public clickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public clickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        this.setClickable(true);
        this.setOnClickListener(this);

        buildDialog();
    }

    /**
     * Built once per view and reused by every click; only the message changes between shows.
     */
    private void buildDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dailog, int which) {
                //do nothing
            }
        });
        dialog = dialogBuilder.create();
        // Tapping outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * getTime in 0:00 format
     *
     * @return time
     */
    public String getTime() {
        return time;
    }


    /**
     * when click view, parse msg which format is json to readable msg
     * and then put this msg in a dialog to show
     * @param v
     */
    @Override
    public void onClick(View v) {
        Log.d("clickView", "onClick: msg :" + msg);
        String type = "";
        String fromTime = "";
        String timeformat = "";
        String fromVal = "";
        String value = "";
        try {
            // msg must be a JSON object; an empty or non-JSON msg leaves every field empty, so the
            // dialog shows an empty message.
            JSONObject eventdata = new JSONObject(msg);
            String time = eventdata.getString("time");
            type = eventdata.getString("type");
            // A missing "nowtime" key falls back to "00:00:0" instead of throwing, so the
            // remaining fields are still read.
            nowTime = eventdata.has("nowtime") ? eventdata.getString("nowtime") : "00:00:0";
            fromTime = eventdata.getString("fromtime");
            // This is the same "time" key, used as the end point of the duration below.
            timeformat = eventdata.getString("time");
            fromVal = eventdata.getString("fromvalue");
            value = eventdata.getString("value");
        } catch (JSONException e) {
            // fields read so far are kept and the dialog is still shown
            e.printStackTrace();
        }

        String populatedMsg = "NA";
        String resultMsg = "";
        try {
            Date fromDate = utilHelper.parseDate(fromTime, "yyyy-MM-dd HH:mm:ss");
            Date toDate = utilHelper.parseDate(timeformat, "yyyy-MM-dd HH:mm:ss");
            // Whole seconds from "fromtime" to "time", truncated. For example, 10:00:00 to
            // 10:05:30 on the same day gives "330".
            populatedMsg = "" + (toDate.getTime() - fromDate.getTime()) / 1000;

        } catch (Exception e) {
            // duration stays "NA"
        }

        // Any other type leaves resultMsg empty, and the dialog is still shown.
        if (type.equals("babyChange")) {
            // Arguments fill {0}..{3} of the string resource in this order: time, start value,
            // duration, end value.
            resultMsg = MessageFormat.format(getResources().getString(R.string.change_msg), nowTime, fromVal + "%", populatedMsg, value + "%");
        } else if (type.equals("babyPee")) {
            resultMsg = MessageFormat.format(getResources().getString(R.string.pee_msg), nowTime, fromVal + "%-" + value + "%", populatedMsg);
        }
        Log.d("clickView", "onClick: resultmsg:" + resultMsg);
        dialog.setMessage(resultMsg);
        dialog.show();

    }


    /**
     * draw circle in red
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.red));
        // Both coordinates use the width. For example, width 90 puts the dot at (72, 72) with
        // radius 10.
        canvas.drawCircle(getWidth() * 4 / 5, getWidth() * 4 / 5, getWidth() / 9, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Takes the spec sizes as given whatever the mode, so this view needs exact or bounded
        // dimensions.
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }


    public void setImage(int imageid) {
        setBackgroundResource(imageid);
    }

    /**
     * set float message
     * format is json
     * @param message
     */
    public void setMsg(String message) {
        // Only stored here; it is parsed on each click.
        msg = message;
    }

    /**
     * set time in 0:00 format
     * @param time
     */
    public void setTime(String time) {
        this.time = time;

    }

}
