/*
 * Carries three unchecked text values for one image entry, a file name, an image URL and a type
 * code, each null until its setter runs.
 */
package com.selmenix.android_new_energy_car.domain;

public class DealImg {
	private String fileName;
	private String headImgUrl;
	private String dealType;
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getHeadImgUrl() {
		return headImgUrl;
	}
	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
	public String getDealType() {
		return dealType;
	}
	public void setDealType(String dealType) {
		this.dealType = dealType;
	}
	
	
}
