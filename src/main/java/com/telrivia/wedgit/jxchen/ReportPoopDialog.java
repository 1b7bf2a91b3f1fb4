/*
 * Asks the user to rate a detected event as accurate, inaccurate or unsure, and shows the event's
 * date and time. create() inflates and binds the views, and setEvent must also be called before
 * show(), which formats the event time into the two labels. The report button passes the event and
 * the chosen code to the PoopReportListener.
 */
package com.telrivia.wedgit.jxchen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.tool.utils;

@SuppressLint("NonConstantResourceId")
public class ReportPoopDialog extends Dialog {

    @BindView(R.id.tv_stool_date)
    TextView tvStoolDate;
    @BindView(R.id.tv_stool_time)
    TextView tvStoolTime;
    @BindView(R.id.radioButton_accurate)
    RadioButton radioButtonAccurate;
    @BindView(R.id.radioButton_inaccurate)
    RadioButton radioButtonInaccurate;
    @BindView(R.id.radioButton_unsure)
    RadioButton radioButtonUnsure;

    PoopReportListener listener;
    /**
     * Set by setEvent and null until then; it is passed to onReport unchanged.
     */
    IProbleEventBean event;

    public ReportPoopDialog(@NonNull Context context, PoopReportListener listener) {
        super(context,R.style.baseDialog);
        this.listener = listener;
    }

    public void setEvent(IProbleEventBean event) {
        this.event = event;
    }

    @Override
    public void create() {
        // Dialog.create() exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.create();
        }
        setContentView(R.layout.dialog_report_poop);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.view_close,R.id.btn_report})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.view_close:
                dismiss();
                break;
            // Report does not dismiss the dialog; the listener decides what happens next.
            case R.id.btn_report:
                // Accurate maps to 1 and inaccurate to 0; unsure and no selection both give 2.
                if(listener!=null){
                    //1:准确,0:不准确,2:不确定
                    int result = radioButtonAccurate.isChecked()?1:(radioButtonInaccurate.isChecked()?0:2);
                    listener.onReport(event,result);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Both labels parse event_time as yyyy-MM-dd HH:mm:ss; one keeps the date part and the
        // other hours and minutes.
        try {
            tvStoolDate.setText(utils.convertDateFormat(event.getEvent_time(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
            tvStoolTime.setText(utils.convertDateFormat(event.getEvent_time(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PoopReportListener{
        void onReport(IProbleEventBean eventBean, int accuracy);
    }
}
