/*
 * Lets the user write feedback text and attach up to three pictures, then hands both to the
 * presenter on submit. Three parallel slots are kept: picButtons shows each thumbnail, picSelected
 * marks filled slots, and the presenter stores each slot's file path through setValue and returns
 * it through getValueName. Tapping a slot opens a menu whose choices reach openGallery,
 * openCamera, a preview or removePicture via PicturePickerListener and the permission callbacks;
 * onActivityResult fills slots and calls refreshPictureViews to redraw buttons and counters.
 * initViews must run before bindListeners, which reads the slot arrays and presenter.
 */
package com.telrivia.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.presenter.FeedbackSubmitPresenter;
import com.telrivia.presenter.contract.DeviceSettingView;
import com.donkingliang.imageselector.ImageSelector;
import com.tool.permission.PermissionHelper;
import com.tool.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 类描述：用户意见提交
 */
public class FeedbackSubmitFragment extends SwipeRefreshFragment {

    @BindView(R.id.feedback_content_text)
    public EditText feedbackContentText;
    @BindView(R.id.feedback_rest_word_num)
    public TextView restWordNum;
    @BindView(R.id.feedback_rest_pic_num)
    public TextView restPicNum;
    @BindView(R.id.feedback_submit_button)
    public Button submit;

    @BindString(R.string.takePicture)
    public String useCamera;
    @BindString(R.string.localPicture)
    public String chooseImage;
    @BindString(R.string.larger_image)
    public String largerImage;
    @BindString(R.string.delete)
    public String delete;
    @BindString(R.string.permission_write)
    public String permissionWrite;
    @BindString(R.string.permission_camera)
    public String permissionCamera;
    @BindString(R.string.choose_image_over_three)
    public String chooseImageOver3;
    @BindString(R.string.pictures)
    public String pictures;
    @BindString(R.string.all_pictures)
    public String allPictures;
    @BindString(R.string.ok)
    public String ok;
    @BindString(R.string.preview)
    public String preview;
    @BindString(R.string.select)
    public String select;
    @BindString(R.string.this_week)
    public String thisWeek;
    @BindString(R.string.this_month)
    public String thisMonth;
    @BindString(R.string.illegal_characters)
    public String illegalCharacters;

    /**
     * Created in initViews; package-private so PicturePickerListener can read slot paths and the
     * getStatusText directory from it.
     */
    DeviceSettingView presenter;
    /**
     * Button for slot i, i from 0 to 2; its background is either the add icon or a 200 by 200
     * thumbnail.
     */
    public ImageButton[] picButtons;
    /**
     * True where slot i holds a picture. Filled slots stay at the front, because
     * refreshPictureViews hides any slot whose predecessor is empty and removePicture shifts later
     * pictures down; preview positions and removal rely on that.
     */
    boolean[] picSelected;
    /**
     * The permission callbacks take their dialog context from this inflated layout.
     */
    View rootView;
    Context context;
    private ProgressDialog progressDialog;

    public FeedbackSubmitFragment() {

    }

    /**
     * <1> 弹出菜单
     * <2> 菜单选项监听-动态监听
     * <3> 动态权限请求
     * <4> 具体跳转
     */
    private void showPictureMenu(int which) {
        // which is 1-based, from the three click handlers, while the arrays are 0-based. A filled
        // slot offers view-larger then delete, an empty one gallery then camera;
        // PicturePickerListener maps items 0 and 1 by this order.
        boolean isExist = picSelected[which - 1];
        String[] items;
        PicturePickerListener listener;

        if (isExist) {
            items = new String[]{largerImage, delete};
        } else {
            items = new String[]{chooseImage, useCamera};
        }
        listener = new PicturePickerListener(this, isExist, which);
        new AlertDialog.Builder(rootView.getContext()).setItems(items, listener).show();
    }

    /**
     * 选择图片，并且会判断上限
     */
    final void openGallery(int which) {
        // Counts filled slots and turns that into free ones: with one picture attached, 3 - 1 = 2
        // more may be picked.
        int currentCount = 0;
        for (int i = 0; i < 3; i++) {
            if (picSelected[i]) currentCount++;
        }
        currentCount = 3 - currentCount;

        Bundle bundle = new Bundle();
        bundle.putString("over_max_count_tips", chooseImageOver3);
        bundle.putString("pictures", pictures);
        bundle.putString("all_pictures", allPictures);
        bundle.putString("", ok);
        bundle.putString("preview", preview);
        bundle.putString("select", select);
        bundle.putString("", thisWeek);
        bundle.putString("this_month", thisMonth);

        // 36138 is the request code onActivityResult checks for gallery results; the bundle
        // carries the bound labels for the selector.
        ImageSelector.openPhoto(this, 36138, false, currentCount, bundle);
    }

