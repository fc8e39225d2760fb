/*
 * Sends map-related queries to the server and hands each result back to the calling screen through
 * an Android Handler: station lists, nearby search, vehicle-type search, charging-pile station
 * detail and colony detail. Every public method builds an anonymous CommonServices subclass and
 * then calls exeuce on it. The subclass's overrides describe a POST request with a JSON body,
 * parse the reply into a typed result with Gson, and turn the outcome into a Handler Message. No
 * state is kept between calls. Callers get the outcome only as Messages: the result object as obj
 * under a success what code, or error text as a String under what 1 where an error is reported.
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
import com.selmenix.android_new_energy_car.domain.ChargingPileInfoListResultInfo;
import com.selmenix.android_new_energy_car.domain.ColonyDetailInfo;
import com.selmenix.android_new_energy_car.domain.DotListResultInfo;
import com.selmenix.android_new_energy_car.domain.NearAutoResultInfo;
import com.selmenix.android_new_energy_car.domain.NearDotResultInfo;
import com.selmenix.android_new_energy_car.domain.PileStationDetInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图搜索得服务接口
 */
public class MapQueryService {

	/**
	 * 站点列表查询
	 * 
	 * @param activity
	 */
	public static void nearbySearch(Activity activity,
			final Handler handler, final String stationType) {
		// What codes are fixed here. Message 0 carries the DotListResultInfo, and 1 carries either
		// the server's return message or the failure text, so callers switch on what to tell them
		// apart. A null parsed result sends nothing.
		CommonServices<DotListResultInfo> services = new CommonServices<DotListResultInfo>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// String concatenation means a null stationType is sent as the text "null". For
				// stationType "01" the body becomes {"stationType":"01"}.
				parame.put("stationType", "" + stationType);
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/rental/nearbySearch",
						null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(DotListResultInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// sendToTarget queues the Message to the handler's own looper thread, so the
					// handler's code runs there and not on the thread that invoked this callback.
					handler.obtainMessage(0, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(
							1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
						.sendToTarget();
			}

			@Override
			public DotListResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				// The anonymous TypeToken subclass captures the target type for Gson. Parse
				// exceptions are declared rather than caught, so they propagate out to whoever
				// calls JsonToBean.
				return (DotListResultInfo) GsonUtils.getMutileBean(json,
						new TypeToken<DotListResultInfo>() {
						}.getType());
			}
		};
		services.exeuce();
	}
	
	/**
	 * 运营站点查询（周边）
	 * 
	 * @param activity
	 */
	public static void nearbySearch(Activity activity,
			final Handler handler,final int messageId,final Map<String,Object> parame) {
		// Uses the same endpoint as the stationType overload, but the caller supplies the whole
		// request map and the success what code, and the reply is parsed as NearDotResultInfo.
		CommonServices<NearDotResultInfo> services = new CommonServices<NearDotResultInfo>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				// The caller's map is serialized only when getWebConnectInfo runs, not when
				// nearbySearch is called, so changes made to that map in between appear in the
				// body.
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/rental/nearbySearch",
						null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(NearDotResultInfo data) {
				// Only a successful return code produces a message here. A non-success code or a
				// null result sends nothing to the handler.
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(messageId, data).sendToTarget();
				} 
			}

			@Override
			public void onLoadFailure(String error) {
				// Failures use what 1 even though success uses the caller's messageId.
				handler.obtainMessage(1, error)
						.sendToTarget();
			}

