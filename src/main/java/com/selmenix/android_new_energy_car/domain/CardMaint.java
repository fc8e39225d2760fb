/*
 * Carries a card maintenance request. maintFlag, the card number and the mobile are set by the
 * caller. pCardNo and rAmt have getters only, so they carry values filled from outside the class,
 * and nothing here checks how the fields combine.
 */
package com.selmenix.android_new_energy_car.domain;

public class CardMaint extends ResultInfo {

	private String maintFlag;
	private String cardNo;
	private String mobile;
	private String pCardNo;
	private String rAmt;

	public String getMaintFlag() {
		return maintFlag;
	}

	public void setMaintFlag(String maintFlag) {
		this.maintFlag = maintFlag;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getpCardNo() {
		return pCardNo;
	}

	public String getrAmt() {
		return rAmt;
	}


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
