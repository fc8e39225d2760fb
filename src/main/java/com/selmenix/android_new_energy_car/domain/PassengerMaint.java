/*
 * Holds one passenger as request and, through ResultInfo, as reply. Fields are plain text set with
 * no checks, so passing the object on carries whatever was set, nulls included.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One saved passenger, added, changed or deleted by maintFlag; it travels between the passenger
 * screens in Intents.
 */
public class PassengerMaint extends ResultInfo {

	/**
	 * certName, certTypeCode and certNo describe the identity document, and nothing here checks
	 * that certNo suits certTypeCode.
	 */
	private String certName;
	private String certNo;
	private String certTypeCode;
	/**
	 * contactMobile is kept apart from mobile, and the class never copies one into the other.
	 */
	private String contactMobile;
	private String maintFlag;
	private String mobile;
	/**
	 * passengerId picks the saved passenger that maintFlag acts on, and it is not checked here.
	 */
	private String passengerId;
	private String passengerType;

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getCertTypeCode() {
		return certTypeCode;
	}

	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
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

	public String getPassengerId() {
		return passengerId;
	}

	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}
}
