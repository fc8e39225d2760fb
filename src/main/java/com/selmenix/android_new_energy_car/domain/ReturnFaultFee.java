/*
 * Holds a fault-fee refund lookup for one application on top of ResultInfo. It covers customer and
 * vehicle codes with their display names, the two mileage values with their rule names, contract
 * start and end, plate, mobile, relocation mode and a list of ChargeItem fee rows. It is
 * Serializable with a fixed version id, and every field starts null. Codes are paired with name
 * fields, but each setter writes one field only, so whoever fills the object must set both halves.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 故障费返还查询
 * 
 * 
 */
public class ReturnFaultFee extends ResultInfo implements Serializable {
  /**
   * Changing this number makes instances serialized earlier fail to deserialize.
   */
  private static final long serialVersionUID = 1015748401345786440L;

  // 申请单号
  private String appNo;
  // 客户编号
  private String custNo;
  // 车型
  private String autoType;
  // 车型名称
  private String autoTypeName;
  // 车种
  private String autoModel;
  // 车种名称
  private String autoModelName;
  // 空车搬运里程
  private String qcRtNo;
  // 空车搬运规则名称
  private String qcRtName;
  // 半车搬运里程
  private String hcRtNo;
  // 半车搬运规则名称
  private String hcRtName;
  // 合同起始日期
  private String pttrcTime;
  // 合同截至日期
  private String prtrcTime;
  // 车牌号码
  private String licenseNo;
  // 客户姓名
  private String custName;
  // 客户手机号码
  private String mobile;
  // 搬迁方式
  private String crwMode;
  // 搬迁方式名称 1 空车搬迁 2 清桩 3 半车搬迁 4 工商业
  private String crwModeName;

  // 搬迁费查询
  private List<ChargeItem> queryList;

  public List<ChargeItem> getQueryList() {
    return queryList;
  }

  /**
   * Stores the list reference without copying, so later changes to that list are visible through
   * getQueryList.
   */
  public void setQueryList(List<ChargeItem> queryList) {
    this.queryList = queryList;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getAppNo() {
    return appNo;
  }

  public void setAppNo(String appNo) {
    this.appNo = appNo;
  }

  public String getQcRtName() {
    return qcRtName;
  }

  public void setQcRtName(String qcRtName) {
    this.qcRtName = qcRtName;
  }

  public String getHcRtName() {
    return hcRtName;
  }

  public void setHcRtName(String hcRtName) {
    this.hcRtName = hcRtName;
  }

  public String getLicenseNo() {
    return licenseNo;
  }

  public void setLicenseNo(String licenseNo) {
    this.licenseNo = licenseNo;
  }

  public String getPttrcTime() {
    return pttrcTime;
  }

  /**
   * pttrcTime and prtrcTime are strings with no date parsing or order check, so a start later than
   * the end is accepted as is.
   */
  public void setPttrcTime(String pttrcTime) {
    this.pttrcTime = pttrcTime;
  }

  public String getPrtrcTime() {
    return prtrcTime;
  }

  public void setPrtrcTime(String prtrcTime) {
    this.prtrcTime = prtrcTime;
  }

  public String getCustNo() {
    return custNo;
  }

  public void setCustNo(String custNo) {
    this.custNo = custNo;
  }

  public String getCustName() {
    return custName;
  }

  public void setCustName(String custName) {
    this.custName = custName;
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

  /**
   * qcRtNo and hcRtNo are text and are never matched against qcRtName or hcRtName here.
   */
  public String getQcRtNo() {
    return qcRtNo;
  }

  public void setQcRtNo(String qcRtNo) {
    this.qcRtNo = qcRtNo;
  }

  public String getHcRtNo() {
    return hcRtNo;
  }

  public void setHcRtNo(String hcRtNo) {
    this.hcRtNo = hcRtNo;
  }

  public String getCrwMode() {
    return crwMode;
  }

  /**
   * crwMode holds the code and crwModeName the label; the code-to-name mapping is not applied in
   * this class, so setting the code leaves the name unchanged.
   */
  public void setCrwMode(String crwMode) {
    this.crwMode = crwMode;
  }

  public String getCrwModeName() {
    return crwModeName;
  }

  public void setCrwModeName(String crwModeName) {
    this.crwModeName = crwModeName;
  }

}
