package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Payment of an order from the account: the order, the pay password and the amounts by currency
 * (querylist); the reply says whether the password was verified.
 */
public class PrepayOrder extends ResultInfo {

	/**
	 * Request and reply in one object: appNo, mobile, payPassword and querylist go out, and
	 * verifyFlag comes back beside the ResultInfo status. Nothing here is checked or cleared.
	 */
	private String appNo;
	private String mobile;
	/**
	 * payPassword stays in the field as plain text for as long as this object lives, and its
	 * getter returns it unchanged.
	 */
	private String payPassword;
	private List<PrepayOrderListItem> querylist;
	private String verifyFlag;

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public List<PrepayOrderListItem> getQuerylist() {
		return querylist;
	}

	public void setQuerylist(List<PrepayOrderListItem> querylist) {
		this.querylist = querylist;
	}

	public String getVerifyFlag() {
		return verifyFlag;
	}

	public void setVerifyFlag(String verifyFlag) {
		this.verifyFlag = verifyFlag;
	}
}
