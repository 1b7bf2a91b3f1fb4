package com.telrivia.bean;

import java.util.List;

/**
 * The help list as /mobile/getHelpItems returns it: each item has a title, two paragraphs and up
 * to two picture URLs, which NotificationService replaces with downloaded copies.
 */
public class HelpListBean {

	private List<HelpItemBean> helpItems;

	public List<HelpItemBean> getHelpItems() {
		return helpItems;
	}

	public void setHelpItems(List<HelpItemBean> helpItems) {
		this.helpItems = helpItems;
	}

	public static class HelpItemBean {
		private String title;
		private String detail1;
		private String detail2;
		private String image1;
		private String image2;

		public String getTitle() {
			return title;
		}

		public String getDetail1() {
			return detail1;
		}

		public String getDetail2() {
			return detail2;
		}

		public String getImage1() {
			return image1;
		}

		public String getImage2() {
			return image2;
		}

		public void setImage1(String image1) {
			this.image1 = image1;
		}

		public void setImage2(String image2) {
			this.image2 = image2;
		}
	}
}
