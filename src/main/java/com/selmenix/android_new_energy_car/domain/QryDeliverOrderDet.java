/*
 * Holds the full detail of one order on top of ResultInfo, covering the requester, pickup and
 * arrival addresses with region and coordinates, planned and actual times, requirements,
 * insurance, amounts, appointed and executing driver, and payment and order status. Every field is
 * a String initialised to the empty string, so a fresh instance reads back "" rather than null
 * until a setter overwrites it. Each accessor reads or assigns one field, and no method derives
 * one value from another, so keeping related fields consistent is up to whoever fills the object.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

/**
 * 代驾订单查询详细信息
 *
 */
public class QryDeliverOrderDet extends ResultInfo implements Serializable {

  /**
   * Fixed stream version id: serialized instances only deserialize into a class declaring the same
   * number, so changing it makes previously written instances unreadable with
   * InvalidClassException.
   */
  private static final long serialVersionUID = -1042618030139914203L;

  // 手机号码
  private String mobile = "";

  // 代驾用户App标识
  private String appNo = "";

  // 实际代驾时间
  private String deliverTime = "";
  
  /**
   * Planned time kept beside deliverTime; both are free-form strings with no format check, and
   * neither setter updates the other.
   */
  private String planDeliverTime = "";

  // 代驾姓名
  private String deliverName = "";

  // 代驾电话
  private String deliverTel = "";

  // 代驾地址
  private String deliverAddress = "";

  // 代驾地址省
  private String deliverAddressProvince = "";

  // 代驾地址市
  private String deliverAddressCity = "";

  // 代驾地址区(县)
  private String deliverAddressCountry = "";

  // 代驾地址经度
  private String deliverAddressLongitude = "";

  // 代驾地址纬度
  private String deliverAddressLatitude = "";

  // 实际抵达时间
  private String arriveTime = "";
  
  /**
   * Planned arrival time, independent of arriveTime in the same way planDeliverTime is of
   * deliverTime; "" until set.
   */
  private String planArriveTime = "";

  // 抵达地址
  private String arriveAddress = "";

  // 抵达地址省
  private String arriveAddressProvince = "";

  // 抵达地址市
  private String arriveAddressCity = "";

  // 抵达地址区(县)
  private String arriveAddressCountry = "";

  // 抵达地址经度
  private String arriveAddressLongitude = "";

  // 抵达地址纬度
  private String arriveAddressLatitude = "";

  // 抵达联系人
  private String arriveName = "";

  // 抵达联系电话
  private String arriveTel = "";

  // 物品信息
  private String itemInformation = "";

  // 车型需求
  private String vehicleRequire = "";

  // 驾驶员需求
  private String driverRequire = "";

  // 指定司机标识
  private String appointFlag = "";

  // 是否投保
  private String insureFlag = "";

  // 投保金额
  private String insureAmt = "";

  // 联系人手机号
  private String appointMobile = "";

  // 代驾单要求备注
  private String remark = "";

  // 预计代驾金额
  private String planDeliverAmt = "";

  // 订单类型
  private String orderType = "";
  
  // 预约类型
  private String orderMode = "";
  
  // 预付款总额
  private String  prepayTbal = "";
  
  // 订单创建时间
  private String applyTime = ""; 

  // DB: 指定司机CUST_ID
  private String appointCustId = "";

  // DB: 指定司机CUST_NO
  private String appointCustNo = "";

  // DB: 指定司机姓名
  private String appointCustName = "";

  // DB: 执行司机 CUST_ID
  private String actualCustId = "";

  // DB: 执行司机CUST_NO
  private String actualCustNo = "";

  // DB: 执行司机姓名
  private String actualCustName = "";

  // DB: 执行司机电话
  private String actualMobile = "";

  // DB: 车牌号
  private String licenseNo = "";

  // DB: 结算金额
  private String orderAmt = "";

  // DB: 积分抵扣金额
  private String pointsDedBal = "";

  // DB: 优惠券抵扣金额
  private String couponDedBal = "";

  // DB: 订单支付状态
  private String payStatus = "";

  // DB: 订单支付状态描述
  private String payStatusName = "";

  // DB: 订单状态
  private String deliverStatus = "";

  // DB: 订单状态描述
  private String deliverStatusName = "";

  /**
   * Returns "" for an instance no one has filled, not null; a setter given null stores null, so
   * callers using isEmpty still need a null guard.
   */
  public String getPlanDeliverTime() {
    return planDeliverTime;
  }

  public void setPlanDeliverTime(String planDeliverTime) {
    this.planDeliverTime = planDeliverTime;
  }

  public String getPlanArriveTime() {
    return planArriveTime;
  }

