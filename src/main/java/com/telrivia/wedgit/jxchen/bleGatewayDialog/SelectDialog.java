/*
 * A single-choice picker dialog. setItems loads string options into a looping PickerView, the
 * picker's select callback keeps selectedIndex in step with the shown text, and OK passes that
 * index to the listener. create must run before setTitleText or setItems, because it binds the
 * views and creates the list they use.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.wedgit.datePicker.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for picking a single value
 */

public class SelectDialog extends Dialog {
    @BindView(R.id.textView_title)
    TextView tvTitle;
    @BindView(R.id.pickerView)
    PickerView pickerView;
    SelectListener listener;
    List<String> items;
    List<String> displayedItems;
    /**
     * Index into items of the current choice; create resets it to 0.
     */
    int selectedIndex;

    public SelectDialog(Context context) {
        super(context, R.style.baseDialog);
    }


    public void setSelectListener(SelectListener selectListener) {
        this.listener=selectListener;
    }

    @Override
    public void create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.create();
        }
        setContentView(R.layout.dialog_select);
        ButterKnife.bind(this);
        pickerView.setCanScrollLoop(true);
        pickerView.setCanShowAnim(false);
        pickerView.setTextSize(0);
        selectedIndex = 0;
        // Holds a copy of the options, used to map picked text back to an index.
        displayedItems = new ArrayList<>();
    }

    @OnClick({R.id.textView_ok, R.id.textView_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_ok:
                if (listener != null) {
                    listener.onSelect(selectedIndex);
                }
                dismiss();
                break;
            case R.id.textView_cancel:
                dismiss();
                break;
        }
    }

    public void setTitleText(String titleText) {
        tvTitle.setText(titleText);
    }

    public void setItems(List<String> items, int selectedIndex) {
        // A null or empty list is ignored, so any earlier items and index stay in place.
        if(items==null||items.size()<=0){
            return;
        }
        this.items = items;
        displayedItems.clear();
        displayedItems.addAll(items);
        pickerView.setDataList(this.items);
        // A negative index leaves the picker where it is and records 0 as the choice.
        if(selectedIndex>=0){
            pickerView.setSelected(selectedIndex);
            this.selectedIndex = selectedIndex;
        }else {
            this.selectedIndex = 0;
        }

        // Text is mapped back with indexOf, so duplicate labels resolve to the first match: with
        // options A, B, A, picking the second A gives 0.
        pickerView.setOnSelectListener((view, text) -> this.selectedIndex = displayedItems.indexOf(text));
    }

    public interface SelectListener {
        void onSelect(int index);
    }
}
