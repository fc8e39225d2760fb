/*
 * Pairs a mobile number with the list of BusTicket records on top of ResultInfo; the list
 * reference is stored and returned as is, and it starts null.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * 客运车票查询结果
 */
public class BusTicketQry extends ResultInfo {
	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 车票查询结果集
	 */
	private List<BusTicket> queryList;
	
	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<BusTicket> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<BusTicket> queryList) {
		this.queryList = queryList;
	}

}
