/*
 * Shows a feedback form whose commit button hands the typed text to a SuggestionPresenter through
 * its DataCallback interface. The presenter reports back through the SwitchView methods, showing
 * or hiding a spinner and showing a message dialog that can close the screen. ButterKnife binding
 * must happen before initViews reads the toolbar.
 */
package com.telrivia.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.SwitchView;
import com.telrivia.presenter.SuggestionPresenter;
import com.telrivia.presenter.contract.DataCallback;

public class FeedbackActivity extends BaseActivity implements SwitchView {

    @BindView(R.id.feedback_content_edit)
    EditText feedbackContentEdit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Declared as DataCallback; only onDataChanged is called on it here.
     */
    private DataCallback presenter;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initPresenter();
        initViews();
    }

    private void initPresenter() {
        presenter = new SuggestionPresenter(this, this);
    }

    public void initViews() {
        toolbar.setTitle(R.string.suggestion);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void showMessageDialog(String message, boolean leaveActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (leaveActivity) {
                    finish();
                }
            }
        });
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void showLoading() {
        // One ProgressDialog is created on first use and reused afterwards, and its message is
        // reset on every call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.buttonCommit)
    public void onClick() {
        // The first argument is always empty, and the second is the field text exactly as typed.
        presenter.onDataChanged("", feedbackContentEdit.getText().toString());
    }
}
