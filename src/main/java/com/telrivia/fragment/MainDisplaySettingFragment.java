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
 * The gateway's main display page: what its screen shows ("info") and which baby comes first; a tap
 * on either row goes to the host.
 */
public class MainDisplaySettingFragment extends Fragment {
    public interface OnMainDisplaySettingListener {
        void onInfoClicked();

        void onBabyClicked();
    }

    private OnMainDisplaySettingListener listener;
    private TextView infoText, babyText;
    private String info = "", baby = "";

    public static MainDisplaySettingFragment newInstance(String info, String baby) {
        MainDisplaySettingFragment fragment = new MainDisplaySettingFragment();
        fragment.info = info;
        fragment.baby = baby;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnMainDisplaySettingListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_display_setting, container, false);
        infoText = view.findViewById(R.id.tv_info);
        babyText = view.findViewById(R.id.tv_baby);
        infoText.setText(info);
        babyText.setText(baby);
        view.findViewById(R.id.layout_info).setOnClickListener(v -> listener.onInfoClicked());
        view.findViewById(R.id.layout_baby).setOnClickListener(v -> listener.onBabyClicked());
        return view;
    }

    public void setInfoText(String info) {
        this.info = info;
        if (infoText != null) infoText.setText(info);
    }

    public void setBabyText(String baby) {
        this.baby = baby;
        if (babyText != null) babyText.setText(baby);
    }
}
