/*
 * Sets default temperature unit and map type from the device locale and Google Play services
 * availability. The bean then hands itself to UserSession from the constructor and from every
 * mutator. When isChinese is true it gets unit 0 and map_type 1. Otherwise it gets unit 1, and
 * map_type 0 only if googlePlayAvailable, else 1. The getters repair unset values: a null
 * notifyAlarmDuration reads as 0, and a playMusicID of 0 reads as the goodmorning sound.
 */
package com.telrivia.bean;

import android.content.Context;

import core.session.UserSession;

import com.telrivia.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapsInitializer;
import com.tool.utils;

/**
 * App-wide general settings. Every mutator hands the whole bean to UserSession, so the session's
 * copy follows each change; callers store it under the username (SharedPreferencesModel).
 */
public class GeneralSettingBean {
	/**
	 * getPlayMusicID puts this default back whenever the field holds 0.
	 */
	private int playMusicID = R.raw.goodmorning;
	private int map_type =1;//0: google; 1:baidu
	/**
	 * Overwritten in the constructor: 0 on the isChinese branch, 1 otherwise.
	 */
	private int temperature_unit = 0;

	/**
	 * Public and boxed, so it can be set to null from outside; getNotifyAlarmDuration turns null
	 * into 0 before unboxing.
	 */
	public Integer notifyAlarmDuration;
	
	public GeneralSettingBean(Context mContext) {
		// Evaluated before the locale branch, so MapsInitializer.initialize runs on every
		// construction even when isChinese makes the result unused.
		boolean mloaded = GeneralSettingBean.googlePlayAvailable(mContext);
		if (new utils().isChinese()) {
			temperature_unit = 0;
			changeToBaiduMap();
		} else {
			temperature_unit = 1;
			if (mloaded) {
				changeToGoogleMap();
			} else {
				changeToBaiduMap();
			}
		}
		notifyAlarmDuration = 0;
		// Registers again after notifyAlarmDuration is set, since the map change above registered
		// the bean before that field had its value.
		UserSession.getInstance().setGeneralSetting(this);
	}

	/**
	 * True when MapsInitializer reports Google Play services as available.
	 */
	public static boolean googlePlayAvailable(Context mContext) {
		return MapsInitializer.initialize(mContext) == ConnectionResult.SUCCESS;
	}

	public void changeToBaiduMap() {
		map_type = 1;
		UserSession.getInstance().setGeneralSetting(this);
	}

	public void changeToGoogleMap() {
		map_type = 0;
		UserSession.getInstance().setGeneralSetting(this);
	}

	public int getNotifyAlarmDuration() {
		if (notifyAlarmDuration == null) {
			// Writes 0 back so later reads skip this branch; without it intValue would throw
			// NullPointerException.
			notifyAlarmDuration = 0;
		}
		return this.notifyAlarmDuration.intValue();
	}

	public int getPlayMusicID() {
		if (playMusicID == 0) {
			this.playMusicID = R.raw.goodmorning;
		}
		return this.playMusicID;
	}

	public int getTemperature_unit() {
		return this.temperature_unit;
	}

	public boolean isBaiduMap() {
		return map_type == 1;
	}

	public boolean isGoogleMap() {
		return map_type == 0; // 0是google地图
	}

	public void setNotifyAlarmDuration(int notifyAlarmDuration) {
		this.notifyAlarmDuration = notifyAlarmDuration;
		UserSession.getInstance().setGeneralSetting(this);
	}

	public void setPlayMusicID(int playMusicID) {
		this.playMusicID = playMusicID;
		UserSession.getInstance().setGeneralSetting(this);
	}

	public void setTemperature_unit(int temperature_unit) {
		this.temperature_unit = temperature_unit;
		UserSession.getInstance().setGeneralSetting(this);
	}

}
