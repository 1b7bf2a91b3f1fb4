/*
 * Builds a numbered checklist of phone settings that can get in the way of this app's
 * notifications and background running, and shows it in a RecyclerView. buildGuideItems adds an
 * item only for each check that fails, and some items only when utils.isSpecialBrand accepts the
 * device brand. Each item carries a title, a detail text, a help-page URL and, for most items, a
 * listener that opens the matching system settings screen. The list is rebuilt in onCreate and
 * again in every onResume and handed to listAdapter. So items for settings the user has fixed drop
 * out on return.
 */
package com.telrivia.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.adapter.GuideSettingListAdapter;
import com.telrivia.bean.GuideSettingListBean;
import com.telrivia.config.NotificationChannels;
import com.telrivia.config.ServerConfig;
import com.tool.utils;

import java.util.Locale;

public class GuideSettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * onCreate creates this adapter before initViews attaches it to recyclerView.
     */
    GuideSettingListAdapter listAdapter;
    /**
     * Replaced by a new instance on every buildGuideItems call, so the adapter must be given it
     * again after each rebuild.
     */
    GuideSettingListBean guideList;

    //前置条件
    private void buildGuideItems() {
        // Question marks, ampersands and whitespace would break the query string, so they become
        // underscores, e.g. a brand "My Phone" becomes "My_Phone".
        String mobile_brand = android.os.Build.BRAND.replaceAll("[?&\\s]", "_");
        // For example, API level 33 gives "androidsdk33".
        String system = "androidsdk" + android.os.Build.VERSION.SDK_INT;
        String language = Locale.getDefault().getLanguage().replaceAll("[?&\\s]", "_");
        String app_brand = "examplebrand".replaceAll("[?&\\s]", "_");
        String option = "";
        String h5FilePath = ServerConfig.baseUrl + "/guide_setting/loading.html";
        // Each item's URL is h5FilePath plus this query plus "&option=<key>". For example, base +
        // "/guide_setting/loading.html?mobile_brand=My_Phone&system=androidsdk33&language=en&app_brand=...&option=notification".
        String parameter = "?mobile_brand=" + mobile_brand + "&system=" + system + "&language=" + language + "&app_brand=" + app_brand;
        String url = "";
        guideList = new GuideSettingListBean();

        // Numbers the titles in the order they are added. If notifications are off and battery
        // optimization applies, the titles become "1.<title>" and "2.<title>".
        int count = 1;
        //检查通知是否开启
        boolean isNotificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        // Notifications turned off for the whole app yield the first possible item.
        if (!isNotificationEnabled) {
            option = "notification";
            url = h5FilePath + parameter + "&option=" + option;
            String title = getString(R.string.title_notification);
            String detail = getString(R.string.detail_notification);
            // The first three checks pass 1 as the last argument and the brand-dependent items
            // pass 2.
            guideList.add(count + "." + title, detail, url, new GuideSettingListBean.GuideSettingListener() {
                @Override
                public void onClickToSetting() {
                    Intent intent = new Intent();


                    // Picks the settings screen by API level. From 8.0 the app notification screen
                    // takes the standard package extra. From 5.0 to 7.1 it takes the "app_package"
                    // and "app_uid" extras. Older devices get the app details page instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        /*8.0以上*/
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        /*5.0-7.1*/
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                    } else {
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    }
                    // The settings activity may not exist on a given device, so a failed start is
                    // only logged rather than crashing the screen.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1);
            count++;
        }

        //检查电池管理是否优化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(getPackageName())) {
                option = "battery_optimization";
                url = h5FilePath + parameter + "&option=" + option;
                String title = getString(R.string.title_battery_optimization);
                String detail = getString(R.string.detail_battery_optimization);
                guideList.add(count + "." + title, detail, url, new GuideSettingListBean.GuideSettingListener() {
                    @Override
                    public void onClickToSetting() {
                        try {
                            // Asks the system to exempt this package from battery optimization,
                            // which shows a prompt to the user rather than a list screen.
                            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1);
                count++;
            }
        }

        //是否提示重要消息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Looks up the channel by NotificationChannels.IMPORTANT_CHANNEL_ID. A missing channel
            // (null) adds no item, and only a channel the user set to IMPORTANCE_NONE does.
            final NotificationChannel channel = notificationManager.getNotificationChannel(NotificationChannels.IMPORTANT_CHANNEL_ID);
            if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                option = "open_important_message";
                url = h5FilePath + parameter + "&option=" + option;
                String title = getString(R.string.title_open_important_message);
                String detail = getString(R.string.detail_open_important_message);

                // The listener captures the final channel so the settings screen opens on that
                // exact channel id.
                guideList.add(count + "." + title, detail, url, new GuideSettingListBean.GuideSettingListener() {
                    @Override
                    public void onClickToSetting() {
                        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1);
                count++;
            }
        }


        //关闭省电模式
        if (utils.isSpecialBrand(mobile_brand)) {
            option = "close_power_saving";
            url = h5FilePath + parameter + "&option=" + option;
            String title = getString(R.string.title_close_power_saving);
            String detail = getString(R.string.detail_close_power_saving);

            guideList.add(count + "." + title, detail, url, new GuideSettingListBean.GuideSettingListener() {
                @Override
                public void onClickToSetting() {
                    try {
                        // Opens only the top-level Settings screen, leaving the user to find the
                        // option described in the detail text.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2);
            count++;

            //锁定是否在省电管家中
            option = "lock_in_cleaner";
            url = h5FilePath + parameter + "&option=" + option;
            title = getString(R.string.title_lock_in_cleaner);
            detail = getString(R.string.detail_lock_in_cleaner);

            // A null listener means this item offers no settings shortcut, only its text and help
            // URL.
            guideList.add(count + "." + title, detail, url, null, 2);
            count++;

            //是否允许在锁屏时显示通知
            option = "allow_notifying_in_lock_screen";
            url = h5FilePath + parameter + "&option=" + option;
            title = getString(R.string.title_allow_notifying_in_lock_screen);
            detail = getString(R.string.detail_allow_notifying_in_lock_screen);

            guideList.add(count + "." + title, detail, url, new GuideSettingListBean.GuideSettingListener() {
                @Override
                public void onClickToSetting() {
                    try {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2);
            count++;
        }


        // Repeats the brand check and adds the background-running item as the last entry.
        if (utils.isSpecialBrand(mobile_brand)) {
            //开启允许后台运行
            option = "allow_runing_in_background";
            url = h5FilePath + parameter + "&option=" + option;
            String title = getString(R.string.title_allow_runing_in_background);
            String detail = getString(R.string.detail_allow_runing_in_background);

            guideList.add(count + "." + title, detail, url, new GuideSettingListBean.GuideSettingListener() {
                @Override
                public void onClickToSetting() {
                    // Uses the raw Build.BRAND lowercased, not mobile_brand, so the comparisons
                    // below match exact lowercase names.
                    String brand = android.os.Build.BRAND.toLowerCase();
                    Intent intent = null;
                    // The first pair of brands opens a system-manager component whose class
                    // depends on whether the device runs 8.0 or later. The other three listed
                    // brands get the top-level Settings screen.
                    if (brand.equals("huawei") || brand.equals("honor")) {
                        ComponentName componentName;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                        } else {
                            componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");//华为自启动管理页面
                        }
                        intent = new Intent();
                        intent.setComponent(componentName);
                    } else if (brand.equals("vivo") || brand.equals("xiaomi") || brand.equals("meizu")) {
                        intent = new Intent(Settings.ACTION_SETTINGS);
                    } else {
                        intent = null;
                    }
                    // An unknown brand (intent null), or a component that fails to start, falls
                    // back to the app details page.
                    if (intent != null) {
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            openAppDetailsSettings();
                        }
                    } else {
                        openAppDetailsSettings();
                    }
                }
            }, 2);
        }
    }

    /**
     * 跳转到应用详情设置
     */
    private void openAppDetailsSettings() {
        // Fallback target for the background-running item, and the last resort when a
        // brand-specific screen cannot be started.
        try {
            Uri packageURI = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化View
    public void initViews() {
        // Clears the title and uses the toolbar as the action bar, with the up arrow acting like
        // the back button.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list built in onCreate is handed over here; onResume hands over each later rebuild.
        listAdapter.setSettingList(guideList);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so toolbar and recyclerView can be found.
        setContentView(R.layout.activity_guide_setting);
        listAdapter = new GuideSettingListAdapter();

        ButterKnife.bind(this);
        // buildGuideItems must run before initViews, which passes guideList to the adapter.
        buildGuideItems();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks every setting after the user returns from a settings screen, so the list
        // reflects the current state.
        buildGuideItems();
        listAdapter.setSettingList(guideList);
    }
}
