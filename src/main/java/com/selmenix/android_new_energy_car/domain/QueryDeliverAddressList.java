/*
 * The mobile number selects whose addresses are asked for, and the reply's addresses land in
 * queryList beside the inherited return code and message.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Query of the user's saved delivery addresses.
 */
public class QueryDeliverAddressList extends ResultInfo {

	private String mobile;
	private List<DeliverAddressMaint> queryList;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<DeliverAddressMaint> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<DeliverAddressMaint> queryList) {
		this.queryList = queryList;
	}
}
