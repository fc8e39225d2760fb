/*
 * Carries a delivery address both ways: the same object holds the request fields and, through
 * ResultInfo, the reply status. Every field is a plain String whose setter does no checks. Any
 * field that is never filled stays null and is passed on as null.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One saved delivery address, added, changed or deleted by maintFlag (deliverAddressMaint), and
 * one row of the saved address list.
 */
public class DeliverAddressMaint extends ResultInfo {

	private String addressCity;
	private String addressCountry;
	private String addressId;
	/**
	 * Latitude and longitude are stored as text here, while the point classes use Double
	 * positions. They must be parsed before any map or distance use.
	 */
	private String addressLatitude;
	private String addressLongitude;
	private String addressName;
	private String addressProvince;
	private String contactName;
	private String contactTel;
	/**
	 * maintFlag picks the operation. The setter does not check it, so an unknown value reaches the
	 * receiver unchanged.
	 */
	private String maintFlag;
	/**
	 * mobile is stored apart from contactTel, and this class never copies one into the other.
	 */
	private String mobile;

	public String getAddressCity() {
		return addressCity;
	}

	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}

	public String getAddressCountry() {
		return addressCountry;
	}

	public void setAddressCountry(String addressCountry) {
		this.addressCountry = addressCountry;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getAddressLatitude() {
		return addressLatitude;
	}

	public void setAddressLatitude(String addressLatitude) {
		this.addressLatitude = addressLatitude;
	}

	public String getAddressLongitude() {
		return addressLongitude;
	}

	public void setAddressLongitude(String addressLongitude) {
		this.addressLongitude = addressLongitude;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getAddressProvince() {
		return addressProvince;
	}

	public void setAddressProvince(String addressProvince) {
		this.addressProvince = addressProvince;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public String getMaintFlag() {
		return maintFlag;
	}

	public void setMaintFlag(String maintFlag) {
		this.maintFlag = maintFlag;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
