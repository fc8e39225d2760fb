/*
 * Shows the detail of one charter order, identified by the appNo intent extra and the mobile
 * number saved in the "Auto" preferences. qry builds a GetCharterOrderDet request and passes it to
 * QryService with the handler and the value 0. Handler case 0 hands the returned detail to setUi,
 * case 1 shows a failure prompt, and case 2 answers the cancel request that onClick sends with the
 * value 2. setUi fills the text views and picks which of the pay and cancel buttons appear from
 * the pay and business status codes. appNo and mobile must be read in setContentView, and the
 * views bound in initComponent, before qry or setUi run.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.domain.CancelBusOrder;
import com.selmenix.android_new_energy_car.domain.GetCharterOrderDet;
import com.selmenix.android_new_energy_car.domain.OrderMarch;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;

import java.util.List;

public class CharteredOrderActivity extends BaseFinalActivity implements View.OnClickListener {

    private TextView orderStatus, txtCharterType, txtCpnInfo, txtAppNo, txtTime, txtUpName, txtDownName, txtOrderGoTime, spacing, txtPassengerNum, txtCarNum, txtMark;
    private Button btnPay, btnCancel;
    private String appNo;
    private String mobile;
    private List<OrderMarch> orderMarchList;
    private String couponDedBal;
    private String orderAmt;

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the activity, which is where the view updates in setUi must run.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    GetCharterOrderDet getCharterOrderDet = (GetCharterOrderDet) msg.obj;
                    setUi(getCharterOrderDet);
                    break;
                case 1:
                    // In case 1 the message object is the prompt text passed to CommonTip.
                    String no = (String) msg.obj;
                    CommonTip.commonFailurePrompt(no, CharteredOrderActivity.this);
                    break;
                case 2:
                    CancelBusOrder obj = (CancelBusOrder) msg.obj;
                    // The broadcast lets receivers registered for this action react to the
                    // cancellation. qry then reloads this screen so the buttons match the new
                    // status.
                    Intent intent = new Intent("com.selmenix.android.fragment.order");
                    sendBroadcast(intent);
                    qry();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setUi(GetCharterOrderDet qryBusOrderDet) {
        String appNo = qryBusOrderDet.getAppNo();
        String applyTime = qryBusOrderDet.getApplyTime();
        String upSiteName = qryBusOrderDet.getDepartAddress();
        String downSiteName = qryBusOrderDet.getArriveAddress();
        String charterType = qryBusOrderDet.getCharterType();
        String departTime = qryBusOrderDet.getDepartTime();
        String passengerNum = qryBusOrderDet.getPassengerNum();
        String carNum = qryBusOrderDet.getCarNum();
        String remark = qryBusOrderDet.getRemark();

        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        txtAppNo.setText("" + appNo);
        txtTime.setText("" + applyTime);
        txtUpName.setText("" + upSiteName);
        txtDownName.setText("" + downSiteName);
        // Charter types other than 01, 02 and 03 leave whatever text the view already had.
        if ("01".equals(charterType)) {
            txtCharterType.setText("单程");
        } else if ("02".equals(charterType)) {
            txtCharterType.setText("包天");
        } else if ("03".equals(charterType)) {
            txtCharterType.setText("往返");
        }
        txtOrderGoTime.setText("" + departTime);
        // A passenger count of "3" is shown as "3人", and the car count below gets its own unit the
        // same way.
        txtPassengerNum.setText(passengerNum + "人");
        txtCarNum.setText(carNum + "辆");
        txtMark.setText("" + remark);


        String payStatus = qryBusOrderDet.getPayStatus();
        String payStatusName = qryBusOrderDet.getPayStatusName();
        String busiStatus = qryBusOrderDet.getBusiStatus();
        String busiStatusName = qryBusOrderDet.getBusiStatusName();
        couponDedBal = qryBusOrderDet.getCouponDedBal();
        orderAmt = qryBusOrderDet.getOrderAmt();
        // All three controls start hidden, so a reload after cancelling does not keep buttons from
        // the earlier status. The branches below reveal only the ones that apply.
        btnPay.setVisibility(View.GONE);
        spacing.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        // A missing, empty or zero deduction clears the coupon line. For example, "5" shows a 5
        // yuan deduction, while "0.00" parses to 0 and clears it. A non-numeric value makes
        // parseFloat throw NumberFormatException.
        if (couponDedBal == null || couponDedBal.equals("") || Float.parseFloat(couponDedBal) == 0) {
            txtCpnInfo.setText("");
        }else{
            txtCpnInfo.setText("优惠劵抵扣" + couponDedBal + "元");
        }

        // payStatus must be non-null because equals is called on it. With 01, the pay and cancel
        // buttons and their spacer show unless busiStatus is 04, in which case all three stay
        // hidden. The label uses payStatusName either way.
        if (payStatus.equals("01")) {
            if (busiStatus.equals("04")) {
                orderStatus.setText("" + payStatusName);
                btnPay.setVisibility(View.GONE);
                spacing.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
            } else {
                btnPay.setVisibility(View.VISIBLE);
                spacing.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                orderStatus.setText("" + payStatusName);
            }
        } else if (payStatus.equals("02")) {
            // With 02 the business status name is shown, and only busiStatus 01 reveals the cancel
            // button, on its own and without the spacer. Any other pay status leaves every button
            // hidden.
            orderStatus.setText("" + busiStatusName);
            if (busiStatus.equals("01")) {
                btnPay.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                spacing.setVisibility(View.GONE);
            }
        } else if (payStatus.equals("03")) {
            orderStatus.setText("" + payStatusName);
        }
    }

    /**
     * The empty lifecycle hooks in this class have no work to do for this screen.
     */
    @Override
    public void onBeforeInit(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView() {
        setContainerView(R.layout.activity_chartered_order);
        // If the extra is absent, appNo is null and qry then sends the text "null". mobile
        // defaults to an empty string.
        appNo = getIntent().getStringExtra("appNo");
        mobile = getSharedPreferences("Auto", MODE_PRIVATE).getString("mobile", "");
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        btnPay = (Button) findViewById(R.id.btn_pay);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        txtAppNo = (TextView) findViewById(R.id.txt_app_no);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtUpName = (TextView) findViewById(R.id.txt_up_name);
        txtDownName = (TextView) findViewById(R.id.txt_down_name);
        orderStatus = (TextView) findViewById(R.id.order_detail_order_status_txt);
        txtOrderGoTime = (TextView) findViewById(R.id.txt_order_go_time);
        spacing = (TextView) findViewById(R.id.spacing);
        txtCpnInfo = (TextView) findViewById(R.id.txt_cpn_info);
        txtCharterType = (TextView) findViewById(R.id.txt_charter_type);
        txtPassengerNum = (TextView) findViewById(R.id.txt_passenger_num);
        txtCarNum = (TextView) findViewById(R.id.txt_car_num);
        txtMark = (TextView) findViewById(R.id.txt_mark);
    }

    @Override
    public void initData() {
        setTitle("订单详情");
        qry();
    }

    /**
     * Called at start-up and again after a cancel reply. The final 0 matches handler case 0.
     */
    private void qry() {
        GetCharterOrderDet getCharterOrderDet = new GetCharterOrderDet();
        getCharterOrderDet.setAppNo("" + appNo);
        getCharterOrderDet.setMobile("" + mobile);
        QryService.getCharterOrderDet(this, handler, getCharterOrderDet, 0);
    }

    @Override
    public void setListener() {
        btnPay.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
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
                // 取消订单
                CancelBusOrder cancelBusOrder = new CancelBusOrder();
                cancelBusOrder.setAppNo(appNo);
                // Reads the saved number again instead of using the field, though both come from
                // the same preference key.
                String mobile = getSharedPreferences("Auto", MODE_PRIVATE).getString("mobile", "");
                cancelBusOrder.setMobile(mobile);
                // The request carries the status value 04. The value 2 selects handler case 2 for
                // the reply.
                cancelBusOrder.setBusOrderStatus("04");
                QryService.cancelBusOrder(this, handler, cancelBusOrder, 2);
                break;
            case R.id.btn_pay:
                Intent intent = new Intent();
                intent.setClass(this,
                        WXPayEntryActivity.class);
                //获取当前笔的订单号
                intent.putExtra("appNO", "" + appNo);
                // The pay screen gets the order number under the key appNO, with a capital O,
                // along with a fixed flag value and the amount last loaded by setUi. orderAmt is
                // still null if no detail has arrived yet.
                intent.putExtra("flag", "10008");
                intent.putExtra("money", orderAmt);
                startActivity(intent);
                break;
        }

    }

}
