/*
 * Sends each app request to the server as a JSON POST and routes the outcome back to the screen
 * through an Android Handler. A caller passes an Activity, a Handler, a request bean (or plain
 * strings, for login and qryRentOrderDet) and usually a what code. The static method builds a
 * fresh anonymous CommonServices, overrides its request, parse and result hooks, sets the dialog
 * flag in some methods, and ends with exeuce. The class keeps no fields, so calls are independent
 * and share only JdaApplication.gson, Content.URL and the WebUrl addresses. No method returns a
 * result; replies reach the caller only as Messages posted to the given Handler, which handles
 * them on its own thread.
 */
package com.selmenix.android_new_energy_car.service;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.Constants;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.common.WebUrl;
import com.selmenix.android_new_energy_car.domain.APPVersion;
import com.selmenix.android_new_energy_car.domain.AcctBalance;
import com.selmenix.android_new_energy_car.domain.BusLineDetailQry;
import com.selmenix.android_new_energy_car.domain.BusLineGroupListSearch;
import com.selmenix.android_new_energy_car.domain.BusLineListSearch;
import com.selmenix.android_new_energy_car.domain.BusLineMarchQry;
import com.selmenix.android_new_energy_car.domain.BusTicketQry;
import com.selmenix.android_new_energy_car.domain.CancelBusOrder;
import com.selmenix.android_new_energy_car.domain.CardMaint;
import com.selmenix.android_new_energy_car.domain.City;
import com.selmenix.android_new_energy_car.domain.CompeteDeliverOrderNotice;
import com.selmenix.android_new_energy_car.domain.CustBilling;
import com.selmenix.android_new_energy_car.domain.DeliverAddressMaint;
import com.selmenix.android_new_energy_car.domain.GetCharterOrderDet;
import com.selmenix.android_new_energy_car.domain.NewOpenInfo;
import com.selmenix.android_new_energy_car.domain.OrderDetailResultInfo;
import com.selmenix.android_new_energy_car.domain.ParaValueByCode;
import com.selmenix.android_new_energy_car.domain.PassengerMaint;
import com.selmenix.android_new_energy_car.domain.QryAccountCoupon;
import com.selmenix.android_new_energy_car.domain.QryBusOrderAvailCoupon;
import com.selmenix.android_new_energy_car.domain.QryBusOrderDet;
import com.selmenix.android_new_energy_car.domain.QryBusPrepayAmt;
import com.selmenix.android_new_energy_car.domain.QryChargeCardInfo;
import com.selmenix.android_new_energy_car.domain.QryCharterPrepayAmt;
import com.selmenix.android_new_energy_car.domain.QryCompeteDeliverOrder;
import com.selmenix.android_new_energy_car.domain.QryDeliverOrderDet;
import com.selmenix.android_new_energy_car.domain.QueryDeliverAddressList;
import com.selmenix.android_new_energy_car.domain.QueryDeliverOrderDeal;
import com.selmenix.android_new_energy_car.domain.QueryPassengerList;
import com.selmenix.android_new_energy_car.domain.QuitSingleTicket;
import com.selmenix.android_new_energy_car.domain.SubmitBusOrder;
import com.selmenix.android_new_energy_car.domain.SubmitCharterOrder;
import com.selmenix.android_new_energy_car.domain.UserResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Static entry points, one per server call. Each builds a one-off CommonServices subclass in which
 * getWebConnectInfo turns the request bean into a JSON POST body and JsonToBean parses the reply
 * into a new bean of the same type. Its callbacks report through the caller's Handler. On a
 * success return code the parsed bean goes out as obj under the caller's what. On a failure return
 * code or a load failure a String goes out under what 1 (a load failure of busLineGroupListSearch
 * under 6); login uses Constants values instead. The
 * bean passed in is only read; the one delivered to the Handler is the newly parsed one. A caller
 * must not pass 1 as what, or success and error arrive under the same code with a bean as obj in
 * one case and a String in the other.
 */
public class QryService {

    /**
     * 退单(邮票退票)
     * @param ctx
     * @param handler
     */
    public static void quitSingleTicket(Activity ctx, final Handler handler,
            final QuitSingleTicket quitSingleTicket, final int what) {
        // Anonymous subclass of CommonServices. It captures handler, quitSingleTicket and what,
        // which is why those parameters are declared final. A new instance is made on every call,
        // so nothing carries over from an earlier ticket request.
        CommonServices<QuitSingleTicket> commonServices = new CommonServices<QuitSingleTicket>(
                ctx) {

            // Called to obtain the request. The bean's getters are read at that moment, not when
            // quitSingleTicket was entered, so the bean should stay unchanged until the request is
            // built.
            @Override
            public WebConnectInfo getWebConnectInfo() {
                // A fresh map per request. Gson writes it as one flat JSON object, and the key
                // order in the body follows HashMap iteration, not the order of the put calls.
                Map<String, Object> parame = new HashMap<String, Object>();
                // Keys are literal strings: if getAppNo returns "A1", the body holds "appNo":"A1".
                // Renaming a getter leaves the wire format alone; editing a key string changes it.
                parame.put("mobile", quitSingleTicket.getMobile());
                parame.put("appNo", quitSingleTicket.getAppNo());
                parame.put("lineNo", quitSingleTicket.getLineNo());
                parame.put("marchOrderId", quitSingleTicket.getMarchOrderId());
                // The address is written out here, not a WebUrl constant. Changing WebUrl
                // does not move this call, nor busTicketQry, cancelBusOrder or qryBusOrderDet,
                // which do the same.
                return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/ticket/quitSingleTicket", null, JdaApplication.gson.toJson(parame));
            }

            // Reached with the parsed reply and has three outcomes. A success code sends the new
            // bean under what, and any other code sends its message under 1. A null data falls
            // through both branches, so the Handler gets no message for it.
            @Override
            public void onLoadSuccess(QuitSingleTicket data) {
                // data is tested first, and && stops there when it is null, so getReturnCode is
                // never called on a null reply.
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // obtainMessage takes a Message from Android's pool with this handler as its
                    // target. sendToTarget queues it, and handleMessage later runs on the
                    // Handler's thread.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // obj becomes whatever getReturnMsg returns, a String, where the success
                    // branch puts a bean. A Handler must look at what before casting obj.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            // error is passed through unchanged under 1, the same code used for a failure return
            // code. The Handler cannot tell a load failure from a refused request by what alone.
            @Override
            public void onLoadFailure(String error) {
                handler.obtainMessage(1, error).sendToTarget();
            }

            // The anonymous TypeToken carries QuitSingleTicket as the target type for
            // GsonUtils.getMutileBean. The throws clause lists unchecked Gson exceptions, so the
            // compiler does not force callers to catch them.
            @Override
            public QuitSingleTicket JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                return GsonUtils.getMutileBean(json,
                        new TypeToken<QuitSingleTicket>() {
                        }.getType());
            }

        };
        // The show-dialog flag is set before exeuce, as every setting on commonServices in this
        // class is.
        commonServices.setShowDialog(true);
        // exeuce is the last statement of every method here. The method returns void, so the
        // result reaches the caller only through handler.
        commonServices.exeuce();
    }

