/*
 * Parsed reply of a withdrawal request; the application's number, date and status and the
 * receiving bank's name arrive as strings beside the inherited return code and message.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * Reply of a withdrawal request: its number, date and status, with the name of the receiving bank.
 */
public class TakeMoneyResultInfo2 extends ResultInfo {

	private String appDate;
	private String appNo;
	/**
	 * appStatus is kept as received; it is not mapped to any enum or constant here.
	 */
	private String appStatus;
	private String receivablesBankName;

	public String getAppDate() {
		return appDate;
	}

	public void setAppDate(String appDate) {
		this.appDate = appDate;
	}

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}

	public String getReceivablesBankName() {
		return receivablesBankName;
	}

	public void setReceivablesBankName(String receivablesBankName) {
		this.receivablesBankName = receivablesBankName;
	}
}
