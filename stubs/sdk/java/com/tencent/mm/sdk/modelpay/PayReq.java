/*
 * Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay.PayReq): a WeChat Pay request
 * built from the order the server prepared.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	/** Type of a WeChat Pay request and of its answer. */
	static final int TYPE_PAY = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	@Override
	public int getType() {
		return TYPE_PAY;
	}
}
