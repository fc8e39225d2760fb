/*
 * Serializable station result extending ResultInfo. It holds the station's id, name, address,
 * remark, phone, coordinates, image, city and county, and the vehicles it offers in queryList. It
 * also keeps a count pair and a have-flag for each of three vehicle kinds: car, bus and truck. The
 * eleven-argument constructor fills only the station fields and queryList. The counts, flags, city
 * and county keep their Java defaults (0, false, null) until their setters run.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;
import java.util.List;

public class AutoCarResultInfo extends ResultInfo implements Serializable {

    /**
     * Six counters that default to 0. TruckNum and TruckSum start with a capital letter, but their
     * accessors are getTruckNum and setTruckNum. Any tool that maps by field name sees "TruckNum".
     */
    private int carNum, carSum, busNum, busSum, TruckNum, TruckSum;
    /**
     * Bean-style accessors are isHaveCar and setHaveCar, but the field names keep the "is" prefix.
     * A field-name mapper such as Gson, by default, uses the keys "isHaveCar", "isHaveBus" and
     * "isHaveTruck".
     */
    private boolean isHaveCar, isHaveBus, isHaveTruck;
    private static final long serialVersionUID = 3536148805632853330L;
    public final static String SER_KEY = "AutoCarResultInfo";
    // 站点编号
    private String colonyNo;
    // 站点名称
    private String colonyName;
    // 站点地址
    private String colonyAddr;
    // 站点说明
    private String colonyRemark;
    // 站点电话
    private String rtTel;
    // 站点经度
    private Double rtLon;
    // 站点纬度
    private Double rtLat;
    // 站点照片URL
    private String colonyImgUrl;
    // 站点照片文件名
    private String fileName;
    /**
     * Kept as a String with no unit or format enforced.
     */
    private String length;
    // 市
    private String city;
    // 区县
    private String county;

    /**
     * Returns the list field declared further down. Declaration order does not matter for Java
     * fields.
     */
    public List<AutoCarInfo> getQueryList() {
        return queryList;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public int getCarSum() {
        return carSum;
    }

    public void setCarSum(int carSum) {
        this.carSum = carSum;
    }

    public int getBusNum() {
        return busNum;
    }

    public void setBusNum(int busNum) {
        this.busNum = busNum;
    }

    public int getBusSum() {
        return busSum;
    }

    public void setBusSum(int busSum) {
        this.busSum = busSum;
    }

    public int getTruckNum() {
        return TruckNum;
    }

    public void setTruckNum(int truckNum) {
        TruckNum = truckNum;
    }

    public int getTruckSum() {
        return TruckSum;
    }

    public void setTruckSum(int truckSum) {
        TruckSum = truckSum;
    }

    /**
     * Leaves every field at its default: null for objects, 0 for counts, false for flags.
     */
    public AutoCarResultInfo() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    /**
     * Does not set city, county, the six counters or the three flags. For example, getCarNum() is
     * 0 until setCarNum runs.
     */
    public AutoCarResultInfo(String colonyNo, String colonyName, String colonyAddr, String colonyRemark,
                             String rtTel, Double rtLon, Double rtLat, String colonyImgUrl, String fileName,
                             String length, List<AutoCarInfo> queryList) {
        this.colonyNo = colonyNo;
        this.colonyName = colonyName;
        this.colonyAddr = colonyAddr;
        this.colonyRemark = colonyRemark;
        this.rtTel = rtTel;
        this.rtLon = rtLon;
        this.rtLat = rtLat;
        this.colonyImgUrl = colonyImgUrl;
        this.fileName = fileName;
        this.length = length;
        this.queryList = queryList;
    }

    // 车辆信息列表
    private List<AutoCarInfo> queryList;

    public String getColonyNo() {
        return colonyNo;
    }

    public void setColonyNo(String colonyNo) {
        this.colonyNo = colonyNo;
    }

    public String getColonyName() {
        return colonyName;
    }

    public void setColonyName(String colonyName) {
        this.colonyName = colonyName;
    }

    public String getColonyAddr() {
        return colonyAddr;
    }

    public void setColonyAddr(String colonyAddr) {
        this.colonyAddr = colonyAddr;
    }

    public String getColonyRemark() {
        return colonyRemark;
    }

    public void setColonyRemark(String colonyRemark) {
        this.colonyRemark = colonyRemark;
    }

    public String getRtTel() {
        return rtTel;
    }

    public void setRtTel(String rtTel) {
        this.rtTel = rtTel;
    }

    /**
     * May return null, because the coordinates are boxed Doubles.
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

    public String getColonyImgUrl() {
        return colonyImgUrl;
    }

    public void setColonyImgUrl(String colonyImgUrl) {
        this.colonyImgUrl = colonyImgUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Stores the caller's list reference as is.
     */
    public void setQueryList(List<AutoCarInfo> queryList) {
        this.queryList = queryList;
    }


    /**
     * Returns the field isHaveCar. The accessor drops the "is" from the field name: the setter is
     * setHaveCar, not setIsHaveCar.
     */
    public boolean isHaveCar() {
        return isHaveCar;
    }

    public void setHaveCar(boolean haveCar) {
        isHaveCar = haveCar;
    }

    public boolean isHaveBus() {
        return isHaveBus;
    }

    public void setHaveBus(boolean haveBus) {
        isHaveBus = haveBus;
    }

    public boolean isHaveTruck() {
        return isHaveTruck;
    }

    public void setHaveTruck(boolean haveTruck) {
        isHaveTruck = haveTruck;
    }

    @Override
    public String toString() {
        // Prints the station fields, the list and the three flags. The six counters are left out.
        return "AutoCarResultInfo [colonyNo=" + colonyNo + ", colonyName="
                + colonyName + ", colonyAddr=" + colonyAddr + ", colonyRemark="
                + colonyRemark + ", rtTel=" + rtTel + ", rtLon=" + rtLon
                + ", rtLat=" + rtLat + ", colonyImgUrl=" + colonyImgUrl
                + ", fileName=" + fileName + ", length=" + length + ", city="
                + city + ", county=" + county + ", queryList=" + queryList
                + ", isHaveCar=" + isHaveCar + ", isHaveBus=" + isHaveBus
                + ", isHaveTruck=" + isHaveTruck + "]";
    }

}
