/*
 * Carries a list of help items, each with a number, a title, two detail texts and two image
 * strings, through plain getters and setters. helpItem stays null until setHelpItem is called, so
 * readers must allow a null list.
 */
package com.telrivia.bean;

import java.util.List;

public class HelpListLocalBean {

	private List<HelpItemBean> helpItem;

	public List<HelpItemBean> getHelpItem() {
		return helpItem;
	}

	public void setHelpItem(List<HelpItemBean> helpItem) {
		this.helpItem = helpItem;
	}

	/**
	 * Static nested, so items can be built without an outer HelpListLocalBean.
	 */
	public static class HelpItemBean {
		private String detial1;
		private String detial2;
		private String image;
		private String image2;
		private int NO;
		private String title;

		public String getDetial1() {
			return detial1;
		}

		public String getDetial2() {
			return detial2;
		}

		public String getImage() {
			return image;
		}

		public String getImage2() {
			return image2;
		}

		public int getNO() {
			return NO;
		}

		public String getTitle() {
			return title;
		}

		public void setDetial1(String detial1) {
			this.detial1 = detial1;
		}

		public void setDetial2(String detial2) {
			this.detial2 = detial2;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setImage2(String image2) {
			this.image2 = image2;
		}

		public void setNO(int nO) {
			// Assigns the field NO, which differs from the parameter only in letter case.
			NO = nO;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}
}
