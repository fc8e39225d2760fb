/*
 * Describes one application record: number, submit date, amount, payee bank, card number and name,
 * contact phone, status and payment time. Unlike most neighbouring beans it extends nothing and is
 * not Serializable, so it has no ResultInfo fields and Java serialization rejects it with
 * NotSerializableException. All fields start null.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * 申请单记录查询
 */

public class RecordQuery {
  // 申请单号
  private String appNo;
  // 提交日期
  private String appDate;
  // 支付金额
  private String appAmount;
  // 收款银行
  private String receivablesBank;
  // 收款账号
  private String receivablesCardNo;
  // 收款人员
  private String receivablesName;
  // 联系电话
  private String contactPhone;
  // 申请单状态
  private String appStatus;
  // 申请单支付时间
  private String payDate;

  public String getAppNo() {
    return appNo;
  }

  public void setAppNo(String appNo) {
    this.appNo = appNo;
  }

  public String getAppDate() {
    return appDate;
  }

  public void setAppDate(String appDate) {
    this.appDate = appDate;
  }

  /**
   * appAmount is text; parse it before any arithmetic and expect null when unset.
   */
  public String getAppAmount() {
    return appAmount;
  }

  public void setAppAmount(String appAmount) {
    this.appAmount = appAmount;
  }

  public String getReceivablesBank() {
    return receivablesBank;
  }

  public void setReceivablesBank(String receivablesBank) {
    this.receivablesBank = receivablesBank;
  }

  public String getReceivablesCardNo() {
    return receivablesCardNo;
  }

  public void setReceivablesCardNo(String receivablesCardNo) {
    this.receivablesCardNo = receivablesCardNo;
  }

  public String getReceivablesName() {
    return receivablesName;
  }

  public void setReceivablesName(String receivablesName) {
    this.receivablesName = receivablesName;
  }

  public String getContactPhone() {
    return contactPhone;
  }

  public void setContactPhone(String contactPhone) {
    this.contactPhone = contactPhone;
  }

  /**
   * appStatus is a raw code string and payDate is set on its own; nothing here keeps the two
   * consistent.
   */
  public String getAppStatus() {
    return appStatus;
  }

  public void setAppStatus(String appStatus) {
    this.appStatus = appStatus;
  }

  public String getPayDate() {
    return payDate;
  }

  public void setPayDate(String payDate) {
    this.payDate = payDate;
  }

}
