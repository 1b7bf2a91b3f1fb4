package com.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.telrivia.R;
import com.telrivia.bean.Interface.IProbleEventBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: dates, locale, input checks, storage, logging, Wi-Fi, Bluetooth and the update dialog.
 */
public class utils {
    /** Request code of the Bluetooth enable dialog; its result comes back to handleActivityResult. */
    public static final int REQUEST_ENABLE_BLUETOOTH = 8010;

    public enum Language {ZH, ZH_TW, JP, RU, EN}

    public interface ActivityResultCallback {
        void onSuccess();

        void onFailure();
    }

    public static Language getLanguage() {
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "zh":
                String country = locale.getCountry();
                return "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                        ? Language.ZH_TW : Language.ZH;
            case "ja":
                return Language.JP;
            case "ru":
                return Language.RU;
            default:
                return Language.EN;
        }
    }

    /** Chinese texts, Baidu map, ℃ and numeric month names go with a Chinese locale. */
    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * What the server can't store: emoji and other characters outside the basic plane, and the
     * pictographs of the symbol and dingbat blocks.
     */
    public static boolean containsIllegalCharacters(CharSequence text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D) return true;
        }
        return false;
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Null when the text doesn't match the pattern. */
    public static Date parseDate(String text, String pattern) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String convertDateFormat(String text, String fromPattern, String toPattern) throws ParseException {
        return formatDate(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(text), toPattern);
    }

    public static String getCurrentTime(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /** Today moved by dayOffset days (negative: earlier). */
    public static String getDateString(int dayOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return formatDate(calendar.getTime(), pattern);
    }

    /** This month moved by monthOffset months. */
    public static String getMonthByOffset(int monthOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        return formatDate(calendar.getTime(), pattern);
    }

    public static int getDaysOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static boolean isToday(Date date) {
        return getCurrentTime("yyyyMMdd").equals(formatDate(date, "yyyyMMdd"));
    }

    /** Great-circle distance in kilometres between two latitude/longitude points. */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** An event the screens can show: a kind and a time in yyyy-MM-dd HH:mm:ss. */
    public static boolean isValidEvent(IProbleEventBean event) {
        return event != null && event.getKind() != null && !event.getKind().isEmpty()
                && parseDate(event.getEvent_time(), "yyyy-MM-dd HH:mm:ss") != null;
    }

    /** The app's own files root (pictures, firmware, help images). */
    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }

    /** The AbellStar/log folder: in the app's own storage from Android 10, in shared storage before. */
    public static File getLogDir(Context context) {
        return new File((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getStorageDir(context)
                : Environment.getExternalStorageDirectory().getPath()) + "/AbellStar/log");
    }

    /** Logcat, and a line in the day's file under AbellStar/log (LogHelper clears old ones). */
    public static void writeLog(Context context, String tag, String msg) {
        Log.i(tag, msg);
        File dir = getLogDir(context);
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, getCurrentTime("yyyy-MM-dd") + ".log"), true)) {
            writer.write(getCurrentTime("yyyy-MM-dd HH:mm:ss") + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w(tag, "log file not written: " + e.getMessage());
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The connected Wi-Fi's SSID without quotes, "" when unknown. */
    public static String getWifiName(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
        if (ssid.equals(WifiManager.UNKNOWN_SSID)) return "";
        return ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1 ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isActivityFinished(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /** Brands whose power and background management stop the app unless the user changes settings. */
    public static boolean isSpecialBrand(String brand) {
        if (brand == null) return false;
        String b = brand.toLowerCase(Locale.ROOT);
        return b.contains("huawei") || b.contains("honor") || b.contains("xiaomi") || b.contains("redmi")
                || b.contains("oppo") || b.contains("vivo") || b.contains("meizu") || b.contains("oneplus") || b.contains("samsung");
    }

    /** Asks the user to switch Bluetooth on; extras go with the request. */
    public static void openBluetooth(Activity activity, Bundle extras) {
        activity.startActivityForResult(enableBluetoothIntent(extras), REQUEST_ENABLE_BLUETOOTH);
    }

    public static void openBluetooth(Fragment fragment, Bundle extras) {
        fragment.startActivityForResult(enableBluetoothIntent(extras), REQUEST_ENABLE_BLUETOOTH);
    }

    private static Intent enableBluetoothIntent(Bundle extras) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        if (extras != null) intent.putExtras(extras);
        return intent;
    }

    /** The answer to openBluetooth: switched on or refused. Other requests are not its business. */
    public static void handleActivityResult(int requestCode, int resultCode, ActivityResultCallback callback) {
        if (requestCode != REQUEST_ENABLE_BLUETOOTH) return;
        if (resultCode == Activity.RESULT_OK) callback.onSuccess();
        else callback.onFailure();
    }

    /** A forced update can't be dismissed. */
    public static void showUpdateDialog(Context context, String title, String message, int versionCode, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(!force)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (context instanceof Activity) installApk((Activity) context);
                });
        if (!force) builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /** Opens the app's page in the store, where the new version installs. */
    public static void installApk(Activity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    /** This build's features: new-hardware settings, reporting a poop by hand, and the test-mode flow
     * (MAC left out of messages, data collection after adding a new probe). */
    public static boolean supportsNewHardware() {
        return true;
    }

    public static boolean isReportPoopSupported() {
        return true;
    }

    public static boolean isTestMode() {
        return true;
    }

    /** Notifications show the humidity values. */
    public static boolean isValueHidden() {
        return false;
    }
}
