package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ChargeProgressInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

//用户充电进度查询
class DownloadService$1 extends CommonServices<ChargeProgressInfo>
{
    /**
     * The request fields, handler and success code are all set once at construction and never
     * reassigned.
     */
    private final ChargeProgressInfo chargeProgressInfo;
    private final Handler handler;
    private final int what;
    
    DownloadService$1(final Context context, final ChargeProgressInfo chargeProgressInfo, final Handler handler, final int what) {
        super(context);
        this.chargeProgressInfo = chargeProgressInfo;
        this.handler = handler;
        this.what = what;
    }
    
    @Override
    public WebConnectInfo getWebConnectInfo() {
        final Map<String, Object> parame = new HashMap<String, Object>();
        // The "" prefix turns a null mobile into the text "null" instead of throwing, so the body
        // always carries a string.
        parame.put("mobile", "" + this.chargeProgressInfo.getMobile());
        // The numbered "Long" tags only show which step ran: 2 request built, 3 success, 4 server
        // error, 5 load failure, 6 parsing.
        Log.e("Long", "2");
        return new WebConnectInfo(WebConnectInfo.POST, "https://203.0.113.10:8443/amber2_server/iface/pile/getChargeProgress", null, JdaApplication.gson.toJson((Object)parame));
    }
    
    @Override
    public void onLoadFailure(final String s) {
        Log.e("Long", "5");
        // Failures always use message code 1, so the caller's what must differ from 1 for the
        // handler to tell success from error.
        this.handler.obtainMessage(1, (Object)s).sendToTarget();
    }
    
    @Override
    public void onLoadSuccess(final ChargeProgressInfo chargeProgressInfo) {
        // A null result posts no message, so the handler then hears neither success nor error.
        if (chargeProgressInfo != null && ReturnCodeUtil.isResultSuccess(chargeProgressInfo.getReturnCode())) {
            Log.e("Long", "3");
            this.handler.obtainMessage(this.what, (Object)chargeProgressInfo).sendToTarget();
        }
        else if (chargeProgressInfo != null) {
            Log.e("Long", "" + chargeProgressInfo.getReturnCode());
            Log.e("Long", "4");
            this.handler.obtainMessage(1, (Object)chargeProgressInfo.getReturnMsg()).sendToTarget();
        }
    }
    //返回实体类
    @Override
    public ChargeProgressInfo JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
        Log.e("Long", "6");
        return (ChargeProgressInfo) GsonUtils.getMutileBean(s, new TypeToken<ChargeProgressInfo>() {}.getType());
    }
}
