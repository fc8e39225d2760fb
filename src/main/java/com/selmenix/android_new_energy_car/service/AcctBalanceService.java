/*
 * Requests the balance for one mobile number and reports the outcome to a Handler.
 * getWebConnectInfo builds a POST whose JSON body holds only the mobile taken from the supplied
 * AcctBalance. JsonToBean turns the response text into an AcctBalance through
 * AcctBalanceTypeToken. The two load callbacks turn that result, or a failure text, into Handler
 * messages. The caller's what code marks success, while code 1 carries an error string.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AcctBalance;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取账户余额
 */
class AcctBalanceService extends CommonServices<AcctBalance> {
    /**
     * Request template; only its mobile is read, and only when the request is built.
     */
    private final AcctBalance acctBalance;
    private final Handler handler;
    private final int what;

    AcctBalanceService(Context context, AcctBalance acctBalance, Handler handler,
            int what) {
        super(context);
        this.acctBalance = acctBalance;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        Map<String,Object> parame = new HashMap<>();
        parame.put("mobile",acctBalance.getMobile());
        
        return new WebConnectInfo(WebConnectInfo.POST,Content.URL + "iface/account/qryAcctBalance",
                null, JdaApplication.gson.toJson(parame));
    }

    @Override
    public void onLoadSuccess(AcctBalance data) {
        // A reply whose return code passes ReturnCodeUtil goes out under what, with the parsed
        // balance as the message object; a null reply sends no message at all.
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
    public AcctBalance JsonToBean(String jsonStr) throws JsonSyntaxException,
            JsonParseException {
        return (AcctBalance) GsonUtils.getMutileBean(jsonStr, new AcctBalanceTypeToken().getType());
    }
}
