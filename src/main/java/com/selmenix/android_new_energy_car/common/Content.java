/*
 * Holds app-wide constants: server result codes, HTTP timeout values, folders under external
 * storage, and the full address of every server endpoint. Each storage path is built from
 * SDCARDHOME and each endpoint from URL in static initialisers, so both bases are fixed when the
 * class first loads. Every endpoint is plain string concatenation: URL plus a path such as
 * iface/module/action or channel/module/action. No encoding or query building happens here beyond
 * the two constants that end in a parameter name.
 */
package com.selmenix.android_new_energy_car.common;

import android.os.Environment;

/**
 * APP中的静态常量参数
 */
public class Content {
    /**
     * Both codes are Strings, so a server result has to be compared with equals, not with ==.
     */
    public static final String RESULTSUCCESS = "0"; // 请求成功
    public static final String RESULTFAIL = "1010"; // 请求失败

    /**
     * Both hold 30000 and are independent, so changing one leaves the other as it is; the unit is
     * whatever the HTTP client that reads them expects.
     */
    public static final int HTTPREQUESTTIMEOUT = 30000;
    public static final int HTTPTIMEOUT = 30000;

    /**
     * =========================================================================
     * SDCARD文件目录
     * =========================================================================
     */
    public static final String SDCARDHOME = Environment.getExternalStorageDirectory().getPath() + "/autocar/";// SD卡主目录
    /**
     * Every folder path ends with "/", so a file name can be appended directly, and the paths
     * nest: SDCARDCRASH, for example, is SDCARDHOME followed by cache/crash/.
     */
    public static final String SDCARDCACHE = SDCARDHOME + "cache/";// SD卡缓存目录
    public static final String SDCARDCRASH = SDCARDCACHE + "crash/";// SD卡崩溃信息目录
    public static final String SDCARDIMAGE = SDCARDHOME + "image/";// SD卡图片目录
    public static final String SDCARDVIDEO = SDCARDHOME + "video/";// SD卡视频目录
    public static final String SDCARDSOUND = SDCARDHOME + "sound/";// SD卡声音目录
    public static final String SDCARDFILE = SDCARDHOME + "file/";// SD卡文件目录
    /**
     * This folder is a direct child of SDCARDHOME, not of SDCARDCACHE, so deleting the cache
     * folder and its contents leaves it in place; its folder name is used exactly as written.
     */
    public static final String SDCARDIMAGEUPLOADCACHE = SDCARDHOME + "iamgeupcache/";// SD卡图片上传缓存目录

    /**
     * =========================================================================
     * 网络请求相关参数
     * =========================================================================
     */

    /**
     * The server address comes from the system property energycar.url; without it, the address
     * written here is used. It ends with "/", since every endpoint below appends its path directly.
     */
    public static final String URL = System.getProperty("energycar.url", "https://203.0.113.10:8443/amber2_server/");

    public static final String URLPUBLIC = URL + "/app/lsRest/restful/restApp";

