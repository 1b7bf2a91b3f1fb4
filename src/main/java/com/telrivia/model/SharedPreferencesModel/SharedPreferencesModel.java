/*
 * Stores objects as Gson JSON strings in the private "Setting" preferences file and reads them
 * back through PreferenceStore. The file is opened lazily on the first read, write or remove, and
 * openPrefs throws if the context is null. putValue writes and commits locally, stamps the time
 * under "SharedPreferencesModel_Update", then calls writeRemote, which returns true. On a local
 * miss, getValue tries loadFallback, but readRemote returns null, so a miss ends as null.
 * Exceptions in putValue and getValue are logged and become false or null.
 */
package com.telrivia.model.SharedPreferencesModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesModel implements PreferenceStore {
    /** 上下文关系  */
    private Context context;
    /**
     * 类中的SharedPreferences
     */
    private SharedPreferences prefs;

    private String prefsName = "Setting";
    /**
     * sharedPreferences类型 和你在Activity中用getSharedPreferences()时的类型一样
     */
    private int prefsMode = Context.MODE_PRIVATE;

    /**
     * 构造函数
     */
    public SharedPreferencesModel(Context context) {
        this.context = context;
    }

    /**
     * 远端写入，目前直接返回成功
     */
    private <T> boolean writeRemote(String key, T value, Class<T> clazz) {
        return true;
    }

    /**
     * 保存信息到本地SharedPreferences
     */
    private <T> boolean writeToPrefs(String key, T value, Class<T> clazz) {
        if (prefs == null)
            openPrefs(prefsName, prefsMode);
        Gson gson = new Gson();
        SharedPreferences.Editor editor = prefs.edit();
        String jsonStr = gson.toJson(value, clazz);
        editor.putString(key, jsonStr);
        // commit writes synchronously on the calling thread. This method returns true whatever
        // commit reports.
        editor.commit();
        markUpdated(editor);
        return true;
    }

    private void markUpdated(SharedPreferences.Editor editor) {
        // Reuses the caller's editor. It puts the current wall-clock millis under a fixed key and
        // writes them in a second synchronous commit, after the value itself.
        final long timeMillis = System.currentTimeMillis();
        final String key_update = "SharedPreferencesModel_Update";
        editor.putLong(key_update, timeMillis);
        editor.commit();
    }

    /**
     * 远端读取，目前始终返回null
     */
    private String readRemote(String key) {
        String data = null;
        return data;
    }

    /**
     * 本地没有时从远端读取，并写入本地
     */
    private <T> T loadFallback(String key, Class<T> clazz) {
        SharedPreferences.Editor editor;
        String jsonStr = readRemote(key);
        if (jsonStr != null) {
            // prefs is used without opening it here. It is non-null only because getValue calls
            // readFromPrefs first, and that opens it.
            editor = prefs.edit();
            editor.putString(key, jsonStr);
            editor.commit();
            markUpdated(editor);
            Gson gson = new Gson();
            T instance_local = gson.fromJson(jsonStr, clazz);
            return instance_local;
        }
        return null;
    }

    private <T> T readFromPrefs(String key, Class<T> clazz) {
        if (prefs == null)
            openPrefs(prefsName, prefsMode);
        // A missing key gives null. A stored string that Gson cannot parse as clazz makes it
        // throw, and getValue catches that and returns null.
        String jsonStr = prefs.getString(key, null);
        if (jsonStr != null) {
            Gson gson = new Gson();
            T instance_local = gson.fromJson(jsonStr, clazz);
            return instance_local;
        }
        return null;
    }

    /**
     * 打开SharedPreferences
     */
    private SharedPreferences openPrefs(String prefsName, int prefsMode) {
        // 判断上下文关系
        if (context == null) {
            throw new IllegalArgumentException("error:Context is null");
        }
        prefs = context.getSharedPreferences(prefsName, prefsMode);
        return prefs;
    }

    @Override
    public <T> T getValue(String key, Class<T> clazz) {
        try {
            // The list holds at most two entries. On a miss, the fallback result is inserted at 0
            // and the local null shifts to 1, so index 0 is always the latest attempt.
            List<T> tList = new ArrayList<T>();
            tList.add(readFromPrefs(key, clazz));
            // 读取本地失败,从远端获取
            if (tList.get(0) == null) {
                tList.add(0, loadFallback(key, clazz));
            }
            return tList.get(0);
        } catch (Exception e) {
            Log.e("SharedPreferencesModel", "getInstance: 56", e);
            return null;
        }
    }

    @Override
    public void removeValue(String key) {
        if (prefs == null)
            openPrefs(prefsName, prefsMode);
        SharedPreferences.Editor Edit = prefs.edit();
        Edit.remove(key);
        // apply writes asynchronously. The clear that follows is never committed, so it leaves the
        // stored file as it is.
        Edit.apply();
        Edit.clear();
    }

    @Override
    public <T> boolean putValue(String key, T value, Class<T> clazz) {
        try {
            // The local write comes first. If it throws, writeRemote is skipped and false is
            // returned.
            writeToPrefs(key, value, clazz);
            writeRemote(key, value, clazz);
            return true;
        } catch (Exception e) {
            Log.e("SharedPreferencesModel", "insertInstance: 120", e);
            return false;
        }
    }
}
