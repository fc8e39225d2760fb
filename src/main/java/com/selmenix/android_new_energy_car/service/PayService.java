/*
 * Sends payment requests to the backend as JSON POSTs and reports each outcome to the caller's
 * Handler: a pay-password check and three recharge calls that differ only in their URL path. Each
 * static method builds an anonymous CommonServices subclass that supplies the request, parses the
 * response into a bean and routes the result, then calls exeuce to start it. A bean whose return
 * code passes ReturnCodeUtil goes out under the caller's what code. A server-side failure message
 * or a load error string goes out under code 1.
 */
package com.selmenix.android_new_energy_car.service;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CheckPayPassword;
import com.selmenix.android_new_energy_car.domain.Recharge;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so calls share no state here; each call builds its own CommonServices instance,
 * and the anonymous class captures the final parameters.
 */
public class PayService {

    /**
     * 验证支付密码
     */
    public static void checkPayPassword(Activity activity, final Handler handler, final CheckPayPassword checkPayPassword , final int what) {

        CommonServices<CheckPayPassword> commonServices = new CommonServices<CheckPayPassword>(activity) {

            @Override
            public WebConnectInfo getWebConnectInfo() {

                // Each value has "" appended, so a null getter result is sent as the text "null"
                // rather than as JSON null, and numbers are sent as strings.
                Map<String,Object> parame = new HashMap<>();
                parame.put("mobile",checkPayPassword.getMobile() + "");
                parame.put("payPassword",checkPayPassword.getPayPassword() + "");
                // The body is the map serialized by the application's shared Gson; since it is a
                // HashMap, the key order in that JSON is not fixed.
                return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/account/checkPayPassword", null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(CheckPayPassword data) {
                // Both the null check and the return-code check must pass for a success message;
                // if parsing yields null, neither branch runs and the handler receives nothing.
                if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // Code 1 carries a String here but the bean under what, so a caller passing
                    // what equal to 1 gets both kinds on one code and must tell them apart by the
                    // object's type.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // Load failures reuse code 1, so the handler cannot tell a server-reported failure
                // from a load error by the message code alone.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public CheckPayPassword JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
                // The TypeToken's anonymous subclass captures the target type; for a non-generic
                // bean this is the same as passing its class.
                return GsonUtils.getMutileBean(json, new TypeToken<CheckPayPassword>() {
                }.getType());
            }


        };
        // Nothing is sent until this call; the overrides above only describe the request and its
        // handling.
        commonServices.exeuce();

    }

    /**
     * 银联支付接口
     */
    public static void unionPayRecharge(Activity activity, final Handler handler, final Recharge recharge , final int what) {

        // Follows the same request, parse and dispatch steps as the password check, but sends a
        // Recharge and expects a Recharge back.
        CommonServices<Recharge> commonServices = new CommonServices<Recharge>(activity) {

            @Override
            public WebConnectInfo getWebConnectInfo() {

                Map<String,Object> parame = new HashMap<>();
                parame.put("mobile",recharge.getMobile() + "");
                parame.put("transactionChannel",recharge.getTransactionChannel() + "");
                parame.put("inExpAmount",recharge.getInExpAmount() + "");
                // Unlike the other fields, appNo gets no "" appended, so a null value stays null
                // in the map and is not turned into the text "null".
                parame.put("appNo",recharge.getAppNO());

                // The body is the same as in the other two recharge calls; only this path differs.
                return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "channel/unionpay/recharge", null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(Recharge data) {
                if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    Log.e("Long","data.getReturnCode()" + data.getReturnCode());
                    Log.e("Long","111111");
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // When the return code fails, only the server's return message is passed on,
                    // not the Recharge bean.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public Recharge JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
                return GsonUtils.getMutileBean(json, new TypeToken<Recharge>() {
                }.getType());
            }
        };
        commonServices.exeuce();
    }

    /**
     * 微信支付接口
     */
    public static void weChatRecharge(Activity activity, final Handler handler, final Recharge recharge , final int what) {

        CommonServices<Recharge> commonServices = new CommonServices<Recharge>(activity) {

            @Override
            public WebConnectInfo getWebConnectInfo() {

                Map<String,Object> parame = new HashMap<>();
                parame.put("mobile",recharge.getMobile() + "");
                parame.put("transactionChannel",recharge.getTransactionChannel() + "");
                parame.put("inExpAmount",recharge.getInExpAmount() + "");
                parame.put("appNo",recharge.getAppNO());

                // Same four body fields as the union pay call; only the channel path changes.
                return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "channel/weixinpay/recharge", null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(Recharge data) {
                if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    Log.e("Long","data.getReturnCode()" + data.getReturnCode());
                    Log.e("Long","111111");
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    Log.e("Long","222222");
                    // As in the other methods, a non-null bean with a failing code reaches the
                    // handler only as its message text on code 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                Log.e("Long","333333");
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public Recharge JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
                return GsonUtils.getMutileBean(json, new TypeToken<Recharge>() {
                }.getType());
            }
        };
        commonServices.exeuce();
    }

    /**
     * 支付宝支付接口,返回 Recharge 的信息
     */
    public static void recharge(Activity activity, final Handler handler, final Recharge recharge , final int what) {

        CommonServices<Recharge> commonServices = new CommonServices<Recharge>(activity) {

            @Override
            public WebConnectInfo getWebConnectInfo() {

                Map<String,Object> parame = new HashMap<>();
                parame.put("mobile",recharge.getMobile() + "");
                parame.put("transactionChannel",recharge.getTransactionChannel() + "");
                parame.put("inExpAmount",recharge.getInExpAmount() + "");
                parame.put("appNo",recharge.getAppNO());

                // This path is the only difference from the two recharge methods above, so a
                // change to the shared body fields should be made in all three.
                return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "channel/alipay/recharge", null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(Recharge data) {
                if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // Load errors arrive here rather than in onLoadSuccess, so the success branch
                // never sees a missing response.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public Recharge JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
                return GsonUtils.getMutileBean(json, new TypeToken<Recharge>() {
                }.getType());
            }
        };
        // Starts the request built above, as the other methods do.
        commonServices.exeuce();
    }

}
