/*
 * Lets the user pick travel dates on a bus line's calendar, price them as a per-ride, weekly or
 * monthly ticket, optionally apply a coupon, and submit the order before handing off to
 * WXPayEntryActivity. onCreate wires the views and the calendar listener, then initData sends two
 * QryService requests whose replies come back through handler with what codes 0 (line schedule)
 * and 4 (coupons). Each date change sums tariff prices from transformationList into prepayTBal.
 * When a coupon applies, calculationAmtCoupon asks the server for the payable amount (what 3),
 * which replaces the displayed total. Submitting sends the order (what 2), and success opens
 * payment and finishes with result 188; mode, the chosen coupon and the totals are fields shared
 * by all these paths.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.domain.BusLineMarch;
import com.selmenix.android_new_energy_car.domain.BusLineMarchQry;
import com.selmenix.android_new_energy_car.domain.Coupon;
import com.selmenix.android_new_energy_car.domain.OrderMarch;
import com.selmenix.android_new_energy_car.domain.QryAccountCoupon;
import com.selmenix.android_new_energy_car.domain.QryBusPrepayAmt;
import com.selmenix.android_new_energy_car.domain.Site;
import com.selmenix.android_new_energy_car.domain.SubmitBusOrder;
import com.selmenix.android_new_energy_car.domain.Tariff;
import com.selmenix.android_new_energy_car.interfaceclass.OnClickCalendarDateListener;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CouponUtils;
import com.selmenix.android_new_energy_car.util.DialogUtils;
import com.selmenix.android_new_energy_car.widget.BuyTicketCalendarGridViewAdapter;
import com.selmenix.android_new_energy_car.widget.BuyTicketCalendarSelector;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description: 选票Activity
 */
public class ChooseTicketActivity extends Activity implements View.OnClickListener {

    private RelativeLayout titleBarRelayout;
    // 标题及选票按钮控件
    private LinearLayout title, llBtnMonth, llBtnWeek, llBtnTime;
    // 标题、金额、优惠券名称控件
    private TextView txtTitle, settleBal, txtCpnName;

    // 优惠券选择栏
    private RelativeLayout rlCoupon;
    // 返回及提交按钮
    private Button btnBack, submit;
    private Site startSite;
    private Site endSite;
    private PopupWindow pupWindow;
    private BuyTicketCalendarSelector calendarSelector;
    /**
     * Schedule entries for the current month; starts empty and is replaced wholesale by handler
     * case 0, so transformationList matches nothing until that reply arrives.
     */
    private List<BusLineMarch> dataList = new ArrayList<BusLineMarch>();
    /**
     * Sum of the tariff prices of the selected dates before any coupon; the server's payable
     * amount only goes to settleBal, never here, so zero here means no priced selection.
     */
    private float prepayTBal;
    /**
     * Ticket kind: 0 per-ride (ticket code 0701), 2 weekly (0702), 1 monthly (0703); set by the
     * popup buttons and mirrored into calendarSelector.
     */
    private int mode = 0;

