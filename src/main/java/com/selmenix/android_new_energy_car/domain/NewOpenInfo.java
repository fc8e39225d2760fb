/*
 * Holds only a link and its type beside the ResultInfo status, so showing the text needs a
 * separate load of contentUrl.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * Opening notice or agreement text of one infoType; the text is at contentUrl.
 */
public class NewOpenInfo extends ResultInfo {

	private String contentUrl;
	private String infoType;

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}
}
