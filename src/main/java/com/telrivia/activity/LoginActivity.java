/*
 * Drives the login screen. onCreate binds views, creates loginPresenter and accountAdapter, then
 * runs initView, so both must exist before initView reads them. initView handles launch extras,
 * prefills the first saved account, and switches the five eye images by password focus. Clicks
 * route through onClick to password recovery, registration, the saved-account popup, or
 * loginPresenter.login. The presenter reports back through the StatusView methods showLoading,
 * setStatus, hideLoading, showMessage and openMain.
 */
package com.telrivia.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.StatusView;
import com.telrivia.adapter.PopAccountAdapter;
import com.telrivia.bean.userbean;
import com.telrivia.presenter.LoginPresenterImpl;
import com.telrivia.presenter.contract.ShareCallback;
import com.telrivia.wedgit.jxchen.EventDialogManager;
import com.tool.FrameAnimator;
import com.tool.utils;

/**
 * Login screen. It prefills saved accounts, offers a saved-account dropdown, and hands login to
 * loginPresenter.
 */
public class LoginActivity extends BaseActivity implements StatusView {
    @BindView(R.id.edUserName)
    EditText edUserName;
    @BindView(R.id.edPassword)
    EditText edPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.imageViewExpandMore)
    ImageView imageViewExpandMore;

    @BindView(R.id.Retpsw)
    TextView Retpsw;
    @BindView(R.id.regacc)
    TextView regacc;
    @BindView(R.id.frame)
    RelativeLayout frame;

    @BindString(R.string.ok)
    String ok;
    @BindString(R.string.cancel)
    String cancel;

    ShareCallback loginPresenter;
    private PopAccountAdapter accountAdapter;

    private AlertDialog alertDialog;
    private ProgressDialog loadingDialog;

    private ListView accountListView;
    private PopupWindow accountPopup;

    private userbean selectedAccount;

    /**
     * The eyeImageViews, showPasswordIconIds and hidePasswordIconIds arrays are parallel by index
     * and all hold five entries; the loops take their bound from eyeImageViews.length.
     */
    private ImageView[] eyeImageViews=new ImageView[5];
    private int[] showPasswordIconIds=new int[]{R.drawable.view1show,R.drawable.view2show,R.drawable.view3show,R.drawable.view4show,R.drawable.view5show};
    private int[] hidePasswordIconIds=new int[]{R.drawable.view1hide,R.drawable.view2hide,R.drawable.view3hide,R.drawable.view4hide,R.drawable.view5hide};

    /**
     * Passes each eye view its matching hide drawable through FrameAnimator.play, with two empty
     * callbacks.
     */
    private void hidePasswordIcons() {
        for(int i=0;i<eyeImageViews.length;i++)
            FrameAnimator.play(hidePasswordIconIds[i],eyeImageViews[i],new Runnable() {
                @Override
                public void run() {

                }
            },new Runnable() {
                @Override
                public void run() {

                }
            });
    }

    /**
     * Must run before either icon loop, or FrameAnimator.play receives null views.
     */
    private void bindEyeImageViews() {
        eyeImageViews[0]=findViewById(R.id.imageView);
        eyeImageViews[1]=findViewById(R.id.imageView1);
        eyeImageViews[2]=findViewById(R.id.imageView2);
        eyeImageViews[3]=findViewById(R.id.imageView3);
        eyeImageViews[4]=findViewById(R.id.imageView4);
    }

    private void prepareAccountPopup() {
    }

    private void initAccountPopup() {
        // The popup is built once and reused on later clicks.
        if(accountPopup==null) {
            prepareAccountPopup();
            Log.d("LoginActivity", "initPopuWindow: "+edUserName.getWidth());
            View popupView = getLayoutInflater().inflate(R.layout.popupwindow_account, null);

            accountListView = popupView.findViewById(R.id.listViewAccountList);
            accountListView.setAdapter(accountAdapter);
            accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes the adapter's account list directly. The username is set
                    // before the password because the username TextWatcher clears the password on
                    // every change.
                    selectedAccount = accountAdapter.getAccounts().get(i);
                    edUserName.setText(selectedAccount.getUsername());
                    edPassword.setText(selectedAccount.getPassword());
                    accountPopup.dismiss();
                }
            });

            // Width matches edUserName and height is two thirds of it, e.g. 900 px wide gives 600
            // px high. The last argument makes the popup focusable.
            accountPopup = new PopupWindow(popupView,
                    edUserName.getWidth(),
                    edUserName.getWidth()*2/3, true);
            accountPopup.setOutsideTouchable(true);
            // Gives the popup a background, which older PopupWindow versions need before outside
            // touches dismiss it.
            accountPopup.setBackgroundDrawable(new BitmapDrawable());
        }
    }

    private void initPresenterAndAdapter() {
        // Passes this activity both as the context and as the StatusView that receives login
        // results.
        loginPresenter = new LoginPresenterImpl(LoginActivity.this, this);
        accountAdapter = new PopAccountAdapter(this);
    }

    private void showPasswordIcons() {
        for(int i=0;i<eyeImageViews.length;i++)
            FrameAnimator.play(showPasswordIconIds[i],eyeImageViews[i],new Runnable() {
                @Override
                public void run() {

                }
            },new Runnable() {
                @Override
                public void run() {

                }
            });
    }

    private void showAccountPopup() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // If no view has focus, there is no keyboard to hide, so only the popup is shown.
            View focused = getCurrentFocus();
            if (focused != null)
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            // Waits 100 ms after asking the keyboard to hide before anchoring the dropdown under
            // edUserName.
            edUserName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    accountPopup.showAsDropDown(edUserName, 0, 0);
                }
            }, 100);
        } catch (Exception ignored) {
        }
    }


    //初始化View
    public void initView() {
        Bundle bunde = null;
        try {
            bunde = getIntent().getExtras();
        } catch (NullPointerException ignored) {
        }
        // Extras may ask for a message and/or an update dialog. If neither flag is set, or there
        // are no extras, loginPresenter.showNotice() runs instead.
        if (bunde != null) {
            boolean haveMessage = bunde.getBoolean("haveMessage", false);
            if (haveMessage) {
                String message = bunde.getCharSequence("message").toString();
                Log.d("LoginActivity", "initView: 有消息要显示: " + message);
                showMessage(message);
            }
            boolean update = bunde.getBoolean("update", false);
            if (update) {
                String mUpdateTitle = bunde.getString("updateTitle");
                String mUpdateMsg = bunde.getString("updateMsg");
                // A missing versionCode reaches utils.showUpdateDialog as -1.
                int mVersionCode = bunde.getInt("versionCode", -1);
                Log.d("LoginActivity", "initView: 有升级要显示: " + mVersionCode);
                utils.showUpdateDialog(this, mUpdateTitle, mUpdateMsg, mVersionCode,true);
            }

            if (!haveMessage && !update) {
                loginPresenter.showNotice();
            }
        } else {
            loginPresenter.showNotice();
        }

        bindEyeImageViews();
        showPasswordIcons();
        // Focus on the password field switches the eye images to the hide set; losing focus
        // switches them back.
        edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    hidePasswordIcons();
                else
                    showPasswordIcons();
            }
        });
        // Prefills from the first saved account. This runs before the TextWatcher below is
        // attached, so the password set here is not cleared.
        if (accountAdapter.getAccounts() != null && accountAdapter.getAccounts().size() != 0) {
            edUserName.setText(accountAdapter.getAccounts().get(0).getUsername());
            edPassword.setText(accountAdapter.getAccounts().get(0).getPassword());
        }

        edUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit to the username, including text set in code, empties the password
                // field.
                edPassword.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void showMessage(String message) {
        // Shows a one-button dialog whose OK only closes it.
        showDialog(message, null, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 equals RESULT_CANCELED. The fields are filled only when both returned
        // strings are non-empty, and the username is set first because its watcher clears the
        // password.
        if (resultCode == 0 && data != null)
        {
            String userName = data.getStringExtra("userName");
            String userPassword = data.getStringExtra("userPassword");
            if (userName != null && !userName.equals("") && userPassword != null && !userPassword.equals(""))
            {
                edUserName.setText(userName);
                edPassword.setText(userPassword);
            }
        }

        // Only request code 4884 is passed on to utils.installApk.
        if(requestCode == 4884)
        {
            utils.installApk(this);
        }
    }


    @OnClick({R.id.Retpsw, R.id.btnLogin, R.id.regacc, R.id.imageViewExpandMore})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.Retpsw:
                intent = new Intent(this, FindPasswordActivity.class);
                // The recovery and registration screens both use request code 0, so their results
                // are handled alike in onActivityResult.
                startActivityForResult( intent,0);
                break;
            case R.id.btnLogin:
                // Passes the raw field text; any checking is left to loginPresenter.
                loginPresenter.login(edUserName.getText().toString(), edPassword.getText().toString());
                break;
            case R.id.imageViewExpandMore:
                // The popup is built on first use because it sizes itself from edUserName's width,
                // which is known only after layout.
                initAccountPopup();
                showAccountPopup();
                break;
            case R.id.regacc:
                intent=new Intent(this,registerActivity.class);
                startActivityForResult(intent,0);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        initPresenterAndAdapter();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the activity goes away so their windows do not outlive it.
        if (alertDialog != null)
            alertDialog.dismiss();
        if (loadingDialog != null)
            loadingDialog.dismiss();
        super.onDestroy();
        // Releases the presenter after super.onDestroy.
        loginPresenter.release();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventDialogManager.getInstance().release();
    }

    //跳至主界面
    @Override
    public void openMain() {
        startActivity(new Intent( LoginActivity.this, MainActivity.class));
        // Finishing removes the login screen from the back stack.
        finish();
    }

    public void showDialog(String message, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // OK always closes the dialog and is replaced when positiveClick is given; Cancel appears
        // only when negativeClick is given.
        builder.setPositiveButton(ok, null);
        if (positiveClick != null)
            builder.setPositiveButton(ok, positiveClick);
        if (negativeClick != null)
            builder.setNegativeButton(cancel, negativeClick);
        alertDialog = builder.create();
        // The dialog cannot be dismissed by touch or back, so the user must press a button.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void showLoading() {
        // One ProgressDialog is created lazily and reused, and each show resets its message to the
        // plain waiting text.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setIndeterminate(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(getResources().getString(R.string.waiting));
        loadingDialog.show();

    }

    @Override
    public void setStatus(int status) {
        // Does nothing until showLoading has created the dialog. Status 1 appends one dot, status
        // 2 appends two, and any other value changes nothing.
        if (loadingDialog != null) {
            if (status == 1) {
                loadingDialog.setMessage(getResources().getString(R.string.waiting) + ".");
                loadingDialog.show();
            } else if (status == 2) {
                loadingDialog.setMessage(getResources().getString(R.string.waiting) + "..");
                loadingDialog.show();
            }
        }
    }
}
