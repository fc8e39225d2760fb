/*
 * Sends the app's order, payment, message, store and charging requests to the server as JSON POST
 * bodies and reports each outcome to a Handler supplied by the caller. Each public static method
 * builds one anonymous CommonServices subclass bound to the given Activity, then calls exeuce. In
 * that subclass, getWebConnectInfo copies fields from the passed domain object into a map and
 * serializes it for an endpoint under Content.URL, and JsonToBean parses the reply into the same
 * domain type. onLoadSuccess and onLoadFailure turn the outcome into Handler messages. Most
 * methods send the caller's what code with the parsed object when ReturnCodeUtil accepts the
 * return code, and message code 1 with text otherwise; submitChargeOrder and updateChargeStatus
 * use fixed codes instead.
 */
package com.selmenix.android_new_energy_car.service;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CancelChargeOrder;
import com.selmenix.android_new_energy_car.domain.CancelColonyOrder;
import com.selmenix.android_new_energy_car.domain.CancelRentOrder;
import com.selmenix.android_new_energy_car.domain.ChargeOrderInfo;
import com.selmenix.android_new_energy_car.domain.ColonyOrderInfo;
import com.selmenix.android_new_energy_car.domain.CustStoreMaint;
import com.selmenix.android_new_energy_car.domain.DIYColonyOrder;
import com.selmenix.android_new_energy_car.domain.FixedColonyOrder;
import com.selmenix.android_new_energy_car.domain.MsgReaded;
import com.selmenix.android_new_energy_car.domain.PrepayOrder;
import com.selmenix.android_new_energy_car.domain.RentRelet;
import com.selmenix.android_new_energy_car.domain.StoreList;
import com.selmenix.android_new_energy_car.domain.SubmitDeliverOrder;
import com.selmenix.android_new_energy_car.domain.SubmitDeliverOrderDeal;
import com.selmenix.android_new_energy_car.domain.UpdateChargeStatusInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holder of static methods with no fields, so calls share no state. None of the methods returns a
 * value; results reach the caller only as Handler messages.
 */
public class UploadServices {

