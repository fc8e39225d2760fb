/*
 * Carries the data for one delivery-order deal step: the order number, deal type and status,
 * operator position, package code, payment fields, and lists of evaluations and uploaded images.
 * Every field is public and also has a getter/setter pair, so callers may use either. Because it
 * extends ResultInfo, the same object can also hold the result fields defined there.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;
import java.util.List;

public class SubmitDeliverOrderDeal extends ResultInfo implements Serializable {

	/**
	 * Fixed serialization id: Java serialization checks it when an instance is read back, so
	 * change it only when old stored forms should be rejected.
	 */
	private static final long serialVersionUID = -3071025927487361675L;
	/**
	 * String fields start as empty strings, so an unset value reads as "" rather than null. Both
	 * list fields start as null, and their getters return the list itself, not a copy.
	 */
	public String mobile="";
	public String appNo="";//交付单号
	public String dealType="";//交付状态
	public String dealLongitude="";//操作员经度
	public String dealLatitude="";//操作员纬度
	public String remark="";// 备注
	public String strategyNo="";//套餐编码
	public List<OrderEvaluate> orderEvaluateList=null;//评价表,子表
	public String payStatus="";//支付状态
	public String deliverStatus="";//异常交付类型
	public String payPassword="";//支付密码
	public List<DealImg> dealImgList;//上传照片
	public List<DealImg> getDealImgList() {
		return dealImgList;
	}
	public void setDealImgList(List<DealImg> dealImgList) {
		this.dealImgList = dealImgList;
	}
	public String getPayPassword() {
		return payPassword;
	}
	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}
	public List<OrderEvaluate> getOrderEvaluateList() {
		return orderEvaluateList;
	}
	public void setOrderEvaluateList(List<OrderEvaluate> orderEvaluateList) {
		this.orderEvaluateList = orderEvaluateList;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAppNo() {
		return appNo;
	}
	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}
	public String getDealType() {
		return dealType;
	}
	public void setDealType(String dealType) {
		this.dealType = dealType;
	}
	public String getDealLongitude() {
		return dealLongitude;
	}
	public void setDealLongitude(String dealLongitude) {
		this.dealLongitude = dealLongitude;
	}
	public String getDealLatitude() {
		return dealLatitude;
	}
	public void setDealLatitude(String dealLatitude) {
		this.dealLatitude = dealLatitude;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStrategyNo() {
		return strategyNo;
	}
	public void setStrategyNo(String strategyNo) {
		this.strategyNo = strategyNo;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public String getDeliverStatus() {
		return deliverStatus;
	}
	public void setDeliverStatus(String deliverStatus) {
		this.deliverStatus = deliverStatus;
	}

	
}
