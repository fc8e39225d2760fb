/*
 * Request and reply classes extend it for the status each reply carries; the service calls treat a
 * reply as good only when isResultSuccess accepts returnCode, and otherwise pass returnMsg on as
 * the error text.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

/**
 * The common part of every server reply: returnCode ("0" is success, see Content.RESULTSUCCESS)
 * and returnMsg.
 */
public class ResultInfo implements Serializable {

	private String returnCode;
	private String returnMsg;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
}
