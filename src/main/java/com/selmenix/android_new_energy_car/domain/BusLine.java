/*
 * Serializable bus timetable entry made only of Strings. It holds a dispatch sequence number, a
 * group and a departure status, the line's number, name, type and remark, leave and arrive times,
 * distance, image and price. It also holds the code, type, time and name for both the departure
 * and arrival sites. It has only the implicit no-argument constructor, so every value comes
 * through the setters or a field-based mapper. Each getter returns its field unchanged and each
 * setter overwrites it. Nothing checks formats or keeps pairs such as marchStatus and
 * marchStatusName in step.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

public class BusLine implements Serializable {
	/**
	 * Fixed serial id. Changing it breaks deserialization of instances written before.
	 */
	private static final long serialVersionUID = -2181114633827196982L;
	// dispSn : 排班序号 groupNo: 小组编号 marchStatus: 发车状态 marchStatusName:
	// 发车状态名称
	private String dispSn, groupNo, marchStatus, marchStatusName;
	// 路线编号 线路名称 线路类型 线路类型名称 线路简述
	private String lineNo, lineName, lineType, lineTypeName, lineRemark;
	// 发车时间 到达时间 路线长度 线路图片 线路价格
	private String leaveTime, arriveTime, lineDistance, lineImgUrl, price;
	// 出发站点类型 出发站点类型名称 出发站点时间 出发站点编号 出发站点名称
	private String departSiteType, departSiteTypeName, departSiteTime,
			departSiteNo, departSiteName;
	// 到达站点类型 到达站点类型名称 到达站点时间 到达站点编号 到达站点名称
	private String arriveSiteType, arriveSiteTypeName, arriveSiteTime,
			arriveSiteNo, arriveSiteName;

	/**
	 * marchStatus holds a code and marchStatusName its label. They are set separately, so they can
	 * disagree.
	 */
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

	public String getDispSn() {
		return dispSn;
	}

	public void setDispSn(String dispSn) {
		this.dispSn = dispSn;
	}

	public String getGroupNo() {
		return groupNo;
	}

	public void setGroupNo(String groupNo) {
		this.groupNo = groupNo;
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

	/**
	 * lineType and lineTypeName are independent fields. Changing one does not update the other.
	 */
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

	/**
	 * Price is a String. Arithmetic needs parsing, and a null or non-numeric value must be handled
	 * first.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Times are kept as Strings with no format checked. Comparing them as text orders them
	 * correctly only if every value uses the same fixed-width format.
	 */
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

	/**
	 * Distance is a String with no unit recorded.
	 */
	public String getLineDistance() {
		return lineDistance;
	}

	public void setLineDistance(String lineDistance) {
		this.lineDistance = lineDistance;
	}

	public String getLineImgUrl() {
		return lineImgUrl;
	}

	public void setLineImgUrl(String lineImgUrl) {
		this.lineImgUrl = lineImgUrl;
	}

	/**
	 * Departure-site fields are a separate group from the arrival-site fields below. Setting one
	 * side leaves the other unchanged.
	 */
	public String getDepartSiteType() {
		return departSiteType;
	}

	public void setDepartSiteType(String departSiteType) {
		this.departSiteType = departSiteType;
	}

	public String getDepartSiteTypeName() {
		return departSiteTypeName;
	}

	public void setDepartSiteTypeName(String departSiteTypeName) {
		this.departSiteTypeName = departSiteTypeName;
	}

	public String getDepartSiteTime() {
		return departSiteTime;
	}

	public void setDepartSiteTime(String departSiteTime) {
		this.departSiteTime = departSiteTime;
	}

	public String getDepartSiteNo() {
		return departSiteNo;
	}

	public void setDepartSiteNo(String departSiteNo) {
		this.departSiteNo = departSiteNo;
	}

	public String getDepartSiteName() {
		return departSiteName;
	}

	public void setDepartSiteName(String departSiteName) {
		this.departSiteName = departSiteName;
	}

	/**
	 * Arrival-site fields mirror the departure group: type, type name, time, code and name.
	 */
	public String getArriveSiteType() {
		return arriveSiteType;
	}

	public void setArriveSiteType(String arriveSiteType) {
		this.arriveSiteType = arriveSiteType;
	}

	public String getArriveSiteTypeName() {
		return arriveSiteTypeName;
	}

	public void setArriveSiteTypeName(String arriveSiteTypeName) {
		this.arriveSiteTypeName = arriveSiteTypeName;
	}

	public String getArriveSiteTime() {
		return arriveSiteTime;
	}

	public void setArriveSiteTime(String arriveSiteTime) {
		this.arriveSiteTime = arriveSiteTime;
	}

	public String getArriveSiteNo() {
		return arriveSiteNo;
	}

	public void setArriveSiteNo(String arriveSiteNo) {
		this.arriveSiteNo = arriveSiteNo;
	}

	public String getArriveSiteName() {
		return arriveSiteName;
	}

	public void setArriveSiteName(String arriveSiteName) {
		this.arriveSiteName = arriveSiteName;
	}

}
