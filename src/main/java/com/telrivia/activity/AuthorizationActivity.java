/*
 * Shows one device's authorization screen: the child's profile, a QR code in a popup, and the list
 * of users authorized for the device. onCreate binds the views and then runs initData, initView
 * and startPolling in that order. initData reads the PhoneAndDevicesBean extra, creates the
 * presenter, helper, handler and adapter, and requests the profile settings. The presenter answers
 * through the ProblemSettingView callbacks below. The main-looper handler is shared by the
 * user-list polling and the QR drawing retries, and onDestroy clears it in one call.
 */
package com.telrivia.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.ProblemSettingView;
import com.telrivia.adapter.AuthorAdapter;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.com.example.qr_codescan.QrCodeHelper;
import com.telrivia.presenter.AuthorizationPresenterImpl;
import com.telrivia.presenter.contract.ProfileCallback;
import com.telrivia.wedgit.CircleImageView;
import com.tool.utils;

import java.io.File;
import java.util.Date;
import java.util.List;

public class AuthorizationActivity extends BaseActivity implements ProblemSettingView {
    @BindView(R.id.recyclerViewAuthorList)
     RecyclerView recyclerViewAuthorList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.head_proble)
    CircleImageView headProble;
    @BindView(R.id.textViewProbleNickName)
    TextView textViewProbleNickName;
    @BindView(R.id.textViewProbleAge)
    TextView textViewProbleAge;
    @BindView(R.id.imageViewQRcode)
    ImageView imageViewQRcode;
    /**
     * Not bound by ButterKnife; initPopupWindow takes it from the inflated popup layout, and
     * showQrCode draws into it.
     */
    ImageView popupQrCodeImageView;
    @BindView(R.id.noAuthUserLayout)
    RelativeLayout noAuthUserLayout;
    @BindString(R.string.authorization)
    String authorization;

    /**
     * Created in initData with this activity as both context and view, so its results come back
     * through the show/hide callbacks.
     */
    ProfileCallback authorPresenter;
    private LinearLayoutManager layoutManager;
    private AuthorAdapter authorAdapter;
    private AlertDialog alertDialog;
    private Handler handler;
    private PopupWindow popupWindow;
    /**
     * Read once from the launching intent. Its name keys the head image directory, the settings
     * load, the QR request and the polling; its owner goes with the QR request and the polling.
     */
    private PhoneAndDevicesBean phoneAndDevicesBean;
    private  View popupView;
    private  String headImagePath;
    private QrCodeHelper qrCodeHelper;
    private ProgressDialog progressDialog;

    /**
     * The popup is built once from initView and reused. Its image view is where showQrCode draws
     * the QR code.
     */
    private void initPopupWindow() {
        popupWindow=new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
         popupView = mLayoutInflater.inflate(R.layout
                 .layout_popupwindow_qrcode, null);
         popupQrCodeImageView = popupView.findViewById(R.id.popwindowimageViewQRcode);

        popupWindow.setContentView(popupView);
        // The background is fully transparent, so only the inflated QR layout is visible around
        // the code.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // onClick dims the window to 0.7 alpha before showing the popup; this listener restores
        // 1.0 however the popup is dismissed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }
    private void initData(){
         phoneAndDevicesBean = (PhoneAndDevicesBean) getIntent().getSerializableExtra("PhoneAndDevicesBean");
          // The path is the storage dir, then the device name, then HeadImage; for a device named
          // dev1 it ends in /dev1/HeadImage. mkdirs also creates missing parents, and its result
          // is not checked.
          headImagePath = new utils().getStorageDir(this)
                 + "/" + phoneAndDevicesBean.getName() + "/HeadImage";
         File file = new File(headImagePath);
         if (!file.exists()){
             file.mkdirs();
         }
         authorPresenter=new AuthorizationPresenterImpl(this,this);
         qrCodeHelper=new QrCodeHelper();
         // Bound to the main looper, so every runnable posted here, whether polling or QR drawing,
         // touches views on the UI thread.
         handler = new Handler(getMainLooper());
         authorAdapter = new AuthorAdapter(this);

         // The answer arrives in showProblemSetting, which fills the nickname, sex icon and birth
         // date.
         authorPresenter.loadProbeSetting(phoneAndDevicesBean.getName());
    }

    /**
     * Calls requestAuthQrCode once, then loadAuthorizedUsers after 1 ms and every 10 s after that. The
     * runnable reposts itself, so only onDestroy stops it.
     */
    private void startPolling() {
        authorPresenter.requestAuthQrCode(phoneAndDevicesBean.getName(),phoneAndDevicesBean.getOwner());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authorPresenter.loadAuthorizedUsers(phoneAndDevicesBean.getName(),phoneAndDevicesBean.getOwner());
                // Reposting the same runnable keeps a single chain, so at most one poll is ever
                // pending on the handler.
                handler.postDelayed(this, 10 * 1000);
            }
        }, 1);
    }
    private void loadDefaultHead() {
        headProble.setImageDrawable(getResources().
                getDrawable(R.drawable.icon_diaper_auth));
    }

    /**
     * Opens a non-cancelable confirmation. Only OK calls revokeUser for that user on this
     * device.
     */
    private void showCancelDialog(final String name) {

        // The message is the confirmation text, a colon and the user name, for example the text
        // followed by :user1.
        String msg = getResources().getString(R.string.surecancel_authorization)+":"+name;
        AlertDialog.Builder dialog2 = new AlertDialog.Builder(AuthorizationActivity.this);
        dialog2. setMessage(msg);
        dialog2.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                authorPresenter.revokeUser(name,phoneAndDevicesBean.getName());
            }
        });
        // Cancel has no listener and only closes the dialog, so nothing is revoked.
        dialog2.setNegativeButton(R.string.cancel, null);
        // Kept in a field so onDestroy can dismiss it; each new dialog replaces the previous
        // reference.
        alertDialog = dialog2.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public void initView() {
        toolbar.setTitle(authorization);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // authorAdapter already exists because initData ran first; the list is filled later by
        // showAuthorizedUsers.
        recyclerViewAuthorList.setAdapter(authorAdapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerViewAuthorList.setLayoutManager(layoutManager);
        authorAdapter.setOnAuthorClickListener(new AuthorAdapter.OnAuthorClickListener() {
            @Override
            public void onAuthorClick(String authorName) {
                Log.d("AuthorizationActivity", "onClick: authorName:"+authorName);
                showCancelDialog(authorName);
            }
        });
        // The popup must exist before the header can be clicked, because onClick shows it without
        // a null check.
        initPopupWindow();
        loadDefaultHead();
    }

    /**
     * Bound to layoutHead by the ViewBinding class. It dims the window to 0.7 and centers the QR
     * popup over the decor view.
     */
    @OnClick(R.id.layoutHead)
    public void onClick() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        ButterKnife.bind(this);

        // initData must come first because initView attaches the adapter that initData creates.
        initData();
        initView();

        // Polling starts after the views are ready, since its callbacks write to the list and the
        // QR image view.
        startPolling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending runnable on this handler, including the poll and any showQrCode
        // retry, so none runs after destroy.
        handler.removeCallbacksAndMessages(null);
        // Dismissing any dialog or popup still showing keeps its window from staying attached to
        // the destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    @Override
    public void showProblemSetting(probleSettingBean pb) {
        // 小孩昵称
        textViewProbleNickName.setText(phoneAndDevicesBean.getNickName());

        Drawable sexUrl = null;
        // A sex of "m" picks the boy icon and "w" the girl icon; any other value leaves the name
        // without an icon.
        if (pb.getSex().equals("m")) {
            sexUrl = getResources()
                    .getDrawable(R.drawable.device_accredit_nav_icon_boy);
        } else if (pb.getSex().equals("w")) {
            sexUrl = getResources().getDrawable(R.drawable.device_accredit_nav_icon_girl);
        }
        if (sexUrl!=null){
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size first.
            sexUrl.setBounds(0,0, sexUrl.getMinimumWidth(),sexUrl.getMinimumHeight());
            textViewProbleNickName.setCompoundDrawables(null,null,sexUrl,null);
        }


        // The stored date is a birth date shown as yyyy-MM-dd, for example 2020-03-05; when it is
        // null the previous text stays.
        Date birth = pb.getAge();
        if (birth != null) {
            textViewProbleAge.setText(new utils().formatDate(birth,"yyyy-MM-dd"));
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused, while the message is set again on every call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        progressDialog.show();
    }

    @Override
    public void showAuthorizedUsers(List<String> names) {
        // The adapter receives the list as given, including null; the placeholder shows only when
        // the list is null or empty.
        authorAdapter.setAuthorList(names);
        if (names==null||names.size()==0){
            noAuthUserLayout.setVisibility(View.VISIBLE);
        }else{
            noAuthUserLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showQrCode(final String error) {
        // Posting to the main handler lets this be called from any thread and still touch views on
        // the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // retry until the QR code view has been laid out
                if (imageViewQRcode.getWidth() == 0){
                    handler.postDelayed(this, 100);
                }else{
                    // The QR size is taken from the popup image view's layout width, and the
                    // string passed in as error is what gets rendered.
                    qrCodeHelper.setSize(popupQrCodeImageView.getLayoutParams().width);
                    qrCodeHelper.setImageView(popupQrCodeImageView);
                    qrCodeHelper.showQrCode(error);
                }
            }
        });
    }

    /**
     * Dismisses the spinner that showLoading shows; does nothing if it was never created.
     */
    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void showMessage(String msg) {
        // Null or empty messages are ignored, so callers can pass an empty result without a blank
        // toast appearing.
        if (msg!=null&&!"".equals(msg)){
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
