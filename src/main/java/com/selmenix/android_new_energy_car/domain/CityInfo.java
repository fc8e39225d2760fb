/*
 * Serializable pair of a city's organisation code and short name, filled through setters; toString
 * prints both, with null fields shown as "null".
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

/**
 * 城市(开通车辆业务的城市列表)
 */
public class CityInfo implements Serializable {
	/**
	 * Fixed serialization identifier; changing it breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 7673359834299757973L;

	/**
	 * 城市编号
	 */
	private String orgCode;

	/**
	 * 城市名称
	 */
	private String orgShortname;

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgShortname() {
		return orgShortname;
	}

	public void setOrgShortname(String orgShortname) {
		this.orgShortname = orgShortname;
	}

	@Override
	public String toString() {
		return "CityInfo [orgCode=" + orgCode + ", orgShortname="
				+ orgShortname + "]";
	}

}