			@Override
			public NearDotResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (NearDotResultInfo) GsonUtils.getMutileBean(json,
						new TypeToken<NearDotResultInfo>() {
						}.getType());
			}
		};
		services.exeuce();
	}
	
	public static void nearbySearchAutoType(Activity activity,
			final Handler handler,final int messageId,final Map<String,Object> parame) {
		// Posts the caller's map to mapSearchAutoType and delivers NearAutoResultInfo under
		// messageId. A non-success return code goes out as what 1 with the return message.
		CommonServices<NearAutoResultInfo> services = new CommonServices<NearAutoResultInfo>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/rental/mapSearchAutoType",
						null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(NearAutoResultInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					Log.e("Long", "data:"+data );
					handler.obtainMessage(messageId, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(
							1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			// A load failure sends no message, so the handler receives nothing for that request.
			@Override
			public void onLoadFailure(String error) {
				
			}

			@Override
			public NearAutoResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (NearAutoResultInfo) GsonUtils.getMutileBean(json,
						new TypeToken<NearAutoResultInfo>() {
						}.getType());
			}
		};
		services.exeuce();
	}

	/**
	 * 运营站点查询
	 * 
	 * @param activity
	 */
	public static void stationListSearch(Activity activity,
			final Handler handler, final String stationType) {
		// Has the same request shape and what codes as the stationType nearbySearch, 0 for success
		// and 1 for error, but posts to the stationListSearch endpoint.
		CommonServices<DotListResultInfo> services = new CommonServices<DotListResultInfo>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("stationType", "" + stationType);
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/rental/stationListSearch",
						null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(DotListResultInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(
							1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
						.sendToTarget();
			}

			@Override
			public DotListResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (DotListResultInfo) GsonUtils.getMutileBean(json,
						new TypeToken<DotListResultInfo>() {
						}.getType());
			}
		};
		services.exeuce();
	}
	

	public static void PileStationListSearch(Activity activity,
			final Handler handler) {
		// Queries stationListSearch with stationType fixed to "02" and parses the reply as
		// ChargingPileInfoListResultInfo. Success uses what 2, so a handler that also receives
		// stationListSearch results under what 0 can tell the two lists apart.
		CommonServices<ChargingPileInfoListResultInfo> services = new CommonServices<ChargingPileInfoListResultInfo>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("stationType", "02");
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/rental/stationListSearch",
						null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(ChargingPileInfoListResultInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(2, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(
							1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
						.sendToTarget();
			}

			@Override
			public ChargingPileInfoListResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (ChargingPileInfoListResultInfo) GsonUtils.getMutileBean(json,
						new TypeToken<ChargingPileInfoListResultInfo>() {
						}.getType());
			}
		};
		services.exeuce();
	}
	
	/**
	 * 充电桩站点详情查询
	 * @param activity
	 * @param handler
	 * @param stationNo
	 * @param what
	 */
	public static void qryStationElecPileInfo(Activity activity,
			final Handler handler, final String stationNo,final int what) {
		// Looks up one station by stationNo on the pile interface and delivers PileStationDetInfo
		// under the caller's what. A non-success code sends what 1 with the return message, while
		// a load failure sends nothing.
		CommonServices<PileStationDetInfo> services = new CommonServices<PileStationDetInfo>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// A null stationNo is sent as the string "null" because of the concatenation.
				parame.put("stationNo", "" + stationNo);
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/pile/qryStationElecPileInfo",
						null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(PileStationDetInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// The caller picks what, so the same handler can route several detail queries
					// to different branches.
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(
							1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
			}

			@Override
			public PileStationDetInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (PileStationDetInfo) GsonUtils.getMutileBean(json,
						new TypeToken<PileStationDetInfo>() {
						}.getType());
			}
		};
		services.exeuce();
	}
	
	/**
	 * 桩站点详情查询
	 * @param activity
	 * @param handler
	 * @param stationNo
	 * @param what
	 */
	public static void qryPileStationDet(Activity activity,
			final Handler handler, final String stationNo,final int what) {
		// Matches qryStationElecPileInfo in request body, parsing and message handling; only the
		// endpoint path differs.
		CommonServices<PileStationDetInfo> services = new CommonServices<PileStationDetInfo>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("stationNo", "" + stationNo);
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/pile/qryPileStationDet",
						null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(PileStationDetInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(
							1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
			}

			@Override
			public PileStationDetInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (PileStationDetInfo) GsonUtils.getMutileBean(json,
						new TypeToken<PileStationDetInfo>() {
						}.getType());
			}
		};
		services.exeuce();
	}
	
	/**
	 * 小区详情查询
	 * @param activity
	 * @param handler
	 * @param colonyNo
	 * @param what
	 */
	public static void qryColonyDetail(Activity activity,
			final Handler handler, final String colonyNo,final int what) {
		// Sends colonyNo to the colony detail endpoint and parses a ColonyDetailInfo; a null
		// colonyNo is sent as "null". The what codes and the silent failure path follow the pile
		// detail queries.
		CommonServices<ColonyDetailInfo> services = new CommonServices<ColonyDetailInfo>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// Concatenating with an empty string turns colonyNo into a String before Gson sees
				// it, so the body is always {"colonyNo":"..."} with a string value.
				parame.put("colonyNo", "" + colonyNo);
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/colonyApp/qryColonyDetail",
						null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(ColonyDetailInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(
							1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
			}

			@Override
			public ColonyDetailInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				// The cast relies on getMutileBean returning an object of the type given by the
				// TypeToken. If the JSON cannot be parsed, the declared Gson exceptions leave this
				// method instead of a result.
				return (ColonyDetailInfo) GsonUtils.getMutileBean(json,
						new TypeToken<ColonyDetailInfo>() {
						}.getType());
			}
		};
		services.exeuce();
	}

}
