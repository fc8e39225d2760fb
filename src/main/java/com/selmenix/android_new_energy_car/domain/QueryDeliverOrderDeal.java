/*
 * Adds a list of DeliverOrderDeal results to SubmitDeliverOrderDeal for order queries,
 * serializable with a fixed version id.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 查询代驾订单
 */
public class QueryDeliverOrderDeal extends SubmitDeliverOrderDeal implements Serializable {
  private static final long serialVersionUID = 6890791477349947185L;

  // 查询返回的列表
  private List<DeliverOrderDeal> queryList;

  public List<DeliverOrderDeal> getQueryList() {
    return queryList;
  }

  /**
   * Stores the list reference as given; null until set.
   */
  public void setQueryList(List<DeliverOrderDeal> queryList) {
    this.queryList = queryList;
  }
}
