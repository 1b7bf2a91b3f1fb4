/*
 * Shows one sensor event handed over in the launching Intent and either collects the user's
 * judgement of it or displays a judgement already given, read-only. onCreate binds the views, then
 * initData reads the extras and finishes early when the event or device address is invalid, and
 * then initViews fills the header and sets up the editable form or the read-only display. In
 * editable mode, radio listeners record accuracy and actualEventIndex. Touching the diaper field
 * opens a brand picker, and the add-video button opens a recorder; both return through
 * onActivityResult. Submit checks these fields and sends them through ServerApi, then clears a
 * matching local pending confirmation and finishes with RESULT_OK.
 */
package com.telrivia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.telrivia.R;
import com.telrivia.activity.view.BaseDeviceView;
import com.telrivia.bean.ConfirmEventBean;
import com.telrivia.bean.HttpProbleEventBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.httpResponseBean.BaseResponseBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.bean.userbean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.service.BLEService;
import com.tool.ServiceBinderTool;
import com.tool.permission.PermissionHelper;
import com.tool.utils;

import core.session.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmEventActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_eventType)
    ImageView ivEventType;
    @BindView(R.id.tv_msgTitle)
    TextView tvMsgTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_msgDetail)
    TextView tvMsgDetail;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.radioGroup_event_accuracy)
    RadioGroup radioGroupEventAccuracy;
    @BindView(R.id.radioGroup_actually_event)
    RadioGroup radioGroupActuallyEvent;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.layout_addVideo)
    ViewGroup layoutAddVideo;
    @BindView(R.id.et_choose_diaper)
    EditText etChooseDiaper;

    @BindView(R.id.layout_hadAddVideo)
    ViewGroup layoutHadAddVideo;
    @BindView(R.id.iv_video_preview)
    ImageView ivVideoPreview;
    @BindView(R.id.iv_video_delete)
    ImageView ivVideoDelete;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Labels and titles bound from string resources; noEvent, odorEvent and otherEvent become the
     * display labels in eventLabels.
     */
    @BindString(R.string.pee_event)
    String peeEvent;
    @BindString(R.string.change_diaper_event)
    String changeDiaperEvent;
    @BindString(R.string.stool_event)
    String stoolEvent;
    @BindString(R.string.odor_event)
    String odorEvent;
    @BindString(R.string.other_event)
    String otherEvent;
    @BindString(R.string.no_event)
    String noEvent;

    @BindString(R.string.peeMessage)
    String peeTitle;
    @BindString(R.string.changeMessage)
    String changeTitle;
    @BindString(R.string.stool_message)
    String stoolTitle;
    @BindString(R.string.odorMessage)
    String odorTitle;

    /**
     * peeDetail is used as a format string, filled with the "value" read from the event message in
     * initViews.
     */
    @BindString(R.string.peeMessagedetial)
    String peeDetail;
    @BindString(R.string.changeMessagedetial)
    String changeDetail;

    /**
     * Loaded in initData rather than bound, and chosen in initViews by event kind.
     */
    Drawable peeIcon;
    Drawable diaperIcon;
    Drawable stoolIcon;
    Drawable odorIcon;
    @BindView(R.id.tv_chooseDiaperTitle)
    TextView tvChooseDiaperTitle;
    @BindView(R.id.tv_question2)
    TextView tvQuestion2;
    @BindView(R.id.tv_question3)
    TextView tvQuestion3;
    @BindView(R.id.relativeLayout_input_detail)
    RelativeLayout layoutInputDetail;

    /**
     * Set by the accuracy radio listener to 1 for accurate, 0 for inaccurate and 2 for unsure; -1
     * means nothing is chosen yet, and submit refuses it. In read-only mode it holds the
     * "accurate" extra instead.
     */
    int accuracy = -1;
    /**
     * Parallel arrays: eventLabels[i] is the text for eventKeys[i], and actualEventIndex indexes
     * eventKeys when the corrected kind is sent.
     */
    String[] eventKeys;
    String[] eventLabels;
    /**
     * Set from the recorder result or, in read-only mode, from the video_path extra;
     * deleteTempFiles removes whatever files these paths name.
     */
    String videoPath = null;
    String imagePath = null;
    /**
     * Kept so that a permission dialog still on screen is dismissed before a new one is shown.
     */
    AlertDialog permissionDialog;
    IProbleEventBean event;
    String deviceMac;
    /**
     * Bound to the main looper; used to move results from the frame-extraction thread and from the
     * confirm callback back onto the UI thread.
     */
    Handler handler;
    /**
     * Reloaded from the DAO in every onResume; submit stops with a toast while it is null.
     */
    userbean user;
    /**
     * -1 means no corrected kind is chosen; 0 to 2 come from the three radio buttons and index
     * eventKeys.
     */
    int actualEventIndex=-1;
    /**
     * Stays null until the asynchronous bind in initData completes, so the inaccurate-stool
     * callback checks it before use.
     */
    BLEService.BleBinder bleBinder;
    ServiceBinderTool serviceBinder;
    //控制進來的時候是唯讀還是可編輯(true就是唯讀)
    private boolean readOnly=false;
    /**
     * Time of the last accepted touch on the diaper field, used for the one-second guard in
     * onTouch.
     */
    private long lastClickTime=0;
    SharedPreferencesModel prefsModel;

    ServerApi eventApi;
    DataDao eventDao;
    utils utilities;
    /**
     * Deletes each file whose path is non-null and still exists. The path fields keep their values
     * afterwards. It is called from onDestroy and when the user confirms removing the clip.
     */
    private void deleteTempFiles() {
        if (videoPath != null) {
            File vFile = new File(videoPath);
            if (vFile.exists())
                vFile.delete();
        }
        if (imagePath != null) {
            File iFile = new File(imagePath);
            if (iFile.exists())
                iFile.delete();
        }
    }

    /**
     * Linear search of eventKeys for the kind, returning the matching label. For example "T" gives
     * odorEvent, while a kind not in the array, such as "X", comes back unchanged as "X".
     * eventKeys must already be set, so this only works after initData.
     */
    private String mapKindToLabel(String kind) {
        for (int i = 0; i < eventKeys.length; i++) {
            if (eventKeys[i].equals(kind)) {
                return eventLabels[i];
            }
        }
        return kind;
    }

    /**
     * Reads the Intent extras and prepares helpers, icons, the key and label arrays, and the BLE
     * service binding. Calling finish() does not return from here, so the remaining setup still
     * runs; onCreate then checks isFinishing so that initViews never runs with a missing event.
     */
    public void initData() {
        prefsModel = new SharedPreferencesModel(this);
        handler = new Handler(this.getMainLooper());
        utilities=new utils();
        // The "only_read" extra picks between the editable form and the read-only display; it
        // defaults to editable.
        readOnly = getIntent().getBooleanExtra("only_read", false);

        event = (IProbleEventBean) getIntent().getSerializableExtra("event");
        deviceMac = getIntent().getStringExtra("mac");
        // The screen needs a non-empty device address and an event that exists and passes
        // utils.isValidEvent; anything else closes it.
        if (deviceMac == null || deviceMac.equals("") || event == null || !utils.isValidEvent(event)) {
            finish();
        }
        eventApi=new HttpModelImpl();
        eventDao=new DbModelImpl();

        peeIcon = getResources().getDrawable(R.drawable.message_pee_remind_icon);
        diaperIcon = getResources().getDrawable(R.drawable.message_changed_diaper_remind_icon);
        stoolIcon = getResources().getDrawable(R.drawable.message_icon_bowel_warn);
        odorIcon = getResources().getDrawable(R.drawable.message_icon_odor);

        // "N", "T" and "O" line up with noEvent, odorEvent and otherEvent, and the three
        // actual-event radio buttons map to indices 0, 1 and 2 of these arrays.
        eventKeys = new String[]{"N", "T", "O"};
        eventLabels = new String[]{noEvent, odorEvent, otherEvent};

        // The binding completes asynchronously, so bleBinder is only set inside the callback;
        // onDestroy releases it through unbindAll.
        serviceBinder = new ServiceBinderTool(this);
        serviceBinder.bindBLEService(new ServiceBinderTool.ServiceCallback<BLEService.BleBinder>() {
            @Override
            public void onServiceBound(BLEService.BleBinder binder) {
                bleBinder=binder;
            }
        });
    }

    /**
     * Fills the header from the event kind and time, then configures one of two modes. Editable
     * mode attaches the radio listeners and prefills the diaper brand. Read-only mode rebuilds the
     * radio groups and fields from the Intent extras and hides the submit button.
     */
    public void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String kind = event.getKind();
        String msg = event.getMsg();
        // For "P" the message is parsed as JSON and its "value" fills the detail text. For example
        // {"value":"3"} formats peeDetail with "3". If parsing fails, pee_num stays empty and the
        // format gets "".
        if (kind.equals("P")) {
            String pee_num = "";
            try {
                JSONObject jsonObject = new JSONObject(msg);
                pee_num = jsonObject.getString("value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ivEventType.setImageDrawable(peeIcon);
            tvMsgTitle.setText(peeTitle);
            tvMsgDetail.setText(String.format(peeDetail, pee_num + ""));
        } else if (kind.equals("C")) {
            ivEventType.setImageDrawable(diaperIcon);
            tvMsgTitle.setText(changeTitle);
            tvMsgDetail.setText(changeDetail);
        } else if (kind.equals("S")) {
            ivEventType.setImageDrawable(stoolIcon);
            tvMsgTitle.setText(stoolTitle);
            tvMsgDetail.setText("");
        } else if (kind.equals("T")) {
            ivEventType.setImageDrawable(odorIcon);
            tvMsgTitle.setText(odorTitle);
            tvMsgDetail.setText("");
        } else {
            ivEventType.setImageDrawable(peeIcon);
            tvMsgTitle.setText(event.getKind());
            tvMsgDetail.setText(event.getMsg());
        }
        tvTime.setText(event.getEvent_time());
        if (readOnly == false) {
            toolbar.setTitle(R.string.confirm_accuracy_of_event);
            // Choosing accurate or unsure hides the follow-up question and resets actualEventIndex
            // to -1, so a kind picked earlier under "inaccurate" is not submitted. Choosing
            // inaccurate shows the question again but keeps any index already picked.
            radioGroupEventAccuracy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radioButton_accurate:
                            accuracy = 1;
                            tvQuestion2.setVisibility(View.GONE);
                            radioGroupActuallyEvent.setVisibility(View.GONE);
                            actualEventIndex = -1;
                            break;
                        case R.id.radioButton_unaccurate:
                            accuracy = 0;
                            tvQuestion2.setVisibility(View.VISIBLE);
                            radioGroupActuallyEvent.setVisibility(View.VISIBLE);
                            break;
                        case R.id.radioButton_unsure:
                            accuracy = 2;
                            tvQuestion2.setVisibility(View.GONE);
                            radioGroupActuallyEvent.setVisibility(View.GONE);
                            actualEventIndex = -1;
                            break;
                    }
                }
            });
            radioGroupActuallyEvent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radioButton_event1:
                            actualEventIndex = 0;
                            break;
                        case R.id.radioButton_event2:
                            actualEventIndex = 1;
                            break;
                        case R.id.radioButton_event3:
                            actualEventIndex = 2;
                            break;
                    }
                }
            });
            // Prefills the brand field only when a session user exists; the result arrives through
            // the callback.
            if(UserSession.getInstance().getUser()!=null) {
                eventApi.loadDiaperBrands(UserSession.getInstance().getUser().getUsername(), deviceMac, new ServerApi.StringListCallback() {
                    @Override
                    public void onResult(boolean success, List<String> all, String add, String selected, String msg) {
                        hideWaitDialog();
                        if (success) {
                            // When no usable selected brand comes back (null, "" or the text
                            // "null"), the added brand is used instead, unless it is also null or
                            // "null". For example selected "" and add "X" gives "X"; selected
                            // "null" and add "null" clears the field.
                            if (selected == null || selected.equals("") || selected.equals("null")) {
                                if (!(add == null || add.equals("null")))
                                    selected = add;
                                else
                                    selected = null;
                            }
                            etChooseDiaper.setText(selected);
                        }
                    }
                });
            }
        } else {
            // Read-only mode: the stored answers come from the extras and each radio group is
            // rebuilt with a single checked button showing them.
            toolbar.setTitle(R.string.detail_of_event);
            // A missing "accurate" extra is read as 1, which shows the accurate label.
            accuracy = getIntent().getIntExtra("accurate", 1);
            RadioButton rb = new RadioButton(this);
            if (accuracy == 0) {
                rb.setText(R.string.inaccurate);
            } else if (accuracy == 1) {
                rb.setText(R.string.accurate);
            } else if (accuracy == 2) {
                rb.setText(R.string.unsure);
            } else {
                rb.setVisibility(View.GONE);
            }
            // The button is added to the group before check() is called, so check() refers to a
            // child of that group.
            radioGroupEventAccuracy.removeAllViews();
            radioGroupEventAccuracy.addView(rb);
            radioGroupEventAccuracy.check(rb.getId());

            String actual_kind = getIntent().getStringExtra("actual_kind");
            // The actual kind is shown only for an inaccurate judgement with a non-empty
            // actual_kind; mapKindToLabel turns the key into its label.
            if (accuracy == 0 && actual_kind != null && !actual_kind.equals("")) {
                tvQuestion2.setVisibility(View.VISIBLE);
                radioGroupActuallyEvent.setVisibility(View.VISIBLE);
                RadioButton rb2 = new RadioButton(this);
                rb2.setText(mapKindToLabel(actual_kind));
                radioGroupActuallyEvent.removeAllViews();
                radioGroupActuallyEvent.addView(rb2);
                radioGroupActuallyEvent.check(rb2.getId());
            } else {
                tvQuestion2.setVisibility(View.GONE);
                radioGroupActuallyEvent.setVisibility(View.GONE);
            }

            // The description section starts hidden and shows only when a description exists; the
            // field is left unfocusable so it cannot be edited.
            String descript = getIntent().getStringExtra("descript");
            tvQuestion3.setVisibility(View.GONE);
            layoutInputDetail.setVisibility(View.GONE);
            editText.setHint("");
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            if (descript != null && !descript.equals("")) {
                editText.setText(descript);
                editText.setCursorVisible(true);
                editText.setFocusable(false);
                tvQuestion3.setVisibility(View.VISIBLE);
                layoutInputDetail.setVisibility(View.VISIBLE);
            }

            // The add-video control is hidden in this mode. A stored video shows the preview
            // section with a black background, and a frame is taken from it on a background thread
            // because reading the file can block the UI thread.
            videoPath = getIntent().getStringExtra("video_path");
            layoutAddVideo.setVisibility(View.GONE);
            if (videoPath != null && !videoPath.equals("")) {
                tvQuestion3.setVisibility(View.VISIBLE);
                layoutInputDetail.setVisibility(View.VISIBLE);
                layoutHadAddVideo.setVisibility(View.VISIBLE);
                ivVideoPreview.setBackgroundResource(R.drawable.black);
                ivVideoDelete.setVisibility(View.GONE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        Bitmap bmp;
                        try {
                            // setDataSource with a header map is used for the path. On a
                            // RuntimeException the thread returns early, so the preview stays
                            // black.
                            retriever.setDataSource(videoPath, new HashMap<String, String>());
                            bmp = retriever.getFrameAtTime();
                        } catch (RuntimeException e) {
                            // a video that can't be read keeps the black preview
                            e.printStackTrace();
                            return;
                        } finally {
                            try {
                                // Release happens in finally on both the success and failure
                                // paths; errors from release are ignored.
                                retriever.release();
                            } catch (Exception e) {
                            }
                        }
                        // The bitmap is posted to the main looper because views may only be
                        // changed on the UI thread; clearing the background removes the black
                        // placeholder.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ivVideoPreview.setBackgroundResource(0);
                                ivVideoPreview.setImageBitmap(bmp);
                            }
                        });
                    }
                }).start();
            }
            // Hides submit and disables the brand field. Removing its touch listener also removes
            // the @OnTouch handler, so the brand picker cannot open here.
            btnSubmit.setVisibility(View.INVISIBLE);
            etChooseDiaper.setClickable(false);
            etChooseDiaper.setOnClickListener(null);
            etChooseDiaper.setFocusable(false);
            etChooseDiaper.setCursorVisible(true);
            etChooseDiaper.setOnTouchListener(null);
            etChooseDiaper.setCompoundDrawables(null, null, null, null);

            // A stored brand is shown as text; without one, the brand field and its title are
            // hidden.
            String chosenBrand = getIntent().getStringExtra("diaper_brand");
            etChooseDiaper.setHint("");
            if (chosenBrand != null && !chosenBrand.equals("")) {
                etChooseDiaper.setText(chosenBrand);
            } else {
                etChooseDiaper.setVisibility(View.GONE);
                tvChooseDiaperTitle.setVisibility(View.GONE);
                String str = tvQuestion.getText().toString().replace("", "");
                tvQuestion.setText(str);
            }
        }
    }

    /**
     * The order matters. setContentView must come before ButterKnife.bind so the views exist.
     * initData must run before initViews, and the isFinishing check skips initViews when initData
     * has rejected the extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens over the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_confirm_event);
        ButterKnife.bind(this);
        initData();
        if (isFinishing()) {
            return;
        }
        initViews();
    }

    /**
     * Removes the recorded files and releases the BLE service binding made in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteTempFiles();
        serviceBinder.unbindAll();
    }

    /**
     * Passes the result to PermissionHelper so the onGranted and onDenied callbacks registered in
     * onClick are called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles results only when they return RESULT_OK; cancelled results leave the screen
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 5370 is the request code used when starting RecordVideoActivity. The recorder
            // returns the video under "video_path" and the thumbnail under "image_Path". If the
            // video file is missing, both paths are cleared and the add-video control stays
            // visible. If the thumbnail cannot be decoded, the preview is shown with a black
            // background.
            if (requestCode == 5370) {
                videoPath = data.getStringExtra("video_path");
                imagePath = data.getStringExtra("image_Path");
                File file = new File(videoPath);
                if (file.exists() && file.isFile()) {
                    layoutAddVideo.setVisibility(View.GONE);
                    layoutHadAddVideo.setVisibility(View.VISIBLE);
                    Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                    if (bmp != null)
                        ivVideoPreview.setImageBitmap(bmp);
                    else
                        ivVideoPreview.setBackgroundResource(R.drawable.black);
                } else {
                    videoPath = null;
                    imagePath = null;
                }
            } else if (requestCode == 63650){
                final String chosenBrand=data.getStringExtra("chosenBrand");
                final int brandFrom=data.getIntExtra("brandFrom", -1);
                final boolean hasModify=data.getBooleanExtra("hasModify", false);
                if (chosenBrand!=null) {
                    etChooseDiaper.setText(chosenBrand);
                }
                if(hasModify==true&&brandFrom>0&&UserSession.getInstance().getUser()!=null){
                //有修改且有來源
                    final String getUsername = UserSession.getInstance().getUser().getUsername();
                    // An empty brand deletes the entry at brandFrom-1: brandFrom 1 deletes index 0
                    // and brandFrom 2 deletes index 1. The delete result is ignored.
                    if(chosenBrand==null||chosenBrand.equals("")){
                        eventApi.deleteDiaperBrand(getUsername, deviceMac, brandFrom-1, new ServerApi.BeanListener() {
                            @Override
                            public void onResponse(boolean success, String msg, BaseResponseBean bean) {
                            }
                        });
                    }else {
                        // brandFrom 1 saves the brand as the chosen brand and then deletes index
                        // 1. brandFrom 2 saves it as a custom brand and then deletes index 0. Each
                        // delete runs only after its save succeeds, and brandFrom values above 2
                        // send nothing.
                        switch (brandFrom) {
                            case 1:
                                eventApi.saveChosenDiaperBrand(getUsername, deviceMac, chosenBrand, new ServerApi.FileExportCallback() {
                                    @Override
                                    public void onResult(boolean success, String msg) {
                                        if (success) {
                                            eventApi.deleteDiaperBrand(getUsername, deviceMac, 1, new ServerApi.BeanListener() {
                                                @Override
                                                public void onResponse(boolean success, String msg, BaseResponseBean bean) {
                                                }
                                            });
                                        }
                                    }
                                });
                                break;
                            case 2:
                                eventApi.saveCustomDiaperBrand(getUsername, deviceMac, chosenBrand, new ServerApi.FileUploadCallback() {
                                    @Override
                                    public void onResult(boolean success, String msg) {

                                        hideWaitDialog();
                                        if (success) {
                                            eventApi.deleteDiaperBrand(getUsername, deviceMac, 0, new ServerApi.BeanListener() {
                                                @Override
                                                public void onResponse(boolean success, String msg, BaseResponseBean bean) {
                                                }
                                            });
                                        }
                                    }
                                });
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the brand picker at most once per second. For example, touches at 0 ms and 600 ms open
     * it once, and a third at 1000 ms opens it again; Math.abs also lets a touch through if the
     * clock moves backwards. Returning true consumes every touch, so the EditText itself never
     * takes focus or shows the keyboard.
     */
    @OnTouch(R.id.et_choose_diaper)
    public boolean onTouch(View v) {
        if (v.getId() == R.id.et_choose_diaper) {
            long now = System.currentTimeMillis();
            if(UserSession.getInstance().getUser()!=null&&Math.abs(now - lastClickTime) >= 1000L) { // 防止短時間內重複點擊
                lastClickTime = now;
                showWaitDialog((String)null);
                    // Loads the brand lists first so the picker starts with current data. Null
                    // lists become empty, and null or "null" strings become "" before they are put
                    // in the extras. A failed load shows the server message instead.
                    eventApi.loadDiaperBrands(UserSession.getInstance().getUser().getUsername(), deviceMac, new ServerApi.StringListCallback() {
                        @Override
                        public void onResult(boolean success, List<String> all, String add, String selected, String msg) {
                            hideWaitDialog();
                            if (success) {
                                ArrayList<String> list = new ArrayList<>();
                                if (all != null)
                                    list.addAll(all);
                                Intent it = new Intent(ConfirmEventActivity.this, AddDiaperBrandActivity.class);
                                it.putExtra("allDiaperBrands", list);
                                it.putExtra("addBrand", add == null || add.equals("null") ? "" : add);
                                it.putExtra("chosenBrand", selected == null || selected.equals("null") ? "" : selected);
                                it.putExtra("mac", deviceMac);
                                startActivityForResult(it, 63650);
                            } else
                                Toast.makeText(ConfirmEventActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            return true;
        }

    /**
     * Dispatches taps for the video preview and play, add, and delete controls and for the submit
     * button.
     */
    @OnClick({R.id.iv_video_preview, R.id.iv_add_video, R.id.iv_video_delete, R.id.iv_video_play,R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_preview:
            case R.id.iv_video_play:
                startActivity(new Intent(this, PlayVideoActivity.class)
                        .putExtra("video_path", videoPath));
                break;
            case R.id.iv_add_video:
                // Opens the recorder only after the permission request succeeds. If it is refused,
                // a dialog offers to open this app's system settings page, and any earlier such
                // dialog is dismissed first so two do not pile up.
                PermissionHelper.requestPermissions(this, 2, new String[]{}, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startActivityForResult(new Intent(ConfirmEventActivity.this, RecordVideoActivity.class), 5370);
                    }

                    @Override
                    public void onDenied() {
                        if (permissionDialog != null)
                            permissionDialog.dismiss();
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ConfirmEventActivity.this);
                        dialog.setMessage(getString(R.string.permission_all))
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }
                                });
                        permissionDialog = dialog.create();
                        permissionDialog.show();
                    }
                });
                break;
            // Asks before removing the clip; confirming deletes the temporary files and swaps the
            // preview back for the add-video control.
            case R.id.iv_video_delete:
                showConfirmDialog(getString(R.string.tips),
                        getString(R.string.request_delete_video),
                        ok, cancel,
                        new BaseDeviceView.DialogCallback() {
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
            // Checks run in this order: a logged-in user, no illegal characters in the
            // description, an accuracy choice, a corrected kind when the choice was inaccurate,
            // and a non-empty diaper brand. For example, accuracy 0 with actualEventIndex -1 stops
            // at the input_actual_event_please toast.
            case R.id.btn_submit:
                String diaper=etChooseDiaper.getText().toString();
                if(user == null){
                    //使用者沒有登入
                    Toast.makeText(this, R.string.networkerror, Toast.LENGTH_SHORT).show();
                    return;
                }

                //檢查字元問題
                if(new utils().containsIllegalCharacters(editText.getText().toString())) {
                            Toast.makeText(this, R.string.illegal_characters, Toast.LENGTH_SHORT).show();
                            return;
                }

                if (accuracy == -1) {
                    Toast.makeText(this, R.string.input_event_accuracy_please, Toast.LENGTH_SHORT).show();
                    return;
                } else if (accuracy == 0 && actualEventIndex < 0) {
                    Toast.makeText(this, R.string.input_actual_event_please, Toast.LENGTH_SHORT).show();
                    return;
                }
                // getText().toString() does not return null here, so this test in practice rejects
                // only an empty brand.
                if(diaper!=null&&!diaper.equals("")) {
                    File video = null;
                    if (videoPath != null)
                        video = new File(videoPath);
                    showWaitDialog((String) null);
                    String oAns = "";
                    // oAns is the corrected kind key. For example actualEventIndex 1 gives "T",
                    // while accurate or unsure keeps -1 and sends "".
                    if (actualEventIndex >= 0 && actualEventIndex < eventKeys.length) {
                        oAns = eventKeys[actualEventIndex];
                    }
                    // The corrected bean reuses the original message and time together with oAns;
                    // the original event is sent separately in its own wrapper.
                    probleEventBean 	eventBean = new probleEventBean(null, deviceMac, event.getMsg(), event.getEvent_time(), oAns, true);

                    final HttpProbleEventBean full=new HttpProbleEventBean(deviceMac, eventBean);
                    final String username=user.getUsername();
                    // Profile values are read from preferences stored under the device address and
                    // sent with the confirmation.
                    probleSettingBean settings = prefsModel.getValue(deviceMac, probleSettingBean.class);
                    String name = settings.getOriginalBabyName();
                    Integer sex = settings.getOriginalSex();
                    String dateOfBirth = settings.getBirthday();
                    // Sends the original event, the accuracy code, the corrected event, the
                    // description, the optional video file (null when nothing was recorded), the
                    // brand and the profile in one call.
                    eventApi.confirmEvent(username, deviceMac, new HttpProbleEventBean(deviceMac, event), accuracy,
                            full, editText.getText().toString(), video, diaper, name, sex, dateOfBirth,"", new ServerApi.ShareCallback() {
                        @Override
                        public void onResult(boolean success, final String msg) {
                            // The result is posted to the main looper before it touches the wait
                            // dialog, toasts or finish().
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideWaitDialog();
                                    if (success) {
                                        // The locally stored pending confirmation is deleted only
                                        // if its event time equals this event's, so one belonging
                                        // to a different event is kept.
                                        ConfirmEventBean  	confirmBbean = eventDao.getConfirmEvent(user.getUsername(), deviceMac);
                                        //事件時間相同時更新資料庫
                                        if(confirmBbean!=null&&confirmBbean.getEventTime()!=null&&event.getEvent_time()!=null&&
                                                confirmBbean.getEventTime().equals(event.getEvent_time())){
                                            eventDao.deleteConfirmEvent(user.getUsername(), deviceMac);
                                        }
                                        setResult(RESULT_OK);
                                        finish();
                                    } else
                                        Toast.makeText(ConfirmEventActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    // A stool event marked inaccurate is also reported separately. This call is
                    // sent straight away without waiting for confirmEvent, and on success the BLE
                    // service uploads the connection record, if it is bound by then.
                    if (event.getKind().equals("S") && accuracy==0) {
                        eventApi.addInaccuratePoopEvent(deviceMac, event.getEvent_time(), user.getUsername(), new ServerApi.BeanListener() {
                            @Override
                            public void onResponse(boolean success, String msg, BaseResponseBean bean) {
                                if (success && bleBinder != null) {
                                    bleBinder.uploadConnectionRecord(deviceMac);
                                }
                            }
                        });
                    }
                }else{
                        Toast.makeText(ConfirmEventActivity.this, R.string.input_diaper_brand_please,
                                Toast.LENGTH_SHORT).show();
                        return;
                }
                break;
        }
    }

    /**
     * Reloads the current user on every resume, so a login or logout made on another screen is
     * seen by submit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        user = eventDao.getCurrentUser();
    }
}
