/*
 * Submits a charter order and reports the server's answer to a Handler. getWebConnectInfo copies
 * twenty-eight fields of the supplied SubmitCharterOrder into a JSON POST body. These cover
 * contact, trip type and day, times, both addresses with province, city, country and coordinates,
 * car level and count, passengers, remark and the two price charge lists. The reply is parsed into
 * a SubmitCharterOrder via SubmitCharterOrderTypeToken. A successful return code posts the reply
 * under the caller's what; a rejected reply or a load failure posts a text under code 1.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.SubmitCharterOrder;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 包车下单
 */
class SubmitCharterOrderService extends CommonServices<SubmitCharterOrder> {
    /**
     * The order being submitted; its getters are read each time the request is built, so edits
     * made after that are not sent.
     */
    private final SubmitCharterOrder submitCharterOrder;
    private final Handler handler;
    private final int what;

    SubmitCharterOrderService(Context context, SubmitCharterOrder submitCharterOrder, Handler handler,
            int what) {
        super(context);
        this.submitCharterOrder = submitCharterOrder;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        Map<String,Object> parame = new HashMap<>();
        // Each key must match the server's field name exactly; a misspelt key is sent as an
        // unknown field rather than failing here.
        parame.put("mobile",submitCharterOrder.getMobile());
        parame.put("orderMode",submitCharterOrder.getOrderMode());
        parame.put("departType",submitCharterOrder.getDepartType());
        parame.put("charterType",submitCharterOrder.getCharterType());
        parame.put("charterDay",submitCharterOrder.getCharterDay());
        parame.put("departTime",submitCharterOrder.getDepartTime());
        parame.put("departAddressProvince",submitCharterOrder.getDepartAddressProvince());
        parame.put("departAddressCity",submitCharterOrder.getDepartAddressCity());
        parame.put("departAddressCountry",submitCharterOrder.getDepartAddressCountry());
        parame.put("departAddress",submitCharterOrder.getDepartAddress());
        parame.put("departAddressLatitude",submitCharterOrder.getDepartAddressLatitude());
        parame.put("departAddressLongitude",submitCharterOrder.getDepartAddressLongitude());
        parame.put("arriveAddressLatitude",submitCharterOrder.getArriveAddressLatitude());
        parame.put("arriveAddressLongitude",submitCharterOrder.getArriveAddressLongitude());
        parame.put("arriveAddress",submitCharterOrder.getArriveAddress());
        parame.put("arriveAddressCountry",submitCharterOrder.getArriveAddressCountry());
        parame.put("arriveAddressCity",submitCharterOrder.getArriveAddressCity());
        parame.put("arriveAddressProvince",submitCharterOrder.getArriveAddressProvince());
        parame.put("returnTime",submitCharterOrder.getReturnTime());
        parame.put("carLevel",submitCharterOrder.getCarLevel());
        parame.put("replaceFlag",submitCharterOrder.getReplaceFlag());
        // Reservation contact name and phone are sent alongside replaceFlag as given; no check on
        // them happens here.
        parame.put("reserveName",submitCharterOrder.getReserveName());
        parame.put("reservePhone",submitCharterOrder.getReservePhone());
        parame.put("passengerNum",submitCharterOrder.getPassengerNum());
        parame.put("carNum",submitCharterOrder.getCarNum());
        parame.put("remark",submitCharterOrder.getRemark());
        // The two charge lists are put in as objects, so Gson nests them as JSON values of
        // whatever elements they hold.
        parame.put("prcChargeDetList",submitCharterOrder.getPrcChargeDetList());
        parame.put("prcChargeList",submitCharterOrder.getPrcChargeList());
        
        return new WebConnectInfo(WebConnectInfo.POST,Content.URL + "iface/charter/submitCharterOrder",
                null, JdaApplication.gson.toJson(parame));
    }

    @Override
    public void onLoadSuccess(SubmitCharterOrder data) {
        if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
            // Only this branch passes the parsed order on; a null reply sends no message.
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
    public SubmitCharterOrder JsonToBean(String jsonStr) throws JsonSyntaxException,
            JsonParseException {
        // Parse errors propagate as the declared Gson exceptions to the caller of JsonToBean.
        return (SubmitCharterOrder) GsonUtils.getMutileBean(jsonStr, new SubmitCharterOrderTypeToken().getType());
    }
}
