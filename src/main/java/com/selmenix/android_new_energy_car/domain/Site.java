/*
 * Carries one site's details as eleven nullable strings, each with an unchecked getter and setter.
 * It is Serializable so whole instances can go through Java serialization, and its toString prints
 * every field.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

public class Site implements Serializable {
	/**
	 * A fixed version id keeps instances serialized by one build readable by another while the
	 * fields stay compatible; changing it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 2735330825779647077L;
	private String siteType;
	private String siteTypeName;
	private String siteTime;
	private String siteNo;
	private String siteName;
	private String siteSn;
	private String siteAddr;
	private String siteRemark;
	/**
	 * Longitude and latitude are kept as text and never parsed here, so a caller needing numbers
	 * must convert them and handle malformed values itself.
	 */
	private String siteLon;
	private String siteLat;
	private String siteImgUrl;

	/**
	 * Builds a bracketed name=value list of all eleven fields in declaration order; unset fields
	 * print as null.
	 */
	public String toString() {
		return "Site [siteType=" + siteType + ", siteTypeName=" + siteTypeName
				+ ", siteTime=" + siteTime + ", siteNo=" + siteNo
				+ ", siteName=" + siteName + ", siteSn=" + siteSn
				+ ", siteAddr=" + siteAddr + ", siteRemark=" + siteRemark
				+ ", siteLon=" + siteLon + ", siteLat=" + siteLat
				+ ", siteImgUrl=" + siteImgUrl + "]";
	}

	public String getSiteType() {
		return siteType;
	}

	public void setSiteType(String siteType) {
		this.siteType = siteType;
	}

	public String getSiteTypeName() {
		return siteTypeName;
	}

	public void setSiteTypeName(String siteTypeName) {
		this.siteTypeName = siteTypeName;
	}

	public String getSiteTime() {
		return siteTime;
	}

	public void setSiteTime(String siteTime) {
		this.siteTime = siteTime;
	}

	public String getSiteNo() {
		return siteNo;
	}

	public void setSiteNo(String siteNo) {
		this.siteNo = siteNo;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteSn() {
		return siteSn;
	}

	public void setSiteSn(String siteSn) {
		this.siteSn = siteSn;
	}

	public String getSiteAddr() {
		return siteAddr;
	}

	public void setSiteAddr(String siteAddr) {
		this.siteAddr = siteAddr;
	}

	public String getSiteRemark() {
		return siteRemark;
	}

	public void setSiteRemark(String siteRemark) {
		this.siteRemark = siteRemark;
	}

	public String getSiteLon() {
		return siteLon;
	}

	public void setSiteLon(String siteLon) {
		this.siteLon = siteLon;
	}

	public String getSiteLat() {
		return siteLat;
	}

	public void setSiteLat(String siteLat) {
		this.siteLat = siteLat;
	}

	public String getSiteImgUrl() {
		return siteImgUrl;
	}

	public void setSiteImgUrl(String siteImgUrl) {
		this.siteImgUrl = siteImgUrl;
	}

}
