/*
 * Pairs coupon query inputs (mobile, channel, line type and pBe) with the returned list of Coupon,
 * on top of the fields inherited from ResultInfo.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class QryAccountCoupon extends ResultInfo{

	private String mobile;
	private String getChannel;
	private String pBe;
	private String lineType;
	private List<Coupon> accountCouponList;

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getGetChannel() {
		return getChannel;
	}
	public void setGetChannel(String getChannel) {
		this.getChannel = getChannel;
	}
	/**
	 * The accessor names keep the lowercase p right after get and set, so code reaching this field
	 * must call getpBe and setpBe exactly.
	 */
	public String getpBe() {
		return pBe;
	}
	public void setpBe(String pBe) {
		this.pBe = pBe;
	}
	public List<Coupon> getAccountCouponList() {
		return accountCouponList;
	}
	public void setAccountCouponList(List<Coupon> accountCouponList) {
		this.accountCouponList = accountCouponList;
	}

	
}
