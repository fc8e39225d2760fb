/*
 * Stand-in for the WeChat SDK's PayResp (com.tencent.mm.sdk.modelpay.PayResp): WeChat's answer to
 * a PayReq.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	/**
	 * Here a PayResp is built from a code, while the SDK's PayResp is filled from a Bundle.
	 */
	public PayResp(int errCode) {
		this.errCode = errCode;
	}

	@Override
	public int getType() {
		return PayReq.TYPE_PAY;
	}
}
