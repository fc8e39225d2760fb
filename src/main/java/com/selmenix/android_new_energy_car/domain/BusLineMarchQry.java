/*
 * Carries a bus line schedule query on top of whatever ResultInfo holds: the filter values city,
 * line number, month and mobile, together with the list of BusLineMarch runs. Each value is a
 * plain String or a list reference, stored and returned unchanged, and all start null.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * 班线班期查询结果
 */
public class BusLineMarchQry extends ResultInfo {
	/**
	 * 城市
	 */
	private String city;
	/**
	 * 班线号
	 */
	private String lineNo;
	/**
	 * 班期月份
	 */
	private String marchMonth;
	/**
	 * 登录手机号
	 */
	private String mobile;
	/**
	 * 班期查询结果集
	 */
	private List<BusLineMarch> queryList;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLineNo() {
		return lineNo;
	}

	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}

	public String getMarchMonth() {
		return marchMonth;
	}

	public void setMarchMonth(String marchMonth) {
		this.marchMonth = marchMonth;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public List<BusLineMarch> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<BusLineMarch> queryList) {
		this.queryList = queryList;
	}

}
