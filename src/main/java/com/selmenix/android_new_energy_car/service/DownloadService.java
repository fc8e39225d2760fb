/*
 * Nine static calls share one shape: an anonymous CommonServices subclass builds the request in
 * getWebConnectInfo, turns the reply text into an object in JsonToBean and reports through
 * onLoadSuccess or onLoadFailure, and exeuce is called on it last. Every request is a POST to
 * Content.URL plus a path, its fields gathered in a HashMap and written to the body by
 * JdaApplication.gson, with no GET parameter map. Outcomes reach the caller only as Handler
 * messages: the parsed reply under the caller's what, error text under code 1.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ChargeOrderDet;
import com.selmenix.android_new_energy_car.domain.ChargeProgressInfo;
import com.selmenix.android_new_energy_car.domain.ChargingPrepayAmt;
import com.selmenix.android_new_energy_car.domain.ColonyChargePrepayAmt;
import com.selmenix.android_new_energy_car.domain.ConolyOrderDet;
import com.selmenix.android_new_energy_car.domain.DIYColony;
import com.selmenix.android_new_energy_car.domain.ExistColonyListInfo;
import com.selmenix.android_new_energy_car.domain.PileInfoByGunNo;
import com.selmenix.android_new_energy_car.domain.QueryAppImg;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 充电、集群与图片的查询服务接口
 */
public class DownloadService {

