/*
 * Query result for one bus line, extending ResultInfo and Serializable. It carries a list of
 * BusLineDetail entries together with the mobile and lineNo strings.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;
import java.util.List;

public class BusLineDetailQry extends ResultInfo implements Serializable {

    private static final long serialVersionUID = 8984820841559598925L;
    /**
     * Null until setQueryList runs. The getter returns the stored list itself.
     */
    private List<BusLineDetail> queryList;
    private String mobile;
    private String lineNo;

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<BusLineDetail> getQueryList() {
        return queryList;
    }

    public void setQueryList(List<BusLineDetail> queryList) {
        this.queryList = queryList;
    }
}
