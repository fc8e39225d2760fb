/*
 * Request and reply in one object: mobile and storeType choose whose collections of which kind are
 * asked for, and the parsed reply fills queryList with Store entries.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Query of the user's collections of one storeType; the reply lists them.
 */
public class StoreList extends ResultInfo {

	private String mobile;
	private List<Store> queryList;
	private String storeType;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<Store> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<Store> queryList) {
		this.queryList = queryList;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
}
