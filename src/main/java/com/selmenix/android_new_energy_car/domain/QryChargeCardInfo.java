/*
 * Holds a mobile number and a list of ChargeCardInfo on top of the fields inherited from
 * ResultInfo, each behind plain accessors.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class QryChargeCardInfo extends ResultInfo {
	/**
	 * 
	 * qryChargeCardInfo
	 * 
	 * 服务编码：qryChargeCardInfo
	 */

	private String mobile;// 手机号

	private List<ChargeCardInfo> queryList;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<ChargeCardInfo> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<ChargeCardInfo> queryList) {
		this.queryList = queryList;
	}

}
