/*
 * Holds the inputs of a query for coupons usable on a bus order, such as org code, mobile,
 * channel, line and original amount, along with the returned Coupon list, all on top of the fields
 * inherited from ResultInfo.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class QryBusOrderAvailCoupon extends ResultInfo{
	/*
	 * 
	 * 
	 * 优惠卷信息查询接口
	 * 
	 * */
	
	private String orgCode;
	private String mobile;
	private String getChannel;
	private String lineType;
	private String lineNo;
	private String oldAmt;//订单原金额
	/**
	 * Named rentOrderAvailCouponList, but its accessors are getBusOrderAvailCouponList and
	 * setBusOrderAvailCouponList; with no access modifier it can also be reached directly from
	 * other classes in this package.
	 */
	List<Coupon> rentOrderAvailCouponList;
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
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
	public String getLineType() {
		return lineType;
	}
	public void setLineType(String lineType) {
		this.lineType = lineType;
	}
	public String getLineNo() {
		return lineNo;
	}
	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}
	public String getOldAmt() {
		return oldAmt;
	}
	public void setOldAmt(String oldAmt) {
		this.oldAmt = oldAmt;
	}
	public List<Coupon> getBusOrderAvailCouponList() {
		return rentOrderAvailCouponList;
	}
	public void setBusOrderAvailCouponList(
			List<Coupon> busOrderAvailCouponList) {
		this.rentOrderAvailCouponList = busOrderAvailCouponList;
	}
}
