/*
 * Asks the server for the prepayment amount of a bus ticket purchase and passes the answer to a
 * Handler. The request body is a JSON map built from six fields of the supplied QryBusPrepayAmt,
 * including its coupon list. The reply is parsed back into a QryBusPrepayAmt via
 * BusPrepayAmtTypeToken. Success is posted with the caller's what code and the parsed object,
 * while server rejections and load failures are posted with code 1 and a message string.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.QryBusPrepayAmt;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询购票预付款
 */
class BusPrepayAmtService extends CommonServices<QryBusPrepayAmt> {
    /**
     * Read again each time getWebConnectInfo runs, so changes made before the request is built are
     * the ones sent.
     */
    private final QryBusPrepayAmt qryBusPrepayAmt;
    private final Handler handler;
    private final int what;

    BusPrepayAmtService(Context context, QryBusPrepayAmt qryBusPrepayAmt, Handler handler,
            int what) {
        super(context);
        this.qryBusPrepayAmt = qryBusPrepayAmt;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        Map<String,Object> parame = new HashMap<>();
        parame.put("marchId",qryBusPrepayAmt.getMarchId());
        parame.put("lineNo",qryBusPrepayAmt.getLineNo());
        parame.put("marchTime",qryBusPrepayAmt.getMarchTime());
        parame.put("buyNum",qryBusPrepayAmt.getBuyNum());
        parame.put("ticketType",qryBusPrepayAmt.getTicketType());
        // The coupon list is put in as an object, so Gson serialises it as a nested JSON value
        // rather than as a string.
        parame.put("couponList",qryBusPrepayAmt.getCouponList());
        
        return new WebConnectInfo(WebConnectInfo.POST,Content.URL + "iface/ticket/qryBusPrepayAmt",
                null, JdaApplication.gson.toJson(parame));
    }

    @Override
    public void onLoadSuccess(QryBusPrepayAmt data) {
        if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
            handler.obtainMessage(what, data).sendToTarget();
        } else if(data != null){
            handler.obtainMessage(1,
                    data.getReturnMsg()).sendToTarget();
        }
    }

    @Override
    public void onLoadFailure(String error) {
        handler.obtainMessage(1, error).sendToTarget();
    }

    @Override
    public QryBusPrepayAmt JsonToBean(String jsonStr) throws JsonSyntaxException,
            JsonParseException {
        return (QryBusPrepayAmt) GsonUtils.getMutileBean(jsonStr, new BusPrepayAmtTypeToken().getType());
    }
}
