/*
 * Lets the user pick a baby's sex and birthday in two dialogs and then hands both values to the
 * host through BabyInfoListener. The sex and birthday fields are shared state: the dialogs and
 * setBabyInfo write them, and updateView shows them and enables the confirm button only when both
 * are set. The host context must implement BabyInfoListener or attaching fails. ButterKnife binds
 * the views in onCreateView and unbinds them in onDestroyView, and updateView does nothing while
 * they are unbound.
 */
package com.telrivia.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telrivia.R;
import com.tool.utils;

import java.util.Calendar;
import java.util.Date;

public class BabyInfoFragment extends SwipeRefreshFragment {
    private BabyInfoListener listener;
    Context context;
    /**
     * Sex code: 0 is girl, 1 is boy, and any other value (initially -1) counts as not selected.
     */
    private int sex = -1;
    /**
     * Birthday in epoch milliseconds; a negative value means none has been chosen yet.
     */
    private long birthday = -1l;
    private Unbinder unbinder;

    @BindView(R.id.button)
    Button button;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_sex)
    TextView tvSex;

    public BabyInfoFragment() {
    }

    /**
     * The arguments Bundle stays empty; the baby's data arrives later through setBabyInfo.
     */
    public static BabyInfoFragment newInstance() {
        BabyInfoFragment fragment = new BabyInfoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void updateView(){
        // Views are null before onCreateView and after unbind, so setters can run at any time and
        // onCreateView calls this again to catch up.
        if(tvSex == null){
            return;
        }
        boolean ready = true;
        if(sex != 0 && sex != 1){
            tvSex.setText(R.string.not_selected);
            ready = false;
        }else{
            tvSex.setText(sex == 0 ? R.string.girl : R.string.boy);
        }
        if(birthday < 0){
            tvBirthday.setText(R.string.not_selected);
            ready = false;
        }else{
            tvBirthday.setText(new utils().formatDate(new Date(birthday), "yyyy-MM-dd"));
        }

        // Both values must be valid to confirm; otherwise the button is disabled and dimmed to
        // half alpha.
        if(ready){
            button.setEnabled(true);
            button.setAlpha(1.0f);
        }else{
            button.setEnabled(false);
            button.setAlpha(0.5f);
        }
    }

    private void showBirthdayPicker(){
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout_timepick, null);
        DatePicker datePicker = dialogView.findViewById(R.id.datePicker);

        final Calendar calendar = Calendar.getInstance();
        // A positive stored birthday seeds the picker; otherwise it opens on the current date.
        if(birthday > 0){
            Date date = new Date();
            date.setTime(birthday);
            calendar.setTime(date);
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the date fields change, so the saved milliseconds keep the calendar's time
                // of day. monthOfYear is zero-based, like Calendar.MONTH.
                calendar.set(year, monthOfYear, dayOfMonth);
            }
        });
        // The upper limit is now, so a future birthday cannot be picked.
        datePicker.setMaxDate(new Date().getTime());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setMessage("出生日期");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button commits the picked date; cancel leaves birthday
                // unchanged.
                birthday = calendar.getTime().getTime();
                updateView();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create();
        builder.show();
    }

    private void showSexPicker(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("宝宝性别");
        builder.setItems(new String[]{context.getString(R.string.boy),
                context.getString(R.string.girl)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list order is boy then girl, so index 0 stores sex 1 and index 1 stores sex
                // 0. Any other index leaves sex unchanged.
                switch (which){
                    case 0:
                        sex = 1;
                        break;
                    case 1:
                        sex = 0;
                        break;
                }
                updateView();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        // Any context that does not implement BabyInfoListener makes attaching throw a
        // RuntimeException.
        if (ctx instanceof BabyInfoListener) {
            listener = (BabyInfoListener) ctx;
        } else {
            throw new RuntimeException(ctx.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baby_info, container, false);
        unbinder = ButterKnife.bind(this, view);

        updateView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling unbinder keeps a later call from unbinding twice, which would throw
        // IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both are cleared on detach, which is why the confirm click checks listener for null.
        context = null;
        listener = null;
    }

    @OnClick({R.id.view_boarder1, R.id.view_boarder2, R.id.button})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.view_boarder1:
                showSexPicker();
                break;

            case R.id.view_boarder2:
                showBirthdayPicker();
                break;

            case R.id.button:
                if(listener != null){
                    // Sends the current values as they are, including -1 codes if they are unset.
                    listener.onBabyInfoConfirmed(sex, birthday);
                }
                break;
        }
    }

    public void setBabyInfo(int aSex, String aBirthday){
        sex = aSex;
        // If parsing fails, birthday keeps its previous value. Sex is stored unchecked, so any
        // value other than 0 or 1 shows as not selected.
        Date date = new utils().parseDate(aBirthday, "yyyy-MM-dd");
        if(date != null){
            birthday = date.getTime();
        }

        updateView();
    }

    public interface BabyInfoListener {
        void onBabyInfoConfirmed(int sex, long birthday);
    }
}
