/*
 * Searches for bus lines between a departure point and an arrival point and reports the matches
 * through a Handler. getWebConnectInfo flattens twelve fields of the search bean into one JSON
 * POST body: city, line type, group number, the departure and arrival city, county and
 * coordinates, and mobile. JsonToBean parses the reply into a BusLineListSearch. onLoadSuccess
 * posts it under the caller's code when the return code is accepted. Rejected replies and load
 * failures both post code 1.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.BusLineListSearch;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;

class QryService$17
extends CommonServices<BusLineListSearch> {
    private final BusLineListSearch busLineListSearch;
    private final Handler handler;
    /**
     * Caller-chosen code for the success message. The error code 1 is fixed inside the class.
     */
    private final int what;

    QryService$17(Context physicalContext, BusLineListSearch busLineListSearch, Handler handler, int what) {
        super(physicalContext);
        this.busLineListSearch = busLineListSearch;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        HashMap<String, Object> parame = new HashMap<String, Object>();
        parame.put("city", this.busLineListSearch.getCity());
        parame.put("lineType", this.busLineListSearch.getLineType());
        // The group number ties this search to a group, presumably one returned by the line group
        // search that builds a similar request.
        parame.put("groupNo", this.busLineListSearch.getGroupNo());
        parame.put("departCity", this.busLineListSearch.getDepartCity());
        parame.put("departCounty", this.busLineListSearch.getDepartCounty());
        // The departure coordinates are sent as separate longitude and latitude keys. Whatever
        // type the getters return, Gson writes them as JSON values without reformatting them.
        parame.put("departLon", this.busLineListSearch.getDepartLon());
        parame.put("departLat", this.busLineListSearch.getDepartLat());
        // The arrival fields mirror the departure fields one to one. If a key is added to one
        // side, the server probably expects the matching key on the other side too.
        parame.put("arriveCity", this.busLineListSearch.getArriveCity());
        parame.put("arriveCounty", this.busLineListSearch.getArriveCounty());
        parame.put("arriveLon", this.busLineListSearch.getArriveLon());
        parame.put("arriveLat", this.busLineListSearch.getArriveLat());
        parame.put("mobile", this.busLineListSearch.getMobile());
        // The whole search is one flat JSON object; nothing is nested, so key names must match the
        // server's field names exactly.
        String JSON = JdaApplication.gson.toJson(parame);
        return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/ticket/busLineListSearch", null, JSON);
    }

    @Override
    public void onLoadSuccess(BusLineListSearch billOrders) {
        // A null bean is skipped by both branches, so no message is sent for it.
        if (billOrders != null && ReturnCodeUtil.isResultSuccess(billOrders.getReturnCode())) {
            this.handler.obtainMessage(this.what, (Object)billOrders).sendToTarget();
        } else if (billOrders != null) {
            this.handler.obtainMessage(1, (Object)billOrders.getReturnMsg()).sendToTarget();
        }
    }

    @Override
    public void onLoadFailure(String responseContent) {
        // The raw response content is posted with code 1, the same code a server rejection uses.
        this.handler.obtainMessage(1, (Object)responseContent).sendToTarget();
    }

    @Override
    public BusLineListSearch JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
        BusLineListSearch bean = (BusLineListSearch)GsonUtils.getMutileBean(json, new QryService$17$1(this).getType());
        return bean;
    }
}