	/**
	 * 送车账单的支付、签收、取消、申请售后
	 * 
	 * @param activity
	 * @param handler
	 * @param cardMaint
	 * @param what
	 */
	public static void submitDeliverOrderDeal(final Activity activity,
			final Handler handler, final SubmitDeliverOrderDeal cardMaint,
			final int what) {
		// The anonymous subclass captures activity, handler, cardMaint and what, which is why
		// every parameter is final; the same structure repeats in every method below.
		CommonServices<SubmitDeliverOrderDeal> commonServices = new CommonServices<SubmitDeliverOrderDeal>(
				activity) {

			// The getters run inside this override, not when submitDeliverOrderDeal is called, so
			// the body reflects cardMaint's fields at the moment CommonServices asks for the
			// request.
			@Override
			public WebConnectInfo getWebConnectInfo() {
				// Map keys are the JSON field names the endpoint reads. Values go in without
				// conversion, so orderEvaluateList is serialized by gson as nested JSON rather
				// than as a string.
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", cardMaint.getMobile());
				parame.put("appNo", cardMaint.getAppNo());
				parame.put("dealType", cardMaint.getDealType());
				parame.put("remark", cardMaint.getRemark());
				parame.put("dealLongitude", cardMaint.getDealLongitude());
				parame.put("dealLatitude", cardMaint.getDealLatitude());
				parame.put("orderEvaluateList", cardMaint.getOrderEvaluateList());
				parame.put("payPassword", cardMaint.getPayPassword());
				// POST with a null third argument and the serialized map as the body; the URL is
				// the shared Content.URL prefix followed by the endpoint path.
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/logOrder/submitDeliverOrderDeal",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(SubmitDeliverOrderDeal data) {
				// Three outcomes. If the return code is accepted, the handler gets what with the
				// parsed object. If it is rejected, the handler gets code 1 with getReturnMsg's
				// text. If the parse result is null, no message is sent, so the handler hears
				// nothing for that request.
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					// If a caller passes what = 1, success and rejection share a code, and the
					// handler can only tell them apart by whether obj is a SubmitDeliverOrderDeal
					// or a String.
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			// Load errors reach the handler as code 1 with the error text. This is the same code
			// as a rejected return code, so the two cases are indistinguishable by what alone.
			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
						.sendToTarget();
			}

			// The anonymous TypeToken subclass captures the target type for gson; for this
			// non-generic class it resolves to the class itself.
			@Override
			public SubmitDeliverOrderDeal JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<SubmitDeliverOrderDeal>() {
						}.getType());
			}
		};
		// setShowDialog is not called here, so CommonServices' default for the dialog applies,
		// whereas submitDeliverOrder below sets it to true.
		commonServices.exeuce();
	}

	/**
	 * 提交送车申请
	 * 
	 * @param activity
	 * @param handler
	 * @param cardMaint
	 * @param what
	 */
	public static void submitDeliverOrder(final Activity activity,
			final Handler handler, final SubmitDeliverOrder cardMaint,
			final int what) {
		// Same request, parse and message routing as submitDeliverOrderDeal, but with a much
		// larger body describing both ends of the delivery.
		CommonServices<SubmitDeliverOrder> commonServices = new CommonServices<SubmitDeliverOrder>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				// Every getter result goes into the map unchanged, with no +"" conversion, so
				// values keep their own JSON type. Many later methods stringify theirs instead.
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", cardMaint.getMobile());
				parame.put("deliverTime", cardMaint.getDeliverTime());
				parame.put("deliverTel", cardMaint.getDeliverTel());
				parame.put("deliverName", cardMaint.getDeliverName());
				parame.put("deliverAddress", cardMaint.getDeliverAddress());
				parame.put("arriveTime", cardMaint.getArriveTime());
				parame.put("arriveAddress", cardMaint.getArriveAddress());
				parame.put("arriveName", cardMaint.getArriveName());
				parame.put("arriveTel", cardMaint.getArriveTel());
				parame.put("itemInformation", cardMaint.getItemInformation());
				parame.put("vehicleRequire", cardMaint.getVehicleRequire());
				parame.put("driverRequire", cardMaint.getDriverRequire());
				parame.put("appointFlag", cardMaint.getAppointFlag());
				parame.put("appointMobile", cardMaint.getAppointMobile());
				parame.put("insureFlag", cardMaint.getInsureFlag());
				parame.put("insureAmt", cardMaint.getInsureAmt());
				parame.put("remark", cardMaint.getRemark());
				parame.put("planDeliverAmt", cardMaint.getPlanDeliverAmt());
				parame.put("orderType", cardMaint.getOrderType());
				parame.put("orderMode", cardMaint.getOrderMode());
				parame.put("prepayTBal", cardMaint.getPrepayTBal());
				// City, county, province and coordinates of each end are sent as separate keys
				// next to the free-text deliverAddress and arriveAddress.
				parame.put("deliverAddressCity", cardMaint.getDeliverAddressCity());
				parame.put("deliverAddressCountry", cardMaint.getDeliverAddressCountry());
				parame.put("deliverAddressProvince", cardMaint.getDeliverAddressProvince());
				parame.put("deliverAddressLatitude", cardMaint.getDeliverAddressLatitude());
				parame.put("deliverAddressLongitude", cardMaint.getDeliverAddressLongitude());
				parame.put("arriveAddressCity", cardMaint.getArriveAddressCity());
				parame.put("arriveAddressCountry", cardMaint.getArriveAddressCountry());
				parame.put("arriveAddressProvince", cardMaint.getArriveAddressProvince());
				parame.put("arriveAddressLatitude", cardMaint.getArriveAddressLatitude());
				parame.put("arriveAddressLongitude", cardMaint.getArriveAddressLongitude());
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/logOrder/submitDeliverOrder",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(SubmitDeliverOrder data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
						.sendToTarget();
			}

			@Override
			public SubmitDeliverOrder JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<SubmitDeliverOrder>() {
						}.getType());
			}
		};
		// The dialog flag is set before exeuce so that it applies to this request.
		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}

	/**
	 * 站内消息标记已读
	 * @param activity
	 * @param handler
	 * @param msgReaded
	 * @param what
	 */
	public static void updateMsgReaded(final Activity activity,
			final Handler handler, final MsgReaded msgReaded,
			final int what) {
		// Marks one in-app message as read; only msgSendRecordId is sent.
		CommonServices<MsgReaded> commonServices = new CommonServices<MsgReaded>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// String concatenation turns the id into text: a numeric 42 is sent as "42", and a
				// null reference would be sent as the four-letter text "null" rather than a JSON
				// null.
				parame.put("msgSendRecordId", msgReaded.getMsgSendRecordId()+"");
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/appMsg/updateMsgReaded",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(MsgReaded data) {
				// Accepted replies carry the caller's what; rejected ones carry code 1 with the
				// server's message.
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			// The body is empty, so a load failure sends no message at all. Every other method in
			// this class sends code 1 in this case, so for this call the handler only ever sees
			// the accepted or the rejected message.
			@Override
			public void onLoadFailure(String error) {
			}

			@Override
			public MsgReaded JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<MsgReaded>() {
						}.getType());
			}
		};
		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}

	/**
	 * 订单预付款支付
	 * @param activity
	 * @param handler
	 * @param prepayOrder
	 * @param what
	 */
	public static void prepayOrder(final Activity activity,
			final Handler handler, final PrepayOrder prepayOrder,
			final int what) {
		// Pays an order's prepayment. The request body is identical to payOrder's; the two methods
		// differ only in the endpoint path.
		CommonServices<PrepayOrder> commonServices = new CommonServices<PrepayOrder>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// mobile and appNo are stringified. queryList goes in as an object, so gson emits
				// it as nested JSON; note the key is spelled queryList while the getter is
				// getQuerylist.
				parame.put("mobile", prepayOrder.getMobile()+"");
				parame.put("appNo", prepayOrder.getAppNo()+"");
				parame.put("queryList", prepayOrder.getQuerylist());
				parame.put("payPassword", prepayOrder.getPayPassword());
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/account/prepayOrder",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(PrepayOrder data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// PrepayOrder is used both as the request source and as the parsed reply type.
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
						.sendToTarget();
			}

			@Override
			public PrepayOrder JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<PrepayOrder>() {
						}.getType());
			}
		};
		// The dialog is shown for this payment call, as in payOrder.
		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}
	
	/**
	 * 订单支付
	 * @param activity
	 * @param handler
	 * @param prepayOrder
	 * @param what
	 */
	public static void payOrder(final Activity activity,
			final Handler handler, final PrepayOrder prepayOrder,
			final int what) {
		// Same body and same routing as prepayOrder, posted to iface/account/payOrder instead of
		// iface/account/prepayOrder.
		CommonServices<PrepayOrder> commonServices = new CommonServices<PrepayOrder>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				// mobile and appNo are sent as text; queryList and payPassword are passed
				// unconverted.
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", prepayOrder.getMobile()+"");
				parame.put("appNo", prepayOrder.getAppNo()+"");
				parame.put("queryList", prepayOrder.getQuerylist());
				parame.put("payPassword", prepayOrder.getPayPassword());
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/account/payOrder",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(PrepayOrder data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
						.sendToTarget();
			}

			@Override
			public PrepayOrder JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<PrepayOrder>() {
						}.getType());
			}
		};
		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}
	/**
	 * Fetches the stores for one mobile and storeType and delivers the parsed StoreList to the
	 * handler under the caller's what code.
	 */
	public static void queryStoreList(final Activity activity,
			final Handler handler, final StoreList storeList,
			final int what) {
		CommonServices<StoreList> commonServices = new CommonServices<StoreList>(
				activity) {
			
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", storeList.getMobile()+"");
				// storeType is stringified, so a numeric 2 is sent as "2".
				parame.put("storeType", storeList.getStoreType()+"");
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/cust/queryStoreList",
						null, JdaApplication.gson.toJson(parame));
			}
			
			@Override
			public void onLoadSuccess(StoreList data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// On an accepted code the whole StoreList goes to the handler; extracting
					// entries is up to the receiver.
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}
			
			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
				.sendToTarget();
			}
			
			@Override
			public StoreList JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<StoreList>() {
						}.getType());
			}
		};
		// The dialog is turned off explicitly, overriding CommonServices' default.
		commonServices.setShowDialog(false);
		commonServices.exeuce();
	}	public static void custStoreMaint(final Activity activity,
			final Handler handler, final CustStoreMaint custStoreMaint,
			final int what) {
		// Sends one store maintenance action for storeNo. mobile, storeType and storeNo are
		// stringified, while maintFlag is passed unconverted.
		CommonServices<CustStoreMaint> commonServices = new CommonServices<CustStoreMaint>(
				activity) {
			
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", custStoreMaint.getMobile()+"");
				parame.put("storeType", custStoreMaint.getStoreType()+"");
				parame.put("storeNo", custStoreMaint.getStoreNo()+"");
				parame.put("maintFlag", custStoreMaint.getMaintFlag());
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/cust/custStoreMaint",
						null, JdaApplication.gson.toJson(parame));
			}
			
			@Override
			public void onLoadSuccess(CustStoreMaint data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// The reply object is delivered under what; code 1 covers both rejection and
					// load failure.
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}
			
			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
				.sendToTarget();
			}
			
			@Override
			public CustStoreMaint JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<CustStoreMaint>() {
						}.getType());
			}
		};
		// No dialog setting, so the CommonServices default applies.
		commonServices.exeuce();
	}
	
	/**
	 * Posts to the same iface/rental/submitRentRelet endpoint as submitRentRelet below. The only
	 * difference in the body is that prepayTBal is not sent; the callbacks are the same.
	 */
	public static void checkCarAndSettle(final Activity activity,
			final Handler handler, final RentRelet rentRelet,
			final int what) {
		CommonServices<RentRelet> commonServices = new CommonServices<RentRelet>(
				activity) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// appNo and reletPrtrcTime are stringified. The two charge lists go in as objects
				// and become nested JSON arrays or objects.
				parame.put("appNo", rentRelet.getAppNo()+"");
				parame.put("reletPrtrcTime", rentRelet.getReletPrtrcTime()+"");
				parame.put("prcChargeList", rentRelet.getPrcChargeList());
				parame.put("prcChargeDetList", rentRelet.getPrcChargeDetList());
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/rental/submitRentRelet",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(RentRelet data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// Accepted replies reach the handler as the parsed RentRelet under the
					// caller's what.
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
						.sendToTarget();
			}

			@Override
			public RentRelet JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<RentRelet>() {
						}.getType());
			}
		};
		commonServices.exeuce();
	}
	/**
	 * Submits a rental renewal with the same four keys as checkCarAndSettle plus prepayTBal.
	 */
	public static void submitRentRelet(final Activity activity,
			final Handler handler, final RentRelet rentRelet,
			final int what) {
		CommonServices<RentRelet> commonServices = new CommonServices<RentRelet>(
				activity) {
			
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("appNo", rentRelet.getAppNo()+"");
				parame.put("reletPrtrcTime", rentRelet.getReletPrtrcTime()+"");
				parame.put("prcChargeList", rentRelet.getPrcChargeList());
				parame.put("prcChargeDetList", rentRelet.getPrcChargeDetList());
				// prepayTBal is passed without +"" here. The colony and charge orders further down
				// stringify their prepayTBal.
				parame.put("prepayTBal", rentRelet.getPrepayTBal());
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/rental/submitRentRelet",
						null, JdaApplication.gson.toJson(parame));
			}
			
			@Override
			public void onLoadSuccess(RentRelet data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// The routing is the same as everywhere else: what on acceptance, code 1 with
					// text on rejection.
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}
			
			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
				.sendToTarget();
			}
			
			@Override
			public RentRelet JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<RentRelet>() {
						}.getType());
			}
		};
		commonServices.exeuce();
	}
	
	/**
	 * Cancels a colony order. All three fields are stringified, including colonyStatus, whereas
	 * cancelRentOrder and cancelChargeOrder pass their status field unconverted.
	 */
	public static void cancelColonyOrder(final Activity activity,
			final Handler handler, final CancelColonyOrder cancelColonyOrder,
			final int what) {
		CommonServices<CancelColonyOrder> commonServices = new CommonServices<CancelColonyOrder>(
				activity) {
			
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", cancelColonyOrder.getMobile()+"");
				parame.put("appNo", cancelColonyOrder.getAppNo()+"");
				parame.put("colonyStatus", cancelColonyOrder.getColonyStatus()+"");
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/colonyApp/cancelColonyOrder",
						null, JdaApplication.gson.toJson(parame));
			}
			
			@Override
			public void onLoadSuccess(CancelColonyOrder data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// Rejected and accepted replies both come from the same parsed
					// CancelColonyOrder; only the return code decides the message code.
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}
			
			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
				.sendToTarget();
			}
			
			@Override
			public CancelColonyOrder JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<CancelColonyOrder>() {
						}.getType());
			}
		};
		commonServices.exeuce();
	}	public static void cancelRentOrder(final Activity activity,
			final Handler handler, final CancelRentOrder cancelRentOrder,
			final int what) {
		// Cancels a rental order by mobile and appNo; rentStatus keeps its own JSON type.
		CommonServices<CancelRentOrder> commonServices = new CommonServices<CancelRentOrder>(
				activity) {
			
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", cancelRentOrder.getMobile()+"");
				parame.put("appNo", cancelRentOrder.getAppNo()+"");
				parame.put("rentStatus", cancelRentOrder.getRentStatus());
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/orderApp/cancelRentOrder",
						null, JdaApplication.gson.toJson(parame));
			}
			
			@Override
			public void onLoadSuccess(CancelRentOrder data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// The parsed reply is forwarded under what when accepted.
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}
			
			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
				.sendToTarget();
			}
			
			@Override
			public CancelRentOrder JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<CancelRentOrder>() {
						}.getType());
			}
		};
		commonServices.exeuce();
	}	public static void cancelChargeOrder(final Activity activity,
			final Handler handler, final CancelChargeOrder cancelChargeOrder,
			final int what) {
		// Cancels a charging order on the iface/pile path; chargeStatus keeps its own JSON type.
		CommonServices<CancelChargeOrder> commonServices = new CommonServices<CancelChargeOrder>(
				activity) {
			
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", cancelChargeOrder.getMobile()+"");
				parame.put("appNo", cancelChargeOrder.getAppNo()+"");
				parame.put("chargeStatus", cancelChargeOrder.getChargeStatus());
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/pile/cancelChargeOrder",
						null, JdaApplication.gson.toJson(parame));
			}
			
			@Override
			public void onLoadSuccess(CancelChargeOrder data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// The caller's what marks acceptance; code 1 marks either a rejection or a
					// load failure.
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}
			
			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
				.sendToTarget();
			}
			
			@Override
			public CancelChargeOrder JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<CancelChargeOrder>() {
						}.getType());
			}
		};
		commonServices.exeuce();
	}	public static void submitDIYColonyOrder(final Activity activity,
			final Handler handler, final DIYColonyOrder diyColonyOrder,
			final int what) {
		// Posts a self-defined colony order. Scalar fields are stringified, while the two price
		// lists, imerengecyFlag and the location fields from city to colonyAddr go in unconverted.
		CommonServices<DIYColonyOrder> commonServices = new CommonServices<DIYColonyOrder>(
				activity) {
			
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", diyColonyOrder.getMobile()+"");
				parame.put("orderType", diyColonyOrder.getOrderType()+"");
				parame.put("orderMode", diyColonyOrder.getOrderMode()+"");
				parame.put("colonyType", diyColonyOrder.getColonyType()+"");
				parame.put("colonyBgnTime", diyColonyOrder.getColonyBgnTime()+"");
				parame.put("colonyEndTime", diyColonyOrder.getColonyEndTime()+"");
				parame.put("orderTime", diyColonyOrder.getOrderTime()+"");
				parame.put("colonyTimeExistsFlag", diyColonyOrder.getColonyTimeExistsFlag()+"");
				parame.put("elecMode", diyColonyOrder.getElecMode()+"");
				parame.put("licenseNo", diyColonyOrder.getLicenseNo()+"");
				parame.put("tariffType", diyColonyOrder.getTariffType()+"");
				// Plan values become text through concatenation, for example a numeric
				// planChargingAmt of 12.5 is sent as "12.5".
				parame.put("planChargingPq", diyColonyOrder.getPlanChargingPq()+"");
				parame.put("planChargingTimes", diyColonyOrder.getPlanChargingTimes()+"");
				parame.put("planChargingAmt", diyColonyOrder.getPlanChargingAmt()+"");
				parame.put("prepayTBal", diyColonyOrder.getPrepayTBal()+"");
				parame.put("prcChargeDetList", diyColonyOrder.getPrcChargeDetList());
				parame.put("prcChargeList", diyColonyOrder.getPrcChargeList());
				// The key is spelled imerengecyFlag, matching the getter; the server reads this
				// exact key.
				parame.put("imerengecyFlag", diyColonyOrder.getImerengecyFlag());
				parame.put("city", diyColonyOrder.getCity());
				parame.put("county", diyColonyOrder.getCounty());
				parame.put("rtLon", diyColonyOrder.getRtLon());
				parame.put("rtLat", diyColonyOrder.getRtLat());
				parame.put("colonyName", diyColonyOrder.getColonyName());
				parame.put("colonyAddr", diyColonyOrder.getColonyAddr());
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/colonyApp/submitDIYColonyOrder",
						null, JdaApplication.gson.toJson(parame));
			}
			
			@Override
			public void onLoadSuccess(DIYColonyOrder data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// An accepted reply is delivered under what; the DIYColonyOrder carries
					// whatever the server returned.
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}
			
			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
				.sendToTarget();
			}
			
			@Override
			public DIYColonyOrder JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<DIYColonyOrder>() {
						}.getType());
			}
		};
		commonServices.exeuce();
	}	public static void submitFixedColonyOrder(final Activity activity,
			final Handler handler, final FixedColonyOrder fixedColonyOrder,
			final int what) {
		// Compared with the DIY body, this one adds joinFlag and colonyNo and leaves out
		// colonyType, colonyTimeExistsFlag and the six location fields.
		CommonServices<FixedColonyOrder> commonServices = new CommonServices<FixedColonyOrder>(
				activity) {
			
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", fixedColonyOrder.getMobile()+"");
				parame.put("orderType", fixedColonyOrder.getOrderType()+"");
				parame.put("orderMode", fixedColonyOrder.getOrderMode()+"");
				parame.put("joinFlag", fixedColonyOrder.getJoinFlag()+"");
				parame.put("colonyNo", fixedColonyOrder.getColonyNo()+"");
				parame.put("colonyBgnTime", fixedColonyOrder.getColonyBgnTime()+"");
				parame.put("colonyEndTime", fixedColonyOrder.getColonyEndTime()+"");
				parame.put("orderTime", fixedColonyOrder.getOrderTime()+"");
				parame.put("elecMode", fixedColonyOrder.getElecMode()+"");
				parame.put("licenseNo", fixedColonyOrder.getLicenseNo()+"");
				parame.put("tariffType", fixedColonyOrder.getTariffType()+"");
				parame.put("planChargingPq", fixedColonyOrder.getPlanChargingPq()+"");
				parame.put("planChargingTimes", fixedColonyOrder.getPlanChargingTimes()+"");
				parame.put("planChargingAmt", fixedColonyOrder.getPlanChargingAmt()+"");
				parame.put("prepayTBal", fixedColonyOrder.getPrepayTBal()+"");
				// The price lists and imerengecyFlag are the only unconverted values; everything
				// above them is sent as text.
				parame.put("prcChargeList", fixedColonyOrder.getPrcChargeList());
				parame.put("prcChargeDetList", fixedColonyOrder.getPrcChargeDetList());
				parame.put("imerengecyFlag", fixedColonyOrder.getImerengecyFlag());
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/colonyApp/submitFixedColonyOrder",
						null, JdaApplication.gson.toJson(parame));
			}
			
			@Override
			public void onLoadSuccess(FixedColonyOrder data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// Same routing as the DIY order: what with the parsed object, or code 1 with
					// text.
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}
			
			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
				.sendToTarget();
			}
			
			@Override
			public FixedColonyOrder JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<FixedColonyOrder>() {
						}.getType());
			}
		};
		commonServices.exeuce();
	}	public static void submitColonyOrder(final Activity activity,
			final Handler handler, final ColonyOrderInfo colonyOrderInfo,
			final int what) {
		// Posts a colony order for an existing colonyNo. It sends colonyTimeExistsFlag but no
		// price lists and no imerengecyFlag.
		CommonServices<ColonyOrderInfo> commonServices = new CommonServices<ColonyOrderInfo>(
				activity) {
			
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", colonyOrderInfo.getMobile()+"");
				parame.put("orderType", colonyOrderInfo.getOrderType()+"");
				parame.put("orderMode", colonyOrderInfo.getOrderMode()+"");
				parame.put("colonyNo", colonyOrderInfo.getColonyNo()+"");
				parame.put("colonyBgnTime", colonyOrderInfo.getColonyBgnTime()+"");
				parame.put("colonyEndTime", colonyOrderInfo.getColonyEndTime()+"");
				parame.put("orderTime", colonyOrderInfo.getOrderTime()+"");
				parame.put("colonyTimeExistsFlag", colonyOrderInfo.getColonyTimeExistsFlag()+"");
				parame.put("elecMode", colonyOrderInfo.getElecMode()+"");
				parame.put("licenseNo", colonyOrderInfo.getLicenseNo()+"");
				parame.put("tariffType", colonyOrderInfo.getTariffType()+"");
				parame.put("planChargingPq", colonyOrderInfo.getPlanChargingPq()+"");
				parame.put("planChargingTimes", colonyOrderInfo.getPlanChargingTimes()+"");
				parame.put("planChargingAmt", colonyOrderInfo.getPlanChargingAmt()+"");
				parame.put("prepayTBal", colonyOrderInfo.getPrepayTBal()+"");
				// This is the only list in the body, sent under prepayBalList rather than the
				// prcCharge keys used by the DIY and fixed orders.
				parame.put("prepayBalList", colonyOrderInfo.getPrepayballist());
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/colonyApp/submitColonyOrder",
						null, JdaApplication.gson.toJson(parame));
			}
			
			@Override
			public void onLoadSuccess(ColonyOrderInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// An accepted reply goes to the handler under what; rejection and load failure
					// share code 1.
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1,
							data.getReturnMsg()).sendToTarget();
				}
			}
			
			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error)
				.sendToTarget();
			}
			
			@Override
			public ColonyOrderInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<ColonyOrderInfo>() {
						}.getType());
			}
		};
		commonServices.exeuce();
	}
	
	/**
	 * Takes no what parameter, so the handler codes are fixed: 10001 or 0 for accepted replies, 7
	 * for rejected ones and 1 for load failures.
	 */
	public static void submitChargeOrder(final Activity activity,
			  final Handler handler, final ChargeOrderInfo chargeOrderInfo) {
			CommonServices<ChargeOrderInfo> commonServices = new CommonServices<ChargeOrderInfo>(activity) {
			  @Override
			  public WebConnectInfo getWebConnectInfo() {
			   Map<String, Object> parame = new HashMap<String, Object>();
			   // Pile, gun and electrical values are all stringified. Only the two price lists
			   // stay as objects and become nested JSON.
			   parame.put("mobile", chargeOrderInfo.getMobile() + "");
			   parame.put("stationNo", chargeOrderInfo.getStationNo() + "");
			   parame.put("elecMode", chargeOrderInfo.getElecMode() + "");
			   parame.put("orderType", chargeOrderInfo.getOrderType() + "");
			   parame.put("orderMode", chargeOrderInfo.getOrderMode() + "");
			   parame.put("chargingType", chargeOrderInfo.getChargingType() + "");
			   parame.put("pileNo", chargeOrderInfo.getPileNo() + "");
			   parame.put("gunNo", chargeOrderInfo.getGunNo() + "");
			   parame.put("chargeVolt", chargeOrderInfo.getChargeVolt() + "");
			   parame.put("maxCurrent", chargeOrderInfo.getMaxCurrent() + "");
			   parame.put("powerRating", chargeOrderInfo.getPowerRating() + "");
			   parame.put("licenseNo", chargeOrderInfo.getLicenseNo() + "");
			   parame.put("tariffType", chargeOrderInfo.getTariffType() + "");
			   parame.put("planChargingPq", chargeOrderInfo.getPlanChargingPq() + "");
			   parame.put("planChargingTimes", chargeOrderInfo.getPlanChargingTimes() + "");
			   parame.put("planChargingAmt", chargeOrderInfo.getPlanChargingAmt() + "");
			   parame.put("prepayTBal", chargeOrderInfo.getPrepayTBal() + "");
			   parame.put("prcChargeDetList", chargeOrderInfo.getPrcChargeDetList());
			   parame.put("prcChargeList", chargeOrderInfo.getPrcChargeList());
			   return new WebConnectInfo(WebConnectInfo.POST,
			     Content.URL + "iface/pile/submitChargeOrder", null,
			     JdaApplication.gson.toJson(parame));
			  }

			  @Override
			  public void onLoadSuccess(ChargeOrderInfo data) {
			   if (data != null
			     && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
			    // This test sits inside the accepted branch, so a "10001" reply gets its own
			    // message only if ReturnCodeUtil.isResultSuccess accepts "10001". Otherwise it
			    // falls through to code 7. For example, an accepted "10001" yields message 10001,
			    // and any other accepted code yields message 0.
			    if("10001".equals(data.getReturnCode())) {
			     handler.obtainMessage(10001, data).sendToTarget();
			    } else {
			     handler.obtainMessage(0, data).sendToTarget();
			    }
			   } else if (data != null) {
			    // Unlike the other methods, the rejection message carries the whole parsed object,
			    // so the handler can read both getReturnCode and getReturnMsg from it.
			    handler.obtainMessage(7, data).sendToTarget();
			   }
			  }

			  @Override
			  public void onLoadFailure(String error) {
			   // Load failures still use code 1 with the error text, so codes 7 and 1 separate a
			   // server rejection from a failed load.
			   handler.obtainMessage(1, error).sendToTarget();
			  }

			  @Override
			  public ChargeOrderInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
			   // Gson parses the reply straight into ChargeOrderInfo, the same type that supplied
			   // the request fields.
			   return GsonUtils.getMutileBean(json, new TypeToken<ChargeOrderInfo>(){}.getType());
			  }
			 };
			 commonServices.exeuce();
			}
	
	/**
	 * Updates one charging order's status. An accepted reply always goes out as message 0, because
	 * there is no what parameter; rejections and load failures use code 1.
	 */
	public static void updateChargeStatus(final Activity activity,
			final Handler handler, final UpdateChargeStatusInfo updateChargeStatusInfo) {
			CommonServices<UpdateChargeStatusInfo> commonServices = new CommonServices<UpdateChargeStatusInfo>(activity) {
			  @Override
			  public WebConnectInfo getWebConnectInfo() {
			   Map<String, Object> parame = new HashMap<String, Object>();
			   parame.put("appNo", updateChargeStatusInfo.getAppNo() + "");
			   // All three fields are stringified, so a numeric chargeStatus of 3 is sent as "3".
			   parame.put("chargeStatus", updateChargeStatusInfo.getChargeStatus() + "");
			   parame.put("mobile", updateChargeStatusInfo.getMobile() + "");
			   return new WebConnectInfo(WebConnectInfo.POST,
			     Content.URL + "iface/pile/updateChargeStatus", null,
			     JdaApplication.gson.toJson(parame));
			  }

			  @Override
			  public void onLoadSuccess(UpdateChargeStatusInfo data) {
			   if (data != null
			     && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
			     // The fixed code 0 is also used by submitChargeOrder, so a handler shared by both
			     // calls must check the object type to tell the replies apart.
			     handler.obtainMessage(0, data).sendToTarget();
			   } else if (data != null) {
			    handler.obtainMessage(1,
			      data.getReturnMsg()).sendToTarget();
			   }
			  }

			  @Override
			  public void onLoadFailure(String error) {
			   handler.obtainMessage(1, error).sendToTarget();
			  }

			  @Override
			  public UpdateChargeStatusInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
			   return GsonUtils.getMutileBean(json, new TypeToken<UpdateChargeStatusInfo>(){}.getType());
			  }
			 };
			 // The dialog is turned off explicitly before the request starts.
			 commonServices.setShowDialog(false);
			 commonServices.exeuce();
			}
}
