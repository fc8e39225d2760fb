/*
 * Fetches the prepayment amount of a charter trip for given conditions and forwards the result to
 * a Handler. getWebConnectInfo copies seventeen fields of the supplied QryCharterPrepayAmt into a
 * JSON POST body. These cover addresses with city and coordinates at both ends, car level and
 * count, passenger count, charter type, order mode, times and coupons. The reply is parsed with
 * CharterPrepayAmtTypeToken. onLoadSuccess or onLoadFailure then turns it into a Handler message:
 * the caller's what on success, and code 1 with a message otherwise.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.QryCharterPrepayAmt;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据包车条件获取包车预付款
 */
class CharterPrepayAmtService extends CommonServices<QryCharterPrepayAmt> {
    private final QryCharterPrepayAmt qryCharterPrepayAmt;
    private final Handler handler;
    private final int what;

    CharterPrepayAmtService(Context context, QryCharterPrepayAmt qryCharterPrepayAmt, Handler handler,
            int what) {
        super(context);
        this.qryCharterPrepayAmt = qryCharterPrepayAmt;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        // Keys are the server's field names; a fresh map is built on each call, so values are read
        // at request time.
        Map<String,Object> parame = new HashMap<>();
        parame.put("mobile",qryCharterPrepayAmt.getMobile());
        parame.put("arriveAddress",qryCharterPrepayAmt.getArriveAddress());
        parame.put("arriveAddressCity",qryCharterPrepayAmt.getArriveAddressCity());
        parame.put("arriveAddressLatitude",qryCharterPrepayAmt.getArriveAddressLatitude());
        parame.put("arriveAddressLongitude",qryCharterPrepayAmt.getArriveAddressLongitude());
        parame.put("carLevel",qryCharterPrepayAmt.getCarLevel());
        parame.put("carNum",qryCharterPrepayAmt.getCarNum());
        parame.put("charterType",qryCharterPrepayAmt.getCharterType());
        parame.put("couponList",qryCharterPrepayAmt.getCouponList());
        parame.put("departAddress",qryCharterPrepayAmt.getDepartAddress());
        parame.put("departAddressCity",qryCharterPrepayAmt.getDepartAddressCity());
        parame.put("departAddressLatitude",qryCharterPrepayAmt.getDepartAddressLatitude());
        parame.put("departAddressLongitude",qryCharterPrepayAmt.getDepartAddressLongitude());
        parame.put("orderMode",qryCharterPrepayAmt.getOrderMode());
        parame.put("passengerNum",qryCharterPrepayAmt.getPassengerNum());
        parame.put("returnTime",qryCharterPrepayAmt.getReturnTime());
        parame.put("departTime",qryCharterPrepayAmt.getDepartTime());
        
        // The endpoint path is concatenated onto Content.URL with no separator added.
        return new WebConnectInfo(WebConnectInfo.POST,Content.URL + "iface/charter/qryCharterPrepayAmt",
                null, JdaApplication.gson.toJson(parame));
    }

    @Override
    public void onLoadSuccess(QryCharterPrepayAmt data) {
        // Messages are delivered on the Handler's thread; a null reply produces none, so the
        // caller gets no callback in that case.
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
    public QryCharterPrepayAmt JsonToBean(String jsonStr) throws JsonSyntaxException,
            JsonParseException {
        // The cast throws ClassCastException if GsonUtils returns another type; parse errors
        // propagate as the declared Gson exceptions.
        return (QryCharterPrepayAmt) GsonUtils.getMutileBean(jsonStr, new CharterPrepayAmtTypeToken().getType());
    }
}
