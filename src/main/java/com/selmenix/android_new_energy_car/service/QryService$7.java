/*
 * Asks the getBusOrderAvailCoupon endpoint which coupons apply to a bus order, sending mobile,
 * getChannel, lineType, lineNo, oldAmt and orgCode from the request bean as a JSON POST body.
 * Replies are parsed into QryBusOrderAvailCoupon through the TypeToken in QryService$7$1. Outcomes
 * reach the caller only through its Handler: success carries the bean under the caller's what, and
 * failure carries a message string under what 1. A receiver that tells the two apart by what
 * therefore needs a what other than 1.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.QryBusOrderAvailCoupon;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

class QryService$7 extends CommonServices<QryBusOrderAvailCoupon> {
    private final QryBusOrderAvailCoupon qryBusOrderAvailCoupon;
    private final Handler handler;
    private final int what;

    QryService$7(Context context, QryBusOrderAvailCoupon qryBusOrderAvailCoupon, Handler handler, int what) {
        super(context);
        this.qryBusOrderAvailCoupon = qryBusOrderAvailCoupon;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        Map<String, Object> parame = new HashMap();
        parame.put("mobile", qryBusOrderAvailCoupon.getMobile());
        parame.put("getChannel", qryBusOrderAvailCoupon.getGetChannel());
        parame.put("lineType", qryBusOrderAvailCoupon.getLineType());
        parame.put("lineNo", qryBusOrderAvailCoupon.getLineNo());
        parame.put("oldAmt", qryBusOrderAvailCoupon.getOldAmt());
        parame.put("orgCode", qryBusOrderAvailCoupon.getOrgCode());
        return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/coupon/getBusOrderAvailCoupon", null, JdaApplication.gson.toJson(parame));
    }

    @Override
    public void onLoadSuccess(QryBusOrderAvailCoupon result) {
        // A null result sends nothing. A non-null result with a rejected return code is reported
        // like a load failure, but its text is the server's return message.
        if (result == null || !ReturnCodeUtil.isResultSuccess(result.getReturnCode())) {
            if (result != null) {
                this.handler.obtainMessage(1, result.getReturnMsg()).sendToTarget();
            }
        } else {
            this.handler.obtainMessage(this.what, result).sendToTarget();
        }
    }

    @Override
    public void onLoadFailure(String result) {
        this.handler.obtainMessage(1, result).sendToTarget();
    }

    @Override
    public QryBusOrderAvailCoupon JsonToBean(String result) throws JsonSyntaxException, JsonParseException {
        return (QryBusOrderAvailCoupon) GsonUtils.getMutileBean(result, new QryService$7$1(this).getType());
    }
}
