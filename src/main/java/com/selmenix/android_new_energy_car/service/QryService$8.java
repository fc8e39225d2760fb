/*
 * Fetches the passenger list for one mobile number; the JSON POST body sent to queryPassengerList
 * holds only the mobile field. Replies are parsed into QueryPassengerList through QryService$8$1.
 * When ReturnCodeUtil accepts the return code, the parsed bean goes to the caller's Handler under
 * the caller's what; otherwise a text message goes under what 1.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.QueryPassengerList;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

class QryService$8 extends CommonServices<QueryPassengerList> {
    private final QueryPassengerList queryPassengerList;
    private final Handler handler;
    private final int what;

    QryService$8(Context context, QueryPassengerList queryPassengerList, Handler handler, int what) {
        super(context);
        this.queryPassengerList = queryPassengerList;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        Map<String, Object> parame = new HashMap();
        parame.put("mobile", queryPassengerList.getMobile());
        return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/ticket/queryPassengerList", null, JdaApplication.gson.toJson(parame));
    }

    @Override
    public void onLoadSuccess(QueryPassengerList result) {
        // A rejected return code and onLoadFailure both use what 1, so the receiver sees one error
        // path with the text in obj. A null result sends no message.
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
    public QueryPassengerList JsonToBean(String result) throws JsonSyntaxException, JsonParseException {
        return (QueryPassengerList) GsonUtils.getMutileBean(result, new QryService$8$1(this).getType());
    }
}
