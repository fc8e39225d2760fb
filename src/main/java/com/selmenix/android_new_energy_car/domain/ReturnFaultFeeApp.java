/*
 * Carries a fault-fee refund application, namely mobile, application number and remark, on top of
 * ResultInfo, each null until set.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * 故障费返回申请
 * 
 * 
 */
public class ReturnFaultFeeApp extends ResultInfo {
  // 手机号码
  private String mobile;
  // 申请单号
  private String appNO;
  // 申请备注
  private String appealRemakr;

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getAppNO() {
    return appNO;
  }

  /**
   * Accessors use appNO with a capital O, unlike appNo elsewhere, so name-based mapping must match
   * this exact case.
   */
  public void setAppNO(String appNO) {
    this.appNO = appNO;
  }

  public String getAppealRemakr() {
    return appealRemakr;
  }

  public void setAppealRemakr(String appealRemakr) {
    this.appealRemakr = appealRemakr;
  }
}
