/*
 * Shows the settings screen for one device passed in through the launching Intent, and routes each
 * settings row either to a presenter call or to a detail screen. initVariables reads the device
 * and its type, creates per-device picture folders and builds the presenter, and initView then
 * fills the toolbar, avatar and firmware badge. The presenter reports back through the
 * ProblemSettingDetailView callbacks, which drive the loading dialog, the upgrade progress dialog,
 * the confirmation dialog and the labels. The avatar is picked from the gallery or taken with the
 * camera, cropped by ClipImageActivity and copied into the head-image folder, where the newest
 * file by name timestamp is displayed.
 */
package com.telrivia.activity;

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
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

import com.telrivia.ClipImageActivity;
import com.telrivia.R;
import com.telrivia.activity.view.ProblemSettingDetailView;
import com.telrivia.bean.AutoFindDeviceBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.presenter.ProbleSettingPresenterImpl;
import com.telrivia.presenter.contract.ConnectStateView;
import com.telrivia.wedgit.CircleImageView;
import com.allenliu.badgeview.BadgeView;
import com.tool.device.CameraSupport;
import com.tool.permission.PermissionHelper;
import com.tool.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ProbleSettingActivity extends BaseActivity implements ProblemSettingDetailView{
    private static final String TAG = "ProbleSettingActivity";
    /**
     * Request code used by openTesterProject; onActivityResult matches it to read the "tester"
     * result flag.
     */
    private static final int REQUEST_CODE_TEST_PROJECT = 6142;

    @BindString(R.string.middle)
    String StringMIddle;

    @BindString(R.string.strong)
    String StringStrong;

    @BindString(R.string.weak)
    String StringWeak;

    @BindString(R.string.probleSetting)
    String StringProbleSetting;

    @BindString(R.string.permission_camera)
    String permissionCamera;

    @BindString(R.string.permission_write)
    String permissionWrite;

    private ProgressDialog loadingDialog;
    private AlertDialog confirmDialog;
    private ProgressDialog upgradeDialog;
    /**
     * Taken from the "type" extra: -1 closes the screen, 0 shows the authorization row, and 1 is
     * passed on as isAuth and to the presenter.
     */
    private int deviceType;
    private ConnectStateView presenter;
    private IPhoneAndDeviceBean device;
    /**
     * Taken from the "fireVersionUpdateFlag" extra; the value 1 shows the firmware badge dot when
     * initView runs.
     */
    private int firmwareUpdateFlag;
    private Dialog pendingDialog;


    private BadgeView firmwareBadge;
    private Handler handler;
    @BindView(R.id.textViewProbleElectricQuantity)
    TextView textViewProbleElectricQuantity;
    @BindView(R.id.circleImageViewHead_user)
    CircleImageView circleImageViewHeadUser;
    @BindView(R.id.textViewProbleServiceVersion)
    TextView textViewProbleServiceVersion;
    @BindView(R.id.textViewFirmwareVersion)
    TextView textViewFirmwareVersion;
    @BindView(R.id.textView_testerProject_state)
    TextView textViewTesterState;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textViewHeadNickName)
    TextView textViewHeadNickName;
    @BindView(R.id.textViewRSSISLevel)
    TextView textViewRSSISLevel;
    @BindView(R.id.authLayout)
    RelativeLayout authLayout;


    @BindView(R.id.textViewProbleMac)
    TextView textViewProbleMac;
   
    @BindView(R.id.relativeLayout_testerProject)
    ViewGroup layoutTesterProject;

    /**
     * Folder holding the stored avatar images for this device; the newest one is picked by the
     * number in its file name.
     */
    private String headImageDir;
    /**
     * Signal labels indexed by RSSISTATE: 0 strong, 1 middle, 2 weak.
     */
    private String[] levelNames;
    /**
     * Folder where the camera writes image.jpg before it is sent to cropping.
     */
    private String takePictureDir;
    /**
     * Returns the file in headImageDir with the largest name timestamp, or null when the folder is
     * empty or unreadable or no name parses. The scan starts with files[0] and replaces it only on
     * a strictly larger value, so on ties the file listed first wins. For example, "head_5.jpg"
     * and "head_9.jpg" give 9, while "x.jpg" alone gives -1 and therefore null.
     */
    private File findLatestHeadImage() {
        File file = new File(headImageDir);
        File[] files = file.listFiles();
        if(files == null || files.length == 0){
            return null;
        }
        Log.d(TAG, "setHeadImageView: fileLength:" + files.length);
        if(files.length == 0){
            return null;
        }

        File lastFile = files[0];
        for(File tempFile:files){
            if(getFileTimestamp(tempFile)>getFileTimestamp(lastFile)){
                lastFile = tempFile;
            }
        }

        if(getFileTimestamp(lastFile) == -1){
            return null;
        }
        return lastFile;
    }

    /**
     * Needs ButterKnife.bind to have run first, because levelNames is built from the bound strings
     * and authLayout is a bound view.
     */
    private void initVariables() {
        handler = new Handler(getMainLooper());
        levelNames = new String[]{StringStrong, StringMIddle, StringWeak};
        Log.d(TAG, "initVariable: " + levelNames[1]);
        //得到设备信息
        device = (IPhoneAndDeviceBean) getIntent().getSerializableExtra("PhoneAndDevicesBean");

        // The finish() below for type -1 does not return, so setup goes on; onCreate checks
        // isFinishing afterwards and skips initView.
        deviceType = getIntent().getIntExtra("type", -1);
        firmwareUpdateFlag = getIntent().getIntExtra("fireVersionUpdateFlag", -1);
        // A missing device returns at once, because every line below calls methods on device.
        if(device == null){
            Log.e(TAG, "initVariable:当前页面没有具体用户，退出~!" );
            finish();
            return;
        }
        if(deviceType == -1){
            Log.e(TAG, "设备类型不正确，退出~");
            finish();
        }
        if(deviceType == 0){
            authLayout.setVisibility(View.VISIBLE);
        }

        // Both folders are named after device.getName(), so each device keeps its own avatar
        // history.
        headImageDir = new utils().getStorageDir(this) + "/" + device.getName() + "/HeadImage";
        File file = new File(headImageDir);
        if(!file.exists()){
            file.mkdirs();
        }

        takePictureDir = new utils().getStorageDir(this) + "/" + device.getName() + "/takePictureHeadImage";
        File file1 = new File(takePictureDir);
        if(!file1.exists()){
            file1.mkdirs();
        }

        // The presenter is built and loaded here, before initView, so that later clicks and
        // callbacks always find it set.
        this.presenter = new ProbleSettingPresenterImpl(this, this, (deviceType == 1));
        presenter.loadDevice(device);

        textViewHeadNickName.setText(device.getNickName());
    }

    /**
     * Falls back to the default phone drawable both when no timestamped file exists and when the
     * newest file cannot be decoded as a bitmap.
     */
    private void setHeadImageView(){
        File file = findLatestHeadImage();
        if(file == null){
            circleImageViewHeadUser.setImageDrawable(getResources().getDrawable(R.drawable.home_user_phone));
        }else {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath()); // 这里是你照片的本地路径 //
            if(bitmap != null){
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                circleImageViewHeadUser.setImageDrawable(bd);
            }else{
                circleImageViewHeadUser.setImageDrawable(getResources().getDrawable(R.drawable.home_user_phone));
            }
        }
    }
    /**
     * Offers two sources whose results arrive in onActivityResult: item 0 picks from the gallery
     * with request code 1, and item 1 opens the camera with request code 0.
     */
    private void showPictureSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        String[] items = new String[]{getResources().getString(R.string.localPicture),
                getResources().getString(R.string.takePicture)};
        builder.setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setType("image/*");
                            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1);
                        }else {
                            // The camera gets a content Uri for takePictureDir/image.jpg rather
                            // than a file path, and it is granted read and write access to it, so
                            // every capture overwrites the same file.
                            Uri imageUri = utils.getUriForFile(ProbleSettingActivity.this,
                                    getPackageName(), new File(takePictureDir, "image.jpg"));

                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            //添加这一句表示对目标应用临时授权该Uri所代表的文件
                            grantUriPermission("android.media.action.IMAGE_CAPTURE", imageUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            //设置系统相机拍摄照片完成后图片文件的存放地址
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                            startActivityForResult(intent, 0);
                        }
                    }
                }
        );

        builder.create().show();
    }

    /**
     * Runs only after initVariables has set device and firmwareUpdateFlag.
     */
    public void initView() {
        textViewProbleMac.setText(device.getName());
        toolbar.setTitle(StringProbleSetting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        setHeadImageView();

        //初始化固件版本是否需要被显示
        setFirmwareBadge(firmwareUpdateFlag);
    }

    /**
     * Returns presenter.isUpgrading(); addAutoFindDevice uses this result to decide whether to
     * pass found devices on.
     */
    public boolean isTesterJoined() {
        return presenter.isUpgrading();
    }

    @Override
    public void showServerVersion(String message) {
        textViewProbleServiceVersion.setText(message);
    }
    @Override
    public void dismissUpgradeDialog() {
        if(upgradeDialog!=null){
            upgradeDialog.dismiss();
        }

    }
    /**
     * Creates the badge once, bound to the firmware version label, and on later calls only resizes
     * it. An empty count with a 5 by 5 size shows a plain dot for position 1; any other value
     * shrinks it to 0 by 0, which hides it.
     */
    @Override
    public void setFirmwareBadge(int position) {
        if(firmwareBadge == null){
            BadgeView badgeView = com.allenliu.badgeview.BadgeFactory.create(this);
            badgeView.setSpace(5,5);
            badgeView.setWidthAndHeight(0,0);
            badgeView.setTextSize(8);
            badgeView.bind(textViewFirmwareVersion);
            firmwareBadge = badgeView;
        }

        if(position == 1){
            firmwareBadge.setWidthAndHeight(5, 5);
            firmwareBadge.setBadgeCount("");

        }else {
            firmwareBadge.setWidthAndHeight(0, 0);
            firmwareBadge.setBadgeCount("");
        }
    }

    @Override
    public void setUpgradeMessage(String title) {
        if(upgradeDialog!=null){
            upgradeDialog.setMessage(title);
        }

    }
    /**
     * Builds a new horizontal dialog on each call with range 0 to 100; updateProgress and
     * setUpgradeMessage change whichever dialog was created last. The Back key and outside touches
     * do not cancel it, so it is closed through dismissUpgradeDialog.
     */
    @Override
    public void showUpgradeDialog() {
        upgradeDialog = new ProgressDialog(this);
        upgradeDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        upgradeDialog.setMessage(getResources().getString(R.string.waiting));

        upgradeDialog.setIndeterminate(false);
        upgradeDialog.setCanceledOnTouchOutside(false);
        upgradeDialog.setCancelable(false);
        // If the dialog is cancelled, the presenter is told to stop the upgrade.
        upgradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                presenter.stopUpgrade();
            }
        });


        upgradeDialog.setMax(100);
        upgradeDialog.show();
    }

    /**
     * Starts the detail screen in "diaper" mode with the given mode value and the isAuth flag from
     * the device type.
     */
    @Override
    public void openDiaperSettings(int mode) {
        startActivity(new Intent(this, ProbleSettingExpandActivity.class)
                .putExtra("PhoneAndDeviceBean", device)
                .putExtra("isAuth", (deviceType == 1))
                .putExtra("type", "diaper")
                .putExtra("diaperMode", mode));
    }

    //根据传递过来的照片数据生成本地照片文件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled; super.onActivityResult still runs afterwards,
        // except on the early return for a null headImageDir.
        if(resultCode == RESULT_OK) {

            switch (requestCode) {
                // The cropped image is copied into headImageDir under its own file name, in chunks
                // of 1024 bytes. findLatestHeadImage only picks it up when that name has the form
                // prefix_number.extension.
                case ClipImageActivity.REQUEST_CLIP:
                    //判断是否有用户头像文件夹存在，没有就新生成一个
                    if(headImageDir == null)
                        return;
                    File file = new File(headImageDir);
                    File currentFile = new File(FilePathUtils.getPath(getApplicationContext(),
                            data.getData()));
                    if(!file.exists()){
                        file.mkdirs();
                    }
                    if(currentFile.exists()) {
                        try {
                            FileInputStream inChannel = new FileInputStream(currentFile);
                            FileOutputStream outChannel =
                                    new FileOutputStream(file.getAbsolutePath() + "/" + currentFile.getName());
                            byte[] buffer = new byte[1024];
                            int len = -1;
                            while (-1 != (len = inChannel.read(buffer))) {
                                outChannel.write(buffer, 0,len);
                            }
                            inChannel.close();
                            outChannel.flush();
                            outChannel.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            //重新设置头像
                            setHeadImageView();
                        }
                    }
                    break;
                case 1:
                    String realPathFromURI = getRealPathFromUri(data.getData());
                    // recent systems give no file path: the picture is then clipped through its Uri
                    if(realPathFromURI == null || new File(realPathFromURI).exists()){
                        ClipImageActivity.startClip(this, data.getData());
                    }

                    break;
                // Camera result: the photo was written to the fixed image.jpg path given as
                // EXTRA_OUTPUT, so that file is checked instead of the returned Intent data.
                case 0:
                    System.out.println("imageUri comewes");
                    File file2 = new File(takePictureDir + "/image.jpg");
                    if(file2.exists()){
                        ClipImageActivity.startClip(this, Uri.fromFile(file2));
                    }
                    break;
                // The detail screen reports membership in "tester". Joining relabels the row, then
                // replaces this screen with ProbleActivity for the same device and type.
                case REQUEST_CODE_TEST_PROJECT:
                    if(data.hasExtra("tester")){
                        boolean isTester = data.getBooleanExtra("tester", false);
                        textViewTesterState.setText(isTester?R.string.joined:R.string.unjoined);
                        if(isTester){
                            startActivity(new Intent(this, ProbleActivity.class)
                                    .putExtra("PhoneAndDevicesBean", device)
                                    .putExtra("type", deviceType));

                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.circleImageViewHead_user, R.id.layoutProbleBand,
            R.id.LayoutBaby, R.id.layoutConnectSetting,
            R.id.layoutMessageAlertSetting, R.id.layoutProbleVersion,
            R.id.authLayout, R.id.relativeLayout_testerProject})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.authLayout:
                // This screen and ProbleActivity receive the device under "PhoneAndDevicesBean",
                // while ProbleSettingExpandActivity receives it under "PhoneAndDeviceBean"; each
                // key must match what its target reads.
                Intent intent = new Intent(this, AuthorizationActivity.class);
                Bundle bundle = new Bundle();

                bundle.putSerializable("PhoneAndDevicesBean", device);
                intent.putExtras(bundle);

                startActivity(intent);
                break;
            case R.id.LayoutBaby://宝贝信息
                startActivity(new Intent(this, ProbleSettingExpandActivity.class)
                        .putExtra("PhoneAndDeviceBean", device)
                        .putExtra("type", "baby")
                        .putExtra("isAuth", (deviceType == 1)));
                break;
            case R.id.layoutConnectSetting:
                startActivity(new Intent(this, ProbleSettingExpandActivity.class)
                        .putExtra("PhoneAndDeviceBean", device)
                        .putExtra("type", "autoConnect")
                        .putExtra("isAuth", (deviceType == 1)));
                break;
            case R.id.layoutMessageAlertSetting://消息通知与警报
                startActivity(new Intent(this, ProbleSettingExpandActivity.class)
                        .putExtra("PhoneAndDeviceBean", device)
                        .putExtra("type", "msgAndAlert")
                        .putExtra("isAuth", (deviceType == 1)));
                break;
            case R.id.layoutProbleBand:
                presenter.loadVentilateMode();
                break;
            case R.id.layoutProbleVersion://更新固件
                // The firmware check runs only through onGranted; a denial shows the
                // write-permission tip.
                PermissionHelper.requestPermissions(this, 1, new String[]{},
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                presenter.checkFirmwareVersion(device.getName());
                            }

                            @Override
                            public void onDenied() {
                                PermissionHelper.showPermissionTip(ProbleSettingActivity.this, permissionWrite);
                            }
                        });
                break;
            case R.id.circleImageViewHead_user:
                // Two requests are chained: request code 1 first, then request code 2 inside its
                // onGranted. The picture dialog opens only when both succeed and the camera is
                // available, and denial at the second step or an unavailable camera shows the
                // camera tip.
                PermissionHelper.requestPermissions(this, 1, new String[]{},
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                PermissionHelper.requestPermissions(ProbleSettingActivity.this, 2, new String[]{},
                                        new PermissionHelper.PermissionCallback() {
                                            @Override
                                            public void onGranted() {
                                                //检测摄像头是否可用
                                                if(CameraSupport.isCameraAvailable()){
                                                    showPictureSourceDialog();
                                                }else{
                                                    PermissionHelper.showPermissionTip(ProbleSettingActivity.this, permissionCamera);
                                                }
                                            }

                                            @Override
                                            public void onDenied() {
                                                PermissionHelper.showPermissionTip(ProbleSettingActivity.this, permissionCamera);
                                            }
                                        });

                            }

                            @Override
                            public void onDenied() {
                                PermissionHelper.showPermissionTip(ProbleSettingActivity.this, permissionWrite);
                            }
                        });


                break;
            case R.id.relativeLayout_testerProject:
                presenter.loadTesterState();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set and the views bound before initVariables touches
        // them, and initView is skipped when initVariables has already called finish().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proble_setting);
        ButterKnife.bind(this);
        initVariables();
        if (isFinishing()) {
            return;
        }
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is created at the start of initVariables, before any early finish, so it is set
        // here whenever onCreate got that far.
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.release();
        }

        if(pendingDialog != null){
            pendingDialog.dismiss();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so the PermissionHelper callbacks registered in onClick can run.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showTesterProject() {
        layoutTesterProject.setVisibility(View.VISIBLE);

    }

    /**
     * sendAction makes the positive button start the firmware upgrade for this device's name.
     * finishPage closes the screen afterwards, but only when a device was loaded and the type is
     * not negative. The dialog cannot be dismissed by Back or outside touches, so one of its
     * buttons must be pressed, and it does nothing once the screen is finishing.
     */
    @Override
    public void showSettingDialog(String msg, String positive, final boolean sendAction, final boolean finishPage) {
        if(isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);

        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(sendAction){
                    presenter.startFirmwareUpgrade(device.getName());
                }


                if(finishPage){
                    if(device != null && deviceType >= 0){
                        ProbleSettingActivity.this.finish();
                    }
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        confirmDialog = builder.create();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);

        confirmDialog.show();
    }
    @Override
    public void hideLoading() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * One spinner dialog is created lazily and reused, so repeated show and hide calls never stack
     * dialogs.
     */
    @Override
    public void showLoading() {
        if(loadingDialog == null){
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setMessage(getResources().getString(R.string.waiting));

            loadingDialog.setIndeterminate(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void showMessage(String message) {
        // Null and empty messages are ignored, so the presenter can pass "" to show nothing.
        if(message != null && !"".equals(message)){
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void showBattery(float brightness) {
        // -1.0f means no reading and leaves the label as it is; otherwise the float is printed
        // directly, so 85 shows as "85.0%".
        if(brightness != -1.0f){
            textViewProbleElectricQuantity.setText(brightness + "%");
        }
    }

    @Override
    public void updateProgress(int progress) {
        if(upgradeDialog!=null){
            upgradeDialog.setProgress(progress);
        }

    }

    @Override
    public void setTesterState(String text) {
        textViewTesterState.setText(text);
    }

    /**
     * Only the signal level is shown. An RSSISTATE outside 0 to 2 leaves the previous label, and
     * 1, for example, shows the "middle" string.
     */
    @Override
    public void showProblemSetting(probleSettingBean probleSettingBean) {
        Log.d(TAG, "initProbleSettingBean: " + probleSettingBean.getRSSISTATE());
        Log.d(TAG, "initProbleSettingBean: " + probleSettingBean.getBRAND());
        if((probleSettingBean.getRSSISTATE() >=0)
                &&probleSettingBean.getRSSISTATE() < levelNames.length)
            textViewRSSISLevel.setText(levelNames[probleSettingBean.getRSSISTATE()]);
    }
    /**
     * Queries the content Uri for the MediaStore DATA column and returns the value from the first
     * row; on recent systems this can be null, which onActivityResult treats as a reason to clip
     * by Uri.
     */
    private String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = null;
        CursorLoader loader = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            loader = new CursorLoader(this,contentUri,proj,null,null,null);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            actualimagecursor = loader.loadInBackground();
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor.getString(actual_image_column_index);
        return img_path;
    }

    /**
     * The name must split on "_" into exactly two parts, and the text before the first dot of the
     * second part is parsed as a long. For example, "head_12345.jpg" gives 12345; "a_b_c.jpg" and
     * "head_abc.jpg" give -1.
     */
    private long getFileTimestamp(File file){
        long timeStamp = -1;
        String[] split = file.getName().split("_");
        if(split.length == 2){
            String[] split1 = split[1].split("\\.");
            Log.d(TAG, "getFileTime: " + split1[0]);
            try{
                timeStamp = Long.parseLong(split1[0]);
            }catch (Exception PE){
                timeStamp = -1;
            }
        }
        Log.d(TAG, "getFileTime:  result:" + timeStamp);
        return timeStamp;
    }

    /**
     * Opened for a result under REQUEST_CODE_TEST_PROJECT, passing the current tester state and
     * agreement text on to the detail screen.
     */
    @Override
    public void openTesterProject(boolean testerState, String testerAgreement) {
        startActivityForResult(new Intent(this, ProbleSettingExpandActivity.class)
                        .putExtra("PhoneAndDeviceBean", device)
                        .putExtra("type", "testerProject")
                        .putExtra("testerState", testerState)
                        .putExtra("isAuth", (deviceType == 1))
                .putExtra("testerAgreement", testerAgreement), REQUEST_CODE_TEST_PROJECT);

    }
    /**
     * Found devices are passed to the base class only while isTesterJoined() is false, that is,
     * while the presenter reports no upgrade running.
     */
    @Override
    public void addAutoFindDevice(AutoFindDeviceBean autoFindDeviceBean) {
        if(!isTesterJoined()){
            super.addAutoFindDevice(autoFindDeviceBean);
        }
    }

}
