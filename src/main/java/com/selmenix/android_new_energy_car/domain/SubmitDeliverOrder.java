/*
 * Gathers the values for a delivery order: deliver-side and arrive-side names, phones, times and
 * locations split into province, city, country, address and text coordinates, plus flags, amounts
 * and order identifiers. It extends ResultInfo, is Serializable, and exposes every field through
 * an unchecked getter and setter pair. Unlike the bus and charter order classes, each field starts
 * as an empty string, so a fresh instance reads as blank values rather than null.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

public class SubmitDeliverOrder extends ResultInfo implements Serializable{
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to load.
	 */
	private static final long serialVersionUID = 3960442568022425156L;
	
	/**
	 * Starting at the empty string means code that reads these fields before any setter runs gets
	 * "" instead of a NullPointerException on calls such as length().
	 */
	private String mobile="";
	private String deliverTime="";
	private String deliverTel="";
	private String deliverName="";
	private String deliverAddress="";
	/**
	 * The deliver-side location is broken into province, city and country alongside the free-text
	 * deliverAddress, and the arrive side repeats the same pattern; nothing here checks that the
	 * parts agree.
	 */
	private String deliverAddressProvince="";
	private String deliverAddressCity="";
	private String deliverAddressCountry="";
	/**
	 * Coordinates stay as text, and an unset one is "" rather than null, so a caller parsing it
	 * with Double.parseDouble must handle the NumberFormatException that "" produces.
	 */
	private String deliverAddressLongitude="";
	private String deliverAddressLatitude="";
	
	private String arriveTime="";
	private String arriveAddress="";
	
	private String arriveAddressProvince="";
	private String arriveAddressCity="";
	private String arriveAddressCountry="";
	
	private String arriveAddressLongitude="";
	private String arriveAddressLatitude="";
	
	/**
	 * Arrive-side contact details pair with the deliver-side name and phone fields above, and each
	 * is set on its own.
	 */
	private String arriveName="";
	private String arriveTel="";
	private String itemInformation="";
	private String vehicleRequire="";
	private String driverRequire="";
	/**
	 * Flags and amounts are free strings with no allowed set or numeric check here.
	 */
	private String appointFlag="";
	private String insureFlag="";
	private String insureAmt="";
	private String appointMobile="";
	private String remark="";
	/**
	 * planDeliverAmt and prepayTBal are stored exactly as set; the class computes no totals from
	 * them.
	 */
	private String planDeliverAmt="";
	private String orderType="";
	private String orderMode="";
	private String prepayTBal="";
	private String appNo="";
	
	/**
	 * appNo, like every field, is a plain string with an empty default; nothing ties it to
	 * orderType or orderMode.
	 */
	public String getAppNo() {
		return appNo;
	}
	public void setAppNo(String appNo) {
		this.appNo = appNo;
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
	public String getArriveAddressLongitude() {
		return arriveAddressLongitude;
	}
	public void setArriveAddressLongitude(String arriveAddressLongitude) {
		this.arriveAddressLongitude = arriveAddressLongitude;
	}
	public String getArriveAddressLatitude() {
		return arriveAddressLatitude;
	}
	public void setArriveAddressLatitude(String arriveAddressLatitude) {
		this.arriveAddressLatitude = arriveAddressLatitude;
	}
	public String getDeliverAddressProvince() {
		return deliverAddressProvince;
	}
	public void setDeliverAddressProvince(String deliverAddressProvince) {
		this.deliverAddressProvince = deliverAddressProvince;
	}
	public String getDeliverAddressCity() {
		return deliverAddressCity;
	}
	public void setDeliverAddressCity(String deliverAddressCity) {
		this.deliverAddressCity = deliverAddressCity;
	}
	public String getDeliverAddressCountry() {
		return deliverAddressCountry;
	}
	public void setDeliverAddressCountry(String deliverAddressCountry) {
		this.deliverAddressCountry = deliverAddressCountry;
	}
	public String getDeliverAddressLongitude() {
		return deliverAddressLongitude;
	}
	public void setDeliverAddressLongitude(String deliverAddressLongitude) {
		this.deliverAddressLongitude = deliverAddressLongitude;
	}
	public String getDeliverAddressLatitude() {
		return deliverAddressLatitude;
	}
	public void setDeliverAddressLatitude(String deliverAddressLatitude) {
		this.deliverAddressLatitude = deliverAddressLatitude;
	}
	/**
	 * Static accessor that returns the fixed serialization id; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getMobile() {
		return mobile;
	}
	/**
	 * Setters store whatever they are given, including null, which replaces the empty-string
	 * default and makes the matching getter return null.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getDeliverTime() {
		return deliverTime;
	}
	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}
	public String getDeliverTel() {
		return deliverTel;
	}
	public void setDeliverTel(String deliverTel) {
		this.deliverTel = deliverTel;
	}
	public String getDeliverName() {
		return deliverName;
	}
	public void setDeliverName(String deliverName) {
		this.deliverName = deliverName;
	}
	public String getDeliverAddress() {
		return deliverAddress;
	}
	public void setDeliverAddress(String deliverAddress) {
		this.deliverAddress = deliverAddress;
	}

	public String getArriveTime() {
		return arriveTime;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	public String getArriveAddress() {
		return arriveAddress;
	}
	public void setArriveAddress(String arriveAddress) {
		this.arriveAddress = arriveAddress;
	}

	public String getArriveName() {
		return arriveName;
	}
	public void setArriveName(String arriveName) {
		this.arriveName = arriveName;
	}
	public String getArriveTel() {
		return arriveTel;
	}
	public void setArriveTel(String arriveTel) {
		this.arriveTel = arriveTel;
	}
	public String getItemInformation() {
		return itemInformation;
	}
	public void setItemInformation(String itemInformation) {
		this.itemInformation = itemInformation;
	}
	public String getVehicleRequire() {
		return vehicleRequire;
	}
	public void setVehicleRequire(String vehicleRequire) {
		this.vehicleRequire = vehicleRequire;
	}
	public String getDriverRequire() {
		return driverRequire;
	}
	public void setDriverRequire(String driverRequire) {
		this.driverRequire = driverRequire;
	}
	public String getAppointFlag() {
		return appointFlag;
	}
	public void setAppointFlag(String appointFlag) {
		this.appointFlag = appointFlag;
	}
	public String getInsureFlag() {
		return insureFlag;
	}
	public void setInsureFlag(String insureFlag) {
		this.insureFlag = insureFlag;
	}
	public String getInsureAmt() {
		return insureAmt;
	}
	public void setInsureAmt(String insureAmt) {
		this.insureAmt = insureAmt;
	}
	public String getAppointMobile() {
		return appointMobile;
	}
	public void setAppointMobile(String appointMobile) {
		this.appointMobile = appointMobile;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPlanDeliverAmt() {
		return planDeliverAmt;
	}
	public void setPlanDeliverAmt(String planDeliverAmt) {
		this.planDeliverAmt = planDeliverAmt;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getOrderMode() {
		return orderMode;
	}
	public void setOrderMode(String orderMode) {
		this.orderMode = orderMode;
	}
	public String getPrepayTBal() {
		return prepayTBal;
	}
	public void setPrepayTBal(String prepayTBal) {
		this.prepayTBal = prepayTBal;
	}
	
}
