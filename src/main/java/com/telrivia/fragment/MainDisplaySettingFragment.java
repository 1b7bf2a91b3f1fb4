package com.telrivia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telrivia.R;

/**
 * First page of the G1 display settings: the info the gateway shows and its default baby. Taps
 * go to the hosting activity, which implements OnMainDisplaySettingListener.
 */
public class MainDisplaySettingFragment extends Fragment {
    private OnMainDisplaySettingListener listener;
    private TextView tvInfo;
    private TextView tvBaby;
    // Texts may arrive before the pager creates the view; they are shown once it exists.
    private String infoText = "";
    private String babyText = "";

    public interface OnMainDisplaySettingListener {
        void onInfoClicked();

        void onBabyClicked();
    }

    public static MainDisplaySettingFragment newInstance(String param1, String param2) {
        return new MainDisplaySettingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnMainDisplaySettingListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_display_setting, container, false);
        tvInfo = view.findViewById(R.id.tv_info_value);
        tvBaby = view.findViewById(R.id.tv_baby_value);
        view.findViewById(R.id.layout_info).setOnClickListener(v -> listener.onInfoClicked());
        view.findViewById(R.id.layout_baby).setOnClickListener(v -> listener.onBabyClicked());
        tvInfo.setText(infoText);
        tvBaby.setText(babyText);
        return view;
    }

    public void setInfoText(String text) {
        infoText = text;
        if (tvInfo != null) tvInfo.setText(text);
    }

    public void setBabyText(String text) {
        babyText = text;
        if (tvBaby != null) tvBaby.setText(text);
    }
}
