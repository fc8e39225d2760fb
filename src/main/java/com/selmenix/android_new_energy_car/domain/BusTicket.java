/*
 * Describes one bus ticket as read-only text: order numbers, line, plate, times, stop names, a
 * verifyCode and a coupon flag. With no setters or constructor, every value stays null unless
 * filled from outside. Unlike most classes here, it does not extend ResultInfo.
 */
package com.selmenix.android_new_energy_car.domain;

public class BusTicket {

	private String appNo;
	private String lineNo;
	private String marchOrderId;
	private String lineType;
	/**
	 * The count is text, so turning it into a number needs a parse that fails on null or non-digit
	 * input.
	 */
	private String buyNum;
	private String licenseNo;
	private String leaveTime;
	private String arriveTime;
	private String employMobile;
	private String upSiteName;
	private String downSiteName;
	private String marchTime;
	private String verifyCode;
	private String mobile;
	/**
	 * A text flag rather than a boolean, so any check must compare its string value.
	 */
	private String isUseCoupon;

	public String getAppNo() {
		return appNo;
	}

	public String getLineNo() {
		return lineNo;
	}

	public String getMarchOrderId() {
		return marchOrderId;
	}

	public String getLineType() {
		return lineType;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public String getEmployMobile() {
		return employMobile;
	}

	public String getUpSiteName() {
		return upSiteName;
	}

	public String getDownSiteName() {
		return downSiteName;
	}

	public String getMarchTime() {
		return marchTime;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIsUseCoupon() {
		return isUseCoupon;
	}
}
