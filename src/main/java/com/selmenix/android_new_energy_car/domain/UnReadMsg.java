/*
 * One entry of the user's message list as parsed from the server; msgSendRecordId identifies the
 * record, and readFlag, kept as text, tells whether it has been read.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One message to the user: title, content, send time and read flag.
 */
public class UnReadMsg {

	private String msgSendRecordId;
	private String planSendTime;
	/**
	 * readFlag's values are not checked here, so any test of it compares strings.
	 */
	private String readFlag;
	private String msgContent;
	private String msgTitle;

	public String getMsgSendRecordId() {
		return msgSendRecordId;
	}

	public void setMsgSendRecordId(String msgSendRecordId) {
		this.msgSendRecordId = msgSendRecordId;
	}

	public String getPlanSendTime() {
		return planSendTime;
	}

	public void setPlanSendTime(String planSendTime) {
		this.planSendTime = planSendTime;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
}