    /**
     * 包车订单详情查询
     * @param ctx
     * @param handler
     * @param getCharterOrderDet
     * @param what
     */
    public static void getCharterOrderDet(Activity ctx, final Handler handler,
            final GetCharterOrderDet getCharterOrderDet, final int what) {
        // Sends mobile and appNo. The charter detail arrives in the parsed GetCharterOrderDet, not
        // in the bean passed in.
        CommonServices<GetCharterOrderDet> commonServices = new CommonServices<GetCharterOrderDet>(
                ctx) {

            // Runs each time a request is built and returns a new WebConnectInfo; nothing is
            // cached between calls.
            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", getCharterOrderDet.getMobile());
                parame.put("appNo", getCharterOrderDet.getAppNo());
                // WebConnectInfo gets four arguments: the POST method, the address, null and the
                // JSON body. Every request built in this class passes null as the third.
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.GETCHARTERORDERDET, null, JdaApplication.gson.toJson(parame));
            }

            // Same three-way split as in quitSingleTicket: a success code, any other code, or a
            // null data, and the last sends nothing.
            @Override
            public void onLoadSuccess(GetCharterOrderDet data) {
                // Success is judged only by ReturnCodeUtil.isResultSuccess on the parsed return
                // code, not by anything else in the reply.
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A refused request still arrives as a parsed reply, so its message comes from
                    // the bean and not through onLoadFailure.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // Whatever text arrives as error goes out as obj; a null error gives a null obj
                // under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public GetCharterOrderDet JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // The parsed GetCharterOrderDet is a new object; the bean passed to
                // getCharterOrderDet is not filled in from the reply.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<GetCharterOrderDet>() {
                        }.getType());
            }

        };
        // Sets the show-dialog flag to true before exeuce, as quitSingleTicket does.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 包车预付款金额试算
     * @param ctx
     * @param handler
     * @param qryCharterPrepayAmt
     * @param what
     */
    public static void qryCharterPrepayAmt(Activity ctx, final Handler handler,
            final QryCharterPrepayAmt qryCharterPrepayAmt, final int what) {
        // Prepayment trial for a charter. Every charter condition goes into one JSON body; the
        // values go in with their getter types, and couponList is written as a nested value.
        CommonServices<QryCharterPrepayAmt> commonServices = new CommonServices<QryCharterPrepayAmt>(
                ctx) {

            // Puts seventeen keys, one per line below. Arrival and departure each send address,
            // city, latitude and longitude but no province or country, unlike submitCharterOrder.
            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", qryCharterPrepayAmt.getMobile());
                parame.put("arriveAddress", qryCharterPrepayAmt.getArriveAddress());
                parame.put("arriveAddressCity", qryCharterPrepayAmt.getArriveAddressCity());
                parame.put("arriveAddressLatitude", qryCharterPrepayAmt.getArriveAddressLatitude());
                parame.put("arriveAddressLongitude", qryCharterPrepayAmt.getArriveAddressLongitude());
                parame.put("carLevel", qryCharterPrepayAmt.getCarLevel());
                parame.put("carNum", qryCharterPrepayAmt.getCarNum());
                parame.put("charterType", qryCharterPrepayAmt.getCharterType());
                // couponList is written by its runtime type, so a collection becomes a JSON array
                // nested in the body, and an empty one becomes [].
                parame.put("couponList", qryCharterPrepayAmt.getCouponList());
                parame.put("departAddress", qryCharterPrepayAmt.getDepartAddress());
                parame.put("departAddressCity", qryCharterPrepayAmt.getDepartAddressCity());
                parame.put("departAddressLatitude", qryCharterPrepayAmt.getDepartAddressLatitude());
                parame.put("departAddressLongitude", qryCharterPrepayAmt.getDepartAddressLongitude());
                parame.put("orderMode", qryCharterPrepayAmt.getOrderMode());
                parame.put("passengerNum", qryCharterPrepayAmt.getPassengerNum());
                // returnTime and departTime are both sent as the bean holds them; this method does
                // not compare one with the other.
                parame.put("returnTime", qryCharterPrepayAmt.getReturnTime());
                parame.put("departTime", qryCharterPrepayAmt.getDepartTime());
                // The address comes from WebUrl.QRYCHARTERPREPAYAMT, so moving this endpoint means
                // changing that constant rather than this line.
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYCHARTERPREPAYAMT, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(QryCharterPrepayAmt data) {
                // The trial result is not stored here; the caller reads it from the bean sent
                // under what.
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // Reached when data exists but its code fails the check. data itself is
                    // dropped, so the caller gets only the message text.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // Under 1 here as well; only busLineGroupListSearch uses a different code for a
                // load failure.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public QryCharterPrepayAmt JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Returns a new QryCharterPrepayAmt parsed from the reply text;
                // qryCharterPrepayAmt itself is never handed to the parser.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<QryCharterPrepayAmt>() {
                        }.getType());
            }

        };
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 预约包车下单
     * @param ctx
     * @param handler
     * @param getSubmitCharterOrder
     * @param what
     */
    public static void submitCharterOrder(Activity ctx, final Handler handler,
            final SubmitCharterOrder getSubmitCharterOrder, final int what) {
        // Charter order submission. Departure and arrival each send province, city, country,
        // address and coordinates; both price lists are written as nested values.
        CommonServices<SubmitCharterOrder> commonServices = new CommonServices<SubmitCharterOrder>(
                ctx) {

            // Builds a twenty-eight-key body. Each getter on getSubmitCharterOrder is read when
            // this runs, so every order detail must already be set on the bean.
            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", getSubmitCharterOrder.getMobile());
                parame.put("orderMode", getSubmitCharterOrder.getOrderMode());
                parame.put("departType", getSubmitCharterOrder.getDepartType());
                parame.put("charterType", getSubmitCharterOrder.getCharterType());
                parame.put("charterDay", getSubmitCharterOrder.getCharterDay());
                parame.put("departTime", getSubmitCharterOrder.getDepartTime());
                // Departure goes in as province, city, country, address, latitude and longitude.
                // Arrival mirrors these in the opposite put order, which makes no difference to a
                // HashMap.
                parame.put("departAddressProvince", getSubmitCharterOrder.getDepartAddressProvince());
                parame.put("departAddressCity", getSubmitCharterOrder.getDepartAddressCity());
                parame.put("departAddressCountry", getSubmitCharterOrder.getDepartAddressCountry());
                parame.put("departAddress", getSubmitCharterOrder.getDepartAddress());
                parame.put("departAddressLatitude", getSubmitCharterOrder.getDepartAddressLatitude());
                parame.put("departAddressLongitude", getSubmitCharterOrder.getDepartAddressLongitude());
                parame.put("arriveAddressLatitude", getSubmitCharterOrder.getArriveAddressLatitude());
                parame.put("arriveAddressLongitude", getSubmitCharterOrder.getArriveAddressLongitude());
                parame.put("arriveAddress", getSubmitCharterOrder.getArriveAddress());
                parame.put("arriveAddressCountry", getSubmitCharterOrder.getArriveAddressCountry());
                parame.put("arriveAddressCity", getSubmitCharterOrder.getArriveAddressCity());
                parame.put("arriveAddressProvince", getSubmitCharterOrder.getArriveAddressProvince());
                parame.put("returnTime", getSubmitCharterOrder.getReturnTime());
                parame.put("carLevel", getSubmitCharterOrder.getCarLevel());
                // replaceFlag, reserveName and reservePhone are all put whatever replaceFlag
                // holds; this method does not tie one to the others.
                parame.put("replaceFlag", getSubmitCharterOrder.getReplaceFlag());
                parame.put("reserveName", getSubmitCharterOrder.getReserveName());
                parame.put("reservePhone", getSubmitCharterOrder.getReservePhone());
                parame.put("passengerNum", getSubmitCharterOrder.getPassengerNum());
                parame.put("carNum", getSubmitCharterOrder.getCarNum());
                parame.put("remark", getSubmitCharterOrder.getRemark());
                // prcChargeDetList and prcChargeList are written by their runtime types as values
                // nested in the same JSON object, not as separate strings.
                parame.put("prcChargeDetList", getSubmitCharterOrder.getPrcChargeDetList());
                parame.put("prcChargeList", getSubmitCharterOrder.getPrcChargeList());
                // WebUrl.SUBMITCHARTERORDER gives the address. The body is the only place the
                // order data travels, since the third argument is null.
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.SUBMITCHARTERORDER, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(SubmitCharterOrder data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // The parsed reply goes to the Handler, not the bean that was submitted, so
                    // anything the server returns is read from this object.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // With a refused order the caller gets only the message string, and the
                    // submitted bean is left as it was.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // This branch carries only the error text under 1; nothing in it reports what the
                // server did with the order.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public SubmitCharterOrder JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses the reply as a SubmitCharterOrder, the same type used to build the
                // request.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<SubmitCharterOrder>() {
                        }.getType());
            }

        };
        // Sets the flag before exeuce, as in the other charter calls.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 旅游预付款金额试算
     * @param ctx
     * @param handler
     * @param getQryBusPrepayAmt
     * @param what
     */
    public static void qryBusPrepayAmt(Activity ctx, final Handler handler,
            final QryBusPrepayAmt getQryBusPrepayAmt, final int what) {
        // Same shape as the other calls: an anonymous CommonServices that captures handler,
        // getQryBusPrepayAmt and what, with one instance per call.
        CommonServices<QryBusPrepayAmt> commonServices = new CommonServices<QryBusPrepayAmt>(
                ctx) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                // Six keys, and unlike most calls here, no mobile: marchId, lineNo, marchTime,
                // buyNum, ticketType and couponList.
                parame.put("marchId", getQryBusPrepayAmt.getMarchId());
                parame.put("lineNo", getQryBusPrepayAmt.getLineNo());
                parame.put("marchTime", getQryBusPrepayAmt.getMarchTime());
                // buyNum is sent as the bean holds it; this method applies no limit and no check
                // against zero.
                parame.put("buyNum", getQryBusPrepayAmt.getBuyNum());
                parame.put("ticketType", getQryBusPrepayAmt.getTicketType());
                // couponList is nested in the body by its runtime type, as in qryCharterPrepayAmt
                // and submitBusOrder.
                parame.put("couponList", getQryBusPrepayAmt.getCouponList());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYBUSPREPAYAMT, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(QryBusPrepayAmt data) {
                // The check and branches match the other methods; the trial figures reach the
                // caller only inside the parsed bean.
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // The failure message goes out, and the parsed bean with its figures is
                    // dropped.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // A load failure reaches the Handler as the error text under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public QryBusPrepayAmt JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // The TypeToken names QryBusPrepayAmt, so the reply is parsed into that type.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<QryBusPrepayAmt>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 账户卡券查询
     * @param ctx
     * @param handler
     * @param qryBusOrderAvailCoupon
     * @param what
     */
    public static void qryAccountCoupon(Activity ctx, final Handler handler,
            final QryAccountCoupon qryBusOrderAvailCoupon, final int what) {
        // The parameter is named qryBusOrderAvailCoupon but holds a QryAccountCoupon. Only mobile,
        // getChannel, pBe and lineType are sent.
        CommonServices<QryAccountCoupon> commonServices = new CommonServices<QryAccountCoupon>(
                ctx) {

            // Runs when the request is built and reads four getters from the QryAccountCoupon held
            // in qryBusOrderAvailCoupon.
            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", qryBusOrderAvailCoupon.getMobile());
                parame.put("getChannel", qryBusOrderAvailCoupon.getGetChannel());
                // The key is the literal "pBe", read through getpBe; the getter's lower-case p
                // does not change the key.
                parame.put("pBe", qryBusOrderAvailCoupon.getpBe());
                parame.put("lineType", qryBusOrderAvailCoupon.getLineType());
                // Address from WebUrl.QRYACCOUNTCOUPON, body from the shared JdaApplication.gson.
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYACCOUNTCOUPON, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(QryAccountCoupon data) {
                // A reply whose code fails isResultSuccess is not delivered as a bean; only its
                // message goes out.
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error is forwarded unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public QryAccountCoupon JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into QryAccountCoupon, the type named by the anonymous TypeToken, not
                // into QryBusOrderAvailCoupon.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<QryAccountCoupon>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 下单时卡券可用查询
     * @param ctx
     * @param handler
     * @param qryBusOrderAvailCoupon
     * @param what
     */
    public static void qryBusOrderAvailCoupon(Activity ctx, final Handler handler,
            final QryBusOrderAvailCoupon qryBusOrderAvailCoupon, final int what) {
        // Sends mobile, getChannel, lineType, lineNo, oldAmt and orgCode.
        CommonServices<QryBusOrderAvailCoupon> commonServices = new CommonServices<QryBusOrderAvailCoupon>(
                ctx) {

            // Reads six getters from the bean at request time.
            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", qryBusOrderAvailCoupon.getMobile());
                parame.put("getChannel", qryBusOrderAvailCoupon.getGetChannel());
                parame.put("lineType", qryBusOrderAvailCoupon.getLineType());
                parame.put("lineNo", qryBusOrderAvailCoupon.getLineNo());
                // oldAmt goes in as its runtime type dictates: a number is written without quotes,
                // while a String such as "10.00" keeps them.
                parame.put("oldAmt", qryBusOrderAvailCoupon.getOldAmt());
                parame.put("orgCode", qryBusOrderAvailCoupon.getOrgCode());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYBUSORDERAVAILCOUPON, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(QryBusOrderAvailCoupon data) {
                // Success sends the parsed QryBusOrderAvailCoupon under the caller's what.
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only getReturnMsg under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // The error text goes out unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public QryBusOrderAvailCoupon JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parsed into a new QryBusOrderAvailCoupon through the TypeToken.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<QryBusOrderAvailCoupon>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 修改旅客信息查询
     * @param ctx
     * @param handler
     * @param queryPassengerList
     * @param what
     */
    public static void queryPassengerList(Activity ctx, final Handler handler,
            final QueryPassengerList queryPassengerList, final int what) {
        // A one-key request: only mobile is read from the bean, and the passenger list arrives in
        // the parsed QueryPassengerList.
        CommonServices<QueryPassengerList> commonServices = new CommonServices<QueryPassengerList>(
                ctx) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", queryPassengerList.getMobile());
                // Address from WebUrl.QUERYPASSENGERLIST.
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QUERYPASSENGERLIST, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(QueryPassengerList data) {
                // Same split: the success bean under what, the failure message under 1, and a null
                // data unreported.
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // The parsed bean is dropped here, and only the message goes on.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public QueryPassengerList JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new QueryPassengerList.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<QueryPassengerList>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 修改旅客信息
     * @param ctx
     * @param handler
     * @param passengerMaint
     * @param what
     */
    public static void passengerMaint(Activity ctx, final Handler handler,
            final PassengerMaint passengerMaint, final int what) {
        // All eight keys are always put, whatever maintFlag holds.
        CommonServices<PassengerMaint> commonServices = new CommonServices<PassengerMaint>(
                ctx) {

            // The body is the only input the server gets for this change, so the bean must carry
            // every value, passengerId included, before the call.
            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", passengerMaint.getMobile());
                parame.put("maintFlag", passengerMaint.getMaintFlag());
                parame.put("passengerId", passengerMaint.getPassengerId());
                parame.put("passengerType", passengerMaint.getPassengerType());
                parame.put("certTypeCode", passengerMaint.getCertTypeCode());
                parame.put("certName", passengerMaint.getCertName());
                // certName and certNo are copied straight from the bean, with no trimming or
                // format check here.
                parame.put("certNo", passengerMaint.getCertNo());
                // contactMobile is a key separate from mobile, and both are sent.
                parame.put("contactMobile", passengerMaint.getContactMobile());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.PASSENGERMAINT, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(PassengerMaint data) {
                // A success code sends the parsed PassengerMaint under what.
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A refused change sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public PassengerMaint JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new PassengerMaint; the bean given to passengerMaint is not
                // updated.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<PassengerMaint>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 我的邮票查询
     * @param ctx
     * @param handler
     * @param busTicketQry
     */
    public static void busTicketQry(Activity ctx, final Handler handler,
            final BusTicketQry busTicketQry, final int what) {
        // Sends only mobile, to an address written out here.
        CommonServices<BusTicketQry> commonServices = new CommonServices<BusTicketQry>(
                ctx) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                // The map holds a single entry, so with a mobile m the body is {"mobile":m}.
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", busTicketQry.getMobile());
                // The address is written out here, not a WebUrl constant, as in quitSingleTicket.
                return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/ticket/busTicketQry", null, JdaApplication.gson.toJson(parame));
            }

            // The success branch passes the parsed BusTicketQry as obj; the request bean is not
            // returned.
            @Override
            public void onLoadSuccess(BusTicketQry data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends the message only.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public BusTicketQry JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new BusTicketQry.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<BusTicketQry>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 订单剩余支付费用退款
     * @param ctx
     * @param handler
     * @param cancelBusOrder
     */
    public static void cancelBusOrder(Activity ctx, final Handler handler,
            final CancelBusOrder cancelBusOrder, final int what) {
        // Sends appNo, mobile and busOrderStatus, to an address written out here.
        CommonServices<CancelBusOrder> commonServices = new CommonServices<CancelBusOrder>(
                ctx) {

            // The three getters are read when the request is built, so busOrderStatus must be set
            // on the bean beforehand.
            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("appNo", cancelBusOrder.getAppNo());
                parame.put("mobile", cancelBusOrder.getMobile());
                parame.put("busOrderStatus", cancelBusOrder.getBusOrderStatus());
                // The address is written out here, not a WebUrl constant, as in quitSingleTicket.
                return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/ticket/cancelBusOrder", null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(CancelBusOrder data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // Only a code that passes isResultSuccess sends the parsed CancelBusOrder
                    // under what.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // Otherwise only getReturnMsg goes out, under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public CancelBusOrder JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new CancelBusOrder; cancelBusOrder itself is left untouched.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<CancelBusOrder>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 查询订单详情
     * @param ctx
     * @param handler
     * @param qryBusOrderDet
     */
    public static void qryBusOrderDet(Activity ctx, final Handler handler,
            final QryBusOrderDet qryBusOrderDet, final int what) {
        // Sends only appNo, to an address written out here.
        CommonServices<QryBusOrderDet> commonServices = new CommonServices<QryBusOrderDet>(
                ctx) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                // One key, so for an appNo a the body is {"appNo":a}.
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("appNo", qryBusOrderDet.getAppNo());
                // The address is written out here, not a WebUrl constant, as in quitSingleTicket.
                return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/ticket/qryBusOrderDet", null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(QryBusOrderDet data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // The order detail reaches the caller only inside the parsed QryBusOrderDet.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public QryBusOrderDet JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new QryBusOrderDet.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<QryBusOrderDet>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 查询线路班次
     * @param ctx
     * @param handler
     * @param busLineGroupListSearch
     */
    public static void busLineGroupListSearch(Activity ctx, final Handler handler,
            final BusLineGroupListSearch busLineGroupListSearch, final int what) {
        // The request body carries only mobile, city and lineType from the search bean. A load
        // failure goes out under 6, not 1.
        CommonServices<BusLineGroupListSearch> commonServices = new CommonServices<BusLineGroupListSearch>(
                ctx) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", busLineGroupListSearch.getMobile());
                parame.put("city", busLineGroupListSearch.getCity());
                parame.put("lineType", busLineGroupListSearch.getLineType());
                // Address from WebUrl.BUSLINEGROUPLISTSEARCH.
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.BUSLINEGROUPLISTSEARCH, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(BusLineGroupListSearch data) {
                // A success code sends the parsed BusLineGroupListSearch under what.
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure return code still goes under 1; only the load-failure path below
                    // uses 6.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // 6 instead of 1. A Handler that also serves other calls here sees their load
                // failures under 1 and this one's under 6, so its switch needs a case for 6.
                handler.obtainMessage(6, error).sendToTarget();
            }

            @Override
            public BusLineGroupListSearch JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new BusLineGroupListSearch.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<BusLineGroupListSearch>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 订单提交
     * @param ctx
     * @param handler
     * @param submitBusOrder
     */
    public static void submitBusOrder(Activity ctx, final Handler handler,
            final SubmitBusOrder submitBusOrder, final int what) {
        // Order submission. Fourteen fields go into the body; the march, passenger and coupon lists
        // are written by Gson as nested values inside the same JSON object.
        CommonServices<SubmitBusOrder> commonServices = new CommonServices<SubmitBusOrder>(
                ctx) {

            // Each getter is read at request time, and the lists are taken as they stand, so
            // changes made to them before the body is built still show up.
            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", submitBusOrder.getMobile());
                parame.put("orderType", submitBusOrder.getOrderType());
                parame.put("orderMode", submitBusOrder.getOrderMode());
                parame.put("upSiteNo", submitBusOrder.getUpSiteNo());
                parame.put("lineNo", submitBusOrder.getLineNo());
                parame.put("downSiteNo", submitBusOrder.getDownSiteNo());
                parame.put("ticketType", submitBusOrder.getTicketType());
                // buyNum and orderBusPassengerList are separate keys; nothing here checks the
                // count against the list size.
                parame.put("buyNum", submitBusOrder.getBuyNum());
                // prepayTBal is passed from the bean; this method does no arithmetic on amounts.
                parame.put("prepayTBal", submitBusOrder.getPrepayTBal());
                parame.put("insureFlag", submitBusOrder.getInsureFlag());
                parame.put("orderMarchList", submitBusOrder.getOrderMarchList());
                parame.put("orderBusPassengerList", submitBusOrder.getOrderBusPassengerList());
                parame.put("couponList", submitBusOrder.getCouponList());
                // oldAmt is put last, but its place in the JSON depends on HashMap iteration.
                parame.put("oldAmt", submitBusOrder.getOldAmt());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.SUBMITBUSORDER, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(SubmitBusOrder data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // The parsed SubmitBusOrder goes out, and the submitted bean stays as the
                    // caller built it.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A refused order sends only its message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public SubmitBusOrder JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new SubmitBusOrder.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<SubmitBusOrder>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 查询营销活动
     * @param ctx
     * @param handler
     * @param getCode
     */
    public static void busLineMarchQry(Activity ctx, final Handler handler,
            final BusLineMarchQry getCode, final int what) {
        // Sends lineNo, marchMonth and mobile. The requested lineNo is copied onto the reply.
        CommonServices<BusLineMarchQry> commonServices = new CommonServices<BusLineMarchQry>(
                ctx) {

            // Reads three getters from getCode at request time.
            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("lineNo", getCode.getLineNo());
                parame.put("marchMonth", getCode.getMarchMonth());
                parame.put("mobile", getCode.getMobile());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.BUSLINEMARCHQRY, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(BusLineMarchQry data) {
                // lineNo is copied onto the reply only in the success branch; a failure message
                // goes out without it.
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // Runs before sendToTarget so the Handler sees it. Adding "" makes a String,
                    // so a lineNo of 12 becomes "12" and a null one becomes the text null.
                    data.setLineNo(getCode.getLineNo() + "");
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // Only the message text goes out here, under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public BusLineMarchQry JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new BusLineMarchQry, which then receives the lineNo above.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<BusLineMarchQry>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 查询线路信息详情
     * @param ctx
     * @param handler
     * @param getCode
     */
    public static void busLineDetailQry(Activity ctx, final Handler handler,
            final BusLineDetailQry getCode, final int what) {
        // Sends only lineNo and mobile.
        CommonServices<BusLineDetailQry> commonServices = new CommonServices<BusLineDetailQry>(
                ctx) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                // The body has two entries: with lineNo n and mobile m it is
                // {"lineNo":n,"mobile":m}, in whatever order HashMap gives.
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("lineNo", getCode.getLineNo());
                parame.put("mobile", getCode.getMobile());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.BUSLINEDETAILQRY, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(BusLineDetailQry data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // The line detail reaches the caller inside the parsed BusLineDetailQry.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public BusLineDetailQry JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new BusLineDetailQry.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<BusLineDetailQry>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 查询线路信息
     * @param ctx
     * @param handler
     * @param getCode
     */
    public static void busLineListSearch(Activity ctx, final Handler handler,
            final BusLineListSearch getCode, final int what) {
        // Anonymous CommonServices that captures getCode, a BusLineListSearch, along with handler
        // and what.
        CommonServices<BusLineListSearch> commonServices = new CommonServices<BusLineListSearch>(
                ctx) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                // Twelve keys: city, lineType and groupNo, then city, county, longitude and
                // latitude for departure and for arrival, then mobile.
                parame.put("city", getCode.getCity());
                parame.put("lineType", getCode.getLineType());
                parame.put("groupNo", getCode.getGroupNo());
                parame.put("departCity", getCode.getDepartCity());
                parame.put("departCounty", getCode.getDepartCounty());
                // Coordinates use the keys departLon, departLat, arriveLon and arriveLat, shorter
                // than the Latitude and Longitude keys of the charter calls; each method spells
                // its own keys.
                parame.put("departLon", getCode.getDepartLon());
                parame.put("departLat", getCode.getDepartLat());
                parame.put("arriveCity", getCode.getArriveCity());
                parame.put("arriveCounty", getCode.getArriveCounty());
                parame.put("arriveLon", getCode.getArriveLon());
                parame.put("arriveLat", getCode.getArriveLat());
                parame.put("mobile", getCode.getMobile());
                // Address from WebUrl.BUSLINELISTSEARCH.
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.BUSLINELISTSEARCH, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(BusLineListSearch data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // A success code sends the parsed BusLineListSearch under what.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public BusLineListSearch JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new BusLineListSearch.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<BusLineListSearch>() {
                        }.getType());
            }

        };
        // Flag set to true before exeuce.
        commonServices.setShowDialog(true);
        commonServices.exeuce();
    }

    /**
     * 自行、预约配送订单处理
     * @param context
     * @param handler
     * @param cardMaint
     */
    public static void queryDeliverOrderDeal(Activity context,
            final Handler handler,
            final QueryDeliverOrderDeal cardMaint, final int what) {
        // The parameter is named cardMaint but holds a QueryDeliverOrderDeal. The body carries
        // only mobile and appNo.
        CommonServices<QueryDeliverOrderDeal> commonServices = new CommonServices<QueryDeliverOrderDeal>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                // Two entries, so for an appNo a the body holds "appNo":a beside mobile.
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", cardMaint.getMobile());
                parame.put("appNo", cardMaint.getAppNo());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QUERYDELIVERORDERDEAL, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(QueryDeliverOrderDeal data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // A success code sends the parsed QueryDeliverOrderDeal under what.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public QueryDeliverOrderDeal JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new QueryDeliverOrderDeal.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<QueryDeliverOrderDeal>() {
                        }.getType());
            }

        };
        // No setShowDialog here, so the flag keeps the value CommonServices starts with; most
        // calls from here on also leave it unset.
        commonServices.exeuce();
    }

    /**
     * 租车完成后配送订单查询
     * @param context
     * @param handler
     * @param cardMaint
     */
    public static void qryCompeteDeliverOrder(Activity context,
            final Handler handler,
            final QryCompeteDeliverOrder cardMaint, final int what) {
        // Sends mobile, queryType, paging and the position, and setShowDialog is never called.
        CommonServices<QryCompeteDeliverOrder> commonServices = new CommonServices<QryCompeteDeliverOrder>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                // HashMap keys are unique, so pageSize appears once.
                parame.put("mobile", cardMaint.getMobile());
                parame.put("queryType", cardMaint.getQueryType());
                // pageNo and pageSize are sent as given. This method keeps no page counter, so
                // each page is a separate call with its own bean values.
                parame.put("pageNo", cardMaint.getPageNo());
                parame.put("pageSize", cardMaint.getPageSize());
                parame.put("pageSize", cardMaint.getPageSize());
                // positionLat and positionLon are two separate keys in that spelling.
                parame.put("positionLat", cardMaint.getPositionLat());
                parame.put("positionLon", cardMaint.getPositionLon());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYCOMPETEDELIVERORDER, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(QryCompeteDeliverOrder data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // A success code sends the parsed QryCompeteDeliverOrder under what.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public QryCompeteDeliverOrder JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new QryCompeteDeliverOrder.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<QryCompeteDeliverOrder>() {
                        }.getType());
            }

        };
        // exeuce with the show-dialog flag left at its starting value.
        commonServices.exeuce();
    }

    /**
     * 通知配送订单完成
     * @param context
     * @param handler
     * @param cardMaint
     */
    public static void qryCompeteDeliverOrderNotice(Activity context,
            final Handler handler,
            final CompeteDeliverOrderNotice cardMaint, final int what) {
        // Sends mobile and the position as positionLat and positionLon.
        CommonServices<CompeteDeliverOrderNotice> commonServices = new CommonServices<CompeteDeliverOrderNotice>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", cardMaint.getMobile());
                parame.put("positionLat", cardMaint.getPositionLat());
                parame.put("positionLon", cardMaint.getPositionLon());
                // Address from WebUrl.QRYCOMPETEDELIVERORDERNOTICE; the reply is parsed as
                // CompeteDeliverOrderNotice.
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYCOMPETEDELIVERORDERNOTICE, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(CompeteDeliverOrderNotice data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // A success code sends the parsed bean under what.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public CompeteDeliverOrderNotice JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                return GsonUtils.getMutileBean(json,
                        new TypeToken<CompeteDeliverOrderNotice>() {
                        }.getType());
            }

        };
        // No setShowDialog call before exeuce.
        commonServices.exeuce();
    }

    /**
     * 配送订单及详情查询
     * @param context
     * @param handler
     * @param cardMaint
     */
    public static void qryDeliverOrderDet(Activity context,
            final Handler handler,
            final QryDeliverOrderDet cardMaint, final int what) {
        // Sends mobile and appNo, and setShowDialog is never called.
        CommonServices<QryDeliverOrderDet> commonServices = new CommonServices<QryDeliverOrderDet>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", cardMaint.getMobile());
                parame.put("appNo", cardMaint.getAppNo());
                // Same two keys as queryDeliverOrderDeal, sent to WebUrl.QRYDELIVERORDERDET
                // instead.
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYDELIVERORDERDET, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(QryDeliverOrderDet data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // The order and its detail reach the caller inside the parsed
                    // QryDeliverOrderDet.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public QryDeliverOrderDet JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new QryDeliverOrderDet.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<QryDeliverOrderDet>() {
                        }.getType());
            }

        };
        commonServices.exeuce();
    }

    /**
     * 配送地址查询
     * @param context
     * @param handler
     * @param cardMaint
     */
    public static void queryDeliverAddressList(Activity context,
            final Handler handler,
            final QueryDeliverAddressList cardMaint, final int what) {
        // Anonymous CommonServices. Only mobile is read from cardMaint, and the address list comes
        // back in the parsed QueryDeliverAddressList.
        CommonServices<QueryDeliverAddressList> commonServices = new CommonServices<QueryDeliverAddressList>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", cardMaint.getMobile());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QUERYDELIVERADDRESSLIST, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(QueryDeliverAddressList data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // A success code sends the parsed bean under what.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public QueryDeliverAddressList JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                return GsonUtils.getMutileBean(json,
                        new TypeToken<QueryDeliverAddressList>() {
                        }.getType());
            }

        };
        // exeuce without setShowDialog.
        commonServices.exeuce();
    }

    /**
     * 配送地址维护
     * @param context
     * @param handler
     * @param cardMaint
     */
    public static void deliverAddressMaint(Activity context,
            final Handler handler,
            final DeliverAddressMaint cardMaint, final int what) {
        // All eleven fields are sent on every call, whatever maintFlag holds.
        CommonServices<DeliverAddressMaint> commonServices = new CommonServices<DeliverAddressMaint>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", cardMaint.getMobile());
                parame.put("maintFlag", cardMaint.getMaintFlag());
                // addressId is put even when the bean holds none; the server receives whatever
                // getAddressId returns.
                parame.put("addressId", cardMaint.getAddressId());
                parame.put("addressName", cardMaint.getAddressName());
                parame.put("contactName", cardMaint.getContactName());
                parame.put("contactTel", cardMaint.getContactTel());
                parame.put("addressProvince", cardMaint.getAddressProvince());
                parame.put("addressCity", cardMaint.getAddressCity());
                parame.put("addressCountry", cardMaint.getAddressCountry());
                // Latitude and longitude use the long key forms here, addressLatitude and
                // addressLongitude.
                parame.put("addressLatitude", cardMaint.getAddressLatitude());
                parame.put("addressLongitude", cardMaint.getAddressLongitude());
                // Address from WebUrl.DELIVERADDRESSMAINT.
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.DELIVERADDRESSMAINT, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(DeliverAddressMaint data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // A success code sends the parsed DeliverAddressMaint under what.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A refused change sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public DeliverAddressMaint JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new DeliverAddressMaint; the bean given in is not updated.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<DeliverAddressMaint>() {
                        }.getType());
            }

        };
        commonServices.exeuce();
    }

    /**
     * 租车完成后充值
     * @param context
     * @param handler 
     * @param cardMaint
     */
    public static void cardMaint(Activity context, final Handler handler,
            final CardMaint cardMaint, final int what) {
        // Sends mobile, cardNo and maintFlag.
        CommonServices<CardMaint> commonServices = new CommonServices<CardMaint>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", cardMaint.getMobile());
                // cardNo goes in as the bean holds it; nothing here strips spaces or checks its
                // length.
                parame.put("cardNo", cardMaint.getCardNo());
                parame.put("maintFlag", cardMaint.getMaintFlag());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.CARDMAINT, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(CardMaint data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // A success code sends the parsed CardMaint under what.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public CardMaint JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new CardMaint.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<CardMaint>() {
                        }.getType());
            }

        };
        commonServices.exeuce();
    }

    /**
     * 无源卡充值查询服务
     * @param context
     * @param handler
     * @param cardMaint
     */
    public static void qryChargeCardInfo(Activity context,
            final Handler handler,
            final QryChargeCardInfo cardMaint, final int what) {
        // Sends only mobile.
        CommonServices<QryChargeCardInfo> commonServices = new CommonServices<QryChargeCardInfo>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                // With one entry, the body is {"mobile":m} for a mobile m.
                parame.put("mobile", cardMaint.getMobile());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYCHARGECARDINFO, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(QryChargeCardInfo data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // The card details reach the caller inside the parsed QryChargeCardInfo.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public QryChargeCardInfo JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new QryChargeCardInfo.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<QryChargeCardInfo>() {
                        }.getType());
            }

        };
        commonServices.exeuce();
    }

    /**
     * 参数值名称查询
     * @param context
     * @param handler
     * @param cardMaint
     */
    public static void qryParaValueByCode(Activity context,
            final Handler handler,
            final ParaValueByCode cardMaint, final int what) {
        // Anonymous CommonServices that captures a ParaValueByCode held in cardMaint.
        CommonServices<ParaValueByCode> commonServices = new CommonServices<ParaValueByCode>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                // paraCode alone selects the value to return.
                parame.put("paraCode", cardMaint.getParaCode());
                // Posted to WebUrl.QRYPARAVALUEBYCODE; the looked-up value arrives in the parsed
                // ParaValueByCode.
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYPARAVALUEBYCODE, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(ParaValueByCode data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // A success code sends the parsed bean under what.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public ParaValueByCode JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new ParaValueByCode.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<ParaValueByCode>() {
                        }.getType());
            }

        };
        commonServices.exeuce();
    }

    /**
     * APP版本管理
     * @param context
     * @param handler
     * @param cardMaint
     */
    public static void qryNewAPPVersion(Activity context,
            final Handler handler,
            final APPVersion cardMaint, final int what) {
        // Sends appKey (from getAppkey) and versionNo.
        CommonServices<APPVersion> commonServices = new CommonServices<APPVersion>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                // The key is spelled appKey with a capital K while the getter is getAppkey; the
                // key string, not the getter, decides the JSON name.
                parame.put("appKey", cardMaint.getAppkey());
                // versionNo is sent as the bean holds it; no version comparison is made in this
                // method.
                parame.put("versionNo", cardMaint.getVersionNo());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYNEWAPPVERSION, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(APPVersion data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // Passes the parsed APPVersion on; this method makes no update decision
                    // itself.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public APPVersion JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new APPVersion.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<APPVersion>() {
                        }.getType());
            }

        };
        commonServices.exeuce();
    }

    /**
     * 订单详情
     * @param context
     * @param handler
     * @param appNo
     */
    public static void qryRentOrderDet(Activity context, final Handler handler,
            final String appNo, final int what) {
        // Takes the order number as a plain String, not a bean. The anonymous class captures appNo
        // directly and puts it as the body's only entry.
        CommonServices<OrderDetailResultInfo> commonServices = new CommonServices<OrderDetailResultInfo>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                // A null appNo goes in as a null map value; how it appears in the body depends on
                // how JdaApplication.gson treats nulls.
                parame.put("appNo", appNo);
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYRENTORDERDET, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(OrderDetailResultInfo data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // A success code sends the parsed OrderDetailResultInfo under what.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public OrderDetailResultInfo JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new OrderDetailResultInfo.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<OrderDetailResultInfo>() {
                        }.getType());
            }

        };
        // Apart from login, the only call that sets the flag to false explicitly instead of
        // setting true or leaving it at its starting value.
        commonServices.setShowDialog(false);
        commonServices.exeuce();
    }

    /**
     * 门店查询服务
     * @param context
     * @param handler
     * @param cardMaint
     */
    public static void qryNewOpenInfo(Activity context,
            final Handler handler,
            final NewOpenInfo cardMaint, final int what) {
        // Sends only infoType.
        CommonServices<NewOpenInfo> commonServices = new CommonServices<NewOpenInfo>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                // infoType is the only entry, and no mobile goes with this request.
                parame.put("infoType", cardMaint.getInfoType());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYNEWOPENINFO, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(NewOpenInfo data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // A success code sends the parsed NewOpenInfo under what.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public NewOpenInfo JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new NewOpenInfo.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<NewOpenInfo>() {
                        }.getType());
            }

        };
        commonServices.exeuce();
    }

    /**
     * 账单详情查询
     * @param context
     * @param handler
     * @param cardMaint
     */
    public static void qryCustBilling(Activity context,
            final Handler handler,
            final CustBilling cardMaint, final int what) {
        // Sends mobile and billDate, and setShowDialog is never called.
        CommonServices<CustBilling> commonServices = new CommonServices<CustBilling>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", cardMaint.getMobile());
                // billDate is sent as the bean holds it, so whatever format it needs must come
                // from the caller.
                parame.put("billDate", cardMaint.getBillDate());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYCUSTBILLING, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(CustBilling data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // The bill details reach the caller inside the parsed CustBilling.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public CustBilling JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new CustBilling.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<CustBilling>() {
                        }.getType());
            }

        };
        commonServices.exeuce();
    }

    /**
     * 账户余额查询
     * @param context
     * @param handler
     * @param cardMaint
     */
    public static void qryAcctBalance(Activity context,
            final Handler handler,
            final AcctBalance cardMaint, final int what) {
        // Anonymous CommonServices that sends only mobile and hands the parsed AcctBalance to the
        // Handler.
        CommonServices<AcctBalance> commonServices = new CommonServices<AcctBalance>(
                context) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("mobile", cardMaint.getMobile());
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.QRYACCTBALANCE, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(AcctBalance data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    // A success code sends the parsed bean under what.
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    // A failure code sends only the message under 1.
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error passes through unchanged under 1.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public AcctBalance JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                return GsonUtils.getMutileBean(json,
                        new TypeToken<AcctBalance>() {
                        }.getType());
            }

        };
        // exeuce without setShowDialog, so the flag stays at its starting value.
        commonServices.exeuce();
    }

    /**
     * 登入
     * @param ctx
     * @param handler
     * @param phone
     * @param pwd
     */
    public static void login(final Activity ctx, final Handler handler,
            final String phone, final String pwd) {
        // Takes no what parameter. Results use Constants.LOGIN_SUCCESS and Constants.FAILURE, so
        // the caller's Handler must switch on those codes.
        CommonServices<UserResultInfo> commonServices = new CommonServices<UserResultInfo>(
                ctx) {
            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                // phone is stored under the key mobile; both strings are captured from login's
                // parameters and read when the request is built.
                parame.put("mobile", phone);
                parame.put("password", pwd);
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.LOGIN, null, JdaApplication.gson.toJson(parame));
            }

            // Unlike the other methods, this one reports a null data too, so every outcome of a
            // parsed reply reaches the Handler.
            @Override
            public void onLoadSuccess(UserResultInfo data) {
                // Success here is decided by isLogInSuccess rather than isResultSuccess, so the
                // login reply follows its own success rule in ReturnCodeUtil.
                if (data != null
                        && ReturnCodeUtil.isLogInSuccess(data.getReturnCode())) {
                    // The parsed UserResultInfo is the obj, and the Handler decides what to keep
                    // from it.
                    handler.obtainMessage(Constants.LOGIN_SUCCESS, data)
                            .sendToTarget();
                } else if (data != null) {
                    // A refused login sends the server's message under the same code as the two
                    // failure cases below.
                    handler.obtainMessage(Constants.FAILURE, data.getReturnMsg()).sendToTarget();
                } else {
                    // Reached only when data is null; obj is Constants.NET_ERROR rather than a
                    // message from the server.
                    handler.obtainMessage(Constants.FAILURE, Constants.NET_ERROR).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // Load failures also use Constants.FAILURE, so three different causes share one
                // code and are told apart only by obj.
                handler.obtainMessage(Constants.FAILURE, error).sendToTarget();
            }

            @Override
            public UserResultInfo JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new UserResultInfo.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<UserResultInfo>() {
                        }.getType());
            }
        };

        // Set to false before exeuce.
        commonServices.setShowDialog(false);
        commonServices.exeuce();
    }

    /**
     * 城市查询
     * @param ctx
     * @param handler
     * @param city
     * @param what
     */
    public static void citySearch(Activity ctx, final Handler handler,
            final City city, final int what) {
        // Sends cityName. A failure return code reports getReturnMsg under what 1,
        // and a load failure reports a fixed message under what 1.
        CommonServices<City> commonServices = new CommonServices<City>(ctx) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                // Adding "" makes the value a String, so when getCityName returns null the body
                // carries the text null, not a JSON null.
                parame.put("cityName", city.getCityName() + "");
                return new WebConnectInfo(WebConnectInfo.POST, WebUrl.CITYSEARCH, null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(City data) {
                // Success sends the parsed City under what. It is a new object, so the city passed
                // in keeps its values.
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(what, data).sendToTarget();
                } else if (data != null) {
                    handler.obtainMessage(
                                    1,
                                    data != null ? data.getReturnMsg()
                                            : "服务器连接失败").sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                // error is not used here; the Handler receives the fixed message literal under 1,
                // whatever the cause.
                handler.obtainMessage(
                                1,
                                "服务器连接失败").sendToTarget();
            }

            @Override
            public City JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses into a new City through the TypeToken.
                return GsonUtils.getMutileBean(json,
                        new TypeToken<City>() {
                        }.getType());
            }

        };
        // exeuce without setShowDialog, so the flag stays at its starting value.
        commonServices.exeuce();
    }

}
