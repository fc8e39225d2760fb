/*
 * Holds a paged query for open delivery orders around a position, and the server's reply is parsed
 * into the same object: the matched orders land in queryList, next to the return fields inherited
 * from ResultInfo.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Query of open delivery orders near a position, paged; the reply lists them.
 */
public class QryCompeteDeliverOrder extends ResultInfo {

	private String mobile;
	/**
	 * Page number and page size are kept as strings and sent as they are; nothing here checks or
	 * parses them as numbers.
	 */
	private String pageNo;
	private String pageSize;
	private String positionLat;
	private String positionLon;
	/**
	 * Stays null until setQueryList is called or a reply fills it.
	 */
	private List<CompeteDeliverOrder> queryList;
	private String queryType;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getPositionLat() {
		return positionLat;
	}

	public void setPositionLat(String positionLat) {
		this.positionLat = positionLat;
	}

	public String getPositionLon() {
		return positionLon;
	}

	public void setPositionLon(String positionLon) {
		this.positionLon = positionLon;
	}

	public List<CompeteDeliverOrder> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<CompeteDeliverOrder> queryList) {
		this.queryList = queryList;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
}
