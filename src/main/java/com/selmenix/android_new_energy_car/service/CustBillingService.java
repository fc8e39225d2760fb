/*
 * Queries a customer's bill for a date and returns the outcome through a Handler.
 * getWebConnectInfo sends the mobile and billDate of the supplied CustBilling as a JSON POST.
 * JsonToBean parses the reply into a CustBilling via CustBillingTypeToken, and the load callbacks
 * map it to messages. A successful return code yields the caller's what with the parsed bill; a
 * rejected reply or a failure yields code 1 with a text.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CustBilling;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据日期查询账单
 */
class CustBillingService extends CommonServices<CustBilling> {
    /**
     * Serves as the query parameters; its billDate is sent in whatever form the getter returns it.
     */
    private final CustBilling custBilling;
    private final Handler handler;
    private final int what;

    CustBillingService(Context context, CustBilling custBilling, Handler handler,
            int what) {
        super(context);
        this.custBilling = custBilling;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        Map<String,Object> parame = new HashMap<>();
        parame.put("mobile",custBilling.getMobile());
        parame.put("billDate",custBilling.getBillDate());
        
        return new WebConnectInfo(WebConnectInfo.POST,Content.URL + "iface/stat/qryCustBilling",
                null, JdaApplication.gson.toJson(parame));
    }

    @Override
    public void onLoadSuccess(CustBilling data) {
        if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
            handler.obtainMessage(what, data).sendToTarget();
        } else if(data != null){
            // The server's returnMsg becomes the message object, so the receiver sees the server
            // text rather than the bill.
            handler.obtainMessage(1,
                    data.getReturnMsg()).sendToTarget();
        }
    }

    @Override
    public void onLoadFailure(String error) {
        handler.obtainMessage(1, error).sendToTarget();
    }

    @Override
    public CustBilling JsonToBean(String jsonStr) throws JsonSyntaxException,
            JsonParseException {
        return (CustBilling) GsonUtils.getMutileBean(jsonStr, new CustBillingTypeToken().getType());
    }
}
