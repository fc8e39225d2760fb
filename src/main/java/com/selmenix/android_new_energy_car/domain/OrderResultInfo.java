/*
 * Wraps a list of OrderInfo records on top of the fields inherited from ResultInfo, and is
 * Serializable so the whole result can be written out.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;
import java.util.List;

public class OrderResultInfo extends ResultInfo implements Serializable {
	private static final long serialVersionUID = 249178410463893354L;
	private List<OrderInfo> queryList;

	public OrderResultInfo() {
		super();
	}

	public OrderResultInfo(List<OrderInfo> queryList) {
		super();
		this.queryList = queryList;
	}

	public List<OrderInfo> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<OrderInfo> queryList) {
		this.queryList = queryList;
	}

	/**
	 * Prints only queryList, each element through OrderInfo.toString; a null list prints as null.
	 */
	@Override
	public String toString() {
		return "OrderResultInfo [queryList=" + queryList + "]";
	}

}
