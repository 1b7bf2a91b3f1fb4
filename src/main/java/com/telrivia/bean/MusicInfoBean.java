/*
 * Holds one song's name, url, image string and length in seconds through plain getters and
 * setters. totalsecond reads 0 and the strings read null until set.
 */
package com.telrivia.bean;

public class MusicInfoBean {

	private String songname;
	private String songurl;
	private String songimg;
	/**
	 * Whole seconds as an int; 0 when never set.
	 */
	private int totalsecond;

	public String getSongname() {
		return songname;
	}

	public void setSongname(String songname) {
		this.songname = songname;
	}

	public String getSongurl() {
		return songurl;
	}

	public void setSongurl(String songurl) {
		this.songurl = songurl;
	}

	public String getSongimg() {
		return songimg;
	}

	public void setSongimg(String songimg) {
		this.songimg = songimg;
	}

	public int getTotalsecond() {
		return totalsecond;
	}

	public void setTotalsecond(int totalsecond) {
		this.totalsecond = totalsecond;
	}
}
