/*
 * Fetches new-open info of one type and posts it to a Handler. Only infoType from the supplied
 * NewOpenInfo goes into the JSON POST body, and the reply is read back as a NewOpenInfo with
 * NewOpenInfoTypeToken. When the return code checks out, the object is sent under the caller's
 * what code. A rejected reply sends its returnMsg and a transport failure sends its error text,
 * both under code 1.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.NewOpenInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询新开通信息
 */
class NewOpenInfoService extends CommonServices<NewOpenInfo> {
    /**
     * Supplies only the info type for the request; the reply arrives as the separately parsed
     * object.
     */
    private final NewOpenInfo newOpenInfo;
    private final Handler handler;
    private final int what;

    NewOpenInfoService(Context context, NewOpenInfo newOpenInfo, Handler handler,
            int what) {
        super(context);
        this.newOpenInfo=newOpenInfo;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        Map<String,Object> parame = new HashMap<>();
        parame.put("infoType",newOpenInfo.getInfoType());
        
        return new WebConnectInfo(WebConnectInfo.POST,
                Content.URL + "iface/appMsg/qryNewOpenInfo", null,
                JdaApplication.gson.toJson(parame));
    }

    @Override
    public void onLoadSuccess(NewOpenInfo data) {
        if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
            handler.obtainMessage(what, data).sendToTarget();
        } else if(data != null){
            handler.obtainMessage(1,
                    data.getReturnMsg()).sendToTarget();
        }
    }

    /**
     * Error text goes out with code 1, the same code used for rejected replies, so receivers
     * cannot tell the two apart.
     */
    @Override
    public void onLoadFailure(String error) {
        handler.obtainMessage(1, error).sendToTarget();
    }

    @Override
    public NewOpenInfo JsonToBean(String jsonStr) throws JsonSyntaxException,
            JsonParseException {
        return (NewOpenInfo) GsonUtils.getMutileBean(jsonStr, new NewOpenInfoTypeToken().getType());
    }
}
