/*
 * Holds a stored event for sending again: its id, device mac, message, time, kind and the user it
 * belongs to. It is filled either through the full constructor or field by field after the empty
 * one, with no checks on any value.
 */
package com.telrivia.bean;

public class HttpResendProbleEventBean {
	private String eventUser ;
	/**
	 * Boxed Long, so an instance built with the empty constructor reports null until setId runs.
	 */
	private Long id;
	private String mac;
	private String msg;
	private String event_time;
	private String kind;
	public HttpResendProbleEventBean(Long id,String mac,String msg,String event_time,String kind,String eventUser){
		this.id = id;
		this.mac = mac;
		this.msg = msg;
		this.event_time = event_time;
		this.kind = kind;
		this.eventUser = eventUser;
	}
	public String getEventUser() {
		return eventUser;
	}
	public String getEvent_time() {
		return event_time;
	}
	public Long getId() {
		return id;
	}
	public String getKind() {
		return kind;
	}
	public String getMac() {
		return mac;
	}
	public String getMsg() {
		return msg;
	}
	public void setEventUser(String eventUser) {
		this.eventUser = eventUser;
	}
	public void setEvent_time(String event_time) {
		this.event_time = event_time;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * Leaves every field null, for filling through the setters.
	 */
	public HttpResendProbleEventBean(){}

}
