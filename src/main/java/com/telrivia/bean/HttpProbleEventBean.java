/*
 * Combines a device mac with an event's kind, time and message, filling gaps as it copies. A null
 * kind or msg becomes an empty string, and a null time becomes the current time as "yyyy-MM-dd
 * HH:mm:ss".
 */
package com.telrivia.bean;

import com.telrivia.bean.Interface.IProbleEventBean;
import com.tool.utils;

public class HttpProbleEventBean implements IProbleEventBean{

	private String mac;
	private String event_time;
	private String kind;
	private String msg;
	/**
	 * Fixed at construction; there is no setter, so every instance reports the same brand.
	 */
	private String brand = "abellstar";
	public HttpProbleEventBean(String mac,IProbleEventBean mIProbleEventBean) {
		// If either argument is null, nothing is copied and every getter except getBrand returns
		// null.
		if(mac!=null&&mIProbleEventBean!=null){
			this.mac = mac;
			this.kind = mIProbleEventBean.getKind();
			if(this.kind==null){
				this.kind="";
			}
			this.event_time = mIProbleEventBean.getEvent_time();
			if(this.event_time==null){
				this.event_time = new utils().getCurrentTime("yyyy-MM-dd HH:mm:ss");
			}
			this.msg = mIProbleEventBean.getMsg();
			if(this.msg==null){
				this.msg="";
			}
		}

	}
	public String getBrand() {
		return brand;
	}
	@Override
	public String getEvent_time() {
		return event_time;
	}
	@Override
	public String getKind() {
		return kind;
	}
	public String getMac() {
		return mac;
	}
	@Override
	public String getMsg() {
		return msg;
	}
	
}
