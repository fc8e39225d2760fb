/*
 * Adds only one send record id to ResultInfo, so each object marks exactly one message.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * Marks one message as read by its send record id.
 */
public class MsgReaded extends ResultInfo {

	private String msgSendRecordId;

	public String getMsgSendRecordId() {
		return msgSendRecordId;
	}

	public void setMsgSendRecordId(String msgSendRecordId) {
		this.msgSendRecordId = msgSendRecordId;
	}
}
