/*
 * Serializable vehicle record. It pairs codes with display names for type, brand, model and spec,
 * and adds load figures, a vehicle number, coordinates, station fields, images and tariffs. Its
 * fields are filled by the long constructor or by the setters.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;
import java.util.List;

public class AutoCarInfo implements Serializable {
	/**
	 * Fixed serial id. Changing it makes data serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 4187781745459938735L;
	/**
	 * Constant key string for this type, the same for every instance.
	 */
	public final static String SER_KEY = "AutoCarInfo";

	private String autoType;
	private String autoTypeName;
	private String autoBrand;
	private String autoBrandName;
	private String autoModel;
	private String autoModelName;
	private String autoSpec;
	private String autoSpecName;
	private String loadNum;
	private String loadWeight;
	private String autoNum;
	/**
	 * rtLon and rtLat are boxed Doubles and may be null. Unboxing a null to double throws
	 * NullPointerException.
	 */
	private Double rtLon;
	private Double rtLat;
	private String colonyName;
	private String colonyNo;
	private String colonyAddr;
	/**
	 * Java serialization of this object succeeds only if these lists and their elements are
	 * themselves serializable at runtime.
	 */
	private List<AutoCarImgInfo> carImgList;
    /**
     * Kept as a String, so callers that need a number must parse it and handle null.
     */
    private String autoSum;
	private List<Tariff2> tariffList;

	public String getAutoSum() {
		return autoSum;
	}

	public void setAutoSum(String autoSum) {
		this.autoSum = autoSum;
	}

	/**
	 * Returns the stored list reference, so changes made by the caller show up in this object.
	 */
	public List<Tariff2> getTariffList() {
		return tariffList;
	}

	public void setTariffList(List<Tariff2> tariffList) {
		this.tariffList = tariffList;
	}

	public AutoCarInfo() {

	}

	/**
	 * Assigns the seventeen fields from autoType to carImgList. autoSum and tariffList stay null
	 * until their setters are called.
	 */
	public AutoCarInfo(String autoType, String autoTypeName, String autoBrand,
					   String autoBrandName, String autoModel, String autoModelName,
					   String autoSpec, String autoSpecName, String loadNum, String loadWeight,
					   String autoNum, Double rtLon, Double rtLat, String colonyName,
					   String colonyNo, String colonyAddr, List<AutoCarImgInfo> carImgList, List<AutoCarPriceRecordInfo> rentAmtList) {
		this.autoType = autoType;
		this.autoTypeName = autoTypeName;
		this.autoBrand = autoBrand;
		this.autoBrandName = autoBrandName;
		this.autoModel = autoModel;
		this.autoModelName = autoModelName;
		this.autoSpec = autoSpec;
		this.autoSpecName = autoSpecName;
		this.loadNum = loadNum;
		this.loadWeight = loadWeight;
		this.autoNum = autoNum;
		this.rtLon = rtLon;
		this.rtLat = rtLat;
		this.colonyName = colonyName;
		this.colonyNo = colonyNo;
		this.colonyAddr = colonyAddr;
		this.carImgList = carImgList;
	}

	public String getAutoType() {
		return autoType;
	}

	public void setAutoType(String autoType) {
		this.autoType = autoType;
	}

	public String getAutoTypeName() {
		return autoTypeName;
	}

	public void setAutoTypeName(String autoTypeName) {
		this.autoTypeName = autoTypeName;
	}

	public String getAutoBrand() {
		return autoBrand;
	}

	public void setAutoBrand(String autoBrand) {
		this.autoBrand = autoBrand;
	}

	public String getAutoBrandName() {
		return autoBrandName;
	}

	public void setAutoBrandName(String autoBrandName) {
		this.autoBrandName = autoBrandName;
	}

	public String getAutoModel() {
		return autoModel;
	}

	public void setAutoModel(String autoModel) {
		this.autoModel = autoModel;
	}

	public String getAutoModelName() {
		return autoModelName;
	}

	public void setAutoModelName(String autoModelName) {
		this.autoModelName = autoModelName;
	}

	public String getAutoSpec() {
		return autoSpec;
	}

	public void setAutoSpec(String autoSpec) {
		this.autoSpec = autoSpec;
	}

	public String getAutoSpecName() {
		return autoSpecName;
	}

	public void setAutoSpecName(String autoSpecName) {
		this.autoSpecName = autoSpecName;
	}

	public String getLoadNum() {
		return loadNum;
	}

	public void setLoadNum(String loadNum) {
		this.loadNum = loadNum;
	}

	public String getLoadWeight() {
		return loadWeight;
	}

	public void setLoadWeight(String loadWeight) {
		this.loadWeight = loadWeight;
	}

	public String getAutoNum() {
		return autoNum;
	}

	public void setAutoNum(String autoNum) {
		this.autoNum = autoNum;
	}

	/**
	 * May return null when no longitude was set.
	 */
	public Double getRtLon() {
		return rtLon;
	}

	public void setRtLon(Double rtLon) {
		this.rtLon = rtLon;
	}

	public Double getRtLat() {
		return rtLat;
	}

	public void setRtLat(Double rtLat) {
		this.rtLat = rtLat;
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

	public String getColonyAddr() {
		return colonyAddr;
	}

	public void setColonyAddr(String colonyAddr) {
		this.colonyAddr = colonyAddr;
	}

	public List<AutoCarImgInfo> getCarImgList() {
		return carImgList;
	}

	/**
	 * Stores the caller's list itself, with no copy.
	 */
	public void setCarImgList(List<AutoCarImgInfo> carImgList) {
		this.carImgList = carImgList;
	}

}
