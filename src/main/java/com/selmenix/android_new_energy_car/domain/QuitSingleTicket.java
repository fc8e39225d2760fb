/*
 * Carries marchOrderId, mobile, appNo and lineNo for a ticket quit request on top of ResultInfo,
 * each a String left null until set.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * 退出票
 *
 */

public class QuitSingleTicket extends ResultInfo {
  // 场次编号
  private String marchOrderId;
  // 用户手机号
  private String mobile;
  // 用户Id
  private String appNo;
  // 路线编号
  private String lineNo;

  public String getMarchOrderId() {
    return marchOrderId;
  }

  /**
   * No check ties marchOrderId to lineNo; each setter stores its value alone.
   */
  public void setMarchOrderId(String marchOrderId) {
    this.marchOrderId = marchOrderId;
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

  public String getLineNo() {
    return lineNo;
  }

  public void setLineNo(String lineNo) {
    this.lineNo = lineNo;
  }

}
