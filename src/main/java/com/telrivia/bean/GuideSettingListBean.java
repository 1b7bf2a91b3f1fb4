/*
 * Builds an ordered list of guide entries, each pairing title, subtitle and detail text with a
 * click listener and a flag. add appends in call order. getList returns the backing list itself,
 * so changes made through it show in later reads.
 */
package com.telrivia.bean;

import java.util.ArrayList;
import java.util.List;

public class GuideSettingListBean {

	/**
	 * 可以检测到
	 */
	public static final int FLAG_CAN_DETECTION = 1;
	/**
	 * Alternative to FLAG_CAN_DETECTION for the flag argument of add; stored unchanged in the
	 * entry.
	 */
	public static final int FLAG_CAN_NOT_DETECTION = 2;
	List<GuideSettingBean> list = new ArrayList<GuideSettingBean>();

	public void add(String title, String subtitle, String detail, GuideSettingListener listener, int flag) {
		GuideSettingBean mGuideSettingBean = new GuideSettingBean(title, subtitle, detail, listener, flag);
		list.add(mGuideSettingBean);
	}

	public List<GuideSettingBean> getList() {
		return list;
	}

	/**
	 * Non-static inner class, so each entry needs an enclosing list instance, as add provides.
	 */
	public class GuideSettingBean {
		private String title;
		private String subtitle;
		private String detail;
		private GuideSettingListener listener;
		private int flag;

		public GuideSettingBean(String title, String subtitle, String detail, GuideSettingListener listener, int flag) {
			super();
			this.title = title;
			this.subtitle = subtitle;
			this.detail = detail;
			this.listener = listener;
			this.flag = flag;
		}

		public String getDetail() {
			return detail;
		}

		public int getFlag() {
			return flag;
		}

		public GuideSettingListener getListener() {
			return listener;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getTitle() {
			return title;
		}

	}

	public interface GuideSettingListener {
		public void onClickToSetting();
	}

}
