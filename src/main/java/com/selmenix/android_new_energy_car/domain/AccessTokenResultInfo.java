/*
 * Holds the access-token data, extending ResultInfo. The four-argument constructor fills
 * createTime, refreshToken, effectMint and tokenStr. The two x-prefixed token strings are set only
 * through their setters.
 */
package com.selmenix.android_new_energy_car.domain;

public class AccessTokenResultInfo extends ResultInfo {

	private String createTime;
	private String refreshToken;
	private String effectMint;
	private String tokenStr;
	/**
	 * Both x-prefixed fields start as null. Neither constructor sets them, and toString leaves
	 * them out.
	 */
	private String xAccessToken = null;
	private String xAccessRefreshToken = null;

	public AccessTokenResultInfo() {
	}

	public AccessTokenResultInfo(String createTime, String refreshToken,
			String effectMint, String tokenStr) {
		this.createTime = createTime;
		this.refreshToken = refreshToken;
		this.effectMint = effectMint;
		this.tokenStr = tokenStr;
	}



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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getEffectMint() {
		return effectMint;
	}

	public void setEffectMint(String effectMint) {
		this.effectMint = effectMint;
	}

	public String getTokenStr() {
		return tokenStr;
	}

	public void setTokenStr(String tokenStr) {
		this.tokenStr = tokenStr;
	}

	@Override
	public String toString() {
		// super.toString() is added straight after tokenStr with no separator. For example, a
		// token "abc" followed by a parent string "R" prints as "tokenStr=abcR]".
		return "AccessTokenResultInfo [createTime=" + createTime
				+ ", refreshToken=" + refreshToken + ", effectMint="
				+ effectMint + ", tokenStr=" + tokenStr + super.toString() + "]";
	}

}