    /**
     * URL and every endpoint built from it are read once, when Content is first loaded, like the
     * SDCARD paths above; a change of energycar.url after that is not seen.
     */
    public static final String URLLOGIN = URL + "iface/cust/custLogin";//登录
    /**
     * Because URL comes from System.getProperty, none of these strings is a compile-time constant:
     * each is computed during Content's class initialisation and read through the field, so other
     * classes never carry a copy fixed at build time. For example, with energycar.url set to
     * base/, this constant is base/iface/cust/forgetAcctPass.
     */
    public static final String URLFORGETPSW = URL + "iface/cust/forgetAcctPass";//忘记密码
    public static final String URLCHANGEPASS = URL + "iface/cust/changeAcctPassToFront";//修改密码
    public static final String URLREGISER = URL + "iface/cust/register";//注册
    public static final String URLTTRANSRECORDS = URL + "iface/account/transactionRecords";//交易记录
    public static final String URLQRYACCOUNTCOUPON = URL + "iface/coupon/qryAccountCoupon";    // 查询帐户可用优惠券接口
    /**
     * The channel/ paths are built on the same URL as the iface/ ones, so a single energycar.url
     * value moves both groups together.
     */
    public static final String URLGETSMSCODE = URL + "channel/smsApp/getPhoneCodeToFront";//获取验证码
    public static final String URLVERIFYSMSCODE = URL + "channel/smsApp/verifySmsRemark";//验证验证码
    public static final String URLVERIFYTACK = URL + "channel/smsApp/verifyTackCarSms";//验证取车短信
    public static final String URLADDHEAD = URL + "iface/cust/addAcctHeadImage";//添加头像
    public static final String URLADDCERT = URL + "iface/cust/addAcctCertToFront";//添加证件
    public static final String URLQUERYACCTINFO = URL + "iface/cust/queryAcctInfoToFront";//查询用户信息
    public static final String URLNEARBYSEARCH = URL + "iface/rental/nearbySearch";//查询附近的信息
    public static final String URLNEARSEARCHAUTOTYPE = URL + "iface/rental/mapSearchAutoType";//查询地图搜索车辆集合
    public static final String URLSEARCHCAR = URL + "iface/rental/autoCarQryByColony"; //搜索车辆
    /**
     * Ends with the query name f=, so the caller appends the value directly, as in URLIMGVE +
     * value; nothing here encodes that value, so it must already be safe to place in a query
     * string.
     */
    public static final String URLIMGVE = URL + "/app/ec_obh_site/fileManager/read.html?f="; // 图片验证码
    /**
     * Likewise ends with id=, so an attachment id goes straight after it.
     */
    public static final String URLDOWNLOADIMAGE = URL + "iface/attach/qryAttachInfo?id="; // 下载附件图片
    public static final String URLQUERYAPPIMG = URL + "iface/img/queryAppImg"; // 查询APP图片
    public static final String URLQUERYAUTOSOC = URL + "channel/carnet/qryRentAutoSOC"; // 查询租赁车辆电量
    public static final String URLCITYSEARCH = URL + "iface/rental/citySearch"; //城市查询接口
    public static final String URLQUERYSTORELIST = URL + "iface/cust/queryStoreList";//查询收藏列表
    /**
     * These three recharge endpoints differ only in the segment after channel/, so the caller
     * chooses one per payment channel and the rest of the address stays the same.
     */
    public static final String URLALIPAYRECHARGE = URL + "channel/alipay/recharge";
    public static final String URLWECHATRECHARGE = URL + "channel/weixinpay/recharge";
    public static final String URLUNIONPAYRECHARGE = URL + "channel/unionpay/recharge";
    public static final String URLQUERYPAYRENT = URL + "iface/orderApp/qryNotPayRent";//未付款租车订单
    public static final String URLWITHDRAWAPP = URL + "iface/account/withdrawApp"; // 提现申请
    public static final String URLRECHARGE = URL + "iface/account/rechargeWithdrawalsRecord"; // 充值提现记录查询
    public static final String URLREFRESHACCESSTOKEN = URL + "iface/tokenHandler/refreshAccessToken"; // 刷新Token
    public static final String URLQUERYWALLET = URL + "iface/account/queryAccountWallet"; // 查询钱包接口
    public static final String URLWITHDRAWRECORDQUERY = URL + "iface/account/withdrawRecordQuery"; // 提现记录查询
    public static final String URLQRYRELETPREPAYAMT = URL + "iface/rental/qryReletPrepayAmt"; // 续租预付款查询
    public static final String URLQRYRENTORDERDET = URL + "iface/orderApp/qryRentOrderDet"; // 租车明细
    public static final String URLCHECKCAREQUIP = URL + "iface/rentCheck/checkCarEquip"; // 车辆设备检测记录
    public static final String URLOPENORCLOSEDOOR = URL + "iface/rentCheck/openOrCloseDoor"; // 远程开关门接口
    public static final String URLQRYCHARTERPREPAYAMT = URL + "iface/charter/qryCharterPrepayAmt"; //包车预付款查询接口
    public static final String URLQRYDELIVERORDERDET = URL + "iface/logOrder/qryDeliverOrderDet"; // 车辆外送明细
    public static final String URLQRYPARAVALUEBYCODE = URL + "iface/stat/qryParaValueByCode"; // 查询公共参数
    public static final String URLBUSLINEGROUPLISTSEARCH = URL + "iface/ticket/busLineGroupListSearch"; //集团查询班车路线
    public static final String URLQRYBUSPREPAYAMT = URL + "iface/ticket/qryBusPrepayAmt"; //班车预付款查询
    public static final String URLSUBMITBUSORDER = URL + "iface/ticket/submitBusOrder"; //提交班车订单
    public static final String URLCANCELBUSORDER = URL + "iface/ticket/cancelBusOrder"; //撤销班车订单
    public static final String URLQRYACCTBALANCE = URL + "iface/account/qryAcctBalance"; // 查询账户余额
    public static final String URLCHECKCARANDSETTLE = URL + "iface/account/checkCarAndSettle"; // 还车结算接口
    public static final String URLPAYORDER = URL + "iface/account/payOrder"; // 账单支付
    public static final String URLPREPAYQRY = URL + "iface/rental/prepayAmtQry"; // 租车预付款查询
    public static final String URLPREPAYORDER = URL + "iface/account/prepayOrder"; // 预存款充值
    /**
     * This constant and URLUPDATERENTSTATUS share the same Chinese comment but call different
     * paths, orderApp/updateOrderStatus and orderApp/updateRentStatus; match them to the server by
     * path.
     */
    public static final String URLUPDATEORDERSTATUS = URL + "iface/orderApp/updateOrderStatus"; // 修改订单状态
    public static final String URLCANCELRENTORDER = URL + "iface/orderApp/cancelRentOrder"; // 撤销订单
    public static final String URLUPDATERENTSTATUS = URL + "iface/orderApp/updateRentStatus"; // 修改订单状态
    public static final String URLSUBMITRENTORDER = URL + "iface/orderApp/submitRentOrder"; // 下订单接口
    public static final String URLSUBMITCHARTERORDER = URL + "iface/charter/submitCharterOrder"; // 提交包车订单
    public static final String URLCHECKPAYPASSWORD = URL + "iface/account/checkPayPassword"; // 验证支付密码接口
    public static final String URLSUBMITRENTRELET = URL + "iface/rental/submitRentRelet"; // 下续租订单
    public static final String URLGETCHARTERORDERDET = URL + "iface/charter/getCharterOrderDet"; // 获取包车明细
    public static final String URLCANCELCHARGEORDER = URL + "iface/pile/cancelChargeOrder"; // 取消充电请求接口
    public static final String URLSUBMITDIYCOLONYORDER = URL + "iface/colonyApp/submitDIYColonyOrder"; // 提交定制班车订单
    public static final String URLSUBMITFIXEDCOLONYORDER = URL + "iface/colonyApp/submitFixedColonyOrder"; // 提交固定集团班车订单
    public static final String URLDELIVERADDRESSMAINT = URL + "iface/logistics/deliverAddressMaint"; // 地址维护
    /**
     * Part of the iface/ticket/ group; other ticket endpoints appear both above and below, so
     * searching for that path segment finds the whole set.
     */
    public static final String URLQUITSINGLETICKET = URL + "iface/ticket/quitSingleTicket"; // 取消单张票
    // 班车
    public static final String URLBUSLINELISTSEARCH = URL + "iface/ticket/busLineListSearch"; // 搜索班车
    public static final String URLBUSLINEDETAILQRY = URL + "iface/ticket/busLineDetailQry"; // 班车路线查询
    public static final String URLBUSLINEMARCHQRY = URL + "iface/ticket/busLineMarchQry"; // 班车日程查询
    public static final String URLPASSENGERMAINT = URL + "iface/ticket/passengerMaint"; // 维护乘车人
    public static final String URLQUERYPASSENGERLIST = URL + "iface/ticket/queryPassengerList"; // 查询乘车人列表
    public static final String URLCUSTCAR = URL + "iface/cust/custCarMaint"; //  车辆信息维护
    public static final String URLCUSTSTOREMAINT = URL + "iface/cust/custStoreMaint"; //  我的收藏维护
    public static final String URLCARDMAINT = URL + "iface/elec/cardMaint"; //  电卡维护
    /**
     * The bus order query sits among the maintenance endpoints but shares the iface/ticket/ prefix
     * with the bus line constants just above.
     */
    public static final String URLBUSTICKETQRY = URL + "iface/ticket/busTicketQry"; // 班车订单查询
    public static final String URLCREATEDIYCOLONY = URL + "iface/colonyApp/createDIYColony"; // 获取定制时间列表
    public static final String URLRENTALDETAILQRY = URL + "iface/rental/rentalDetailQry"; // 租赁详情查询
    public static final String URLQRYBUSORDERDET = URL + "iface/ticket/qryBusOrderDet"; // 班车订单明细查询
    public static final String URLGETBUSORDERAVAILCOUPON = URL + "iface/coupon/getBusOrderAvailCoupon"; // 班车优惠券可用检查
    public static final String URLQRYEXISTCOLONYLIST = URL + "iface/colonyApp/qryExistColonyList"; // 查询集团小黑板
    public static final String URLQRYCOLONYDETAIL = URL + "iface/colonyApp/qryColonyDetail"; // 集团刷新小黑板
    public static final String URLSUBMITCOLONYORDER = URL + "iface/colonyApp/submitColonyOrder"; // 提交集团班车订单
    public static final String URLQRYCONOLYORDERDET = URL + "iface/colonyApp/qryConolyOrderDet"; // 集团班车订单明细
    public static final String URLCANCELCOLONYORDER = URL + "iface/colonyApp/cancelColonyOrder"; // 撤销集团班车订单
    public static final String URLQUERYDELIVERADDRESSLIST = URL + "iface/logistics/queryDeliverAddressList"; // 查询所有收货地址列表
    public static final String URLQUERYCARDLIST = URL + "iface/elec/queryCardList"; // 查询所有电卡列表
    public static final String URLSUBMITDELIVERORDER = URL + "iface/logOrder/submitDeliverOrder"; // 提交配送订单
    public static final String URLQUERYDELIVERORDERDEAL = URL + "iface/logOrder/queryDeliverOrderDeal"; // 查询配送订单流程节点
    /**
     * The carApp/ endpoints here and the fault-fee queries further down belong to one path group
     * even though they are not listed together.
     */
    public static final String URLQRYQCCONFIRM = URL + "iface/carApp/qryQcConfirm"; // 车检单查询
    public static final String URLRETURNFAULTFEECONFIRM = URL + "iface/carApp/returnFaultFeeConfirm"; // 还车费用确认接口
    public static final String URLSUBMITDELIVERORDERDEAL = URL + "iface/logOrder/submitDeliverOrderDeal"; // 提交配送订单流程节点
    public static final String URLQRYNEWOPENINFO = URL + "iface/appMsg/qryNewOpenInfo"; // 开机通知
    public static final String URLQRYNEWAPPVERSION = URL + "iface/appVersion/qryNewAPPVersion"; // 检测更新接口
    public static final String URLQRYMYUNREADMSGLIST = URL + "iface/appMsg/qryMyUnReadMsgList"; // 我的消息列表
    public static final String URLUPDATEMSGREADED = URL + "iface/appMsg/updateMsgReaded"; // 标记消息为已读
    public static final String URLQRYCOMPETEDELIVERORDERNOTICE = URL + "iface/logOrder/qryCompeteDeliverOrderNotice"; // 配送新任务通知
    public static final String URLQRYCOMPETEDELIVERORDER = URL + "iface/logOrder/qryCompeteDeliverOrder"; // 订单挑选
    public static final String URLQRYPILESTATIONLIST = URL + "iface/pile/qryPileStationList"; // 查询充电桩列表
    public static final String URLQRYPILEINFOBYGUNNO = URL + "iface/pile/qryPileInfoByGunNo"; // 根据充电枪编码查询充电桩信息
    public static final String URLSUBMITCHARGEORDER = URL + "iface/pile/submitChargeOrder"; // 提交充电请求
    public static final String URLGETCHARGEPROGRESS = URL + "iface/pile/getChargeProgress"; // 查询充电进度
    public static final String URLQRYCHARGINGPREPAYAMT = URL + "iface/pile/qryChargingPrepayAmt"; // 充电预付款查询
    public static final String URLQRYSTATIONELECPILEINFO = URL + "iface/pile/qryStationElecPileInfo"; // 查询电站及充电桩信息
    public static final String URLUPDATECHARGESTATUS = URL + "iface/pile/updateChargeStatus"; // 修改充电订单状态
    public static final String URLQRYCHARGEORDERDET = URL + "iface/pile/qryChargeOrderDet"; // 充电订单明细
    /**
     * The constant is named URLQRYORDERLIST while its path ends in qryMyOrderList; the path string
     * is what the server sees, so change it only together with the server.
     */
    public static final String URLQRYORDERLIST = URL + "iface/orderApp/qryMyOrderList"; // 我的订单列表
    public static final String URLRENTORDERLIST = URL + "iface/orderApp/qryRentOrderList"; // 租车订单列表
    /**
     * This and the next constant call different paths, qryReturnFaultFee and qryReturnFaultFeeApp,
     * which share every segment up to the last one.
     */
    public static final String URLQRYRETURNFAULTFEE = URL + "iface/carApp/qryReturnFaultFee"; // 查询故障费用
    public static final String URLQRYRETURNFAULTFEEAPP = URL + "iface/carApp/qryReturnFaultFeeApp"; // 故障费用
    public static final String URLQRYCOLONYCHARGEPREPAYAMT = URL + "iface/colonyApp/qryColonyChargePrepayAmt"; // 集团班车查询预付款
    public static final String URLQRYCUSTBILLING = URL + "iface/stat/qryCustBilling"; // 积分查询
    public static final String URLQRYPILESTATIONDET = URL + "iface/pile/qryPileStationDet"; // 电站明细查询

    /**
     * Listed apart from the block above but built from URL in exactly the same way, so it also
     * follows energycar.url.
     */
    public static final String URLSTATIONLISTSEARCH = URL + "iface/rental/stationListSearch"; // 搜索加电站数据


    /**
     * Like every endpoint here it is fixed when Content loads; a new endpoint added at the end of
     * the class only needs its path appended to URL.
     */
    public static final String URLACCOUNTPOINTLIST = URL + "iface/account/accountPointList"; // 积分记录查询

}
