/*
 * Holds one trip line of a bus order: a trip id, a line code, a ride time, a ticket count and a
 * price, all as unparsed strings reached through plain getters and setters.
 */
package com.selmenix.android_new_energy_car.domain;

public class OrderMarch {
	/**行程ID*/
	private String marchId;
	/**班线编码*/
	private String lineNo;
	/**乘车时间*/
	private String marchTime;
	/**购票数量*/
	private String buyNum;
	/**票价*/
	private String price;
	
	public String getMarchId() {
		return marchId;
	}
	public void setMarchId(String marchId) {
		this.marchId = marchId;
	}
	public String getLineNo() {
		return lineNo;
	}
	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}
	public String getMarchTime() {
		return marchTime;
	}
	public void setMarchTime(String marchTime) {
		this.marchTime = marchTime;
	}
	public String getBuyNum() {
		return buyNum;
	}
	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}
	/**
	 * The price stays text; parse it before any arithmetic.
	 */
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	

}