	/**
	 * 用户充电进度查询
	 */
	public static void getChargeProgress(Context context, final Handler handler,
			final ChargeProgressInfo chargeProgressInfo, final int what) {
		// The request fields, handler and success code are all set once at construction and never
		// reassigned.
		CommonServices<ChargeProgressInfo> services = new CommonServices<ChargeProgressInfo>(
				context) {

			// Builds the request; the mobile number is the only field read from
			// chargeProgressInfo.
			@Override
			public WebConnectInfo getWebConnectInfo() {
				// A new map per call, whose entries become the members of the JSON body.
				final Map<String, Object> parame = new HashMap<String, Object>();
				// The "" prefix turns a null mobile into the text "null" instead of throwing, so the body
				// always carries a string.
				parame.put("mobile", "" + chargeProgressInfo.getMobile());
				// The numbered "Long" tags only show which step ran: 2 request built, 3 success, 4 server
				// error, 5 load failure, 6 parsing.
				Log.e("Long", "2");
				// The cast picks Gson's toJson(Object), which writes the map as a JSON object, so
				// a null mobile yields {"mobile":"null"}; the GET map is null because the POST
				// carries everything in its body.
				return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/pile/getChargeProgress", null, JdaApplication.gson.toJson((Object)parame));
			}

			@Override
			public void onLoadFailure(final String s) {
				// s, the failure text from CommonServices, is posted unchanged as msg.obj.
				Log.e("Long", "5");
				// Failures always use message code 1, so the caller's what must differ from 1 for the
				// handler to tell success from error.
				handler.obtainMessage(1, (Object)s).sendToTarget();
			}

			// The parameter shadows the captured request of the same name, so inside this method
			// the name means the parsed reply.
			@Override
			public void onLoadSuccess(final ChargeProgressInfo chargeProgressInfo) {
				// A null result posts no message, so the handler then hears neither success nor error.
				if (chargeProgressInfo != null && ReturnCodeUtil.isResultSuccess(chargeProgressInfo.getReturnCode())) {
					Log.e("Long", "3");
					// msg.obj is the whole reply, so the handler casts it back to
					// ChargeProgressInfo.
					handler.obtainMessage(what, (Object)chargeProgressInfo).sendToTarget();
				}
				else if (chargeProgressInfo != null) {
					// The raw return code is logged before tag 4 so a failing code shows in the
					// log.
					Log.e("Long", "" + chargeProgressInfo.getReturnCode());
					Log.e("Long", "4");
					// If the reply has no returnMsg, this message's obj is null.
					handler.obtainMessage(1, (Object)chargeProgressInfo.getReturnMsg()).sendToTarget();
				}
			}
			//返回实体类
			@Override
			public ChargeProgressInfo JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
				Log.e("Long", "6");
				// The result is a new ChargeProgressInfo, separate from the request object
				// captured above.
				return (ChargeProgressInfo) GsonUtils.getMutileBean(s, new TypeToken<ChargeProgressInfo>() {}.getType());
			}
		};
		// The caller learns the outcome only through handler messages, never through a return
		// value.
		services.exeuce();
	}

	/**
	 * 根据充电终端枪号查询充电桩信息
	 */
	public static void qryPileInfoByGunNo(Context context, final Handler handler,
			final PileInfoByGunNo pileInfoByGunNo, final int what) {
		// what is used only for success; every error goes out under code 1.
		CommonServices<PileInfoByGunNo> services = new CommonServices<PileInfoByGunNo>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				// gunNo is the only field read from the request object.
				final Map<String, Object> parame = new HashMap<String, Object>();
				// "" + turns a null gun number into the text "null", so the body always carries a string.
				parame.put("gunNo", "" + pileInfoByGunNo.getGunNo());
				// For gun number A01 the body is {"gunNo":"A01"}, posted to Content.URL plus
				// iface/pile/qryPileInfoByGunNo.
				return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/pile/qryPileInfoByGunNo", null, JdaApplication.gson.toJson((Object)parame));
			}

			@Override
			public void onLoadFailure(final String s) {
				// Transport failures and server-reported errors both arrive as code 1, so what must not be
				// 1.
				handler.obtainMessage(1, (Object)s).sendToTarget();
			}

			// Here too the parameter hides the captured request, so only the parsed reply is in
			// scope.
			@Override
			public void onLoadSuccess(final PileInfoByGunNo pileInfoByGunNo) {
				// A null parsed result sends no message at all.
				if (pileInfoByGunNo != null && ReturnCodeUtil.isResultSuccess(pileInfoByGunNo.getReturnCode())) {
					// sendToTarget queues on the handler's looper, so handleMessage runs on that thread,
					// not on the one that loaded.
					handler.obtainMessage(what, (Object)pileInfoByGunNo).sendToTarget();
				}
				else if (pileInfoByGunNo != null) {
					// A reply with a non-success code forwards its returnMsg, possibly null, as
					// the error text.
					handler.obtainMessage(1, (Object)pileInfoByGunNo.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public PileInfoByGunNo JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
				// The TypeToken subclass carries the target class for Gson to build.
				return (PileInfoByGunNo) GsonUtils.getMutileBean(s, new TypeToken<PileInfoByGunNo>() {}.getType());
			}
		};
		// Each call builds its own service object, so repeated calls run as separate exchanges.
		services.exeuce();
	}

	/**
	 * 查询已存在的电桩列表
	 */
	public static void qryExistColonyList(Context context, final Handler handler,
			final ExistColonyListInfo existColonyListInfo, final int what) {
		// The query values are read from existColonyListInfo; handler and what decide where and under
		// which code results are posted.
		CommonServices<ExistColonyListInfo> services = new CommonServices<ExistColonyListInfo>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				final Map<String, Object> parame = new HashMap<String, Object>();
				// All four values are sent as strings; "" + makes a null one arrive as the text "null"
				// instead of throwing. For example, a null order time gives "orderTime":"null".
				parame.put("colonyNo", "" + existColonyListInfo.getColonyNo());
				parame.put("orderTime", "" + existColonyListInfo.getOrderTime());
				parame.put("startTime", "" + existColonyListInfo.getStartTime());
				parame.put("endTime", "" + existColonyListInfo.getEndTime());
				// HashMap, not the order of the put calls, decides the order of the four members
				// in the JSON text.
				return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/colonyApp/qryExistColonyList", null, JdaApplication.gson.toJson((Object)parame));
			}

			@Override
			public void onLoadFailure(final String s) {
				// Error text goes out under code 1, the same code used when the server's return code is
				// not success.
				handler.obtainMessage(1, (Object)s).sendToTarget();
			}

			// The parameter shares its name with the captured query object and hides it in this
			// method.
			@Override
			public void onLoadSuccess(final ExistColonyListInfo existColonyListInfo) {
				// Success needs both a non-null result and a success return code; a null result posts
				// nothing.
				if (existColonyListInfo != null && ReturnCodeUtil.isResultSuccess(existColonyListInfo.getReturnCode())) {
					// The handler receives the whole parsed list object as msg.obj.
					handler.obtainMessage(what, (Object)existColonyListInfo).sendToTarget();
				}
				else if (existColonyListInfo != null) {
					// The server's return message, not its return code, is passed as the error text.
					handler.obtainMessage(1, (Object)existColonyListInfo.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public ExistColonyListInfo JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
				// Gson builds a new ExistColonyListInfo from the reply text; the query object
				// passed in is not touched.
				return (ExistColonyListInfo) GsonUtils.getMutileBean(s, new TypeToken<ExistColonyListInfo>() {}.getType());
			}
		};
		// Nothing is returned; the list arrives later as msg.obj.
		services.exeuce();
	}

	/**
	 * 充电预授权金额查询
	 */
	public static void qryChargingPrepayAmt(Context context, final Handler handler,
			final ChargingPrepayAmt chargingPrepayAmt, final int what) {
		// This object is only read to build the request; the response arrives as a separate object in
		// onLoadSuccess.
		CommonServices<ChargingPrepayAmt> services = new CommonServices<ChargingPrepayAmt>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				// Five fields of chargingPrepayAmt are read, none of them checked before sending.
				final Map<String, Object> parame = new HashMap<String, Object>();
				// Each value is prefixed with "" so every field is a string; a null city, for example, is
				// sent as "null".
				parame.put("city", "" + chargingPrepayAmt.getCity());
				parame.put("county", "" + chargingPrepayAmt.getCounty());
				parame.put("elecMode", "" + chargingPrepayAmt.getElecMode());
				parame.put("tariffType", "" + chargingPrepayAmt.getTariffType());
				// planChargingPara also becomes text if its getter returns a number, so 30 is sent as
				// "30".
				parame.put("planChargingPara", "" + chargingPrepayAmt.getPlanChargingPara());
				// With all five getters returning null, the body has five members, each the text
				// "null", posted to iface/pile/qryChargingPrepayAmt.
				return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/pile/qryChargingPrepayAmt", null, JdaApplication.gson.toJson((Object)parame));
			}

			@Override
			public void onLoadFailure(final String s) {
				// Code 1 carries both transport failures and server-reported errors to the handler.
				handler.obtainMessage(1, (Object)s).sendToTarget();
			}

			// As elsewhere, this parameter hides the captured request of the same name.
			@Override
			public void onLoadSuccess(final ChargingPrepayAmt chargingPrepayAmt) {
				// Posts under what only for a non-null result with a success return code; a null result
				// posts nothing.
				if (chargingPrepayAmt != null && ReturnCodeUtil.isResultSuccess(chargingPrepayAmt.getReturnCode())) {
					handler.obtainMessage(what, (Object)chargingPrepayAmt).sendToTarget();
				}
				else if (chargingPrepayAmt != null) {
					// The server's returnMsg, which may be null, becomes msg.obj under code 1.
					handler.obtainMessage(1, (Object)chargingPrepayAmt.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public ChargingPrepayAmt JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
				// The reply is parsed into a new ChargingPrepayAmt; the request object keeps its
				// own values.
				return (ChargingPrepayAmt) GsonUtils.getMutileBean(s, new TypeToken<ChargingPrepayAmt>() {}.getType());
			}
		};
		// The reply arrives later as msg.obj under what.
		services.exeuce();
	}

	/**
	 * 电站充电金额预授权
	 */
	public static void qryColonyChargePrepayAmt(Context context, final Handler handler,
			final ColonyChargePrepayAmt colonyChargePrepayAmt, final int what) {
		// The request is built from colonyChargePrepayAmt; the result or the error text is posted to
		// handler.
		CommonServices<ColonyChargePrepayAmt> services = new CommonServices<ColonyChargePrepayAmt>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				final Map<String, Object> parame = new HashMap<String, Object>();
				// These three are forced to strings with "", so a null becomes the text "null".
				parame.put("elecMode", "" + colonyChargePrepayAmt.getElecMode());
				parame.put("tariffType", "" + colonyChargePrepayAmt.getTariffType());
				parame.put("planChargingPara", "" + colonyChargePrepayAmt.getPlanChargingPara());
				// city, county and colonyType are put as they are, so their JSON type follows the getters
				// and a null stays null rather than becoming "null".
				parame.put("city", colonyChargePrepayAmt.getCity());
				parame.put("county", colonyChargePrepayAmt.getCounty());
				parame.put("colonyType", colonyChargePrepayAmt.getColonyType());
				// Six members are posted under iface/colonyApp, the path prefix shared with the
				// other station calls, not iface/pile.
				return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/colonyApp/qryColonyChargePrepayAmt", null, JdaApplication.gson.toJson((Object)parame));
			}

			@Override
			public void onLoadFailure(final String s) {
				// Every error goes out under code 1, so what must differ from 1 for the handler to tell
				// the cases apart.
				handler.obtainMessage(1, (Object)s).sendToTarget();
			}

			// The parameter hides the captured request, so this branch sees only the parsed reply.
			@Override
			public void onLoadSuccess(final ColonyChargePrepayAmt colonyChargePrepayAmt) {
				// A null result posts no message.
				if (colonyChargePrepayAmt != null && ReturnCodeUtil.isResultSuccess(colonyChargePrepayAmt.getReturnCode())) {
					// msg.obj is the parsed reply, so the handler casts it back to
					// ColonyChargePrepayAmt.
					handler.obtainMessage(what, (Object)colonyChargePrepayAmt).sendToTarget();
				}
				else if (colonyChargePrepayAmt != null) {
					// A parsed reply with a non-success code sends its returnMsg, possibly null,
					// under code 1.
					handler.obtainMessage(1, (Object)colonyChargePrepayAmt.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public ColonyChargePrepayAmt JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
				// Gson builds a fresh ColonyChargePrepayAmt from the reply text.
				return (ColonyChargePrepayAmt) GsonUtils.getMutileBean(s, new TypeToken<ColonyChargePrepayAmt>() {}.getType());
			}
		};
		// No result is returned here; the handler gets it later.
		services.exeuce();
	}

	/**
	 * 创建DIY电站
	 */
	public static void createDIYColony(Context context, final Handler handler,
			final DIYColony diyColony, final int what) {
		// Holds the new station's fields; what is the success code and 1 the error code.
		CommonServices<DIYColony> services = new CommonServices<DIYColony>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				final Map<String, Object> parame = new HashMap<String, Object>();
				// Values are put without the "" prefix, so nulls stay null and rtLat and rtLon keep the
				// JSON type of their getters; numbers stay numbers if the getters return them.
				parame.put("colonyType", diyColony.getColonyType());
				// Name and address go out as given, with no trimming or length check here.
				parame.put("colonyAddr", diyColony.getColonyAddr());
				parame.put("colonyName", diyColony.getColonyName());
				parame.put("city", diyColony.getCity());
				parame.put("county", diyColony.getCounty());
				parame.put("rtLat", diyColony.getRtLat());
				parame.put("rtLon", diyColony.getRtLon());
				// Seven members are posted to iface/colonyApp/createDIYColony.
				return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/colonyApp/createDIYColony", null, JdaApplication.gson.toJson((Object)parame));
			}

			@Override
			public void onLoadFailure(final String s) {
				// Transport failure text is posted under code 1.
				handler.obtainMessage(1, (Object)s).sendToTarget();
			}

			@Override
			public void onLoadSuccess(final DIYColony diyColony) {
				// Only a success return code counts as created; other codes forward the server's message
				// under code 1, and a null result posts nothing.
				if (diyColony != null && ReturnCodeUtil.isResultSuccess(diyColony.getReturnCode())) {
					// The handler gets the server's reply object, not diyColony as passed in.
					handler.obtainMessage(what, (Object)diyColony).sendToTarget();
				}
				else if (diyColony != null) {
					// If creation is not confirmed, the server's returnMsg, possibly null, is the
					// error text.
					handler.obtainMessage(1, (Object)diyColony.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public DIYColony JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
				// Any field the server fills in exists only on this new object, not on the
				// diyColony that was sent.
				return (DIYColony) GsonUtils.getMutileBean(s, new TypeToken<DIYColony>() {}.getType());
			}
		};
		// The new station is reported later through handler, never as a return value.
		services.exeuce();
	}

	/**
	 * 充电订单明细查询
	 */
	public static void qryChargeOrderDet(Context context, final Handler handler,
			final ChargeOrderDet chargeOrderDet, final int what) {
		// Only appNo is read from this object to build the request.
		CommonServices<ChargeOrderDet> services = new CommonServices<ChargeOrderDet>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				final Map<String, Object> parame = new HashMap<String, Object>();
				// appNo is put without "", so a null appNo stays null in the map instead of becoming the
				// text "null".
				parame.put("appNo", chargeOrderDet.getAppNo());
				// The body has the single member appNo, posted to iface/pile/qryChargeOrderDet.
				return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/pile/qryChargeOrderDet", null, JdaApplication.gson.toJson((Object)parame));
			}

			@Override
			public void onLoadFailure(final String s) {
				// Code 1 is shared with server-side errors, so what must not be 1.
				handler.obtainMessage(1, (Object)s).sendToTarget();
			}

			// The parameter hides the captured request of the same name.
			@Override
			public void onLoadSuccess(final ChargeOrderDet chargeOrderDet) {
				// A null result sends no message at all.
				if (chargeOrderDet != null && ReturnCodeUtil.isResultSuccess(chargeOrderDet.getReturnCode())) {
					// The whole parsed detail object is passed as msg.obj.
					handler.obtainMessage(what, (Object)chargeOrderDet).sendToTarget();
				}
				else if (chargeOrderDet != null) {
					// A non-success reply forwards its returnMsg, possibly null, as the error
					// text.
					handler.obtainMessage(1, (Object)chargeOrderDet.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public ChargeOrderDet JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
				// Gson fills a new ChargeOrderDet from the reply text.
				return (ChargeOrderDet) GsonUtils.getMutileBean(s, new TypeToken<ChargeOrderDet>() {}.getType());
			}
		};
		// Outcomes arrive later as handler messages only.
		services.exeuce();
	}

	/**
	 * 电站充电订单明细
	 */
	public static void qryConolyOrderDet(Context context, final Handler handler,
			final ConolyOrderDet conolyOrderDet, final int what) {
		// Only appNo is read from conolyOrderDet; the reply comes back as a separate object.
		CommonServices<ConolyOrderDet> services = new CommonServices<ConolyOrderDet>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				final Map<String, Object> parame = new HashMap<String, Object>();
				// appNo is put as it is, so its JSON type follows the getter and a null is not turned into
				// "null".
				parame.put("appNo", conolyOrderDet.getAppNo());
				// The same one-member body as qryChargeOrderDet, posted instead to
				// iface/colonyApp/qryConolyOrderDet.
				return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/colonyApp/qryConolyOrderDet", null, JdaApplication.gson.toJson((Object)parame));
			}

			@Override
			public void onLoadFailure(final String s) {
				// Load failures post their text under code 1, like server-side errors.
				handler.obtainMessage(1, (Object)s).sendToTarget();
			}

			@Override
			public void onLoadSuccess(final ConolyOrderDet conolyOrderDet) {
				// A success return code is required before posting under what; a null result posts
				// nothing.
				if (conolyOrderDet != null && ReturnCodeUtil.isResultSuccess(conolyOrderDet.getReturnCode())) {
					// The whole reply travels as msg.obj, so the handler casts it to
					// ConolyOrderDet.
					handler.obtainMessage(what, (Object)conolyOrderDet).sendToTarget();
				}
				else if (conolyOrderDet != null) {
					// The server's return message is the error text, not its return code.
					handler.obtainMessage(1, (Object)conolyOrderDet.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public ConolyOrderDet JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
				// A new ConolyOrderDet is built from the text; conolyOrderDet as passed in is not
				// touched.
				return (ConolyOrderDet) GsonUtils.getMutileBean(s, new TypeToken<ConolyOrderDet>() {}.getType());
			}
		};
		// The caller hears of the reply only through handler.
		services.exeuce();
	}

	/**
	 * app图片查询
	 */
	public static void queryAppImg(Context context, final Handler handler,
			final QueryAppImg queryAppImg, final int what) {
		// The image type comes from queryAppImg; results are posted to handler under what.
		CommonServices<QueryAppImg> services = new CommonServices<QueryAppImg>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				final Map<String, Object> parame = new HashMap<String, Object>();
				// imgType is put without "", so a null stays null instead of becoming the text "null".
				parame.put("imgType", queryAppImg.getImgType());
				// The single member imgType selects which images the server returns, posted to
				// iface/img/queryAppImg.
				return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/img/queryAppImg", null, JdaApplication.gson.toJson((Object)parame));
			}

			// Nothing is posted here, so a transport failure reaches the handler as no message at
			// all, unlike the other calls, which send code 1.
			@Override
			public void onLoadFailure(final String s) {
			}

			// The parameter hides the captured query object of the same name.
			@Override
			public void onLoadSuccess(final QueryAppImg queryAppImg) {
				// Posting under what needs a non-null result with a success return code; a null result
				// posts nothing.
				if (queryAppImg != null && ReturnCodeUtil.isResultSuccess(queryAppImg.getReturnCode())) {
					// msg.obj is the whole reply; its queryList holds the images of the asked
					// type.
					handler.obtainMessage(what, (Object)queryAppImg).sendToTarget();
				}
				else if (queryAppImg != null) {
					// Server-reported errors reach the handler under code 1, so what must differ from 1.
					handler.obtainMessage(1, (Object)queryAppImg.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public QueryAppImg JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
				// The TypeToken subclass carries the target class for Gson to build.
				return (QueryAppImg) GsonUtils.getMutileBean(s, new TypeToken<QueryAppImg>() {}.getType());
			}
		};
		// The caller then hears of the result only through handler.
		services.exeuce();
	}
}
