/*
 * Shows the details of one intercity bus ticket order, named by the "appNo" intent extra, and
 * offers pay, cancel, rebuy and call actions on it. qry sends the order number to QryService along
 * with the handler, and the handler passes the returned QryBusOrderDet to setUi. setUi fills the
 * views, picks which buttons show from the pay and business status codes, and loads the trip dates
 * into the adapter behind a popup. setUi needs the adapter that initPop creates, which is why
 * initData builds the popup before its first query. A broadcast carrying ACTION_NAME, or a
 * successful cancel, runs the query again.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.adapter.OrderMarchAdapter;
import com.selmenix.android_new_energy_car.domain.CancelBusOrder;
import com.selmenix.android_new_energy_car.domain.CityInfo;
import com.selmenix.android_new_energy_car.domain.OrderMarch;
import com.selmenix.android_new_energy_car.domain.QryBusOrderDet;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IntercityOrderActivity extends BaseFinalActivity implements View.OnClickListener {
    private Button btnPay, btnCancel, btnBuy;
    private TextView txtAppNo;      //订单号
    private TextView txtTime;       //下单时间
    private TextView txtUpName;
    private TextView txtDownName;
    private TextView txtAmt;
    private TextView txtLicenseNo;
    private TextView txtEmployMobile;
    private TextView txtBuyNum;  //购票数量
    private TextView ticketTypeName;
    private TextView orderStatus;

    /**
     * Order number read from the launching intent; it is the key for the detail query and the
     * cancel request, and it is passed to the payment screen.
     */
    private String appNo;
    private RelativeLayout rlTime;   //点击时间出现
    private TextView txtOrderGoTime;    //出发时间
    private ListView listview;
    private OrderMarchAdapter orderMarchAdapter;
    private List<OrderMarch> orderMarchList;
    private Button btnDismiss;
    private TextView spacing;
    private TextView txtCpnInfo;
    /**
     * Coupon deduction amount from the latest query result, kept as text; setUi shows it only when
     * it parses to a nonzero number.
     */
    private String couponDedBal;

    /**
     * Broadcast action that makes this page query again; the receiver is registered in
     * onBeforeInit and removed in onDestroy.
     */
    public static final String ACTION_NAME = "com.selmenix.android.activity.IntercityOrderActivity";

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_NAME)) {
                qry();
            }
        }
    };

    /**
     * 注册
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 解注册
     */
    public void unregisterReceiver() {
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onBeforeInit so the receiver does not outlive the
        // activity.
        unregisterReceiver();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // qry passes code 0 and the cancel request passes code 2, matching cases 0 and 2 here;
            // case 1 carries failure text for a prompt.
            switch (msg.what) {
                case 0:
                    // Kept in the field because the rebuy button later reads the order's cities
                    // from it.
                    qryBusOrderDet = (QryBusOrderDet) msg.obj;
                    setUi(qryBusOrderDet);
                    break;
                case 1:
                    String message = (String) msg.obj;
                    CommonTip.commonFailurePrompt(message, IntercityOrderActivity.this);
                    break;
                case 2:
                    CancelBusOrder obj = (CancelBusOrder) msg.obj;
                    // Tells any receiver of the order-list action to refresh, then queries this
                    // order again so the page shows its new status.
                    final Intent intent = new Intent("com.selmenix.android.fragment.order");
                    sendBroadcast(intent);
                    qry();
                    break;
                default:
                    break;
            }
        }
    };

    private QryBusOrderDet qryBusOrderDet = null;
    private PopupWindow popupWindow = null;

    private void setUi(QryBusOrderDet qryBusOrderDet) {
        String appNo = qryBusOrderDet.getAppNo();
        String applyTime = qryBusOrderDet.getApplyTime();
        String upSiteName = qryBusOrderDet.getUpSiteName();
        String downSiteName = qryBusOrderDet.getDownSiteName();
        String orderAmt = qryBusOrderDet.getOrderAmt();
        String licenseNo = qryBusOrderDet.getLicenseNo();
        String employMobile = qryBusOrderDet.getEmployMobile();
        String txtticketTypeName = qryBusOrderDet.getTicketTypeName();
        String buyNum = qryBusOrderDet.getBuyNum();
        txtAppNo.setText("" + appNo);
        txtTime.setText(applyTime + "");
        txtUpName.setText(upSiteName + "");
        txtDownName.setText(downSiteName + "");
        txtAmt.setText(orderAmt + "");
        txtLicenseNo.setText(licenseNo + "");
        txtEmployMobile.setText("" + qryBusOrderDet.getBuyTicketPhoneNo());
        ticketTypeName.setText(txtticketTypeName + "");
        txtBuyNum.setText(buyNum + "张");

        String payStatus = qryBusOrderDet.getPayStatus();
        String payStatusName = qryBusOrderDet.getPayStatusName();
        String busiStatus = qryBusOrderDet.getBusiStatus();
        String busiStatusName = qryBusOrderDet.getBusiStatusName();
        couponDedBal = qryBusOrderDet.getCouponDedBal();

        Log.e("Long", "couponDedBal:" + couponDedBal);

        // All four buttons are hidden first, so each refresh starts clean and only the branch
        // below shows buttons; a payStatus other than 01, 02 or 03 leaves them all hidden.
        btnPay.setVisibility(View.GONE);
        spacing.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnBuy.setVisibility(View.GONE);

        // A value such as "5.00" shows the coupon line, while "0" or "0.00" parse to 0 and clear
        // it, as do null and empty text.
        if (couponDedBal != null && !couponDedBal.equals("") && Float.parseFloat(couponDedBal) != 0) {
            txtCpnInfo.setText("优惠劵抵扣" + couponDedBal + "元");
        } else {
            txtCpnInfo.setText("");
        }
        // For payStatus 01, busiStatus 04 shows only rebuy; any other busiStatus shows pay and
        // cancel with the spacer between them. Both cases use the pay status name as the status
        // text.
        if (payStatus.equals("01")) {
            if (busiStatus.equals("04")) {
                orderStatus.setText(payStatusName + "");
                btnPay.setVisibility(View.GONE);
                spacing.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnBuy.setVisibility(View.VISIBLE);

            } else {
                btnPay.setVisibility(View.VISIBLE);
                spacing.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                orderStatus.setText(payStatusName + "");
                btnBuy.setVisibility(View.GONE);
            }
        } else if (payStatus.equals("02")) {
            btnBuy.setVisibility(View.VISIBLE);
            orderStatus.setText(busiStatusName + "");
            if(busiStatus.equals("01")) {
                btnPay.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                spacing.setVisibility(View.GONE);
            }
            btnBuy.setVisibility(View.VISIBLE);

        } else if (payStatus.equals("03")) {
            btnBuy.setVisibility(View.VISIBLE);
            orderStatus.setText(payStatusName + "");
        }

        // The field is replaced by the queried list, so the popup's item click reads the same list
        // the adapter displays. The first entry's march time becomes the default departure date.
        orderMarchList = qryBusOrderDet.getOrderMarchList();
        if (orderMarchList != null && orderMarchList.size() != 0) {
            String setTimeUnit = setTimeUnit(orderMarchList.get(0).getMarchTime() + "");
            txtOrderGoTime.setText(setTimeUnit);
        }
        orderMarchAdapter.setList(orderMarchList);
    }

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {
        registerBoradcastReceiver();
    }

    @Override
    public void setContentView() {
        setContainerView(R.layout.activity_intercity_ticket_order);
        // Runs before initComponent, so appNo is set before any query; if the extra is absent,
        // appNo stays null.
        appNo = getIntent().getStringExtra("appNo");
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        btnPay = (Button) findViewById(R.id.btn_pay);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnBuy = (Button) findViewById(R.id.btn_buy);
        txtAppNo = (TextView) findViewById(R.id.txt_app_no);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtUpName = (TextView) findViewById(R.id.txt_up_name);
        txtDownName = (TextView) findViewById(R.id.txt_down_name);
        txtAmt = (TextView) findViewById(R.id.txt_amt);
        txtLicenseNo = (TextView) findViewById(R.id.txt_license_no);
        txtEmployMobile = (TextView) findViewById(R.id.txt_employ_mobile);
        ticketTypeName = (TextView) findViewById(R.id.ticket_type_name);
        txtBuyNum = (TextView) findViewById(R.id.txt_buy_num);
        orderStatus = (TextView) findViewById(R.id.order_detail_order_status_txt);
        rlTime = (RelativeLayout) findViewById(R.id.rl_time);
        txtOrderGoTime = (TextView) findViewById(R.id.txt_order_go_time);
        spacing = (TextView) findViewById(R.id.spacing);
        txtCpnInfo = (TextView) findViewById(R.id.txt_cpn_info);
    }

    @Override
    public void initData() {
        setTitle("订单详情");
        // Must come before qry, because setUi calls orderMarchAdapter.setList on the adapter
        // created here.
        initPop();
        qry();
    }

    private void qry() {
        QryBusOrderDet qryBusOrderDet = new QryBusOrderDet();
        // The query object carries only the order number; the result arrives later as handler
        // message 0.
        qryBusOrderDet.setAppNo("" + appNo);
        QryService.qryBusOrderDet(IntercityOrderActivity.this, handler, qryBusOrderDet, 0);
    }

    @Override
    public void setListener() {
        btnPay.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        txtEmployMobile.setOnClickListener(this);
        rlTime.setOnClickListener(this);
    }

    @Override
    public void onAfterInit() {

    }

    @Override
    public void query() {

    }

    @Override
    public void freshUI() {

    }

    @Override
    public void submit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Asks for confirmation first. On confirm it builds a cancel request from the
                // order number, the "mobile" value stored in the "Auto" preferences (empty if
                // never stored) and status "04"; the reply comes back as handler message 2.
                showAlerDialog("提示", "是否取消订单", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        CancelBusOrder cancelBusOrder = new CancelBusOrder();
                        cancelBusOrder.setAppNo(appNo);

                        SharedPreferences pereferences = getSharedPreferences("Auto", Context.MODE_PRIVATE);
                        String mobile = pereferences.getString("mobile", "");
                        cancelBusOrder.setMobile(mobile);
                        cancelBusOrder.setBusOrderStatus("04");
                        QryService.cancelBusOrder(IntercityOrderActivity.this, handler, cancelBusOrder, 2);
                    }
                }, new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
			// The payment screen gets the order number under the key "appNO", the amount as the
			// text currently shown in txtAmt, and the flag "10008".
			case R.id.btn_pay:
				Intent intent = new Intent();
				intent.setClass(this, WXPayEntryActivity.class);
				intent.putExtra("appNO", "" + appNo);
				intent.putExtra("money", "" + txtAmt.getText().toString());
				intent.putExtra("flag", "10008");
				startActivity(intent);
				break;
            case R.id.rl_time:
                // The popup opens only once a query has returned at least one trip date.
                if (popupWindow != null && orderMarchList != null && orderMarchList.size() != 0) {
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.btn_buy:
				// Does nothing until a query result is held. It opens the shift search with the
				// current Calendar and with CityInfo objects carrying only the order's boarding
				// and alighting city codes, using request code 0.
				if(qryBusOrderDet!=null) {
					Calendar calendar = Calendar.getInstance();
					Intent intent_date = new Intent();
					intent_date.putExtra("date", calendar);

					CityInfo toCityInfo = new CityInfo();
					CityInfo fromCity = new CityInfo();
					toCityInfo.setOrgCode(qryBusOrderDet.getDownCity());
					fromCity.setOrgCode(qryBusOrderDet.getUpCity());
					intent_date.putExtra("toCity", toCityInfo);
					intent_date.putExtra("fromCity", fromCity);

					intent_date.setClass(IntercityOrderActivity.this, IntercityShiftResultActivity.class);
					startActivityForResult(intent_date, 0);
				}
                break;
            case R.id.txt_employ_mobile:
                // The number dialed is whatever txtEmployMobile shows, and setUi fills it from
                // getBuyTicketPhoneNo. ACTION_CALL dials at once and needs the CALL_PHONE
                // permission.
                String number = txtEmployMobile.getText().toString();
                // 通过Intent
                Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                startActivity(it);
                break;
            // btn_dismiss belongs to the popup layout; initPop sends its clicks to this listener.
            case R.id.btn_dismiss:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the trip-date popup once. Tapping an item marks it selected in the adapter and copies
     * that item's date into the departure-date text. Setting the popup focusable lets it take
     * touches and back presses while it is shown.
     */
    private void initPop() {
        View view = getLayoutInflater().inflate(R.layout.pop_select_ticket_time, null);
        listview = (ListView) view.findViewById(R.id.listview);
        btnDismiss = (Button) view.findViewById(R.id.btn_dismiss);
        // Starts as an empty list so the adapter has something before the first query; setUi later
        // replaces both the field and the adapter's list.
        orderMarchList = new ArrayList<OrderMarch>();
        orderMarchAdapter = new OrderMarchAdapter(this, orderMarchList);
        listview.setAdapter(orderMarchAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderMarchAdapter.setSelectPos(position);
                String setTimeUnit = setTimeUnit(orderMarchList.get(position).getMarchTime() + "");
                txtOrderGoTime.setText(setTimeUnit);
            }
        });
        btnDismiss.setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置一个背景，不然,setOutsideTouchable无效
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    /**
     * Treats the first eight characters as year, month and day and joins them with dashes, so
     * "yyyyMMdd…" becomes "yyyy-MM-dd". Shorter input throws inside the try and returns "". For
     * example, a null march time is concatenated into the text "null", which fails at substring(4,
     * 6) and yields "".
     */
    private String setTimeUnit(String dateText) {
        String time = "";
        try {
            String year = dateText.substring(0, 4);
            String month = dateText.substring(4, 6);
            String day = dateText.substring(6, 8);
            time = year + "-" + month + "-" + day;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 188 from the shift search closes this page as well; any other result leaves
        // it open.
        if (resultCode == 188) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
