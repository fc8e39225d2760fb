/*
 * Pairs a mobile number with the returned list of PassengerMaint entries on top of ResultInfo;
 * both fields start null.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * 拼车获取约乘人列表
 */

public class QueryPassengerList extends ResultInfo {

  // 手机号
  private String mobile;
  // 约乘人列表
  private List<PassengerMaint> queryList;

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public List<PassengerMaint> getQueryList() {
    return queryList;
  }

  /**
   * Keeps the caller's list object, not a copy.
   */
  public void setQueryList(List<PassengerMaint> queryList) {
    this.queryList = queryList;
  }

}
