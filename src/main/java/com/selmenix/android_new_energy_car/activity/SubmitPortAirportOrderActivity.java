/*
 * A ticket-purchase screen for one chosen run: it loads the line detail by line number, shows the
 * stops, times and unit price, lets the user change the passenger count and pick a coupon, and
 * submits an order before handing off to the payment screen. Every server call goes through
 * QryService with a request code, and the reply comes back to the shared handler under that same
 * code. The startup chain is initData sending request 0, then the handler's case 0 fills the UI
 * and asks for coupons (5), then case 5 auto-selects a coupon and asks for a recalculated amount
 * (4). The displayed amount in settleBal is the value that gets submitted and then passed on to
 * payment.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.BusLineDetail;
import com.selmenix.android_new_energy_car.domain.BusLineDetailQry;
import com.selmenix.android_new_energy_car.domain.BusLineMarch;
import com.selmenix.android_new_energy_car.domain.Coupon;
import com.selmenix.android_new_energy_car.domain.OrderMarch;
import com.selmenix.android_new_energy_car.domain.QryAccountCoupon;
import com.selmenix.android_new_energy_car.domain.QryBusPrepayAmt;
import com.selmenix.android_new_energy_car.domain.Site;
import com.selmenix.android_new_energy_car.domain.SubmitBusOrder;
import com.selmenix.android_new_energy_car.domain.Tariff;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.CouponUtils;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SubmitPortAirportOrderActivity extends BaseFinalActivity implements View.OnClickListener {

  private LinearLayout rlCoupon;

  private TextView txtCpnNmae;

  private TextView txtUpName;

  private TextView txtDownName;

  private TextView txtUpTime;

  private TextView txtDownTime;

  private TextView txtAmt;

  private TextView txtSub;

  private TextView txtAdd;

  private EditText txtTel;

  private EditText txtPeople;

  private TextView txtPeopleNum;

  private Button toDay;

  private ImageView imvAgree;

  private TextView settleBal;

  private Button btnSubmit;

  private Calendar calendar;

  private BusLineMarch selectBusMarch;

  private TextView txtBuyNum;

  private TextView orderStatus;

  private Button btnCancel;

  private Button btnPay;

  private TextView spacing;


  private List<OrderMarch> orderMarchList;

  private TextView txtOrderGoTime;

  private TextView ticketTypeName;

  private TextView txtLicenseNo;

  private TextView txtEmployMobile;
  /**
   * Dispatches async replies by msg.what, which matches the request code given to each QryService
   * call. The type of msg.obj depends on the code. Code 1 carries a failure message string.
   */
  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {
    public void handleMessage(final android.os.Message msg) {
      switch (msg.what) {
        // 获取指定路线散客票查询
        case 0:
          BusLineDetailQry busLineDetailQry = (BusLineDetailQry) msg.obj;
          List<BusLineDetail> queryList = busLineDetailQry.getQueryList();
          // Only the first line detail is used. An empty query list would throw here.
          BusLineDetail busLineDetail = queryList.get(0);
          setUi(busLineDetail);
          // The coupon query starts only after setUi has run, so price and oldAmt are already set
          // when case 5 auto-selects against oldAmt.
          QryAccountCoupon qry = new QryAccountCoupon();
          qry.setMobile("" + mobile);
          qry.setGetChannel("01");// 获取渠道
          qry.setpBe("");
          qry.setLineType("04");
          QryService.qryAccountCoupon(SubmitPortAirportOrderActivity.this, handler, qry, 5);
          break;
        // 失败提示
        case 1:
          final String message = (String) msg.obj;
          // Only this exact unpaid-order message sends the user to the order tab. Any other
          // message gets the generic failure prompt.
          if ("您存在未支付的购票订单，请先支付！".equals(message + "")) {
            showAlerDialog("提示", message, new PromptDialog.OnClickListener() {
              @Override
              public void onClick(Dialog dialog, int which) {
                // Broadcasts with whatTab "order". Result 188 tells the calling screen that this
                // flow is finished.
                Intent in = new Intent("com.selmenix.main");
                in.putExtra("whatTab", "order");
                sendBroadcast(in);
                setResult(188);
                finish();
              }
            });
          } else {
            CommonTip.commonFailurePrompt(message, SubmitPortAirportOrderActivity.this);
          }
          break;
        case 3:
          // The order was accepted. The returned appNo and the displayed amount are handed to
          // WXPayEntryActivity, and this screen closes with result 188.
          SubmitBusOrder submitBusOrder = (SubmitBusOrder) msg.obj;
          String appNo = submitBusOrder.getAppNo();
          Intent intent = new Intent();
          intent.setClass(SubmitPortAirportOrderActivity.this, WXPayEntryActivity.class);
          intent.putExtra("appNO", appNo + "");
          // This is the server's recalculated amount if case 4 has already arrived, otherwise the
          // local total from setPeopleNum.
          String amt = settleBal.getText().toString();
          intent.putExtra("money", amt + "");
          intent.putExtra("flag", "10008");
          intent.putExtra("show", true);
          startActivity(intent);
          setResult(188);
          finish();
          Intent br = new Intent("com.selmenix.android.fragment.order");
          sendBroadcast(br);
          break;
        case 4:
          // The server-computed prepay total replaces only the displayed text. The prepayTBal
          // field keeps the undiscounted local total.
          QryBusPrepayAmt qryBusPrepayAmt = (QryBusPrepayAmt) msg.obj;
          String allAmt = qryBusPrepayAmt.getPrepayTBal();
          settleBal.setText(allAmt + "");
          break;
        case 5:
          QryAccountCoupon qryAccountCoupon = (QryAccountCoupon) msg.obj;
          List<Coupon> allAccountCouponList = qryAccountCoupon.getAccountCouponList();
          if (allAccountCouponList != null && allAccountCouponList.size() > 0) {
            setAbleUseCoupon(allAccountCouponList);
          }
          // This list starts out empty and is never cleared, so the check is safe when the
          // response list is null. A repeated response would append the same coupons again.
          if (ableUseCouponList.size() > 0) {
            // Even if autoSelectCoupon returns null, doUseCoupon still runs and requests an amount
            // with no coupon.
            useCoupon = CouponUtils.autoSelectCoupon(ableUseCouponList, oldAmt);
            doUseCoupon();
          }
          break;
        default:
          break;
      }
    };
  };
  /**
   * Filled only by setAbleUseCoupon.
   */
  private List<Coupon> ableUseCouponList = new ArrayList<Coupon>(); // 默认可使用优惠券

  private String price = "";

  private String upSiteNo = "";

  private String downSiteNo = "";

  private String mobile = "";

  private String lineNo = "";

  /**
   * Passenger count. The minus button keeps it at 1 or more, and the plus button has no upper
   * bound.
   */
  private int peopleNum = 1;

  /**
   * Undiscounted total, peopleNum times price, rounded to cents.
   */
  private float prepayTBal = 0;

  /**
   * The same total formatted with two decimals. It is submitted as the original amount and used
   * for coupon auto-selection.
   */
  private String oldAmt = "";

  private boolean isAgree = true;// 是否同意协议

  /**
   * Nothing in this class sets this to true, so the plus and minus handlers always take the branch
   * that drops the selected coupon.
   */
  private boolean isOpenCoupon = false;

  /**
   * The coupon currently applied, or null for none. It goes into both the amount recalculation and
   * the submitted order.
   */
  private Coupon useCoupon = null;
  private String city ="";

  /**
   * Keeps only coupons whose pBe is "07" and whose useStatus is "01".
   */
  private void setAbleUseCoupon(List<Coupon> allAccountCouponList) {
    for (int i = 0; i < allAccountCouponList.size(); i++) {
      Coupon coupon = allAccountCouponList.get(i);
      if (coupon.getpBe().equals("07") && coupon.getUseStatus().equals("01")) {
        ableUseCouponList.add(coupon);
      }
    }
  }

  // 设置页面
  private void setUi(BusLineDetail qryBusOrderDet) {

    // A site of type "01" fills the boarding stop and type "04" fills the alighting stop. If
    // several sites share a type, the last one wins, and other types are ignored.
    List<Site> siteList = qryBusOrderDet.getSiteList();

    for (int i = 0; i < siteList.size(); i++) {
      Site site = siteList.get(i);
      String siteType = site.getSiteType();
      if (siteType.equals("01")) {
        txtUpName.setText(site.getSiteName() + "");
        upSiteNo = site.getSiteNo();
      } else if (siteType.equals("04")) {
        downSiteNo = site.getSiteNo();
        txtDownName.setText(site.getSiteName() + "");
      }

    }
    txtUpTime.setText(qryBusOrderDet.getLeaveTime() + "");
    txtDownTime.setText(qryBusOrderDet.getArriveTime() + "");
    // The price must be a float string, because setPeopleNum parses it.
    price = qryBusOrderDet.getPrice();
    txtAmt.setText(qryBusOrderDet.getPrice() + "");
    setPeopleNum();

  }

  @Override
  public void onBeforeInit(Bundle savedInstanceState) {
    // These extras must be present, because initData reads calendar and the order and amount
    // requests read selectBusMarch without checks.
    lineNo = getIntent().getStringExtra("lineNo");
    calendar = (Calendar) getIntent().getSerializableExtra("date");
    selectBusMarch = (BusLineMarch) getIntent().getSerializableExtra("busLineMarch");
    city = getIntent().getStringExtra("city");
  }

  @Override
  public void setContentView() {
    setContainerView(R.layout.activity_intercity_order);
  }

  @Override
  public void initComponent(Bundle savedInstanceState) {
    txtUpName = (TextView) findViewById(R.id.txt_up_name);
    txtDownName = (TextView) findViewById(R.id.txt_down_name);
    txtUpTime = (TextView) findViewById(R.id.txt_up_time);
    txtDownTime = (TextView) findViewById(R.id.txt_down_time);
    txtAmt = (TextView) findViewById(R.id.txt_amt);
    txtSub = (TextView) findViewById(R.id.txt_sub);
    txtAdd = (TextView) findViewById(R.id.txt_add);
    txtTel = (EditText) findViewById(R.id.txt_tel);
    txtPeople = (EditText) findViewById(R.id.txt_people);
    txtPeopleNum = (TextView) findViewById(R.id.txt_people_num);
    toDay = (Button) findViewById(R.id.to_day);
    imvAgree = (ImageView) findViewById(R.id.imv_agree);
    settleBal = (TextView) findViewById(R.id.settle_bal);
    btnSubmit = (Button) findViewById(R.id.btn_submit);
    rlCoupon = (LinearLayout) findViewById(R.id.rl_coupon);
    txtCpnNmae = (TextView) findViewById(R.id.txt_cpn_nmae);
  }

  @Override
  public void initData() {
    setTitle("港口机场购票");
    // Maps DAY_OF_WEEK to a weekday label. MONTH is zero-based, hence the +1 below, so a
    // Calendar.MONTH of 0 shows as 1.
    int week = calendar.get(Calendar.DAY_OF_WEEK);
    String weekDay = "";
    switch (week) {
      case Calendar.SUNDAY:
        weekDay = "星期日";
        break;
      case Calendar.MONDAY:
        weekDay = "星期一";
        break;
      case Calendar.TUESDAY:
        weekDay = "星期二";
        break;
      case Calendar.WEDNESDAY:
        weekDay = "星期三";
        break;
      case Calendar.THURSDAY:
        weekDay = "星期四";
        break;
      case Calendar.FRIDAY:
        weekDay = "星期五";
        break;
      case Calendar.SATURDAY:
        weekDay = "星期六";
        break;
      default:
        break;
    }
    toDay.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
        + calendar.get(Calendar.DATE) + "日　" + weekDay);
    // The logged-in mobile comes from the "Auto" preferences, defaulting to empty. It is reused
    // for the detail query, the coupon query and the order.
    mobile = getSharedPreferences("Auto", Context.MODE_PRIVATE).getString("mobile", "");
    BusLineDetailQry busLineDetailQry = new BusLineDetailQry();
    busLineDetailQry.setLineNo(lineNo + "");
    busLineDetailQry.setMobile(mobile + "");
    QryService.busLineDetailQry(this, handler, busLineDetailQry, 0);
    txtTel.setText(mobile + "");
    if (JdaApplication.acctResultInfo != null) {
      String custName = JdaApplication.acctResultInfo.getCustName();
      txtPeople.setText(custName + "");
    }
  }

  private void qry() {
  }

  @Override
  public void setListener() {
    txtSub.setOnClickListener(this);
    txtAdd.setOnClickListener(this);
    imvAgree.setOnClickListener(this);
    btnSubmit.setOnClickListener(this);
    rlCoupon.setOnClickListener(this);
  }

  @Override
  public void onAfterInit() {}

  @Override
  public void query() {}

  @Override
  public void freshUI() {

  }

  @Override
  public void submit() {

  }

  /**
   * Refreshes the count and totals. Example: price "12.5" with 3 people gives round(3750)/100 =
   * 37.5, and oldAmt becomes "37.50". price starts out empty, so running this before the line
   * detail arrives throws NumberFormatException.
   */
  private void setPeopleNum() {
    txtPeopleNum.setText(peopleNum + "");
    float amt = Float.parseFloat(price);
    prepayTBal = Math.round(peopleNum * amt * 100) / (float) 100;
    DecimalFormat format = new DecimalFormat("##0.00");
    oldAmt = format.format(prepayTBal);

    // While a coupon is applied, settleBal is left for the server's case 4 reply instead of the
    // local total.
    if (useCoupon == null) {
      settleBal.setText(format.format(prepayTBal) + "");
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_submit:

        // The order is sent only if checkData passes. Its type, mode, ticket type and insurance
        // flag are fixed values.
        if (checkData()) {
          SubmitBusOrder submitBusOrder = new SubmitBusOrder();
          submitBusOrder.setMobile(mobile + "");
          submitBusOrder.setOrderType("07");
          submitBusOrder.setOrderMode("01");
          submitBusOrder.setLineNo(lineNo + "");

          submitBusOrder.setUpSiteNo(upSiteNo + "");
          submitBusOrder.setDownSiteNo(downSiteNo + "");
          submitBusOrder.setTicketType("0701");
          submitBusOrder.setBuyNum(peopleNum + "");
          submitBusOrder.setInsureFlag("0");
          submitBusOrder.setOldAmt(oldAmt + "");
          List<OrderMarch> transformationList = new ArrayList<OrderMarch>();

          OrderMarch orderMarch = new OrderMarch();
          orderMarch.setMarchId(selectBusMarch.getMarchId() + "");
          orderMarch.setMarchTime(selectBusMarch.getMarchTime() + "");
          orderMarch.setLineNo(selectBusMarch.getLineNo() + "");
          orderMarch.setBuyNum(peopleNum + "");
          List<Tariff> tariffList = selectBusMarch.getTariffList();
          // The unit price comes from the first tariff with billing mode "0701" and charge item
          // "0401". If none matches, the price is left unset.
          for (int j = 0; j < tariffList.size(); j++) {
            Tariff tariff = tariffList.get(j);
            String billingMode = tariff.getBillingMode();
            String chargeItemCode = tariff.getChargeItemCode();
            if (billingMode.equals("0701") && chargeItemCode.equals("0401")) {
              orderMarch.setPrice(tariff.getScaledRateValue() + "");
              break;
            }
          }
          // At most one coupon is ever sent.
          if (useCoupon!= null) {
            List<Coupon> couponList = new ArrayList<Coupon>();
            couponList.add(useCoupon);
            submitBusOrder.setCouponList(couponList);
          }
          transformationList.add(orderMarch);
          submitBusOrder.setOrderMarchList(transformationList);
          String amt = settleBal.getText().toString();
          submitBusOrder.setPrepayTBal(amt + "");
          QryService.submitBusOrder(this, handler, submitBusOrder, 3);
        }
        break;
      case R.id.rl_coupon:
        // The coupon picker opens only once an amount is shown. Only the exact strings "" and "0"
        // are blocked, so "0.00" passes.
        if (settleBal.getText().toString().equals("") || settleBal.getText().toString().equals("0")) {
          showAlerDialog("提示", "请选择行程", null);
        } else {
          Intent it = new Intent();
          it.putExtra("lineType", "04");
          it.putExtra("lineNo", lineNo);
          // Passes the undiscounted float total as a string, for example "37.5", not the formatted
          // oldAmt.
          it.putExtra("oldAmt", prepayTBal + "");
          it.putExtra("city", city);
          it.setClass(this, CouponActivity.class);
          // The result comes back in onActivityResult: 1900 returns a chosen coupon and 188 closes
          // this screen.
          startActivityForResult(it, 0);
        }
        break;
      case R.id.txt_sub:
        // Keeps the count at a minimum of 1.
        if (peopleNum != 1) {
          peopleNum--;
        }
        // Both branches end up clearing the coupon when none is selected. The recalculation from
        // doUseCoupon is asynchronous, so setPeopleNum can run first without conflict.
        if (isOpenCoupon) {
          if (useCoupon != null) {
            doUseCoupon();
          } else {
            useCoupon = null;
            txtCpnNmae.setText("");
          }
        } else {
          useCoupon = null;
          txtCpnNmae.setText("");
        }
        setPeopleNum();
        break;
      case R.id.txt_add:
        peopleNum++;
        if (isOpenCoupon) {
          if (useCoupon != null) {
            doUseCoupon();
          } else {
            useCoupon = null;
            txtCpnNmae.setText("");
          }
        } else {
          useCoupon = null;
          txtCpnNmae.setText("");
        }
        setPeopleNum();
        break;
      case R.id.imv_agree:
        // The image is switched before the flag flips, so choose_2 is shown when agreement is
        // turned off.
        if (isAgree) {
          imvAgree.setImageResource(R.drawable.choose_2);
        } else {
          imvAgree.setImageResource(R.drawable.choose_1);
        }
        isAgree = !isAgree;
        break;

      default:
        break;
    }
  }

  /**
   * Blocks submission when no amount is shown or the terms are not accepted. The first failing
   * check shows its dialog.
   */
  private boolean checkData() {
    // 提交金额
    boolean flag = true;
    if ("".equals(settleBal.getText().toString())) {
      showAlerDialog("温馨提示", "提交金额不能为空", null);
      flag = false;
    } else if (isAgree == false) {
      showAlerDialog("温馨提示", "请确认合同条款", null);
      flag = false;
    }
    return flag;
  }

  /**
   * Shows the coupon name, or clears it, then always asks the server for a fresh total.
   */
  private void doUseCoupon() {
    if(useCoupon != null){
      String cpnName = useCoupon.getCpnName();
      txtCpnNmae.setText(""+cpnName);
    }else{
      txtCpnNmae.setText("");
    }
    calculationAmtCoupon();
  }

  /**
   * Requests the prepay amount for the selected run, ticket type "0701", the current count, and
   * zero or one coupon. The reply lands in handler case 4.
   */
  private void calculationAmtCoupon() {
    QryBusPrepayAmt qryBusPrepayAmt = new QryBusPrepayAmt();
    qryBusPrepayAmt.setMarchId(selectBusMarch.getMarchId());
    qryBusPrepayAmt.setMarchTime(selectBusMarch.getMarchTime());
    qryBusPrepayAmt.setLineNo(selectBusMarch.getLineNo());
    qryBusPrepayAmt.setTicketType("0701");
    qryBusPrepayAmt.setBuyNum(peopleNum + "");
    List<Coupon> list = new ArrayList<Coupon>();
    if(useCoupon!= null){
      list.add(useCoupon);
    }
    qryBusPrepayAmt.setCouponList(list);
    QryService.qryBusPrepayAmt(this, handler, qryBusPrepayAmt, 4);
  }

  /**
   * 188 from a child screen closes this one as well and passes 188 upward. 1900 is expected to
   * carry a "coupon" extra in data.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == 188) {
      setResult(188);
      finish();
    } else if (resultCode == 1900) {
      useCoupon = (Coupon) data.getSerializableExtra("coupon");
      doUseCoupon();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

}