  public void setPlanArriveTime(String planArriveTime) {
    this.planArriveTime = planArriveTime;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  /**
   * appNo starts as "", so an unfilled field and one explicitly set to "" look the same to a
   * caller.
   */
  public String getAppNo() {
    return appNo;
  }

  public void setAppNo(String appNo) {
    this.appNo = appNo;
  }

  public String getDeliverTime() {
    return deliverTime;
  }

  public void setDeliverTime(String deliverTime) {
    this.deliverTime = deliverTime;
  }

  public String getDeliverName() {
    return deliverName;
  }

  public void setDeliverName(String deliverName) {
    this.deliverName = deliverName;
  }

  public String getDeliverTel() {
    return deliverTel;
  }

  public void setDeliverTel(String deliverTel) {
    this.deliverTel = deliverTel;
  }

  public String getDeliverAddress() {
    return deliverAddress;
  }

  public void setDeliverAddress(String deliverAddress) {
    this.deliverAddress = deliverAddress;
  }

  public String getDeliverAddressProvince() {
    return deliverAddressProvince;
  }

  public void setDeliverAddressProvince(String deliverAddressProvince) {
    this.deliverAddressProvince = deliverAddressProvince;
  }

  public String getDeliverAddressCity() {
    return deliverAddressCity;
  }

  public void setDeliverAddressCity(String deliverAddressCity) {
    this.deliverAddressCity = deliverAddressCity;
  }

  public String getDeliverAddressCountry() {
    return deliverAddressCountry;
  }

  public void setDeliverAddressCountry(String deliverAddressCountry) {
    this.deliverAddressCountry = deliverAddressCountry;
  }

  /**
   * Longitude and latitude are text; parsing the default "" as a number fails, so map code must
   * check for empty before converting.
   */
  public String getDeliverAddressLongitude() {
    return deliverAddressLongitude;
  }

  public void setDeliverAddressLongitude(String deliverAddressLongitude) {
    this.deliverAddressLongitude = deliverAddressLongitude;
  }

  public String getDeliverAddressLatitude() {
    return deliverAddressLatitude;
  }

  public void setDeliverAddressLatitude(String deliverAddressLatitude) {
    this.deliverAddressLatitude = deliverAddressLatitude;
  }

  /**
   * Actual arrival time, set on its own; nothing here compares it with planArriveTime or
   * deliverTime.
   */
  public String getArriveTime() {
    return arriveTime;
  }

  public void setArriveTime(String arriveTime) {
    this.arriveTime = arriveTime;
  }

  public String getArriveAddress() {
    return arriveAddress;
  }

  public void setArriveAddress(String arriveAddress) {
    this.arriveAddress = arriveAddress;
  }

  public String getArriveAddressProvince() {
    return arriveAddressProvince;
  }

  public void setArriveAddressProvince(String arriveAddressProvince) {
    this.arriveAddressProvince = arriveAddressProvince;
  }

  public String getArriveAddressCity() {
    return arriveAddressCity;
  }

  public void setArriveAddressCity(String arriveAddressCity) {
    this.arriveAddressCity = arriveAddressCity;
  }

  public String getArriveAddressCountry() {
    return arriveAddressCountry;
  }

  public void setArriveAddressCountry(String arriveAddressCountry) {
    this.arriveAddressCountry = arriveAddressCountry;
  }

  public String getArriveAddressLongitude() {
    return arriveAddressLongitude;
  }

  public void setArriveAddressLongitude(String arriveAddressLongitude) {
    this.arriveAddressLongitude = arriveAddressLongitude;
  }

  public String getArriveAddressLatitude() {
    return arriveAddressLatitude;
  }

  public void setArriveAddressLatitude(String arriveAddressLatitude) {
    this.arriveAddressLatitude = arriveAddressLatitude;
  }

  public String getArriveName() {
    return arriveName;
  }

  public void setArriveName(String arriveName) {
    this.arriveName = arriveName;
  }

  public String getArriveTel() {
    return arriveTel;
  }

  public void setArriveTel(String arriveTel) {
    this.arriveTel = arriveTel;
  }

  public String getItemInformation() {
    return itemInformation;
  }

  public void setItemInformation(String itemInformation) {
    this.itemInformation = itemInformation;
  }

  public String getVehicleRequire() {
    return vehicleRequire;
  }

  public void setVehicleRequire(String vehicleRequire) {
    this.vehicleRequire = vehicleRequire;
  }

  public String getDriverRequire() {
    return driverRequire;
  }

  public void setDriverRequire(String driverRequire) {
    this.driverRequire = driverRequire;
  }

  /**
   * appointFlag is a free string and does not gate the appointCust fields, which may be set or
   * left "" whatever its value.
   */
  public String getAppointFlag() {
    return appointFlag;
  }

  public void setAppointFlag(String appointFlag) {
    this.appointFlag = appointFlag;
  }

  /**
   * insureFlag and insureAmt are stored separately and nothing links them, so each must be set on
   * its own.
   */
  public String getInsureFlag() {
    return insureFlag;
  }

  public void setInsureFlag(String insureFlag) {
    this.insureFlag = insureFlag;
  }

  public String getInsureAmt() {
    return insureAmt;
  }

  public void setInsureAmt(String insureAmt) {
    this.insureAmt = insureAmt;
  }

  public String getAppointMobile() {
    return appointMobile;
  }

  public void setAppointMobile(String appointMobile) {
    this.appointMobile = appointMobile;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  /**
   * Money fields here (planDeliverAmt, prepayTbal, insureAmt, orderAmt and the two deduction
   * balances) are strings and no arithmetic happens in this class. Any total shown must be parsed
   * and computed by the caller, treating "" as unset.
   */
  public String getPlanDeliverAmt() {
    return planDeliverAmt;
  }

  public void setPlanDeliverAmt(String planDeliverAmt) {
    this.planDeliverAmt = planDeliverAmt;
  }

  public String getOrderType() {
    return orderType;
  }

  public void setOrderType(String orderType) {
    this.orderType = orderType;
  }

  public String getOrderMode() {
    return orderMode;
  }

  public void setOrderMode(String orderMode) {
    this.orderMode = orderMode;
  }

  /**
   * The accessors are spelled prepayTBal while the field is prepayTbal. Default Java serialization
   * writes the field name, whereas bean-style access through the getter and setter sees the
   * property prepayTBal.
   */
  public String getPrepayTBal() {
    return prepayTbal;
  }

  public void setPrepayTBal(String prepayTBal) {
    this.prepayTbal = prepayTBal;
  }

  public String getApplyTime() {
    return applyTime;
  }

  public void setApplyTime(String applyTime) {
    this.applyTime = applyTime;
  }

  /**
   * The appointCust fields and the actualCust fields are separate sets; neither is copied from the
   * other, so they can name different drivers.
   */
  public String getAppointCustId() {
    return appointCustId;
  }

  public void setAppointCustId(String appointCustId) {
    this.appointCustId = appointCustId;
  }

  public String getAppointCustNo() {
    return appointCustNo;
  }

  public void setAppointCustNo(String appointCustNo) {
    this.appointCustNo = appointCustNo;
  }

  public String getAppointCustName() {
    return appointCustName;
  }

  public void setAppointCustName(String appointCustName) {
    this.appointCustName = appointCustName;
  }

  public String getActualCustId() {
    return actualCustId;
  }

  public void setActualCustId(String actualCustId) {
    this.actualCustId = actualCustId;
  }

  public String getActualCustNo() {
    return actualCustNo;
  }

  public void setActualCustNo(String actualCustNo) {
    this.actualCustNo = actualCustNo;
  }

  public String getActualCustName() {
    return actualCustName;
  }

  public void setActualCustName(String actualCustName) {
    this.actualCustName = actualCustName;
  }

  public String getActualMobile() {
    return actualMobile;
  }

  public void setActualMobile(String actualMobile) {
    this.actualMobile = actualMobile;
  }

  public String getLicenseNo() {
    return licenseNo;
  }

  public void setLicenseNo(String licenseNo) {
    this.licenseNo = licenseNo;
  }

  public String getOrderAmt() {
    return orderAmt;
  }

  public void setOrderAmt(String orderAmt) {
    this.orderAmt = orderAmt;
  }

  /**
   * pointsDedBal and couponDedBal sit beside orderAmt with no relation kept between them; none is
   * recalculated when another is set, so the order of setting does not matter.
   */
  public String getPointsDedBal() {
    return pointsDedBal;
  }

  public void setPointsDedBal(String pointsDedBal) {
    this.pointsDedBal = pointsDedBal;
  }

  public String getCouponDedBal() {
    return couponDedBal;
  }

  public void setCouponDedBal(String couponDedBal) {
    this.couponDedBal = couponDedBal;
  }

  /**
   * payStatus and payStatusName are set independently; setting the code does not refresh the name,
   * so callers changing one should set the other too.
   */
  public String getPayStatus() {
    return payStatus;
  }

  public void setPayStatus(String payStatus) {
    this.payStatus = payStatus;
  }

  public String getPayStatusName() {
    return payStatusName;
  }

  public void setPayStatusName(String payStatusName) {
    this.payStatusName = payStatusName;
  }

  /**
   * deliverStatus and deliverStatusName follow the same rule: each setter writes only its own
   * field.
   */
  public String getDeliverStatus() {
    return deliverStatus;
  }

  public void setDeliverStatus(String deliverStatus) {
    this.deliverStatus = deliverStatus;
  }

  public String getDeliverStatusName() {
    return deliverStatusName;
  }

  public void setDeliverStatusName(String deliverStatusName) {
    this.deliverStatusName = deliverStatusName;
  }


}
