/*
 * Sends an image type and receives the images of that type in queryList;
 * DownloadService.queryAppImg reads only imgType to build the request.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Query of the app images of one type (banners); the reply lists them.
 */
public class QueryAppImg extends ResultInfo {

	private String imgType;
	private List<AppImg> queryList;

	public String getImgType() {
		return imgType;
	}

	public void setImgType(String imgType) {
		this.imgType = imgType;
	}

	public List<AppImg> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<AppImg> queryList) {
		this.queryList = queryList;
	}
}
