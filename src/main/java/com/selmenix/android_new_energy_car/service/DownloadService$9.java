package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.QueryAppImg;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

//app图片查询
class DownloadService$9 extends CommonServices<QueryAppImg>
{
    /**
     * The image type comes from queryAppImg; results are posted to handler under what.
     */
    private final Handler handler;
    private final QueryAppImg queryAppImg;
    private final int what;
    
    DownloadService$9(final Context context, final QueryAppImg queryAppImg, final Handler handler, final int what) {
        super(context);
        this.queryAppImg = queryAppImg;
        this.handler = handler;
        this.what = what;
    }
    
    @Override
    public WebConnectInfo getWebConnectInfo() {
        final Map<String, Object> parame = new HashMap<String, Object>();
        // imgType is put without "", so a null stays null instead of becoming the text "null".
        parame.put("imgType", this.queryAppImg.getImgType());
        return new WebConnectInfo(WebConnectInfo.POST, "https://203.0.113.10:8443/amber2_server/iface/img/queryAppImg", null, JdaApplication.gson.toJson((Object)parame));
    }
    
    @Override
    public void onLoadFailure(final String s) {
    }
    
    @Override
    public void onLoadSuccess(final QueryAppImg queryAppImg) {
        // Posting under what needs a non-null result with a success return code; a null result
        // posts nothing.
        if (queryAppImg != null && ReturnCodeUtil.isResultSuccess(queryAppImg.getReturnCode())) {
            this.handler.obtainMessage(this.what, (Object)queryAppImg).sendToTarget();
        }
        else if (queryAppImg != null) {
            // Server-reported errors reach the handler under code 1, so what must differ from 1.
            this.handler.obtainMessage(1, (Object)queryAppImg.getReturnMsg()).sendToTarget();
        }
    }
    
    @Override
    public QueryAppImg JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
        // The TypeToken subclass carries the target class for Gson to build.
        return (QueryAppImg) GsonUtils.getMutileBean(s, new TypeToken<QueryAppImg>() {}.getType());
    }
}
