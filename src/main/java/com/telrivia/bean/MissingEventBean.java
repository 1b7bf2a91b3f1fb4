/*
 * Event record with kind, time, message, a description and a video string, set once through the
 * constructor and offering no setters. It implements IProbleEventBean, so HttpProbleEventBean can
 * copy its kind, time and message; description and video stay outside that interface.
 */
package com.telrivia.bean;

import com.telrivia.bean.Interface.IProbleEventBean;

public class MissingEventBean implements IProbleEventBean{
	
	String kind;
	String event_time;
	String msg;
	String descript;
	String video;

	public MissingEventBean(String kind, String event_time, String msg,String descript,String video) {
		this.kind=kind;
		this.event_time=event_time;
		this.msg=msg;
		this.descript=descript;
		this.video=video;
	}

	public String getDescript() {
		return descript;
	}

	@Override
	public String getEvent_time() {
		return event_time;
	}

	@Override
	public String getKind() {
		return kind;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	public String getVideo() {
		return video;
	}

}
