/*
 * Gathers the values for a charter order. Departure and arrival are each described by province,
 * city, country, a free-text address and text coordinates, alongside times, car and passenger
 * details and two charge lists. It extends ResultInfo and is Serializable, and every property is a
 * plain getter and setter pair with no validation. Fields have no initializers, so each reads as
 * null until set.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;
import java.util.List;


public class SubmitCharterOrder extends ResultInfo implements Serializable {

	/**
	 * Pinning the version id lets serialized instances from another build load while fields stay
	 * compatible; a changed id makes such data fail to deserialize.
	 */
	private static final long serialVersionUID = -7463642679666905165L;

	private String mobile;

	private String orderMode;

	private String departType;

	private String charterType;

	private String charterDay;

	private String departTime;

	/**
	 * The departure location is split into province, city and country parts kept apart from the
	 * free-text departAddress; nothing here keeps the parts consistent with each other.
	 */
	private String departAddressProvince;
	private String departAddressCity;
	private String departAddressCountry;

	private String departAddress;

	/**
	 * The arrival location mirrors the departure fields one for one.
	 */
	private String arriveAddress;
	private String arriveAddressProvince;
	private String arriveAddressCity;
	private String arriveAddressCountry;

	private String returnTime;

	/**
	 * Coordinates are strings and are never parsed here, so a caller needing numbers must convert
	 * them and handle malformed text.
	 */
	private String departAddressLongitude;
	private String departAddressLatitude;
	private String arriveAddressLongitude;
	private String arriveAddressLatitude;

	private String carLevel;

	private String replaceFlag;

	/**
	 * Java serialization writes list contents too, so every ChargeList in this list must itself be
	 * serializable or writing the order throws NotSerializableException.
	 */
	private List<ChargeList> prcChargeList;

	private String reserveName;

	/**
	 * List getters and setters pass the same reference in and out, so edits to a list after
	 * setting it are visible through this order.
	 */
	public List<ChargeList> getPrcChargeList() {
		return prcChargeList;
	}

	public void setPrcChargeList(List<ChargeList> prcChargeList) {
		this.prcChargeList = prcChargeList;
	}

	public String getArriveAddressProvince() {
		return arriveAddressProvince;
	}

	public void setArriveAddressProvince(String arriveAddressProvince) {
		this.arriveAddressProvince = arriveAddressProvince;
	}

	public String getArriveAddressCity() {
		return arriveAddressCity;
	}

	public void setArriveAddressCity(String arriveAddressCity) {
		this.arriveAddressCity = arriveAddressCity;
	}

	public String getArriveAddressCountry() {
		return arriveAddressCountry;
	}

	public void setArriveAddressCountry(String arriveAddressCountry) {
		this.arriveAddressCountry = arriveAddressCountry;
	}

	private String reservePhone;

	private String passengerNum;





	private String remark;



	/**
	 * The same serialization rule applies to each ChargeDet; this list is kept separate from
	 * prcChargeList and neither is derived from the other.
	 */
	private List<ChargeDet> prcChargeDetList;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrderMode() {
		return orderMode;
	}

	public void setOrderMode(String orderMode) {
		this.orderMode = orderMode;
	}

	public String getDepartType() {
		return departType;
	}

	public void setDepartType(String departType) {
		this.departType = departType;
	}

	public String getCharterType() {
		return charterType;
	}

	public void setCharterType(String charterType) {
		this.charterType = charterType;
	}

	public String getCharterDay() {
		return charterDay;
	}

	public void setCharterDay(String charterDay) {
		this.charterDay = charterDay;
	}

	public String getDepartTime() {
		return departTime;
	}

	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}

	public String getDepartAddressProvince() {
		return departAddressProvince;
	}

	public void setDepartAddressProvince(String departAddressProvince) {
		this.departAddressProvince = departAddressProvince;
	}

	public String getDepartAddressCity() {
		return departAddressCity;
	}

	public void setDepartAddressCity(String departAddressCity) {
		this.departAddressCity = departAddressCity;
	}

	public String getDepartAddressCountry() {
		return departAddressCountry;
	}

	public void setDepartAddressCountry(String departAddressCountry) {
		this.departAddressCountry = departAddressCountry;
	}

	public String getDepartAddress() {
		return departAddress;
	}

	public void setDepartAddress(String departAddress) {
		this.departAddress = departAddress;
	}

	public String getArriveAddressLatitude() {
		return arriveAddressLatitude;
	}

	public void setArriveAddressLatitude(String arriveAddressLatitude) {
		this.arriveAddressLatitude = arriveAddressLatitude;
	}

	public String getDepartAddressLatitude() {
		return departAddressLatitude;
	}

	public void setDepartAddressLatitude(String departAddressLatitude) {
		this.departAddressLatitude = departAddressLatitude;
	}

	public String getArriveAddressLongitude() {
		return arriveAddressLongitude;
	}

	public void setArriveAddressLongitude(String arriveAddressLongitude) {
		this.arriveAddressLongitude = arriveAddressLongitude;
	}

	public String getDepartAddressLongitude() {
		return departAddressLongitude;
	}

	public void setDepartAddressLongitude(String departAddressLongitude) {
		this.departAddressLongitude = departAddressLongitude;
	}

	public String getArriveAddress() {
		return arriveAddress;
	}

	public void setArriveAddress(String arriveAddress) {
		this.arriveAddress = arriveAddress;
	}

	public String getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	public String getCarLevel() {
		return carLevel;
	}

	public void setCarLevel(String carLevel) {
		this.carLevel = carLevel;
	}

	public String getReplaceFlag() {
		return replaceFlag;
	}

	public void setReplaceFlag(String replaceFlag) {
		this.replaceFlag = replaceFlag;
	}

	public String getReserveName() {
		return reserveName;
	}

	public void setReserveName(String reserveName) {
		this.reserveName = reserveName;
	}

	public String getReservePhone() {
		return reservePhone;
	}

	public void setReservePhone(String reservePhone) {
		this.reservePhone = reservePhone;
	}

	public String getPassengerNum() {
		return passengerNum;
	}

	public void setPassengerNum(String passengerNum) {
		this.passengerNum = passengerNum;
	}

	/**
	 * Reads carNum, whose declaration comes further down; where a field sits in the class body
	 * does not affect access from methods.
	 */
	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	private String carNum;

	public List<ChargeDet> getPrcChargeDetList() {
		return prcChargeDetList;
	}

	public void setPrcChargeDetList(List<ChargeDet> prcChargeDetList) {
		this.prcChargeDetList = prcChargeDetList;
	}

}
