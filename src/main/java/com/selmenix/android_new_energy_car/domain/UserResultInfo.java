/*
 * Extends ResultInfo with a user's customer and account ids, two access tokens and a rent
 * certificate status. Each is a private string with a getter and a setter.
 */
package com.selmenix.android_new_energy_car.domain;

public class UserResultInfo extends ResultInfo {
	private String custId;
	private String accountId;
	private String xAccessToken;
	private String xAccessRefreshToken;
	private String rentCertStatus;
	public String getxAccessToken() {
		return xAccessToken;
	}
	public void setxAccessToken(String xAccessToken) {
		this.xAccessToken = xAccessToken;
	}
	public String getxAccessRefreshToken() {
		return xAccessRefreshToken;
	}
	public void setxAccessRefreshToken(String xAccessRefreshToken) {
		this.xAccessRefreshToken = xAccessRefreshToken;
	}
	
	public String getRentCertStatus() {
		return rentCertStatus;
	}
	public void setRentCertStatus(String rentCertStatus) {
		this.rentCertStatus = rentCertStatus;
	}
	public UserResultInfo() {
		super();
	}
	/**
	 * Sets only the two ids; both tokens and the rent status stay null until their setters are
	 * called.
	 */
	public UserResultInfo(String custId, String accountId) {
		super();
		this.custId = custId;
		this.accountId = accountId;
	}
	public String getCustId() {
		return custId;
	}
	public void setCustId(String custId) {
		this.custId = custId;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	@Override
	public String toString() {
		// Prints only custId and accountId; the tokens and the rent status do not appear in the
		// output.
		return "UserResultInfo [custId=" + custId + ", accountId=" + accountId
				+ "]";
	}
	
}
