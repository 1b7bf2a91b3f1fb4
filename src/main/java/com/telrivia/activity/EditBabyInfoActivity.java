/*
 * Lets a user edit or create a baby profile. Values from the launching intent seed a
 * BabyEditPresenter, and the form shows them. The sex, birthday and portrait pickers write changes
 * back into the presenter, and the save button then calls saveBaby. The portrait comes from the
 * camera (request 0, written to origin.jpg in the presenter's baby directory) or from the gallery
 * (request 1). Either result goes to ClipImageActivity, whose REQUEST_CLIP result becomes the new
 * image path and is shown round-cropped through Glide.
 */
package com.telrivia.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import common.helper.FilePathUtils;
import core.session.UserSession;

import com.telrivia.ClipImageActivity;
import com.telrivia.R;
import com.telrivia.activity.view.PhotoView;
import com.telrivia.presenter.BabyEditPresenter;
import com.telrivia.presenter.contract.BabyProfileView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.tool.device.CameraSupport;
import com.tool.permission.PermissionHelper;
import com.tool.utils;

import java.io.File;

public class EditBabyInfoActivity extends BaseActivity implements PhotoView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textView_title)
    TextView tvTitle;
    @BindView(R.id.iv_portrait)
    ImageView ivIcon;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_sex)
    EditText etSex;
    @BindView(R.id.et_birthday)
    EditText etBirthday;
    @BindView(R.id.button)
    Button button;

    /**
     * Holds the form state: the listeners write into it, initViews reads from it, and saveBaby
     * sends it.
     */
    BabyProfileView presenter;

    /**
     * Shared by the sex, birthday and image-source dialogs. Each new one first dismisses the
     * previous one, so only one is open at a time, and onDestroy dismisses the last.
     */
    AlertDialog dialog;

    /**
     * Index 0 is girl and index 1 is boy, and the presenter's gender value is used directly as the
     * index.
     */
    String[] sexOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_baby_info);
        // Binding must come before initViews, which reads the bound fields.
        ButterKnife.bind(this);
        initPresenter();
        initViews();
    }

    private void initPresenter() {
        presenter = new BabyEditPresenter(this,this);
        // Missing extras give type 0 and sex 1; the string extras may be null.
        int type = getIntent().getIntExtra("type", 0);
        String babyId = getIntent().getStringExtra("babyId");
        String iconPath = getIntent().getStringExtra("iconPath");
        String nickname = getIntent().getStringExtra("nickname");
        int sex = getIntent().getIntExtra("sex", 1);
        String birthday = getIntent().getStringExtra("birthday");
        presenter.fillProfile(type, babyId, iconPath, nickname, sex, birthday);
        // Built after fillProfile, but it must exist before initViews indexes it with the gender.
        sexOptions = new String[]{getString(R.string.editBabyInfoActivity_girl), getString(R.string.editBabyInfoActivity_boy)};
    }

    public void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // Type 0 shows the modify title and the save label, type 1 shows the create ones, and any
        // other type leaves the layout's own text.
        switch (presenter.getType()) {
            case 0:
                tvTitle.setText(R.string.editBabyInfoActivity_title_modify);
                button.setText(R.string.editBabyInfoActivity_button_save);
                break;
            case 1:
                tvTitle.setText(R.string.editBabyInfoActivity_title_create);
                button.setText(R.string.editBabyInfoActivity_button_create);
                break;
        }
        etNickname.setText(presenter.getNickname());
        // Returning false lets the EditText handle the touch as usual after showing the cursor.
        etNickname.setOnTouchListener((view, motionEvent) -> {
            etNickname.setCursorVisible(true);
            return false;
        });
        // Text is capped at 16 characters. The second filter returns "" to drop the whole inserted
        // chunk if it contains an illegal character, and null to keep it as typed, so pasting text
        // with one illegal character inserts nothing.
        etNickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), (charSequence, i, i1, spanned, i2, i3) -> utils.containsIllegalCharacters(charSequence) ? "" : null});
        // Throws if the gender is outside 0..1.
        etSex.setText(sexOptions[presenter.getGender()]);
        etBirthday.setText(presenter.getBirthday());
    }

    @Override
    public void finish() {
        super.finish();
        // The fade applies on every finish, including the toolbar's back navigation.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results skip the switch and only reach super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // takePhoto told the camera to write to this file via EXTRA_OUTPUT; it is sent
                    // for clipping only if the file exists.
                    File file = new File(presenter.getBabyDir() + "/origin.jpg");
                    if (file.exists()) {
                        ClipImageActivity.startClip(this, Uri.fromFile(file));
                    }
                    break;
                case 1:
                    // recent systems give no file path: the picture is then clipped through its Uri
                    String iconPath = getRealPathFromUri(data.getData());
                    if (iconPath == null || new File(iconPath).exists()) {
                        ClipImageActivity.startClip(this, data.getData());
                    }
                    break;
                case ClipImageActivity.REQUEST_CLIP:
                    // ClipImageActivity returns the cropped image's Uri in the result data.
                    Uri uri = data.getData();
                    if (uri == null) return;
                    File originFile = new File(presenter.getBabyDir(), "origin.jpg");
                    if (originFile.exists()) {
                        // The camera copy is deleted once a crop has come back.
                        originFile.delete();
                    }
                    File croppedFile = new File(FilePathUtils.getPath(getApplicationContext(), uri));
                    if (croppedFile.exists()) {
                        // The presenter keeps the path for saving; useCache false makes Glide
                        // reload the file even if the path is unchanged.
                        presenter.setImagePath(croppedFile.getAbsolutePath());
                        showPhotoUrl(croppedFile.getAbsolutePath(), false);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_portrait, R.id.et_sex, R.id.button, R.id.et_birthday, R.id.iv_change_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_portrait:
            case R.id.iv_change_pic:
                showImageSourceDialog();
                break;
            case R.id.et_sex:
                if (dialog != null) dialog.dismiss();
                dialog = new AlertDialog.Builder(this).setItems(sexOptions, (dialogInterface, i) -> {
                    // i is the chosen index in sexOptions and is stored directly as the gender.
                    presenter.setGender(i);
                    etSex.setText(sexOptions[i]);
                }).create();
                dialog.show();
                break;
            case R.id.et_birthday:
                DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        // DatePicker months are zero-based, so m is shifted by one and padded when
                        // the shown month is below 10. For example, y=2019, m=2, d=5 gives
                        // "2019-03-05".
                        String month = (m + 1) + "";
                        if (m < 9) month = "0" + month;
                        String day = d + "";
                        if (d < 10) day = "0" + day;
                        String newDate = y + "-" + month + "-" + day;
                        presenter.setBirthday(newDate);
                        etBirthday.setText(newDate);
                    }
                };
                int year = 2020;
                int month = 1;
                int day = 1;
                // The birthday is read as year-month-day, so "2019-07-15" opens at year 2019,
                // month index 6, day 15. Fewer than three parts keep the defaults. A non-numeric
                // part stops parsing there, and values parsed before it are kept.
                String[] dates = presenter.getBirthday().split("-");
                if (dates.length >= 3) {
                    try {
                        year = Integer.valueOf(dates[0]);
                        month = Integer.valueOf(dates[1]) - 1;
                        day = Integer.valueOf(dates[2]);
                    } catch (Exception ignore) {
                    }
                }
                if (dialog != null) dialog.dismiss();
                dialog = new DatePickerDialog(this, onDateSetListener, year, month, day);
                ((DatePickerDialog) dialog).getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
                break;
            case R.id.button:
                // Saves only while a user session exists; otherwise the tap does nothing. The
                // nickname is read from the field here because no listener copies it as it is
                // typed.
                if (UserSession.getInstance().getUser() != null) {
                    presenter.setNickname(etNickname.getText().toString());
                    presenter.saveBaby();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        // The presenter is released after the open dialog has been dismissed.
        presenter.release();
    }

    @Override
    public void showPhotoUrl(String url, boolean useCache) {
        // The default portrait shows both while loading and when loading fails.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.icon_babyportrait).error(R.drawable.icon_babyportrait);
        if (!useCache)
            requestOptions.signature(new MediaStoreSignature("EditBabyInfoActivity", System.currentTimeMillis(), 0));
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(url);
        requestBuilder.apply(requestOptions);
        requestBuilder.into(ivIcon);
    }

    @Override
    public Bitmap getBitmap() {
        // Returns the image view's drawing cache, which can be null if the view has not been
        // drawn.
        ivIcon.setDrawingCacheEnabled(true);
        return ivIcon.getDrawingCache();
    }

    private String getRealPathFromUri(Uri contentUri) {
        // Queries the content provider's DATA column and returns the value from the first row as
        // the file path.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loader = new CursorLoader(this, contentUri, proj, null, null, null);
        }
        Cursor cursor = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            cursor = loader.loadInBackground();
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private void takePhoto() {
        // Builds a shareable Uri for origin.jpg in the baby directory, the same file that
        // onActivityResult request 0 reads back.
        Uri uri = utils.getUriForFile(this, getPackageName(), new File(presenter.getBabyDir(), "origin.jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 添加Uri读写权限
        grantUriPermission(MediaStore.ACTION_IMAGE_CAPTURE, uri, android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 0 is the camera branch in onActivityResult.
        startActivityForResult(intent, 0);
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 is the gallery branch in onActivityResult, which resolves the picked Uri
        // to a path before clipping.
        startActivityForResult(intent, 1);
    }

    private void showImageSourceDialog() {
        if (dialog != null) dialog.dismiss();
        dialog = new AlertDialog.Builder(this)
                .setItems(new String[]{getResources().getString(R.string.localPicture), getResources().getString(R.string.takePicture)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the local picture (gallery) and item 1 is taking a picture
                        // (camera).
                        if (which == 0) {
                            PermissionHelper.requestPermissions(EditBabyInfoActivity.this, 1, new String[]{}, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    pickImageFromGallery();
                                }

                                @Override
                                public void onDenied() {
                                    Log.d("EditBabyInfoActivity", "onPermissionGranted: 没有读写权限");
                                    PermissionHelper.showPermissionTip(EditBabyInfoActivity.this, getString(R.string.permission_write));
                                }
                            });
                        } else {
                            PermissionHelper.requestPermissions(EditBabyInfoActivity.this, 2, new String[]{}, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // Even after permission is granted, the camera is used only if
                                    // CameraSupport reports one; otherwise the camera permission
                                    // tip is shown.
                                    if (CameraSupport.isCameraAvailable()) {
                                        Log.d("EditBabyInfoActivity", "onPermissionGranted:有摄像头权限");
                                        takePhoto();
                                    } else {
                                        Log.d("EditBabyInfoActivity", "onPermissionGranted:没摄像头权限");
                                        PermissionHelper.showPermissionTip(EditBabyInfoActivity.this, getString(R.string.permission_camera));
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    Log.d("EditBabyInfoActivity", "onPermissionGranted:没摄像头权限");
                                    PermissionHelper.showPermissionTip(EditBabyInfoActivity.this, getString(R.string.permission_camera));
                                }
                            });
                        }
                    }
                }).create();
        dialog.show();
    }
}
