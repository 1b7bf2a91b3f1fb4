/*
 * Lets the user enter an event for the device named by the "mac" extra and upload it; with
 * "only_read" set, it instead shows an existing event that cannot be edited. onCreate runs
 * initData and then initView, and onResume loads the current user that submit needs. onTouch opens
 * the kind list and the time picker. The add-video tap records a clip through RecordVideoActivity,
 * and its file paths come back through onActivityResult. Submit validates the form, uploads
 * through ServerApi and closes with RESULT_OK on success, while the temp video and image files are
 * deleted when the user removes the clip and when the activity is destroyed.
 */
package com.telrivia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.telrivia.R;
import com.telrivia.activity.view.BaseDeviceView;
import com.telrivia.bean.HttpProbleEventBean;
import com.telrivia.bean.MissingEventBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.wedgit.datePicker.DateTimePicker;
import com.tool.permission.PermissionHelper;
import com.tool.utils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

public class AddMissingEventActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_event_name)
    EditText etEventName;
    @BindView(R.id.et_event_time)
    EditText etEventTime;
    @BindView(R.id.et_missing_event_detail)
    EditText etMissingEventDetail;
    @BindView(R.id.iv_event_time)
    ImageView ivEventTime;
    @BindView(R.id.layout_addVideo)
    ViewGroup layoutAddVideo;
    @BindView(R.id.layout_hadAddVideo)
    ViewGroup layoutHadAddVideo;
    @BindView(R.id.relativeLayout)
    ViewGroup layoutDetailAndVideo;
    @BindView(R.id.btn_submit)
    Button buttonSubmit;
    @BindView(R.id.iv_video_delete)
    ImageView ivVideoDelete;
    @BindView(R.id.iv_video_preview)
    ImageView ivVideoPreview;


    /**
     * Paths of the recorded clip and its preview image from the recorder, or the event's video in
     * read-only mode; both are null when nothing is attached.
     */
    String videoPath;
    String imagePath;

    DataDao userRepository;

    /**
     * Parallel arrays: index i of eventNames is the label for the code eventKinds[i].
     */
    String[] eventNames;
    String[] eventKinds;
    /**
     * Index into both arrays; -1 means no kind is chosen, which submit rejects, and initView sets
     * 0 outside read-only mode.
     */
    int selectedKindIndex = -1;

    MissingEventBean missingEvent;

    String deviceMac;

    utils utilities;
    ServerApi eventUploader;

    AlertDialog permissionDialog;
    AlertDialog eventNameDialog;

    /**
     * Main-looper handler that brings the upload callback back onto the UI thread.
     */
    Handler mainHandler2;
    private boolean onlyRead = false;
    DateTimePicker dateTimePicker;
    /**
     * Reloaded in every onResume; when null it blocks submit.
     */
    userbean currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_add_missing_event);
        // Binding also attaches the @OnTouch listeners, so it must happen before initView detaches
        // some of them.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    public void initData() {
        deviceMac = getIntent().getStringExtra("mac");
        onlyRead = getIntent().getBooleanExtra("only_read", false);
        if (deviceMac == null || deviceMac.equals("")) {
            finish();
        }
        if (onlyRead) {
            // In read-only mode the event to show arrives serialized under "event".
            missingEvent = (MissingEventBean) getIntent().getSerializableExtra("event");
            if (missingEvent == null) {
                finish();
            }
        }
        mainHandler2 = new Handler(getMainLooper());
        utilities = new utils();
        eventUploader = new HttpModelImpl();
        userRepository = new DbModelImpl();
        // The labels come from string resources, so they follow the device language, while the
        // codes below stay fixed.
        eventNames = new String[]{
                getString(R.string.stool_event),
                getString(R.string.pee_event),
                getString(R.string.odor_event),
                getString(R.string.change_diaper_event),
        };
        // the kind codes of the names above, which the missed-event list turns back into names
        eventKinds = new String[]{
                "S",
                "P",
                "T",
                "C",
        };
    }

    public void initView() {
        toolbar.setTitle(R.string.add_missing_event);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (onlyRead) {
            toolbar.setTitle(R.string.missing_event_detail);
            int index = -1;
            // Maps the stored code back to a label: kind "P" matches index 1 and shows the second
            // label, while an unknown code is shown raw.
            for (int i = 0; i < eventKinds.length; i++) {
                if (eventKinds[i].equals(missingEvent.getKind())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                etEventName.setText(eventNames[index]);
            } else {
                etEventName.setText(missingEvent.getKind());
            }
            etEventName.setCursorVisible(true);
            // The field is not focusable and its touch listener is removed, so it shows the value
            // but neither edits it nor opens a picker.
            etEventName.setFocusable(false);
            etEventName.setOnTouchListener(null);
            etEventTime.setText(missingEvent.getEvent_time());
            etEventTime.setCursorVisible(true);
            etEventTime.setFocusable(false);
            etEventTime.setOnTouchListener(null);
            etEventTime.setText(missingEvent.getEvent_time());
            etMissingEventDetail.setHint("");
            etMissingEventDetail.setText(missingEvent.getDescript());
            etMissingEventDetail.setCursorVisible(true);
            etMissingEventDetail.setFocusable(false);
            // Read-only mode offers no way to add or delete a clip.
            layoutAddVideo.setVisibility(View.GONE);
            ivVideoDelete.setVisibility(View.GONE);
            videoPath = missingEvent.getVideo();
            // With a video the preview area is shown; with neither a video nor a description, the
            // whole detail and video block is hidden.
            if (videoPath != null && !videoPath.equals("")) {
                layoutHadAddVideo.setVisibility(View.VISIBLE);
                ivVideoPreview.setBackgroundResource(R.drawable.black);
                // Grab the first video frame off the main thread for the preview
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        Bitmap bitmap;
                        try {
                            media.setDataSource(videoPath, new HashMap());
                            bitmap = media.getFrameAtTime();
                        } catch (RuntimeException e) {
                            // a video that can't be read keeps the black preview
                            e.printStackTrace();
                            return;
                        } finally {
                            try {
                                media.release();
                            } catch (Exception e) {
                            }
                        }
                        // Views may only be touched on the main thread, so the bitmap is posted
                        // there, and the black background is cleared so it does not show behind
                        // the frame.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ivVideoPreview.setBackgroundResource(0);
                                ivVideoPreview.setImageBitmap(bitmap);
                            }
                        });
                    }
                }).start();
            } else if (missingEvent.getDescript() == null || missingEvent.getDescript().equals("")) {
                    layoutDetailAndVideo.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            buttonSubmit.setVisibility(View.INVISIBLE);
            // Hiding the icon puts its still-attached picker touch listener out of reach.
            ivEventTime.setVisibility(View.GONE);
        } else {
            // Edit mode starts on the first kind, so submit never sees -1 here; the field is not
            // focusable, so the kind changes only through the list dialog.
            selectedKindIndex = 0;
            etEventName.setText(eventNames[0]);
            etEventName.setClickable(false);
            etEventName.setCursorVisible(true);
            etEventName.setFocusable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read, so a cancelled recording leaves any earlier clip as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 5370 is the request code used when starting RecordVideoActivity.
                case 5370:
                    videoPath = data.getStringExtra("video_path");
                    imagePath = data.getStringExtra("image_Path");
                    File file = new File(videoPath);
                    // The clip is kept only if the returned path is an existing regular file;
                    // otherwise both paths are dropped and the add-video layout stays.
                    if (file.exists() && file.isFile()) {
                        layoutAddVideo.setVisibility(View.GONE);
                        layoutHadAddVideo.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        // A missing or unreadable preview image falls back to a black background.
                        if (bitmap != null) {
                            ivVideoPreview.setImageBitmap(bitmap);
                        } else {
                            ivVideoPreview.setBackgroundResource(R.drawable.black);
                        }
                    } else {
                        videoPath = null;
                        imagePath = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.btn_submit, R.id.iv_add_video, R.id.iv_video_delete, R.id.iv_video_preview, R.id.iv_video_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // currentUser is loaded in onResume, and a null user is reported as a network
                // error.
                if (currentUser == null) {
                    Toast.makeText(this, R.string.networkerror, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Kind and time are required; the detail is optional but is checked for illegal
                // characters.
                if (selectedKindIndex < 0 || etEventTime.getText().toString().equals("")) {
                    Toast.makeText(this, R.string.no_input_missing_event_tips, Toast.LENGTH_SHORT).show();
                } else if (new utils().containsIllegalCharacters(etMissingEventDetail.getText().toString())){
                    Toast.makeText(this, R.string.illegal_characters, Toast.LENGTH_SHORT).show();
                } else {
                    // The video is optional and is sent as null when none is attached.
                    File video = videoPath != null ? new File(videoPath) : null;
                    showWaitDialog((String) null);
                    // The bean carries the displayed label, while the upload call gets the kind
                    // code from eventKinds.
                    probleEventBean event = new probleEventBean(null, deviceMac, "", etEventTime.getText().toString(), etEventName.getText().toString(), true);
                    eventUploader.uploadMissingEvent(currentUser.getUsername(), deviceMac,eventKinds[selectedKindIndex],
                                etEventTime.getText().toString(), new HttpProbleEventBean(deviceMac, event),
                                etMissingEventDetail.getText().toString(), video, new ServerApi.ModifyCallback() {
                        @Override
                        public void onResult(boolean success, String mgs) {
                            // The result is moved to the main thread before it touches the wait
                            // dialog, toasts or finish, whichever thread the callback arrives on.
                            mainHandler2.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideWaitDialog();
                                    if (success) {
                                        // RESULT_OK tells the caller an event was posted; on
                                        // failure the server message is shown and the form stays
                                        // open.
                                        setResult(RESULT_OK);
                                        Toast.makeText(AddMissingEventActivity.this, R.string.postSuccess, Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(AddMissingEventActivity.this, mgs, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.iv_add_video:
                // When permission is granted, the recorder opens with request code 5370, which
                // onActivityResult matches. When it is denied, a dialog appears whose OK button
                // opens this app's page in system settings.
                PermissionHelper.requestPermissions(this, 2, new String[]{
                    }, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startActivityForResult(new Intent(AddMissingEventActivity.this, RecordVideoActivity.class), 5370);
                    }

                    @Override
                    public void onDenied() {
                        // Any earlier permission dialog is dismissed so only one is kept.
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddMissingEventActivity.this);
                        permissionDialog = builder.setMessage(getString(R.string.permission_all))
                                    .setNegativeButton(R.string.cancel, null)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent mIntent = new Intent();
                                            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            mIntent.setData(Uri.parse("package:" + getPackageName()));
                                            startActivity(mIntent);
                                        }
                                    }).create();
                            permissionDialog.show();
                        }
                });
                break;
            case R.id.iv_video_delete:
                // Confirming deletes the clip and preview files and brings back the add-video
                // layout; cancelling does nothing.
                showConfirmDialog(getString(R.string.tips), getString(R.string.request_delete_video),
                        ok, cancel, new BaseDeviceView.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                deleteTempFiles();
                                layoutAddVideo.setVisibility(View.VISIBLE);
                                layoutHadAddVideo.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            // Tapping either the preview or the play icon opens the player on the current
            // videoPath.
            case R.id.iv_video_play:
            case R.id.iv_video_preview:
                startActivity(new Intent(this, PlayVideoActivity.class).putExtra("video_path", videoPath));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the picker here keeps its window from outliving the activity.
        if (dateTimePicker != null) {
            dateTimePicker.dismiss();
        }
        // Any files at videoPath and imagePath are deleted whenever the activity is destroyed.
        deleteTempFiles();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper gets the result so the callback registered by the add-video request can
        // run.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Deletes the files the two paths point at, if they exist; the paths themselves stay set.
     */
    private void deleteTempFiles() {
        if (videoPath != null) {
            File toDelete = new File(videoPath);
            if (toDelete.exists()) {
                toDelete.delete();
            }
        }
        if (imagePath != null) {
            File toDelete = new File(imagePath);
            if (toDelete.exists()) {
                toDelete.delete();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so the user is current when submit runs.
        currentUser = userRepository.getCurrentUser();
    }

    @OnTouch({R.id.et_event_name, R.id.et_event_time, R.id.iv_event_time})
    public boolean onTouch(View view) {
        switch (view.getId()) {
            case R.id.et_event_name:
                // The kind list dialog is built on first use and then reused; choosing item i
                // updates both the label and selectedKindIndex.
                if (eventNames != null && eventNames.length > 0) {
                    if (eventNameDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        eventNameDialog = builder.setItems(eventNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                etEventName.setText(eventNames[i]);
                                selectedKindIndex = i;
                            }
                        }).create();
                    }
                    eventNameDialog.show();
                }
                break;
            case R.id.et_event_time:
            case R.id.iv_event_time:
                // The picker opens at the current time to the minute, and the picked time is
                // written with seconds as "yyyy-MM-dd HH:mm:ss".
                String showedTime = new utils().getCurrentTime("yyyy-MM-dd HH:mm");
                // Any open picker is dismissed before a new one takes the field.
                if (dateTimePicker != null) {
                    dateTimePicker.dismiss();
                }
                dateTimePicker = new DateTimePicker(this, new DateTimePicker.OnDateSetListener() {
                    @Override
                    public void onDateSet(long millseconds) {
                        etEventTime.setText(utilities.formatDate(new Date(millseconds), "yyyy-MM-dd HH:mm:ss"));
                    }
                }, "", showedTime);
                dateTimePicker.setLoopScroll(false);
                dateTimePicker.setShowHour(true);
                dateTimePicker.setShowMinute(true);
                dateTimePicker.setCancelable(true);
                dateTimePicker.show(showedTime);
                break;
            default:
                break;
        }
        // Returning true consumes the touch, so the EditText's own handling, and with it the
        // keyboard, never starts.
        return true;
    }
}
