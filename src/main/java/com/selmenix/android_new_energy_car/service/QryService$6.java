/*
 * Queries the account coupons for a mobile number by sending mobile, getChannel, pBe and lineType
 * from the request bean as a JSON POST body to the qryAccountCoupon endpoint. Replies are parsed
 * into QryAccountCoupon through the type carried by QryService$6$1, and every outcome reaches the
 * caller only as a message on its Handler. An accepted return code sends the parsed bean under the
 * caller's what; a rejected code or a load failure sends a text message under what 1.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.QryAccountCoupon;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

class QryService$6 extends CommonServices<QryAccountCoupon> {
    private final QryAccountCoupon qryAccountCoupon;
    private final Handler handler;
    private final int what;

    QryService$6(Context context, QryAccountCoupon qryAccountCoupon, Handler handler, int what) {
        super(context);
        this.qryAccountCoupon = qryAccountCoupon;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        // Key order in the JSON body follows HashMap iteration, so it is not fixed from one build
        // of the map to the next.
        Map<String, Object> parame = new HashMap();
        parame.put("mobile", qryAccountCoupon.getMobile());
        parame.put("getChannel", qryAccountCoupon.getGetChannel());
        parame.put("pBe", qryAccountCoupon.getpBe());
        parame.put("lineType", qryAccountCoupon.getLineType());
        return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/coupon/qryAccountCoupon", null, JdaApplication.gson.toJson(parame));
    }

    @Override
    public void onLoadSuccess(QryAccountCoupon result) {
        // A null result sends no message at all, so the Handler hears neither success nor failure
        // for that request.
        if (result == null || !ReturnCodeUtil.isResultSuccess(result.getReturnCode())) {
            if (result != null) {
                // A rejected return code uses the same what 1 as onLoadFailure, so the receiver
                // sees a single error path carrying the server's return message as obj.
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
    public QryAccountCoupon JsonToBean(String result) throws JsonSyntaxException, JsonParseException {
        return (QryAccountCoupon) GsonUtils.getMutileBean(result, new QryService$6$1(this).getType());
    }
}
