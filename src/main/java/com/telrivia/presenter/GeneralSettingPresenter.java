/*
 * Keeps the current user's general settings in a preference store keyed by username and shows them
 * in the view. loadSettings must run first, because it sets userName, which every setter uses as
 * the key. Each setter reads the stored settings (or defaults), changes one field and writes them
 * back. Map type and temperature unit changes are also broadcast, and ringtone preview is handled
 * by starting MusicVibrateService.
 */
package com.telrivia.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.telrivia.R;
import com.telrivia.activity.view.GeneralSettingView;
import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.presenter.contract.SwitchView;
import com.telrivia.service.MusicVibrateService;
import com.tool.utils;

public class GeneralSettingPresenter implements SwitchView {
	Context context;
	GeneralSettingView view;
	PreferenceStore settingsStore;
	DataDao userSession;
	utils localeUtils;
	String userName;

	public GeneralSettingPresenter(Context context, GeneralSettingView view) {
		this.context = context;
		this.view = view;
		settingsStore = new SharedPreferencesModel(context);
		userSession = new DbModelImpl();
		localeUtils = new utils();
	}

	/**
	 * Previews one tone once; isRepeat is false.
	 */
	@Override
	public void playRingtone(int state) {
		Intent intent = new Intent(context, MusicVibrateService.class);
		intent.putExtra("isplay", true);
		intent.putExtra("musicId", state);
		intent.putExtra("isRepeat", false);
		context.startService(intent);
	}

	@Override
	public void loadSettings() {
		// Without a current user, userName stays unset and nothing is shown.
		if (userSession.getCurrentUser() == null) return;
		userName = userSession.getCurrentUser().getUsername();
		GeneralSettingBean setting = settingsStore.getValue(userName, GeneralSettingBean.class);
		// On first use, defaults are stored, with the temperature unit chosen from the locale: 0
		// for Chinese, otherwise 1.
		if (setting == null) {
			setting = new GeneralSettingBean(context);
			if (localeUtils.isChinese())
				setting.setTemperature_unit(0);
			else
				setting.setTemperature_unit(1);
			settingsStore.putValue(userName, setting, GeneralSettingBean.class);
		}
		// The view gets the stored copy, read back after any default was written.
		view.showGeneralSetting(settingsStore.getValue(userName, GeneralSettingBean.class));

	}

	@Override
	public void saveRingtone(int color) {
		GeneralSettingBean setting = settingsStore.getValue(userName, GeneralSettingBean.class);
		if (setting == null) setting = new GeneralSettingBean(context);
		// The argument is stored as the play music ID, then loadSettings refreshes the view.
		setting.setPlayMusicID(color);
		settingsStore.putValue(userName, setting, GeneralSettingBean.class);
		loadSettings();
	}

	@Override
	public boolean setMapType(int position) {
		GeneralSettingBean setting = settingsStore.getValue(userName, GeneralSettingBean.class);
		if (setting == null) setting = new GeneralSettingBean(context);

		boolean isEnabled = false;
		// Position 0 needs Google Play services; without them, Baidu is stored, 1 is broadcast and
		// false is returned. Position 1 stores Baidu; any other position leaves the map setting
		// unchanged but is still broadcast and returns true.
		if (position == 0) {
			if (!GeneralSettingBean.googlePlayAvailable(context)) {
				String msg = context.getString(R.string.google_play_inavailable);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				setting.changeToBaiduMap();

			} else {
				isEnabled = true;
				setting.changeToGoogleMap();
			}
		} else {
			if (position == 1) setting.changeToBaiduMap();
			isEnabled = true;
		}
		settingsStore.putValue(userName, setting, GeneralSettingBean.class);
		final Intent intent = new Intent("com.MapTypeChanged.abellstar");
		if (isEnabled) {
			intent.putExtra("map_type", position);
		} else {
			intent.putExtra("map_type", 1);
		}
		context.sendBroadcast(intent);
		return isEnabled;
	}

	@Override
	public void stopRingtone() {
		Intent intent = new Intent(context, MusicVibrateService.class);
		intent.putExtra("isplay", false);
		context.startService(intent);
	}

	@Override
	public void setTemperatureUnit(int progress) {
		GeneralSettingBean setting = settingsStore.getValue(userName, GeneralSettingBean.class);
		if (setting == null) setting = new GeneralSettingBean(context);
		setting.setTemperature_unit(progress);
		settingsStore.putValue(userName, setting, GeneralSettingBean.class);
		// Broadcasts the unit symbol: 0 gives ℃, any other value gives ℉.
		Intent intent = new Intent("com.TemperatureUnitChange.abellstar");
		intent.putExtra("unit", progress == 0 ? "℃" : "℉");
		context.sendBroadcast(intent);
	}
}
