/*
 * Bundles a device's owner, names, status text, kind and last event into one object. The
 * constructor sets eleven of the twelve fields and is the only constructor, so every caller must
 * pass all eleven values. deviceKind is not among them and stays null until setDeviceKind is
 * called. owner has a getter and a setter like the rest, and no value is checked or defaulted
 * anywhere here.
 */
package com.telrivia.bean;

public class PhoneAndDevicesBeanForHttp {
	public PhoneAndDevicesBeanForHttp(String owner, String name,
			String nickName, String onLine, String kind, 
			String ifstar,String isPub, String sipip,
			 String notationName
			,String shitcheck,probleEventBean lastEvent) {
		super();
		this.owner = owner;
		this.name = name;
		this.nickName = nickName;
		this.onLine = onLine;
		this.kind = kind;
		this.ifstar = ifstar;
		this.isPub = isPub;
		this.sipip = sipip;
		this.notationName = notationName;
		this.shitcheck = shitcheck;
		this.lastEvent = lastEvent;
	}

	private String owner ;
	private String name ;
	private String nickName ;
	private String onLine ;
	private String kind ;
	private String ifstar ;
	private String isPub ;
	private String sipip ;
	private String notationName ;
	/**
	 * Plain string set by the constructor or setShitcheck; nothing here reads or checks its
	 * content.
	 */
	private String shitcheck;
	/**
	 * Kept apart from kind; not a constructor parameter, so it is null until setDeviceKind runs.
	 */
	private String deviceKind;
	private probleEventBean lastEvent;
	public String getDeviceKind() {
		return deviceKind;
	}
	public String getIfstar() {
		return ifstar;
	}
	public String getIsPub() {
		return isPub;
	}
	public String getKind() {
		return kind;
	}
	public probleEventBean getLastEvent() {
		return lastEvent;
	}
	public String getName() {
		return name;
	}
	public String getNickName() {
		return nickName;
	}
	public String getNotationName() {
		return notationName;
	}
	public String getOnLine() {
		return onLine;
	}
	public String getOwner() {
		return owner;
	}
	public String getShitcheck() {
		return shitcheck;
	}
	public String getSipip() {
		return sipip;
	}
	public void setDeviceKind(String deviceKind) {
		this.deviceKind = deviceKind;
	}
	public void setIfstar(String ifstar) {
		this.ifstar = ifstar;
	}
	public void setIsPub(String isPub) {
		this.isPub = isPub;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public void setLastEvent(probleEventBean lastEvent) {
		this.lastEvent = lastEvent;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setNotationName(String notationName) {
		this.notationName = notationName;
	}
	public void setOnLine(String onLine) {
		this.onLine = onLine;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public void setShitcheck(String shitcheck) {
		this.shitcheck = shitcheck;
	}
	public void setSipip(String sipip) {
		this.sipip = sipip;
	}

}
