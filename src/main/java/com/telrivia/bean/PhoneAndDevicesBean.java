/*
 * Device record extending IPhoneAndDeviceBean, with an id, owner, names, online and kind text,
 * flags and connection details. The full constructor fills all seventeen fields in parameter
 * order, and the empty one leaves them null. Every field is public and is also reachable through
 * getters and setters that only read or assign. Those accessors carry @Override except getBabyId
 * and setBabyId. The Long and Integer fields are boxed, so code that unboxes them must handle
 * null.
 */
package com.telrivia.bean;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;

public class PhoneAndDevicesBean extends IPhoneAndDeviceBean{
	/**
	 * Order matters: after notationName come five Integer values (isStool, isCharge, lastConnType,
	 * hardwareVer, isNewAdd), then BabyId as a String. Swapping two arguments of the same type
	 * still compiles but stores the values in the wrong fields.
	 */
	public PhoneAndDevicesBean(Long id, String owner, String name,
			String nickName, String onLine, String kind, String ifstar,
			String isPub, String sipip, String addType, String notationName,Integer isStool,Integer isCharge,
			  Integer lastConnType,Integer hardwareVer,Integer isNewAdd, String BabyId			) {
		this.id = id;
		this.owner = owner;
		this.name = name;
		this.nickName = nickName;
		this.onLine = onLine;
		this.kind = kind;
		this.ifstar = ifstar;
		this.isPub = isPub;
		this.sipip = sipip;
		this.addType = addType;
		this.notationName = notationName;
		this.isStool =isStool;
		this.isCharge = isCharge;
		this.lastConnType = lastConnType;
		this.hardwareVer = hardwareVer;
		this.isNewAdd = isNewAdd;
		// Capitalised field, written as it stands to match the parameter name.
		this.BabyId = BabyId;
	}
	/**
	 * Leaves every field null for filling through setters or direct field writes.
	 */
	public PhoneAndDevicesBean(){
	}
	/**
	 * Public alongside its accessors; since every setter here only assigns, writing the field
	 * directly gives the same result as calling the setter.
	 */
	public Long id;
	public String owner ;
	public String name ;
	public String nickName ; 
	public String onLine ; 
	public String kind ;
	public String ifstar ;
	public String isPub ;
	public String sipip ;
	public String addType ;
	public String notationName ;
	/**
	 * The five Integer fields from here down to isNewAdd may hold null, for example after the
	 * empty constructor.
	 */
	public Integer isStool;
	public Integer isCharge;
	public Integer lastConnType;
	public Integer hardwareVer;
	public Integer isNewAdd;
	/**
	 * Capitalised unlike the other fields, and read and written only through getBabyId and
	 * setBabyId among the accessors.
	 */
	public String BabyId ;
	@Override
	public String getAddType() {
		return addType;
	}
	public String getBabyId() {
		return BabyId;
	}

	@Override
	public Integer getHardwareVer() {
		return hardwareVer;
	}
	@Override
	public Long getId() {
		return id;
	}
	@Override
	public String getIfstar() {
		return ifstar;
	}
	@Override
	public Integer getIsCharge() {
		return isCharge;
	}
	@Override
	public Integer getIsNewAdd() {
		return isNewAdd;
	}
	@Override
	public String getIsPub() {
		return isPub;
	}
	@Override
	public Integer getIsStool() {
		return isStool;
	}
	@Override
	public String getKind() {
		return kind;
	}
	@Override
	public Integer getLastConnType() {
		return lastConnType;
	}
	@Override
	public String getName() {
		return name;
	}
	@Override
	public String getNickName() {
		return nickName;
	}
	@Override
	public String getNotationName() {
		return notationName;
	}
	@Override
	public String getOnLine() {
		return onLine;
	}
	@Override
	public String getOwner() {
		return owner;
	}
	@Override
	public String getSipip() {
		return sipip;
	}
	@Override
	public void setAddType(String addType) {
		this.addType = addType;
	}
	public void setBabyId(String BabyId) {
		this.BabyId = BabyId;
	}
	@Override
	public void setHardwareVer(Integer hardwareVer) {
		this.hardwareVer = hardwareVer;
	}
	@Override
	public void setId(Long id) {
		this.id = id;
	}
	@Override
	public void setIfstar(String ifstar) {
		this.ifstar = ifstar;
	}
	@Override
	public void setIsCharge(Integer isCharge) {
		this.isCharge = isCharge;
	}
	@Override
	public void setIsNewAdd(Integer isNewAdd) {
		this.isNewAdd = isNewAdd;
	}
	@Override
	public void setIsPub(String isPub) {
		this.isPub = isPub;
	}
	@Override
	public void setIsStool(Integer isStool) {
		this.isStool = isStool;
	}
	@Override
	public void setKind(String kind) {
		this.kind = kind;
	}
	@Override
	public void setLastConnType(Integer lastConnType) {
		this.lastConnType = lastConnType;
	}
	@Override
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	@Override
	public void setNotationName(String notationName) {
		this.notationName = notationName;
	}
	@Override
	public void setOnLine(String onLine) {
		this.onLine = onLine;
	}
	@Override
	public void setOwner(String owner) {
		this.owner = owner;
	}
	@Override
	public void setSipip(String sipip) {
		this.sipip = sipip;
	}
}
