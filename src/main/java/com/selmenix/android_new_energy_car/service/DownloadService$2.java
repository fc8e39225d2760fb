package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.PileInfoByGunNo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

//根据充电终端枪号查询充电桩信息
class DownloadService$2 extends CommonServices<PileInfoByGunNo>
{
    /**
     * what is used only for success; every error goes out under code 1.
     */
    private final Handler handler;
    private final PileInfoByGunNo pileInfoByGunNo;
    private final int what;
    
    DownloadService$2(final Context context, final PileInfoByGunNo pileInfoByGunNo, final Handler handler, final int what) {
        super(context);
        this.pileInfoByGunNo = pileInfoByGunNo;
        this.handler = handler;
        this.what = what;
    }
    
    @Override
    public WebConnectInfo getWebConnectInfo() {
        final Map<String, Object> parame = new HashMap<String, Object>();
        // "" + turns a null gun number into the text "null", so the body always carries a string.
        parame.put("gunNo", "" + this.pileInfoByGunNo.getGunNo());
        return new WebConnectInfo(WebConnectInfo.POST, "https://203.0.113.10:8443/amber2_server/iface/pile/qryPileInfoByGunNo", null, JdaApplication.gson.toJson((Object)parame));
    }
    
    @Override
    public void onLoadFailure(final String s) {
        // Transport failures and server-reported errors both arrive as code 1, so what must not be
        // 1.
        this.handler.obtainMessage(1, (Object)s).sendToTarget();
    }
    
    @Override
    public void onLoadSuccess(final PileInfoByGunNo pileInfoByGunNo) {
        // A null parsed result sends no message at all.
        if (pileInfoByGunNo != null && ReturnCodeUtil.isResultSuccess(pileInfoByGunNo.getReturnCode())) {
            // sendToTarget queues on the handler's looper, so handleMessage runs on that thread,
            // not on the one that loaded.
            this.handler.obtainMessage(this.what, (Object)pileInfoByGunNo).sendToTarget();
        }
        else if (pileInfoByGunNo != null) {
            this.handler.obtainMessage(1, (Object)pileInfoByGunNo.getReturnMsg()).sendToTarget();
        }
    }
    
    @Override
    public PileInfoByGunNo JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
        // The TypeToken subclass carries the target class for Gson to build.
        return (PileInfoByGunNo) GsonUtils.getMutileBean(s, new TypeToken<PileInfoByGunNo>() {}.getType());
    }
}
