/*
 * Shows and edits the current user's profile: name, sex, area, nickname, phone, e-mail and head
 * image. onCreate binds the views, initPaths builds the data access object, the presenter and the
 * per-user storage folders, and initView then asks the presenter to load the profile. The
 * presenter gets this activity as both of its arguments, and the PersonalInfoView methods here
 * update the screen. Each edit dialog's OK button calls a presenter save method keyed by the
 * current user's name. A new head image comes from the gallery (request 1) or the camera (request
 * 0), goes through ClipImageActivity, and on result 50 is copied into the head image folder and
 * uploaded.
 */
package com.telrivia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import common.helper.FilePathUtils;
import core.session.UserSession;

import com.telrivia.ClipImageActivity;
import com.telrivia.R;
import com.telrivia.activity.view.PersonalInfoView;
import com.telrivia.bean.personalInformationBean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.presenter.PersonalInformationPresenter;
import com.telrivia.presenter.contract.FileSettingCallback;
import com.telrivia.wedgit.CircleImageView;
import com.tool.InputValidator;
import com.tool.device.CameraSupport;
import com.tool.permission.PermissionHelper;
import com.tool.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class personalInformationSetting extends BaseActivity implements PersonalInfoView {
    /**
     * Created in initPaths; every save reads the current user name through it when the button is
     * pressed, not when the dialog opens.
     */
    private DataDao userManager;

    /**
     * Set in initPaths to <storage dir>/<user name>/HeadImage and holds the saved head images;
     * case 50 of onActivityResult copies clipped images here.
     */
    private String headImageDir;

    /**
     * The camera writes image.jpg into this folder, and onActivityResult case 0 rebuilds the same
     * path to find it.
     */
    private String takePictureDir;


    @BindString(R.string.permission_camera)
    String permissionCamera;
    @BindString(R.string.permission_write)
    String permissionWrite;

    @BindView(R.id.textViewMailAddress)
    TextView textViewMailAddress;
    @BindView(R.id.textViewMobileNumber)
    TextView textViewMobileNumber;
    @BindView(R.id.textViewHeadNickName)
    TextView textViewHeadNickName;
    @BindView(R.id.textViewUserName)
    TextView textViewUserName;

    @BindView(R.id.textViewNickName)
    TextView textViewNickName;

    @BindView(R.id.textViewLocation)
    TextView textViewLocation;

    @BindView(R.id.textViewSex)
    TextView textViewSex;
    @BindString(R.string.mailAddress)
    String inputMailAddress;
    @BindString(R.string.female)
    String female;
    @BindString(R.string.male)
    String male;
    @BindString(R.string.mobileNumber)
    String inputMobileNum;
    @BindString(R.string.location)
    String inputLocation;
    @BindString(R.string.input_nickname)
    String inputNickName;


    @BindString(R.string.information)
    String stringSetup;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layoutLocation)
    RelativeLayout layoutLocation;
    @BindView(R.id.layoutSex)
    RelativeLayout layoutSex;
    @BindView(R.id.layoutNickName)
    RelativeLayout layoutNickName;
    @BindView(R.id.layoutMailAddress)
    RelativeLayout layoutMailAddress;
    @BindView(R.id.layoutMobileNumber)
    RelativeLayout layoutMobileNumber;
    @BindView(R.id.circleImageViewHead_user)
    CircleImageView circleImageViewHeadUser;

    /**
     * Checked by findHeadImageFile before it scans headImageDir; findHeadImageFile replaces null
     * with an empty string.
     */
    private String headImagePath;
    /**
     * Created on the first showLoading and then reused; dismissLoading accepts that it may still
     * be null.
     */
    private ProgressDialog progressDialog;


    /**
     * Assigned in initPaths and detached in onDestroy, so initPaths must run before any dialog,
     * lookup or load.
     */
    FileSettingCallback presenter;


    /**
     * Offers male then female; index 0 saves the code "m" and index 1 saves "w", the same codes
     * showPersonalInfo maps back to labels. Closing the list without a choice saves nothing.
     */
    private void showSexDialog() {


        AlertDialog.Builder  builder = new AlertDialog.Builder(this);


        builder.setItems(new String[]{male, female}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:

                        presenter.saveSex(userManager.getCurrentUser().getUsername(), "m");

                        break;
                    case 1:

                        presenter.saveSex(userManager.getCurrentUser().getUsername(), "w");

                        break;
                }
            }
        });

        Dialog dialog = builder.create();
        dialog.show();
    }


    // Keeps the first head image whose name contains the user name and deletes the other files after it.
    private File findHeadImageFile() {
        // new File(String) throws NullPointerException on null, so null becomes an empty path
        // before the File is built.
        if (headImagePath == null) {
            headImagePath = "";
        }
        File userHeadFile = new File(headImagePath);

        // An existing direct path wins, and the folder is neither scanned nor pruned.
        if (userHeadFile.exists()) {
            return userHeadFile;
        }

        // listFiles gives null when the folder is missing or cannot be read; that case and an
        // empty folder both return null, and callers then show the default picture.
        File[] files = new File(headImageDir).listFiles();

        if (files == null || files.length == 0) return null;
        File mFile = null;

        String fileName = "";
        // listFiles order is unspecified, so which match wins can vary. For user "bob" and the
        // order [old.png, bob_1.png, bob_2.png], old.png is skipped and kept, bob_1.png is chosen
        // and bob_2.png is deleted.
        for (File file : files) {
            if (fileName.equals("")) {
                if (file.getName().contains(userManager.getCurrentUser().getUsername())) {
                    fileName = file.getName();
                    mFile = file;

                }
            } else if (!file.getName().equals(fileName)) {
                file.delete();
            }
        }


        return mFile;
    }

    /**
     * Must run before initView, which uses presenter and headImageDir. With storage dir "/s" and
     * user "bob" the folders are "/s/bob/HeadImage" and "/s/bob/takePictureHeadImage". Both are
     * created when missing, so later writes have a parent.
     */
    private void initPaths() {
        userManager = new DbModelImpl();
        presenter = new PersonalInformationPresenter(this, this);
        headImageDir = new utils().getStorageDir(this) + "/" + userManager.getCurrentUser().getUsername() + "/HeadImage";
        File dir = new File(headImageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        takePictureDir = new utils().getStorageDir(this) + "/" + userManager.getCurrentUser().getUsername() + "/takePictureHeadImage";
        File photoDir = new File(takePictureDir);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
    }

    /**
     * Request code 1 sends the picked image to case 1 of onActivityResult.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);

        intent.setType("image/*");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }


    /**
     * Runs the full lookup again, so an image copied into headImageDir since the last call can be
     * found.
     */
    @Override
    public void refreshHeadImage() {
        updateHeadImageView();
    }

    private void updateHeadImageView() {

        File mFile = findHeadImageFile();


        if (mFile == null)
            Log.d("personalInformationSett", "setHeadImageView: mFile is null:");
        else
            Log.d("personalInformationSett", "setHeadImageView: mFile is null:" + mFile.getName());

        // The default home_user_phone drawable is used both when no file is found and when
        // decodeFile returns null for an unreadable image.
        if (mFile == null) {
            circleImageViewHeadUser.setImageDrawable(getResources().getDrawable(R.drawable.home_user_phone));
        } else {
            Bitmap bm = BitmapFactory.decodeFile(mFile.getPath());
            if (null != bm) {
                BitmapDrawable bd = new BitmapDrawable(bm);
                circleImageViewHeadUser.setImageDrawable(bd);
            } else {
                circleImageViewHeadUser.setImageDrawable(getResources().getDrawable(R.drawable.home_user_phone));
            }

        }
    }

    /**
     * The up arrow behaves like the back key. The found file name, or "" when there is none, goes
     * to presenter.loadInfo with the folder. The lookup can delete extra files in the folder.
     */
    public void initView() {

        toolbar.setTitle(stringSetup);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        File mFile = findHeadImageFile();

        if (mFile == null) {
            presenter.loadInfo(headImageDir, "");
        } else {
            presenter.loadInfo(headImageDir, mFile.getName());
        }
    }


    /**
     * The output name is always image.jpg, so each capture overwrites the last. Request code 0
     * sends the result to case 0 of onActivityResult. The read and write grant flags on the intent
     * let the camera app write through the Uri.
     */
    private void openCamera() {


        File myJpg = new File(takePictureDir, "image.jpg");

        Uri fileUri = utils.getUriForFile(this, getPackageName(), myJpg);
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        grantUriPermission(MediaStore.ACTION_IMAGE_CAPTURE, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        cameraintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);


        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(cameraintent, 0);


    }


    /**
     * Item 0 asks PermissionHelper with request code 1 and opens the gallery when granted; item 1
     * uses request code 2. The camera opens only if CameraSupport reports a camera. A denial, or
     * no camera, shows the matching permission tip instead.
     */
    private void showHeadImageChooser() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setItems(new String[]{getResources().getString(R.string.localPicture), getResources().getString(R.string.takePicture)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {

                            PermissionHelper.requestPermissions(personalInformationSetting.this, 1,
                                    new String[]{}, new PermissionHelper.PermissionCallback() {
                                        @Override
                                        public void onGranted() {

                                            openGallery();

                                        }

                                        @Override
                                        public void onDenied() {
                                            Log.d("personalInformationSett", "onPermissionGranted: 没有读写权限");
                                            PermissionHelper.showPermissionTip(personalInformationSetting.this, permissionWrite);
                                        }
                                    });

                        } else {

                            PermissionHelper.requestPermissions(personalInformationSetting.this, 2,
                                    new String[]{}, new PermissionHelper.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            if (CameraSupport.isCameraAvailable()) {
                                                Log.d("personalInformationSett", "onPermissionGranted:有摄像头权限");
                                                openCamera();
                                            } else {
                                                Log.d("personalInformationSett", "onPermissionGranted:没摄像头权限");
                                                PermissionHelper.showPermissionTip(personalInformationSetting.this, permissionCamera);
                                            }
                                        }

                                        @Override
                                        public void onDenied() {
                                            Log.d("personalInformationSett", "onPermissionGranted:没摄像头权限");

                                            PermissionHelper.showPermissionTip(personalInformationSetting.this, permissionCamera);
                                        }
                                    });

                        }
                    }
                });


        Dialog dialog = builder.create();
        dialog.show();
    }

    @OnClick({2131296674, 2131296660, 2131296657, 2131296387, 2131296661, 2131296668, 2131296656})
    public void onClick(View v) {
        // Each text dialog starts from the text now shown in its row; ids with no case do nothing.
        switch (v.getId()) {
            case R.id.layoutLocation:

                showLocationDialog(inputLocation, textViewLocation.getText().toString());


                break;
            case R.id.layoutSex:
                showSexDialog();
                break;
            case R.id.layoutNickName:

                showNickNameDialog(inputNickName, textViewNickName.getText().toString());

                break;

            case R.id.circleImageViewHead_user:
                showHeadImageChooser();
                break;

            case R.id.layoutMailAddress:
                showMailDialog(inputMailAddress, textViewMailAddress.getText().toString());
                break;
            case R.id.layoutMobileNumber:
                showMobileDialog(inputMobileNum, textViewMobileNumber.getText().toString());

                break;
        }
    }

    /**
     * Digits only, at most 11. The current text is cut to 11 first, so msg.length() stays within
     * the text and setSelection cannot go past its end. For example, "8613812345678" (13 chars)
     * becomes "86138123456".
     */
    private void showMobileDialog(String title, String msg)

    {


        View alterInflaterView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        final EditText input = alterInflaterView.findViewById(R.id.editcameraname);

        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        if (msg.length() > 11) {
            msg = msg.substring(0, 11);
        }

        input.setText(msg);
        input.setSelection(msg.length());
        ((TextView) alterInflaterView.findViewById(R.id.textViewTitle)).setText(title);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(alterInflaterView);

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                // Saves the entered digits as typed; an empty field is passed on as an empty
                // string.
                presenter.savePhone(userManager.getCurrentUser().getUsername(), input.getText().toString());

            }

        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), null);

        Dialog dialog = builder.create();
        // With cancel and outside touch both off, only the OK or Cancel button closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


    }

    /**
     * ButterKnife must bind before initView touches toolbar, and initPaths must run before
     * initView uses presenter and headImageDir.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information_setting);
        ButterKnife.bind(this);

        initPaths();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Called after super.onDestroy, so the presenter is told the view is gone as the activity
        // ends.
        presenter.detachView();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands results to PermissionHelper, which was given the callbacks in
        // showHeadImageChooser.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String getHeadImageDir() {
        return headImageDir;
    }

    @Override
    public void dismissLoading() {
        ProgressDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public void showLoading() {
        // The style and lock flags are set once, at creation; the message is set again on each
        // call.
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

    /**
     * Queries the media DATA column for the Uri and reads it from the first row. loadInBackground
     * is called directly, so the query runs on the calling thread. The result can be null when the
     * provider has no file path.
     */
    private String getPathFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)

        {
            CursorLoader loader = new CursorLoader(this, uri, proj, null, null, null);
            cursor = loader.loadInBackground();
        }

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {



        // A cancelled or failed result skips every case, but super.onActivityResult still runs.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                    System.out.println("imageUri comewes");
                    // Matches the file openCamera passed to the camera; the exists check skips
                    // clipping when nothing was written there.
                    String photoPath = takePictureDir + "/image.jpg";
                    File pictureFile = new File(photoPath);
                    if (pictureFile.exists())

                    {



                        ClipImageActivity.startClip(this,
                                Uri.fromFile(pictureFile));
                    }


                    break;
                case 1: // 调用相册后返回


                    // recent systems give no file path: the picture is then clipped through its Uri
                    String pickedPath = getPathFromUri(data.getData());
                    // Both a null path and an existing file are clipped through the original Uri;
                    // a path naming a missing file clips nothing.
                    if (pickedPath == null || new File(pickedPath).exists()) {


                        ClipImageActivity.startClip(this,
                                data.getData());
                    }

                    break;


                // Copies the image found at data's Uri into headImageDir and hands the copy to the
                // presenter for upload.
                case 50:

                    // With no session user or no folder, the method returns before the copy,
                    // without calling super.onActivityResult.
                    if (UserSession.getInstance().getUser() == null) {
                        return;
                    }
                    if (headImageDir == null) {
                        return;
                    }
                    String userID = UserSession.getInstance().getUser().getUsername();


                    File fileTem = new File(FilePathUtils.getPath(getApplicationContext(), data.getData()));
                    if (fileTem.exists()) {

                        // The name starts with the user name, so findHeadImageFile can match it.
                        // User "bob" at 1234 ms gives "bob_abellstar_1234.png"; the time part
                        // keeps repeated uploads from clashing.
                        File headPng = new File(headImageDir, userID + "_abellstar_" + System.currentTimeMillis() + ".png");

                        if (!headPng.getParentFile().exists()) {
                            headPng.getParentFile().mkdirs();
                        }
                        try {
                            FileInputStream inputStream = new FileInputStream(fileTem);
                            FileOutputStream outputStream = new FileOutputStream(headPng);


                            // Copies in 1 KB chunks until read returns -1. The upload starts only
                            // after both streams are closed. An exception is printed and no upload
                            // happens.
                            byte[] buf = new byte[1024];
                            int bytesRead;
                            while (-1 != (bytesRead = inputStream.read(buf))) {
                                outputStream.write(buf, 0, bytesRead);
                            }
                            inputStream.close();
                            outputStream.flush();

                            outputStream.close();

                            presenter.uploadAvatar(headPng);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void showMessage(String message) {
        // Null and empty messages show no toast, so callers can pass either freely.
        if (message != null && !"".equals(message)) {

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The device dialogs' wait text shows here as a toast too, not as a wait dialog.
     */
    @Override
    public void showWaitDialog(String message) {
        showMessage(message);
    }

    /**
     * Free text with no length or format check; the typed text is saved as is.
     */
    private void showNickNameDialog(String title, String msg)

    {


        View alterInflaterView = getLayoutInflater().inflate(R.layout.dialog_layout, null);

        final EditText input = alterInflaterView.findViewById(R.id.editcameraname);

        ((TextView) alterInflaterView.findViewById(R.id.textViewTitle)).setText(title);

        input.setText(msg);


        input.setSelection(msg.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(alterInflaterView);

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                presenter.saveNickname(userManager.getCurrentUser().getUsername(), input.getText().toString());

            }

        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), null);

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


    }


    /**
     * Same layout and behaviour as the nickname dialog; the text is saved through saveArea.
     */
    private void showLocationDialog(String title, String msg)

    {


        View alterInflaterView = getLayoutInflater().inflate(R.layout.dialog_layout, null);


        final EditText input = alterInflaterView.findViewById(R.id.editcameraname);
        input.setText(msg);

        input.setSelection(msg.length());
        ((TextView) alterInflaterView.findViewById(R.id.textViewTitle)).setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(alterInflaterView);

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                presenter.saveArea(userManager.getCurrentUser().getUsername(), input.getText().toString());

            }

        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), null);

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


    }


    // Checks the entered e-mail address against the expected pattern.
    private boolean isValidEmail(String companyEmail) {
        return InputValidator.isEmail(companyEmail);
    }

    /**
     * The same layout as the other text dialogs, but OK checks the address first.
     */
    private void showMailDialog(String title, String msg) {
        View alterInflaterView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        final EditText input = alterInflaterView.findViewById(R.id.editcameraname);
        input.setText(msg);

        input.setSelection(msg.length());
        input.setSelection(msg.length());


        ((TextView) alterInflaterView.findViewById(R.id.textViewTitle)).setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alterInflaterView);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {
                // An invalid address shows input_Email_error and saves nothing. The dialog still
                // closes, so the user must open it again.
                if (isValidEmail(input.getText().toString())) {

                    presenter.saveEmail(userManager.getCurrentUser().getUsername(), input.getText().toString());

                } else {

                    showMessage(getString(R.string.input_Email_error));
                }


            }

        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), null);

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    public void showPersonalInfo(personalInformationBean bean) {
        textViewUserName.setText(bean.getName());

        String sex = "";

        if (bean.getSex() != null) {
            if (bean.getSex().equals("m")) {
                sex = male;

            } else if (bean.getSex().equals("w")) {
                sex = female;
            }

        }
        textViewSex.setText(sex);

        textViewLocation.setText(bean.getArea());

        textViewNickName.setText(bean.getNick());
        textViewHeadNickName.setText(bean.getNick());

        textViewMobileNumber.setText(bean.getPhone());

        textViewMailAddress.setText(bean.getEmail());
    }

}
