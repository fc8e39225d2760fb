/*
 * Account reply on top of ResultInfo: customer, head image, balances and certification state, all
 * as strings, plus two lists.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class AcctResultInfo extends ResultInfo {

	private String mobile;
	private String custId;
	private String headImgUrl;
	private String fileName;
	private String custName;
	/**
	 * Cars of the account; the certificates are in queryList instead, despite the similar names.
	 */
	private List<CarInfo> queryList2;
	private String rentCertStatus;
	private String frozenBal;
	private String tBalance;
	private String certNo;
	private String apprOpinion;
	private String validLicenseDate;
	private List<CertInfo> queryList;

	public String getMobile() {
		return mobile;
	}

	public String getCustId() {
		return custId;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getCustName() {
		return custName;
	}

	public List<CarInfo> getQueryList2() {
		return queryList2;
	}

	public String getRentCertStatus() {
		return rentCertStatus;
	}

	public String getFrozenBal() {
		return frozenBal;
	}

	/**
	 * The getter is gettBalance, with a lowercase t, for the field tBalance.
	 */
	public String gettBalance() {
		return tBalance;
	}

	public String getCertNo() {
		return certNo;
	}

	public String getApprOpinion() {
		return apprOpinion;
	}

	public String getValidLicenseDate() {
		return validLicenseDate;
	}

	public List<CertInfo> getQueryList() {
		return queryList;
	}
}
