/*
 * Shows a tester-project agreement text and a join/exit button. newInstance stores the joined flag
 * and the text as arguments, and onCreate reads them back. The host context must implement
 * OnAgreementListener; it is captured in onAttach and cleared in onDetach. A click reports
 * onAgreementChanged(true) once the box is ticked, or onAgreementChanged(false) after a confirm
 * dialog when already joined. The host then calls setJoined to redraw the button. Views are bound
 * in onCreateView before setupViews runs, so every method that touches views needs the view to
 * exist.
 */
package com.telrivia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.activity.BaseActivity;
import com.telrivia.activity.view.BaseDeviceView;

/**
 * TesterProject 的 UI 碎片
 */

public class TesterPorjectFragment extends SwipeRefreshFragment {
    /**
     * Argument keys shared by newInstance (write) and onCreate (read).
     */
    private static final String ARGS_STATE = "state";
    private static final String ARGS_AGREEMENT = "agreement";
    private OnAgreementListener listener;
    private boolean joined;
    private String agreement;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.button)
    Button button;
    /**
     * Host context, set in onAttach and nulled in onDetach; used for strings, toasts and the
     * dialog.
     */
    Context context;

    /**
     * Must run after ButterKnife.bind, because it writes to textView, button and checkBox.
     */
    private void setupViews() {
        textView.setText(agreement);
        updateButtonState();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (joined) {
                    // The exit dialog is shown only when the host is a BaseActivity; otherwise a
                    // click while joined does nothing.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showConfirmDialog(null, context.getString(R.string.confirm_exit_tester_project), context.getString(R.string.ok), context.getString(R.string.cancel), new BaseDeviceView.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // onDetach clears listener, so an OK that arrives after detach
                                // is dropped.
                                if (listener != null) {
                                    listener.onAgreementChanged(false);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                } else if (!checkBox.isChecked()) {
                    Toast.makeText(context, R.string.please_agree_the_tester_project_agreement, Toast.LENGTH_SHORT).show();
                } else {
                    // The listener is null after onDetach, so a click arriving after detach is
                    // dropped.
                    if (listener != null) {
                        listener.onAgreementChanged(true);
                    }
                }
            }
        });
    }

    /**
     * Joined: full alpha, grey background, checkbox hidden. Not joined: alpha 0.5 with the
     * checkbox visible, and ticking the box raises the alpha to 1.
     */
    private void updateButtonState() {
        if (joined) {
            button.setText(R.string.exit_the_tester_project);
            button.setAlpha(1);
            button.setBackgroundResource(R.drawable.shape_button_in_tester_project_grey);
            checkBox.setVisibility(View.GONE);
        } else {
            button.setText(R.string.join_in_tester_project);
            button.setAlpha(0.5f);
            button.setBackgroundResource(R.drawable.shape_button_in_tester_project);
            checkBox.setVisibility(View.VISIBLE);
            // Installed again on each not-joined call, replacing the previous listener on the same
            // checkbox.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        button.setAlpha(1);
                    } else {
                        button.setAlpha(0.5f);
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Hosts that do not implement OnAgreementListener fail fast at attach time with a
        // RuntimeException.
        if (context instanceof OnAgreementListener) {
            listener = (OnAgreementListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, joined stays false and agreement stays null.
        if (getArguments() != null) {
            joined = getArguments().getBoolean(ARGS_STATE);
            agreement = getArguments().getString(ARGS_AGREEMENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tester_porject, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
        this.listener = null;
    }

    /**
     * Builds the fragment with its state in arguments, so the values are read again in onCreate
     * when the fragment is recreated.
     */
    public static TesterPorjectFragment newInstance(boolean state, String agreement) {
        TesterPorjectFragment fragment = new TesterPorjectFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_STATE, state);
        args.putString(ARGS_AGREEMENT, agreement);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Call only after onCreateView has bound the views; before that, updateButtonState would
     * dereference a null button.
     */
    public void setJoined(boolean joined) {
        this.joined = joined;
        updateButtonState();
    }

    public interface OnAgreementListener {
        /**
         * 根据改变的修改去注册/注销试用企划
         *
         * @param joined
         */
        void onAgreementChanged(boolean joined);
    }
}
