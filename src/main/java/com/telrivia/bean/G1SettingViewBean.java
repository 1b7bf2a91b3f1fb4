/*
 * Holds one set of device alert settings for display: screen wake, voice broadcast with its time
 * and volume, disconnect notice, and a do-not-disturb window. Next to each window Date it keeps a
 * "HH:mm" text copy. Only the constructor and the two Date setters refresh that text, through the
 * utils instance made in the constructor. A Date changed through the package-visible field keeps
 * its old string.
 */
package com.telrivia.bean;

import com.tool.utils;

import java.util.Date;

public class G1SettingViewBean {
	boolean  isWakeupScreen;
	boolean  isVoiceBroadcast;
	int  broadcastTime;
	int  broadcastVolume;
	boolean  disconnNotify;
	
	boolean  dnd;
	Date  dndStart;
	Date  dndEnd;
	/**
	 * Created once in the constructor and reused by setDndStart and setDndEnd, so those setters
	 * depend on construction having run first.
	 */
	utils mutils;
	/**
	 * 24-hour text of dndStart, e.g. 21:30 for half past nine in the evening, read through
	 * getDndStartStr.
	 */
	String dndStartStr;
	String dndEndStr;
	
	public G1SettingViewBean(boolean isWakeupScreen, boolean isVoiceBroadcast,int broadcastTime,int broadcastVolume, boolean disconnNotify,boolean dnd, Date dndStart, Date dndEnd) {
		super();
		this.isWakeupScreen = isWakeupScreen;
		this.isVoiceBroadcast = isVoiceBroadcast;
		this.broadcastTime = broadcastTime;
		this.broadcastVolume = broadcastVolume;
		this.disconnNotify = disconnNotify;
		this.dnd = dnd;
		this.dndStart = dndStart;
		this.dndEnd = dndEnd;
		mutils=new utils();
		// Runs only after mutils is assigned on the previous line; moving these two calls above it
		// would dereference a null field.
		dndStartStr = mutils.formatDate(dndStart, "HH:mm");
		dndEndStr = mutils.formatDate(dndEnd, "HH:mm");
	}

	public int getBroadcastTime() {
		return broadcastTime;
	}

	public int getBroadcastVolume() {
		return broadcastVolume;
	}

	public Date getDndEnd() {
		return dndEnd;
	}

	public String getDndEndStr() {
		return dndEndStr;
	}

	public Date getDndStart() {
		return dndStart;
	}

	public String getDndStartStr() {
		return dndStartStr;
	}

	public boolean isDisconnNotify() {
		return disconnNotify;
	}

	public boolean isDnd() {
		return dnd;
	}

	public boolean isVoiceBroadcast() {
		return isVoiceBroadcast;
	}

	public boolean isWakeupScreen() {
		return isWakeupScreen;
	}

	public void setBroadcastTime(int broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public void setBroadcastVolume(int broadcastVolume) {
		this.broadcastVolume = broadcastVolume;
	}

	public void setDisconnNotify(boolean disconnNotify) {
		this.disconnNotify = disconnNotify;
	}

	public void setDnd(boolean dnd) {
		this.dnd = dnd;
	}

	public void setDndEnd(Date dndEnd) {
		this.dndEnd = dndEnd;
		// Reformats right after the assignment so getDndEndStr matches the new end time.
		dndEndStr = mutils.formatDate(dndEnd, "HH:mm");
	}
	public void setDndStart(Date dndStart) {
		this.dndStart = dndStart;
		dndStartStr = mutils.formatDate(dndStart, "HH:mm");
	}

	public void setVoiceBroadcast(boolean isVoiceBroadcast) {
		this.isVoiceBroadcast = isVoiceBroadcast;
	}

	public void setWakeupScreen(boolean isWakeupScreen) {
		this.isWakeupScreen = isWakeupScreen;
	}

}
