package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ExistColonyListInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

//查询已存在的电桩列表
class DownloadService$3 extends CommonServices<ExistColonyListInfo>
{
    /**
     * The query values are read from existColonyListInfo; handler and what decide where and under
     * which code results are posted.
     */
    private final Handler handler;
    private final ExistColonyListInfo existColonyListInfo;
    private final int what;
    
    DownloadService$3(final Context context,
                      final ExistColonyListInfo existColonyListInfo,
                      final Handler handler, final int what) {
        super(context);
        this.existColonyListInfo = existColonyListInfo;
        this.handler = handler;
        this.what = what;
    }
    
    @Override
    public WebConnectInfo getWebConnectInfo() {
        final Map<String, Object> parame = new HashMap<String, Object>();
        // All four values are sent as strings; "" + makes a null one arrive as the text "null"
        // instead of throwing. For example, a null order time gives "orderTime":"null".
        parame.put("colonyNo", "" + this.existColonyListInfo.getColonyNo());
        parame.put("orderTime", "" + this.existColonyListInfo.getOrderTime());
        parame.put("startTime", "" + this.existColonyListInfo.getStartTime());
        parame.put("endTime", "" + this.existColonyListInfo.getEndTime());
        return new WebConnectInfo(WebConnectInfo.POST, "https://203.0.113.10:8443/amber2_server/iface/colonyApp/qryExistColonyList", null, JdaApplication.gson.toJson((Object)parame));
    }
    
    @Override
    public void onLoadFailure(final String s) {
        // Error text goes out under code 1, the same code used when the server's return code is
        // not success.
        this.handler.obtainMessage(1, (Object)s).sendToTarget();
    }
    
    @Override
    public void onLoadSuccess(final ExistColonyListInfo existColonyListInfo) {
        // Success needs both a non-null result and a success return code; a null result posts
        // nothing.
        if (existColonyListInfo != null && ReturnCodeUtil.isResultSuccess(existColonyListInfo.getReturnCode())) {
            this.handler.obtainMessage(this.what, (Object)existColonyListInfo).sendToTarget();
        }
        else if (existColonyListInfo != null) {
            // The server's return message, not its return code, is passed as the error text.
            this.handler.obtainMessage(1, (Object)existColonyListInfo.getReturnMsg()).sendToTarget();
        }
    }
    
    @Override
    public ExistColonyListInfo JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
        return (ExistColonyListInfo) GsonUtils.getMutileBean(s, new TypeToken<ExistColonyListInfo>() {}.getType());
    }
}
