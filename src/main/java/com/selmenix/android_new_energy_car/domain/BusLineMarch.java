/*
 * Holds one scheduled run of a bus line as a mutable bean: the line's identity and type, departure
 * and arrival times, distance, run date and status, plate number, ticket counts, a site image
 * address, and lists of sites and fares. Every scalar is a String and no method parses or checks
 * one, so callers convert values such as ticketNum or leaveTime themselves. Instances come from
 * the implicit no-arg constructor with every field null, and are then filled through the setters.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 班线班期
 */
public class BusLineMarch implements Serializable {
	/**
	 * Fixed stream identifier for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6815103871994767690L;

	/**
	 * 班次id
	 */
	private String marchId;

	/**
	 * 班线号
	 */
	private String lineNo;

	/**
	 * 班线名称
	 */
	private String lineName;

	/**
	 * 班线类型
	 */
	private String lineType;

	/**
	 * 班线类型名称
	 */
	private String lineTypeName;

	/**
	 * 班线备注
	 */
	private String lineRemark;

	/**
	 * 首发站时间
	 */
	private String leaveTime;

	/**
	 * 到达时间
	 */
	private String arriveTime;

	/**
	 * 班线里程
	 */
	private String lineDistance;

	/**
	 * 班期日
	 */
	private String marchTime;

	/**
	 * 班次状态
	 */
	private String marchStatus;

	/**
	 * 班次状态名称
	 */
	private String marchStatusName;
	
	/**
	 * 车牌号
	 */
	private String licenseNo;
	
	/**
	 * 总票数
	 */
	private String ticketNum;
	
	/**
	 * 已购票数
	 */
	private String buyNum;

	/**
	 * 站点图片地址
	 */
	private String siteImgUrl;
	
	/**
	 * 站点信息
	 */
	private List<Site> siteList;
	
	/**
	 * 票价
	 */
	private List<Tariff> tariffList;
	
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

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getLineTypeName() {
		return lineTypeName;
	}

	public void setLineTypeName(String lineTypeName) {
		this.lineTypeName = lineTypeName;
	}

	public String getLineRemark() {
		return lineRemark;
	}

	public void setLineRemark(String lineRemark) {
		this.lineRemark = lineRemark;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public void setLeaveTime(String leaveTime) {
		this.leaveTime = leaveTime;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getLineDistance() {
		return lineDistance;
	}

	public void setLineDistance(String lineDistance) {
		this.lineDistance = lineDistance;
	}
	
	public String getMarchTime() {
		return marchTime;
	}

	public void setMarchTime(String marchTime) {
		this.marchTime = marchTime;
	}
	
	public String getMarchStatus() {
		return marchStatus;
	}

	public void setMarchStatus(String marchStatus) {
		this.marchStatus = marchStatus;
	}

	public String getMarchStatusName() {
		return marchStatusName;
	}

	public void setMarchStatusName(String marchStatusName) {
		this.marchStatusName = marchStatusName;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	/**
	 * Returns the raw text, so any seat arithmetic falls to the caller: parsing "40" and "12" and
	 * subtracting gives 28, while a null or empty value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public String getTicketNum() {
		return ticketNum;
	}

	public void setTicketNum(String ticketNum) {
		this.ticketNum = ticketNum;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public String getSiteImgUrl() {
		return siteImgUrl;
	}

	public void setSiteImgUrl(String siteImgUrl) {
		this.siteImgUrl = siteImgUrl;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object; it
	 * is null until setSiteList is called.
	 */
	public List<Site> getSiteList() {
		return siteList;
	}

	/**
	 * Keeps the given reference without copying; serializing this object succeeds only if the list
	 * implementation and every Site in it are serializable too.
	 */
	public void setSiteList(List<Site> siteList) {
		this.siteList = siteList;
	}

	public List<Tariff> getTariffList() {
		return tariffList;
	}

	/**
	 * Same reference handling as setSiteList, and each Tariff in the list must also be
	 * serializable for this object to serialize.
	 */
	public void setTariffList(List<Tariff> tariffList) {
		this.tariffList = tariffList;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order; null fields print as "null", and the two
		// lists print through their own toString, so the text shown for sites and fares depends on
		// Site and Tariff.
		return "BusLineMarch [marchId=" + marchId + ", lineNo=" + lineNo
				+ ", lineName=" + lineName + ", lineType=" + lineType
				+ ", lineTypeName=" + lineTypeName + ", lineRemark="
				+ lineRemark + ", leaveTime=" + leaveTime + ", arriveTime="
				+ arriveTime + ", lineDistance=" + lineDistance
				+ ", marchTime=" + marchTime + ", marchStatus=" + marchStatus
				+ ", marchStatusName=" + marchStatusName + ", licenseNo="
				+ licenseNo + ", ticketNum=" + ticketNum + ", buyNum=" + buyNum
				+ ", siteImgUrl=" + siteImgUrl + ", siteList=" + siteList
				+ ", tariffList=" + tariffList + "]";
	}

}
