/*
 * Read-only image entry: a picture address, a link address and a notice title.
 */
package com.selmenix.android_new_energy_car.domain;

public class AppImg {

	private String imgUrl;
	private String linkUrl;
	private String noticeTitle;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}
}
