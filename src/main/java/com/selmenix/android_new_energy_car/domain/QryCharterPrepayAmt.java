/*
 * Carries one charter prepayment quote on top of ResultInfo. The request side holds the addresses,
 * coordinates, cities, times, order mode, mobile, vehicle level and counts. The reply side holds
 * the ChargeList and ChargeDet rows, the discount, the prepay total and the original price. Every
 * value is a String or a List with no parsing or checks, so each field stays null until its setter
 * runs and any conversion is up to the caller. Each accessor reads or assigns one field. toString
 * formats only the request fields and the coupon list.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * 包租预付款查询
 */

public class QryCharterPrepayAmt extends ResultInfo {
  // 送达地址
  private String arriveAddress;
  // 出发地址
  private String departAddress;
  // 送达地址纬度
  private String arriveAddressLatitude;
  // 出发地址纬度
  private String departAddressLatitude;
  // 送达地址经度
  private String arriveAddressLongitude;
  // 出发地址经度
  private String departAddressLongitude;
  // 出发时间
  private String departTime;
  // 还车时间
  private String returnTime;
  // 预约租车方式
  private String orderMode;
  // 租车人手机号
  private String mobile;
  // 包车类型
  private String charterType;
  // 车型等级
  private String carLevel;
  // 承载人数
  private String passengerNum;
  // 租车辆数
  private String carNum;
  // 包车类型
  private String departType;
  // 目的地所在城市
  private String arriveAddressCity;
  // 出发所在城市
  private String departAddressCity;
  // 优惠券
  private List<Coupon> couponList;

  // 各项费用list
  private List<ChargeList> prcChargeList;
  // 各项费用list
  private List<ChargeDet> prcChargeDetList;
  // 优惠折扣钱数
  private String spAmt;
  // 预付款总额
  private String prepayTBal;
  // 原价
  private String oldAmt;

  /**
   * Returns the same List object the setter stored, not a copy, so changes made through it show in
   * this instance; null until setPrcChargeList is called.
   */
  public List<ChargeList> getPrcChargeList() {
    return prcChargeList;
  }

  public void setPrcChargeList(List<ChargeList> prcChargeList) {
    this.prcChargeList = prcChargeList;
  }

  /**
   * spAmt, prepayTBal and oldAmt are independent text amounts; nothing here checks that they agree
   * with each other, so callers must parse and compare them themselves.
   */
  public String getSpAmt() {
    return spAmt;
  }

  public void setSpAmt(String spAmt) {
    this.spAmt = spAmt;
  }

  public String getPrepayTBal() {
    return prepayTBal;
  }

  public void setPrepayTBal(String prepayTBal) {
    this.prepayTBal = prepayTBal;
  }

  public String getOldAmt() {
    return oldAmt;
  }

  public void setOldAmt(String oldAmt) {
    this.oldAmt = oldAmt;
  }

  /**
   * Kept apart from prcChargeList: that one holds ChargeList items and this one ChargeDet items,
   * and neither setter touches the other field, so filling one leaves the other null.
   */
  public List<ChargeDet> getPrcChargeDetList() {
    return prcChargeDetList;
  }

  public void setPrcChargeDetList(List<ChargeDet> prcChargeDetList) {
    this.prcChargeDetList = prcChargeDetList;
  }

  public String getArriveAddress() {
    return arriveAddress;
  }

  public void setArriveAddress(String arriveAddress) {
    this.arriveAddress = arriveAddress;
  }

  public String getDepartAddress() {
    return departAddress;
  }

  public void setDepartAddress(String departAddress) {
    this.departAddress = departAddress;
  }

  /**
   * Coordinates are plain strings; map code must parse them itself and handle null when a value
   * was never set.
   */
  public String getArriveAddressLatitude() {
    return arriveAddressLatitude;
  }

  public void setArriveAddressLatitude(String arriveAddressLatitude) {
    this.arriveAddressLatitude = arriveAddressLatitude;
  }

  public String getDepartAddressLatitude() {
    return departAddressLatitude;
  }

  public void setDepartAddressLatitude(String departAddressLatitude) {
    this.departAddressLatitude = departAddressLatitude;
  }

  public String getArriveAddressLongitude() {
    return arriveAddressLongitude;
  }

  public void setArriveAddressLongitude(String arriveAddressLongitude) {
    this.arriveAddressLongitude = arriveAddressLongitude;
  }

  public String getDepartAddressLongitude() {
    return departAddressLongitude;
  }

  public void setDepartAddressLongitude(String departAddressLongitude) {
    this.departAddressLongitude = departAddressLongitude;
  }

  public String getDepartTime() {
    return departTime;
  }

  public void setDepartTime(String departTime) {
    this.departTime = departTime;
  }

  public String getReturnTime() {
    return returnTime;
  }

  public void setReturnTime(String returnTime) {
    this.returnTime = returnTime;
  }

  public String getOrderMode() {
    return orderMode;
  }

  public void setOrderMode(String orderMode) {
    this.orderMode = orderMode;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getCharterType() {
    return charterType;
  }

  public void setCharterType(String charterType) {
    this.charterType = charterType;
  }

  public String getCarLevel() {
    return carLevel;
  }

  public void setCarLevel(String carLevel) {
    this.carLevel = carLevel;
  }

  public String getPassengerNum() {
    return passengerNum;
  }

  public void setPassengerNum(String passengerNum) {
    this.passengerNum = passengerNum;
  }

  public String getCarNum() {
    return carNum;
  }

  public void setCarNum(String carNum) {
    this.carNum = carNum;
  }

  /**
   * departType has its own accessors and is independent of charterType; setting one never changes
   * the other.
   */
  public String getDepartType() {
    return departType;
  }

  public void setDepartType(String departType) {
    this.departType = departType;
  }

  public String getArriveAddressCity() {
    return arriveAddressCity;
  }

  public void setArriveAddressCity(String arriveAddressCity) {
    this.arriveAddressCity = arriveAddressCity;
  }

  public String getDepartAddressCity() {
    return departAddressCity;
  }

  public void setDepartAddressCity(String departAddressCity) {
    this.departAddressCity = departAddressCity;
  }

  /**
   * Stored by reference like the charge lists; the setter accepts null and the getter returns
   * exactly what was stored.
   */
  public List<Coupon> getCouponList() {
    return couponList;
  }

  public void setCouponList(List<Coupon> couponList) {
    this.couponList = couponList;
  }

  @Override
  public String toString() {
    // Builds the text by concatenation, so an unset field prints as null, and a set couponList
    // prints through the list's own toString. The two charge lists and the three amount fields do
    // not appear in the output.
    return "QryCharterPrepayAmt [arriveAddress=" + arriveAddress + ", departAddress="
        + departAddress + ", arriveAddressLatitude=" + arriveAddressLatitude
        + ", departAddressLatitude=" + departAddressLatitude + ", arriveAddressLongitude="
        + arriveAddressLongitude + ", departAddressLongitude=" + departAddressLongitude
        + ", departTime=" + departTime + ", returnTime=" + returnTime + ", orderMode=" + orderMode
        + ", mobile=" + mobile + ", charterType=" + charterType + ", carLevel=" + carLevel
        + ", passengerNum=" + passengerNum + ", carNum=" + carNum + ", departType=" + departType
        + ", arriveAddressCity=" + arriveAddressCity + ", departAddressCity=" + departAddressCity
        + ", couponList=" + couponList + "]";
  }


}