    /**
     * 照片，处理图片存储的转换，先操作Presenter，再存入
     *
     * @param requestCode 索引
     */
    final void openCamera(int requestCode) {
        // A millisecond timestamp names the file, so separate shots get separate names inside the
        // presenter's getStatusText directory.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String id = simpleDateFormat.format(date);

        File file = new File(presenter.getStatusText(), "rawImage" + id + ".jpg");
        Uri uri = utils.getUriForFile(getContext(), getContext().getPackageName(), file);

        //意图部分--新旧夹杂--高版本禁用file://uri模式权限
        presenter.setValue(requestCode - 1, file.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        getContext().grantUriPermission("android.media.action.IMAGE_CAPTURE", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // EXTRA_OUTPUT makes the camera write the full photo to that file rather than return a
        // small bitmap in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("which", requestCode);
        // Each slot 1 to 3 gets its own request code, which onActivityResult maps back to the
        // slot; any other value launches nothing.
        switch (requestCode) {
            case 1:
                startActivityForResult(intent, 7980);
                break;
            case 2:
                startActivityForResult(intent, 31249);
                break;
            case 3:
                startActivityForResult(intent, 40247);
        }
    }

    /**
     * 描述：首次初始化，这里包含了AS中的findViewById（butterknife）
     */
    private void initViews() {
        // The host is cast to FragmentActivity for the presenter, so this fragment has to live in
        // one.
        context = getActivity();
        presenter = new FeedbackSubmitPresenter(this, (FragmentActivity) context);
        picButtons = new ImageButton[3];
        /* 暂时使用这种方式存储当前界面上存在照片的情况 */
        picButtons[0] = rootView.findViewById(R.id.upload_pic_1);
        picButtons[1] = rootView.findViewById(R.id.upload_pic_2);
        picButtons[2] = rootView.findViewById(R.id.upload_pic_3);

        picSelected = new boolean[3];
        picSelected[2] = false;
        picSelected[1] = false;
        picSelected[0] = false;
    }

    private void bindListeners() {
        feedbackContentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 200 after each edit, e.g. 37 characters gives
                // 37/200.
                restWordNum.setText(feedbackContentText.getText().toString().length() + "/200");
            }
        });
        // Draws the initial state: every slot empty and the counter at 0/3.
        refreshPictureViews();
    }

    /**
     * 描述：进度框
     */
    private void showProgress() {
        // Built once and reused; back and outside touches cannot cancel it, so it stays until
        // hideProgress dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        progressDialog.show();
    }

    /**
     * 显示和控制所有按钮
     *
     */

    private void refreshPictureViews() {
        int mark = 0;       //记录存在的照片数量，否则无法更新提示数量
        for (int i = 0; i < 3; i++) {
            // An empty slot gets the add icon back and its index is passed to presenter.setMode;
            // filled slots only add to the count.
            if (!picSelected[i]) {
                picButtons[i].setBackgroundResource(R.drawable.service_icon_add_picture);
                presenter.setMode(i);
            } else mark++;
            // Slot 0's visibility is never changed here; slot i from 1 up is hidden only when it
            // and the slot before are both empty, so one add button follows the last picture until
            // all three are filled. With [filled, empty, empty] slot 1 shows, slot 2 hides and the
            // counter reads 1/3.
            if (i >= 1) {
                if (!picSelected[i - 1] && !picSelected[i]) {
                    picButtons[i].setVisibility(View.GONE);
                } else picButtons[i].setVisibility(View.VISIBLE);
            }
        }
        restPicNum.setText(mark + "/3");
        presenter.refresh();
    }

    /**
     * 描述：媒体存储扩展的回调
     * <1 >能够处理单一张照片
     * <2 > 能够处理多张多片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled capture or pick leaves the slots
        // unchanged; super still receives every result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 7980 || requestCode == 31249 || requestCode == 40247) {
                int i;
                // Maps the camera request code back to its 1-based slot, then to the 0-based index
                // openCamera stored the path under.
                if (requestCode == 7980) i = 1;
                else if (requestCode == 31249) i = 2;
                else i = 3;
                i--;
                File file = new File(presenter.getValueName(i));
                // The camera wrote straight to the file, so the slot is filled from disk; if no
                // file exists the slot stays empty.
                if (file.exists()) {
                    Bitmap b = BitmapFactory.decodeFile(file.getPath());
                    Bitmap bitmap = ThumbnailUtils.extractThumbnail(b, 200, 200);
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    picButtons[i].setBackground(drawable);
                    picSelected[i] = true;
                    refreshPictureViews();
                }
            } else if (requestCode == 36138) {
                // select_result holds the chosen paths. i walks the slots and j the results, so
                // each next result goes into the next empty slot: with [filled, empty, empty] and
                // two results, result 0 lands in slot 1 and result 1 in slot 2. The loop stops
                // when slots or results run out.
                List<String> currentPic = data.getStringArrayListExtra("select_result");
                if (currentPic != null && currentPic.size() > 0) {
                    for (int i = 0, j = 0; i < 3 && j < currentPic.size(); i++) {
                        if (!picSelected[i]) {
                            File file = new File(currentPic.get(j));
                            if (file.exists()) {
                                Bitmap b = BitmapFactory.decodeFile(file.getPath());
                                Bitmap bitmap = ThumbnailUtils.extractThumbnail(b, 200, 200);
                                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                                picButtons[i].setBackground(drawable);
                                // Unlike the camera path, a gallery file's path reaches the
                                // presenter only here.
                                presenter.setValue(i, file.getAbsolutePath());
                                j++;
                            }
                            picSelected[i] = true;
                            refreshPictureViews();
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 描述：重要的生命周期方法
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feedback_submit, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clearSettings runs whenever the view goes away; initViews makes a new presenter when the
        // view is created again.
        presenter.clearSettings();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to PermissionHelper, the helper PicturePickerListener hands its permission
        // callbacks to, before the superclass sees them.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 清空已输入内容
     */
    public void clearInput() {
        // Emptying the text also fires the watcher, so the counter drops back to 0/200.
        feedbackContentText.setText("");
    }

    /**
     * 描述：点击事件
     */
    @OnClick(R.id.feedback_submit_button)
    public void submit() {
        String content = feedbackContentText.getText().toString();
        // Text with illegal characters is refused with a toast before any progress dialog appears,
        // so nothing reaches the presenter.
        if (new utils().containsIllegalCharacters(content)) {
            Toast.makeText(context, illegalCharacters, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        // The presenter gets the live picSelected array plus the text; the dialog stays up until
        // hideProgress is called.
        presenter.setFlags(picSelected, content);
    }

    public void resetPictureSlots() {
        // Marks every slot empty; refreshPictureViews then restores the add icons, hides slots 1
        // and 2 and shows 0/3.
        for (int i = 0; i < picSelected.length; i++) {
            picSelected[i] = false;
        }
        refreshPictureViews();
    }

    @OnClick(R.id.upload_pic_1)
    public void uploadPic1Click() {
        showPictureMenu(1);
    }

    @OnClick(R.id.upload_pic_2)
    public void uploadPic2Click() {
        showPictureMenu(2);
    }

    @OnClick(R.id.upload_pic_3)
    public void uploadPic3Click() {
        showPictureMenu(3);
    }

    /**
     * 描述：删除图片
     *
     */
    final void removePicture(int which) {
        //应该看后面的是存在，来对前面的进行赋值
        for (int i = which; i < 2; i++) {
            // which is the 0-based slot being removed. Each later filled slot's path is copied one
            // place down and its thumbnail redrawn there, closing the gap.
            if (picSelected[i + 1]) {
                Log.d("FeedbackSubmitFragment", "" + (i + 2) + "" + (i + 1) + "");
                presenter.setValue(i, presenter.getValueName(i + 1));
                File file = new File(presenter.getValueName(i));
                Log.d("FeedbackSubmitFragment", "移动的文件名" + file.getName());
                if (file.exists()) {
                    Log.d("FeedbackSubmitFragment", "deleteImage: 文件 " + file.getName() + "");
                    Bitmap currentImage = BitmapFactory.decodeFile(file.getPath());
                    if (currentImage != null) {
                        Log.d("FeedbackSubmitFragment", "");
                        Bitmap bitmap = ThumbnailUtils.extractThumbnail(currentImage, 200, 200);
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        picButtons[i].setBackground(drawable);
                    }
                }
            }
        }
        // With filled slots at the front, these three lines clear only the last filled flag.
        // Removing slot 0 from [filled, filled, empty]: slot 1's path moves to slot 0, slot 1's
        // flag clears, leaving [filled, empty, empty], and refreshPictureViews resets slot 1 to
        // the add icon.
        if (!picSelected[1]) picSelected[0] = false;
        if (!picSelected[2]) picSelected[1] = false;
        picSelected[2] = false;
        refreshPictureViews();
    }

    public void hideProgress() {
        // Does nothing if the dialog was never created.
        if (progressDialog != null) progressDialog.dismiss();
    }

    public void showToast(String message) {
        if (message == null || "".equals(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
