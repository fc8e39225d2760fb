/*
 * Fetches a page of delivery orders open for competition near a position and reports them through
 * a Handler. getWebConnectInfo sends the mobile, query type, paging values and the latitude and
 * longitude as one JSON POST body. JsonToBean parses the reply into a QryCompeteDeliverOrder.
 * onLoadSuccess posts the bean under the caller's code when its return code is accepted and the
 * server message under code 1 otherwise. onLoadFailure posts the raw content under code 1.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.QryCompeteDeliverOrder;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;

class QryService$19
extends CommonServices<QryCompeteDeliverOrder> {
    private final QryCompeteDeliverOrder order;
    private final Handler handler;
    /**
     * Code of the success message. The error code 1 is hard-coded below.
     */
    private final int what;

    QryService$19(Context physicalContext, QryCompeteDeliverOrder order, Handler handler, int what) {
        super(physicalContext);
        this.order = order;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        HashMap<String, Object> parame = new HashMap<String, Object>();
        parame.put("mobile", this.order.getMobile());
        parame.put("queryType", this.order.getQueryType());
        // Paging values are passed through exactly as the bean holds them; no default page or size
        // is filled in here.
        parame.put("pageNo", this.order.getPageNo());
        parame.put("pageSize", this.order.getPageSize());
        parame.put("pageSize", this.order.getPageSize());
        // The position is sent as two separate keys, latitude and longitude, taken from the same
        // bean.
        parame.put("positionLat", this.order.getPositionLat());
        parame.put("positionLon", this.order.getPositionLon());
        String JSON = JdaApplication.gson.toJson(parame);
        // Gson serializes the map; because it is a HashMap, the key order in the body is not
        // fixed.
        return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/logOrder/qryCompeteDeliverOrder", null, JSON);
    }

    @Override
    public void onLoadSuccess(QryCompeteDeliverOrder billOrders) {
        if (billOrders != null && ReturnCodeUtil.isResultSuccess(billOrders.getReturnCode())) {
            // The parsed bean is the message object, so the receiver casts msg.obj to
            // QryCompeteDeliverOrder.
            this.handler.obtainMessage(this.what, (Object)billOrders).sendToTarget();
        } else if (billOrders != null) {
            this.handler.obtainMessage(1, (Object)billOrders.getReturnMsg()).sendToTarget();
        }
    }

    @Override
    public void onLoadFailure(String responseContent) {
        // The same code 1 as a server rejection, carrying the raw response content.
        this.handler.obtainMessage(1, (Object)responseContent).sendToTarget();
    }

    @Override
    public QryCompeteDeliverOrder JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
        QryCompeteDeliverOrder bean = (QryCompeteDeliverOrder)GsonUtils.getMutileBean(json, new QryService$19$1(this).getType());
        return bean;
    }
}
