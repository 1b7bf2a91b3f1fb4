/*
 * Describes one position fix for a device: longitude, latitude, mac, a timestamp and an address.
 * Its setters return this so calls can chain. equals compares mac, time and both coordinates but
 * ignores address, and hashCode uses those same four fields. Two fixes that differ only in address
 * therefore count as one key in a HashSet or HashMap.
 */
package com.telrivia.bean;

import java.util.Calendar;
import java.util.Date;

public class LocationBean {
	/**
	 * Both coordinates start at 0.0, so an unset bean reads as the point 0.0, 0.0.
	 */
	private double longitude = 0.0;
	private double latitude = 0.0;
	private String mac;
	private Date time;
	private String address;

	public LocationBean() {

	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMac() {
		return mac;
	}

	public Date getTime() {
		return time;
	}

	public LocationBean setAddress(String address) {
		this.address = address;
		return this;
	}

	public LocationBean setLatitude(double latitude) {
		this.latitude = latitude;
		return this;
	}

	public LocationBean setLongitude(double longitude) {
		this.longitude = longitude;
		return this;
	}

	public LocationBean setMac(String mac) {
		this.mac = mac;
		return this;
	}

	public LocationBean setTime(Date time) {
		this.time = time;
		return this;
	}

	/** Checks two LocationBean objects for equality. */
	@Override
	public boolean equals(Object objectToTest) {
		if (objectToTest instanceof LocationBean) {// 先检查objectToTest是否是LocationBean类型的实例
			LocationBean other = (LocationBean) objectToTest; // 如果是的话，把它强制转型
			boolean isMac = (this.mac == null ? other.getMac() == null : this.mac.equals(other.getMac()));
			boolean isTime = (this.time == null ? other.getTime() == null : other.getTime() != null
					&& (this.time.getTime() - other.getTime().getTime()) == 0);
			// Subtracts instead of using ==, with the same effect: 0.0 against -0.0 gives 0 and
			// matches, while NaN never matches, even against NaN.
			boolean isLongitude = (this.longitude - other.getLongitude()) == 0;
			boolean isLatitude = (this.latitude - other.getLatitude()) == 0;
			return (isMac && isTime && isLongitude && isLatitude);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, so values that equals treats as equal hash alike.
		long lon = Double.doubleToLongBits(longitude + 0.0);
		long lat = Double.doubleToLongBits(latitude + 0.0);
		// Uses the same milliseconds that equals compares; a null time hashes as 0.
		long t = (time == null ? 0L : time.getTime());
		int result = 17;
		result = 31 * result + (mac == null ? 0 : mac.hashCode());
		result = 31 * result + (time == null ? 0 : (int) (t ^ (t >>> 32)));
		result = 31 * result + (int) (lon ^ (lon >>> 32));
		result = 31 * result + (int) (lat ^ (lat >>> 32));
		return result;
	}

	@Override
	public String toString() {
		// Stays null when time is null, so the result then shows "time:null".
		String str1 = null;
		if (time != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(time);
			// Calendar months start at 0, hence the +1, and no field is zero-padded: the 5th of
			// March at 09:07:02 gives month 3, day 5 and 9:7:2.
			str1 = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
		}
		return "longitude:" + longitude + ",latitude:" + latitude + ",mac:" + mac + ",time:" + str1 + ",mac:" + mac;
	}
}
