/*
 * Mixes text, Double and int fields. The position is a boxed Double that may be null, while the
 * score sum is a primitive int that reads 0 when never set.
 */
package com.selmenix.android_new_energy_car.domain;

import com.selmenix.android_new_energy_car.adapter.ScoreInfo;
import java.util.List;

/**
 * Detail of a rental point: name, number, address, position, the sum of its scores, the number of
 * ratings and the ratings themselves (queryList3).
 */
public class DotDetailResultInfo extends ResultInfo {

	private String colonyAddr;
	private String colonyName;
	private String colonyNo;
	/**
	 * evaNumber is text while sumEvaScore is an int, so an average needs evaNumber parsed first.
	 * For example, a sum of 18 over "4" ratings gives 4.5, and a count of "0" must be checked
	 * before dividing.
	 */
	private String evaNumber;
	/**
	 * queryList3 is stored and returned as the same list reference with no copy, so a caller's
	 * changes to it show through this object.
	 */
	private List<ScoreInfo> queryList3;
	private Double rtLat;
	private Double rtLon;
	private int sumEvaScore;

	public String getColonyAddr() {
		return colonyAddr;
	}

	public void setColonyAddr(String colonyAddr) {
		this.colonyAddr = colonyAddr;
	}

	public String getColonyName() {
		return colonyName;
	}

	public void setColonyName(String colonyName) {
		this.colonyName = colonyName;
	}

	public String getColonyNo() {
		return colonyNo;
	}

	public void setColonyNo(String colonyNo) {
		this.colonyNo = colonyNo;
	}

	public String getEvaNumber() {
		return evaNumber;
	}

	public void setEvaNumber(String evaNumber) {
		this.evaNumber = evaNumber;
	}

	public List<ScoreInfo> getQueryList3() {
		return queryList3;
	}

	public void setQueryList3(List<ScoreInfo> queryList3) {
		this.queryList3 = queryList3;
	}

	public Double getRtLat() {
		return rtLat;
	}

	public void setRtLat(Double rtLat) {
		this.rtLat = rtLat;
	}

	public Double getRtLon() {
		return rtLon;
	}

	public void setRtLon(Double rtLon) {
		this.rtLon = rtLon;
	}

	public int getSumEvaScore() {
		return sumEvaScore;
	}

	public void setSumEvaScore(int sumEvaScore) {
		this.sumEvaScore = sumEvaScore;
	}
}