    /**
     * Becomes true only when ll_btn_time is picked from the popup; while false, date changes clear
     * any coupon instead of auto-selecting one, so the initial mode 0 screen starts without
     * coupons.
     */
    private boolean isOpenCoupon = false;
    private PromptDialog alertDialog;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what codes match the last argument of the QryService calls in this class: 0 line
            // schedule, 2 order submission, 3 payable amount, 4 coupons; 1 carries a String
            // message to show.
            switch (msg.what) {
                case 0:
                    BusLineMarchQry busLineMarchQry =
                            (BusLineMarchQry) msg.obj;
                    // city is kept only for the CouponActivity launch in onClick.
                    city = busLineMarchQry.getCity();
                    List<BusLineMarch> queryList =
                            busLineMarchQry.getQueryList();
                    // A null list keeps the previous dataList, so the calendar is not emptied by a
                    // reply without entries.
                    if (queryList != null) {
                        dataList = queryList;
                        calendarSelector.setDataList(dataList);
                    }
                    break;
                case 1:
                    String message = (String) msg.obj;
                    // Only this exact text, after trimming, gets a dialog whose confirm broadcasts
                    // a switch to the order tab, sets result 188 and closes the screen; any other
                    // message gets a dialog with no action beyond closing.
                    if ("您存在未支付的购票订单，请先支付！".equals(message
                            .trim())) {
                        showAlerDialog("提示", message,
                                new PromptDialog.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog,
                                            int which) {
                                        Intent in = new Intent(
                                                "com.selmenix.main");
                                        in.putExtra("whatTab", "order");
                                        sendBroadcast(in);
                                        ChooseTicketActivity.this
                                                .setResult(188);
                                        ChooseTicketActivity.this.finish();
                                    }
                                });
                    } else {
                        showAlerDialog("提示", message, null);
                    }
                    break;
                case 2:
                    // fail is bumped after each stage so the toast on an exception shows where the
                    // handoff stopped: 1 reading the order number, 2 building the pay intent, 3
                    // starting it or finishing, 4 the broadcast.
                    int fail = 1;
                    try {
                        SubmitBusOrder submitBusOrder =
                                (SubmitBusOrder) msg.obj;
                        String appNo = submitBusOrder.getAppNo();

                        fail++;
                        Intent intent = new Intent();
                        intent.setClass(ChooseTicketActivity.this,
                                WXPayEntryActivity.class);
                        intent.putExtra("appNO", "" + appNo);
                        // The amount handed to the pay screen is whatever settleBal shows, so it
                        // includes any server-computed coupon price from case 3.
                        intent.putExtra("money",
                                ""
                                        + ChooseTicketActivity.this.settleBal
                                                .getText().toString());
                        intent.putExtra("flag", "10006");
                        intent.putExtra("show", true);
                        fail++;
                        ChooseTicketActivity.this.startActivity(intent);
                        ChooseTicketActivity.this.setResult(188);
                        ChooseTicketActivity.this.finish();
                        fail++;
                        // Sent after finish() because finish only schedules teardown; the handler
                        // keeps running and listeners for this action can refresh their order
                        // list.
                        Intent br =
                                new Intent(
                                        "com.selmenix.android.fragment.order");
                        ChooseTicketActivity.this.sendBroadcast(br);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ChooseTicketActivity.this,
                                "报错:" + e + "fail" + fail, 100000).show();
                    }

                    break;
                case 3:
                    QryBusPrepayAmt qryBusPrepayAmt =
                            (QryBusPrepayAmt) msg.obj;

                    // The server-computed amount for the chosen dates and coupon replaces the
                    // displayed total; prepayTBal keeps the locally summed value, which oldAmt
                    // carries into the order.
                    String allAmt = qryBusPrepayAmt.getPrepayTBal();

                    settleBal.setText("" + allAmt);

                    break;
                case 4:
                    QryAccountCoupon qryAccountCoupon =
                            (QryAccountCoupon) msg.obj;

                    List<Coupon> allAccountCouponList =
                            qryAccountCoupon.getAccountCouponList();
                    // An empty or missing coupon list leaves ableUseCouponList unchanged.
                    if (allAccountCouponList != null
                            && allAccountCouponList.size() > 0) {
                        setAbleUseCoupon(allAccountCouponList);

                    }

                    break;
            }
        }

    };

    /**
     * Appends every coupon whose pBe is "07" and useStatus is "01"; the list is never cleared, and
     * the coupon query that feeds it is sent only from initData, which onCreate calls once.
     */
    private void setAbleUseCoupon(List<Coupon> allAccountCouponList) {

        for (int i = 0; i < allAccountCouponList.size(); i++) {
            Coupon coupon = allAccountCouponList.get(i);
            if (coupon.getpBe().equals("07")
                    && coupon.getUseStatus().equals("01")) {
                ableUseCouponList.add(coupon);
            }
        }
    }

    /**
     * Candidates for auto-selection in the date listener; filled only by setAbleUseCoupon.
     */
    private List<Coupon> ableUseCouponList = new ArrayList<Coupon>();

    /**
     * 显示信息提示框
     * 
     * @param title 提示框标题
     * @param message 提示信息内容
     * @param positiveListener 点击确定事件处理方法，若只需隐藏对话框，传null值
     * @param negativeListener 点击取消事件处理方法，若只需隐藏对话框，传null值
     */
    public void showAlerDialog(String title, String message,
            PromptDialog.OnClickListener positiveListener,
            PromptDialog.OnClickListener negativeListener) {
        // Dismiss and drop any dialog still held so only one prompt is referenced at a time; this
        // form builds a confirm dialog with both listeners.
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            alertDialog = null;
        }
        this.alertDialog =
                DialogUtils.getConfirmDialog(this, title, message,
                        positiveListener, negativeListener);
    }

    /**
     * 显示信息提示框
     * 
     * @param title 提示框标题
     * @param message 提示信息内容
     * @param positiveListener 点击确定事件处理方法，若只需隐藏对话框，传null值
     */
    public void showAlerDialog(String title, String message,
            PromptDialog.OnClickListener positiveListener) {
        // Same replace-the-previous-dialog step, but through DialogUtils.getDefaultDialog with
        // only a positive listener.
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            alertDialog = null;
        }
        this.alertDialog =
                DialogUtils.getDefaultDialog(this, title, message,
                        positiveListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's mode is static and thus shared with later instances, so it is reset to 0
        // to match the initial calendarSelector.setMode(0) when this screen opens again.
        BuyTicketCalendarGridViewAdapter.mode = 0;
        // Dismissing here keeps the dialog from outliving the destroyed window.
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both sites come from the launching intent and are read only on submit, for the up and
        // down site numbers.
        this.endSite = (Site) getIntent().getSerializableExtra("endSite");
        this.startSite = (Site) getIntent().getSerializableExtra("startSite");

        setContentView(R.layout.activity_choose_tickets);

        btnBack = (Button) this.findViewById(R.id.btn_back);
        txtTitle = (TextView) this.findViewById(R.id.txt_title);
        txtCpnName = (TextView) this.findViewById(R.id.txt_cpn_nmae);
        title = (LinearLayout) this.findViewById(R.id.ll_title);

        submit = (Button) this.findViewById(R.id.btn_submit);
        rlCoupon = (RelativeLayout) this.findViewById(R.id.rl_coupon);

        settleBal = (TextView) this.findViewById(R.id.settle_bal);
        // Shows "0.0" at start because prepayTBal is still 0.
        settleBal.setText("" + prepayTBal);
        submit.setOnClickListener(this);

        calendarSelector =
                (BuyTicketCalendarSelector) this.findViewById(R.id.selector);

        titleBarRelayout =
                (RelativeLayout) findViewById(R.id.title_bar_relayout);

        calendarSelector.setContext(this);
        calendarSelector.setMode(0);

        // The popup must exist before the title click can show it; its three buttons share this
        // activity's onClick.
        initPopupWindow();
        title.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        SharedPreferences preferences =
                getSharedPreferences("Auto", MODE_PRIVATE);

        // A missing mobile is sent as an empty string in every request.
        mobile = preferences.getString("mobile", "");

        lineNo = getIntent().getStringExtra("lineNo");
        calendarSelector.setOnClickCalendarDateListener(new OnClickCalendarDateListener() {

            @Override
            public void onClick() {
                // Recomputed from scratch on every date tap: two matched dates priced "5.0" and
                // "3.5" give 8.5; dates with no schedule entry or no tariff for the current mode
                // add nothing.
                prepayTBal = 0;
                List<Calendar> calSelectList =
                        calendarSelector.getCalSelectList();

                List<OrderMarch> transformationList =
                        transformationList(calSelectList, dataList);

                for (int i = 0; i < transformationList.size(); i++) {
                    OrderMarch orderMarch = transformationList.get(i);
                    String price = orderMarch.getPrice();
                    if (price != null && !price.equals("")) {
                        float amt = Float.parseFloat(price);
                        prepayTBal = prepayTBal + amt;
                    }

                }

                // Rounds to four decimals to strip float noise: 12.34567 times 10000 is 123456.7,
                // rounded to 123457, giving 12.3457.
                prepayTBal =
                        (float) (Math.round(prepayTBal * 10000) / 10000.0);

                // oldAmt keeps this undiscounted total for the coupon auto-pick and the submitted
                // order.
                oldAmt = "" + prepayTBal;
                if (isOpenCoupon) {
                    // With coupons enabled, candidates present and a positive total, CouponUtils
                    // picks one against oldAmt and doUseCoupon re-prices through the server;
                    // otherwise the local sum is shown and any coupon is dropped.
                    if (ableUseCouponList.size() > 0 && prepayTBal > 0) {

                        Log.e("Long", "ableUseCouponList:"
                                + String.valueOf(ableUseCouponList));
                        Coupon autoSelectCoupon =
                                CouponUtils.autoSelectCoupon(ableUseCouponList,
                                        oldAmt);
                        useCoupon = autoSelectCoupon;
                        Log.e("Long", "useCoupon:" + String.valueOf(useCoupon));
                        doUseCoupon();
                    } else {
                        settleBal.setText("" + prepayTBal);
                        useCoupon = null;
                        txtCpnName.setText("");

                    }
                } else {
                    settleBal.setText("" + prepayTBal);
                    useCoupon = null;
                    txtCpnName.setText("");

                }

            }
        });
        // Attaches the still-empty list now; handler case 0 later passes the real schedule.
        calendarSelector.setDataList(dataList);
        initData();
    }

    private String mobile = "";
    private String lineNo = "";
    private String city = "";

    private void initData() {
        BusLineMarchQry busLineMarchQry = new BusLineMarchQry();
        busLineMarchQry.setLineNo("" + lineNo);
        // Only the current month's schedule is requested, as a six-digit year-and-month string.
        busLineMarchQry.setMarchMonth(new SimpleDateFormat("yyyyMM").format(new Date()));
        busLineMarchQry.setMobile("" + mobile);
        QryService.busLineMarchQry(ChooseTicketActivity.this, handler,
                busLineMarchQry, 0);

        QryAccountCoupon qryAccountCoupon = new QryAccountCoupon();
        qryAccountCoupon.setMobile("" + mobile);
        qryAccountCoupon.setGetChannel("01");
        qryAccountCoupon.setpBe("");
        qryAccountCoupon.setLineType("01");
        // The reply arrives as what 4 and fills ableUseCouponList.
        QryService.qryAccountCoupon(this, handler, qryAccountCoupon, 4);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.ll_title:
                if (pupWindow != null) {
                    pupWindow.showAsDropDown(titleBarRelayout);
                }
                break;
            case R.id.btn_submit:
                // fai counts stages like fail in the handler, so the toast shows which part of
                // building the order threw.
                int fai = 1;
                try {
                    if (checkData()) {
                        SubmitBusOrder submitBusOrder = new SubmitBusOrder();
                        submitBusOrder.setMobile("" + mobile);
                        submitBusOrder.setOrderType("07");
                        submitBusOrder.setOrderMode("01");
                        submitBusOrder.setLineNo("" + lineNo);
                        submitBusOrder.setUpSiteNo(""
                                + this.startSite.getSiteNo());
                        submitBusOrder.setDownSiteNo("" + this.endSite.getSiteNo());
                        submitBusOrder.setOldAmt("" + oldAmt);
                        // Same mode-to-ticket-type mapping as in transformationList and
                        // calculationAmtCoupon; changing one means changing all three.
                        if (mode == 0) {
                            submitBusOrder.setTicketType("0701");
                        } else if (mode == 2) {
                            submitBusOrder.setTicketType("0702");
                        } else if (mode == 1) {
                            submitBusOrder.setTicketType("0703");
                        } else {
                            submitBusOrder.setTicketType("");
                        }

                        fai++;
                        List<Calendar> calSelectList =
                                calendarSelector.getCalSelectList();
                        fai++;
                        // buyNum counts selected calendar dates, while the march list holds only
                        // dates that matched a schedule entry, so the two can differ.
                        submitBusOrder.setBuyNum("" + calSelectList.size());
                        List<OrderMarch> transformationList =
                                transformationList(calSelectList, dataList);
                        fai++;
                        submitBusOrder.setOrderMarchList(transformationList);

                        // The prepay amount is the displayed text, so it reflects a
                        // server-computed coupon price, while oldAmt holds the local pre-coupon
                        // sum.
                        String amt = settleBal.getText().toString();
                        submitBusOrder.setPrepayTBal("" + amt);

                        fai++;
                        // At most one coupon is sent with an order.
                        if (useCoupon != null) {
                            List<Coupon> couponList = new ArrayList<Coupon>();
                            couponList.add(useCoupon);
                            submitBusOrder.setCouponList(couponList);
                        }

                        fai++;
                        QryService.submitBusOrder(ChooseTicketActivity.this,
                                handler, submitBusOrder, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "报错:" + e + "fai" + fai, 100000).show();
                }

                break;
            case R.id.rl_coupon:
                // The coupon picker needs a priced selection; its result comes back in
                // onActivityResult.
                if (prepayTBal != 0 && !settleBal.getText().toString().equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("lineType", "01");
                    intent.putExtra("lineNo", lineNo);
                    intent.putExtra("oldAmt", "" + prepayTBal);
                    intent.putExtra("city", city);
                    intent.setClass(this, CouponActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    showAlerDialog("提示", "请选择行程", null);
                }
                break;

            case R.id.ll_btn_time:

                // Each ticket-type button zeroes the total and switches the calendar mode; only
                // this per-ride option enables coupons and shows the coupon row.
                prepayTBal = 0;
                settleBal.setText("" + prepayTBal);
                txtTitle.setText("购买次票");
                mode = 0;
                calendarSelector.setMode(0);
                if (pupWindow != null) {
                    pupWindow.dismiss();
                }
                isOpenCoupon = true;
                rlCoupon.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_btn_week:

                prepayTBal = 0;
                settleBal.setText("" + prepayTBal);
                txtTitle.setText("购买周票");
                mode = 2;
                calendarSelector.setMode(2);
                if (pupWindow != null) {
                    pupWindow.dismiss();
                }
                // Weekly and monthly tickets drop any chosen coupon and hide the coupon row.
                isOpenCoupon = false;
                useCoupon = null;
                txtCpnName.setText("");
                rlCoupon.setVisibility(View.GONE);

                break;
            case R.id.ll_btn_month:

                prepayTBal = 0;
                settleBal.setText("" + prepayTBal);
                txtTitle.setText("购买月票");
                mode = 1;
                calendarSelector.setMode(1);
                if (pupWindow != null) {
                    pupWindow.dismiss();
                }
                isOpenCoupon = false;
                useCoupon = null;
                txtCpnName.setText("");
                rlCoupon.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Maps selected dates to order entries: each date takes the first schedule entry whose
     * marchTime (yyyyMMdd) falls on the same year, month and day, and dates without one are
     * skipped. Each entry gets buy count "1" and the scaled rate of the first tariff whose billing
     * mode matches the current mode; with no match no price is set on it.
     */
    private List<OrderMarch> transformationList(List<Calendar> calSelectList,
            List<BusLineMarch> dataList) {
        List<OrderMarch> orderMarchList = new ArrayList<OrderMarch>();
        List<BusLineMarch> selectBusLineMarchList =
                new ArrayList<BusLineMarch>();

        for (int i = 0; i < calSelectList.size(); i++) {
            Calendar calendar = calSelectList.get(i);
            int iYear = calendar.get(Calendar.YEAR);
            int iMonth = calendar.get(Calendar.MONTH);
            int iDay = calendar.get(Calendar.DATE);
            for (int j = 0; j < dataList.size(); j++) {
                BusLineMarch busLineMarch = dataList.get(j);
                String marchTime = busLineMarch.getMarchTime();
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("yyyyMMdd");
                Date date = null;
                try {
                    date = simpleDateFormat.parse(marchTime);
                } catch (ParseException e) {
                    e.printStackTrace();

                }

                Calendar calendarData = Calendar.getInstance();
                calendarData.setTime(date);
                int year = calendarData.get(Calendar.YEAR);
                int month = calendarData.get(Calendar.MONTH);
                int day = calendarData.get(Calendar.DATE);
                // Compares calendar fields rather than Date objects so time of day never affects
                // the match; Calendar.MONTH is zero-based on both sides, so the raw values line
                // up.
                if (iYear == year && iMonth == month && iDay == day) {
                    selectBusLineMarchList.add(busLineMarch);
                    break;

                }

            }
        }
        for (int i = 0; i < selectBusLineMarchList.size(); i++) {
            BusLineMarch busLineMarch = selectBusLineMarchList.get(i);
            OrderMarch orderMarch = new OrderMarch();
            orderMarch.setMarchId("" + busLineMarch.getMarchId());
            orderMarch.setMarchTime("" + busLineMarch.getMarchTime());
            orderMarch.setLineNo("" + busLineMarch.getLineNo());
            orderMarch.setBuyNum("1");

            List<Tariff> tariffList = busLineMarch.getTariffList();
            for (int j = 0; j < tariffList.size(); j++) {
                Tariff tariff = tariffList.get(j);
                String billingMode = tariff.getBillingMode();
                if (mode == 0 && billingMode.equals("0701")) {
                    orderMarch.setPrice("" + tariff.getScaledRateValue());
                    break;
                } else if (mode == 2 && billingMode.equals("0702")) {
                    orderMarch.setPrice("" + tariff.getScaledRateValue());
                    break;
                } else if (mode == 1 && billingMode.equals("0703")) {
                    orderMarch.setPrice("" + tariff.getScaledRateValue());
                    break;
                }

            }
            orderMarchList.add(orderMarch);
        }
        return orderMarchList;
    }

    /**
     * 校验购票订单
     */
    private boolean checkData() {
        boolean flag = false;
        // A zero total catches both no selection and dates with no tariff for the current mode,
        // before the empty-selection check is reached.
        if (prepayTBal == 0) {
            showAlerDialog("温馨提示", "未选择行程或无此计费项", null);
        } else {
            List<Calendar> calSelectList =
                    calendarSelector.getCalSelectList();
            if (calSelectList.size() == 0) {
                showAlerDialog("温馨提示", "请选择行程日期", null);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 初始化选票popupWindow
     */
    private void initPopupWindow() {
        // Built once; later calls keep the existing window.
        if (pupWindow == null) {
            View popupLayout =
                    getLayoutInflater().inflate(
                            R.layout.popupwindow_choose_tickets, null);
            llBtnMonth =
                    (LinearLayout) popupLayout.findViewById(R.id.ll_btn_month);
            llBtnWeek =
                    (LinearLayout) popupLayout.findViewById(R.id.ll_btn_week);
            llBtnTime =
                    (LinearLayout) popupLayout.findViewById(R.id.ll_btn_time);
            llBtnMonth.setOnClickListener(this);
            llBtnWeek.setOnClickListener(this);

            llBtnTime.setOnClickListener(this);
            pupWindow =
                    new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
            // Focusable with a background drawable, so the popup takes focus and closes on outside
            // touches or back.
            pupWindow.setFocusable(true);
            pupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
    }

    private Coupon useCoupon;
    private String oldAmt = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1900 counts as a coupon choice, read from the "coupon" extra; other
        // results keep the current coupon.
        if (resultCode == 1900) {
            useCoupon = (Coupon) data.getSerializableExtra("coupon");
            doUseCoupon();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Updates the coupon label, empty when none, then asks the server for the payable amount, so
     * even a null coupon triggers a re-price.
     */
    private void doUseCoupon() {
        if (useCoupon != null) {
            String cpnName = useCoupon.getCpnName();
            txtCpnName.setText("" + cpnName);
        } else {
            txtCpnName.setText("");
        }
        calculationAmtCoupon();

    }

    /**
     * 计算优惠券价格
     */
    private void calculationAmtCoupon() {
        // Sends only the first matched entry's march id, time and line number, plus the entry
        // count and ticket type; an empty coupon list goes when none is chosen, and the reply
        // returns as what 3 to update settleBal.
        QryBusPrepayAmt qryBusPrepayAmt = new QryBusPrepayAmt();
        List<Calendar> calSelectList = calendarSelector.getCalSelectList();
        List<OrderMarch> transformationList =
                transformationList(calSelectList, dataList);
        if (transformationList != null && transformationList.size() > 0) {
            OrderMarch orderMarch = transformationList.get(0);
            qryBusPrepayAmt.setMarchId(orderMarch.getMarchId());
            qryBusPrepayAmt.setMarchTime(orderMarch.getMarchTime());
            qryBusPrepayAmt.setLineNo(orderMarch.getLineNo());
            if (mode == 0) {
                qryBusPrepayAmt.setTicketType("0701");
            } else if (mode == 2) {
                qryBusPrepayAmt.setTicketType("0702");
            } else if (mode == 1) {
                qryBusPrepayAmt.setTicketType("0703");
            } else {
                qryBusPrepayAmt.setTicketType("");
            }
            qryBusPrepayAmt.setBuyNum("" + transformationList.size());
            List<Coupon> list = new ArrayList<Coupon>();
            if (useCoupon != null) {
                list.add(useCoupon);
            }

            qryBusPrepayAmt.setCouponList(list);
            QryService.qryBusPrepayAmt(ChooseTicketActivity.this, handler,
                    qryBusPrepayAmt, 3);
        } else {
            // No matched schedule entries means there is nothing to price.
            showAlerDialog("提示", "操作失败", null);
        }

    }

}
