/*
 * Shows one charging order, looked up by the "appNo" intent extra, and lets the user pay for it,
 * cancel it or open route planning to its station. initData hides the screen and asks
 * DownloadService for the details with message code 0, and the Handler sends that result to
 * toResult(ChargeOrderDet), which fills the views and decides which buttons appear from the pay
 * and charge status codes. A confirmed cancel goes through UploadServices with code 3; its result
 * broadcasts an order refresh and queries the details again, so the screen redraws with the new
 * status. The fields rtLat, rtLon, chargeAddr and appNO hold values from the latest result, read
 * later by click listeners, and prcChargeDetList backs the fee list adapter.
 */
package com.selmenix.android_new_energy_car.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.Bal;
import com.selmenix.android_new_energy_car.domain.CancelChargeOrder;
import com.selmenix.android_new_energy_car.domain.ChargeDet;
import com.selmenix.android_new_energy_car.domain.ChargeOrderDet;
import com.selmenix.android_new_energy_car.service.DownloadService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.DecorationImageUtil;
import com.selmenix.android_new_energy_car.util.ImageUtil;
import com.selmenix.android_new_energy_car.util.LogUtil;
import com.selmenix.android_new_energy_car.widget.ListViewForSV;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The lifecycle overrides depend on each other: initComponent looks up every widget inside view,
 * so setContentView must have inflated it first, and initData and setListener use those widgets.
 */
public class ChargeOrderDetailsActivity extends BaseFinalActivity {

    TextView licenseNo;
    TextView elecMode;
    TextView status;
    TextView chargingNo;
    TextView pileNo;
    TextView chargingPq;
    TextView settleBal;

    TextView settle_bal;
    TextView address;

    /**
     * Tapping this image opens route planning with the station coordinates and address from the
     * last result.
     */
    private ImageView go;

    private ListViewForSV list_amt_lv;

    TextView txtOrderTime;
    TextView txtOrderNo;

    private ImageView headImagv;

    /**
     * ljzf is the pay button; qxdd is the header button taken from the base class and reused as
     * the cancel action when the status allows cancelling.
     */
    private Button ljzf;
    private Button qxdd;
    private AmtAdapter amtAdapter;
    /**
     * 详情
     */
    View view = null;
    /**
     * Replaced by the list from each detail result; a null list from the result becomes an empty
     * list.
     */
    private List<Bal> balList = new ArrayList<Bal>();
    /**
     * Read by AmtAdapter on every call; it starts empty and toResult swaps null for an empty list,
     * so getCount never sees null.
     */
    private List<ChargeDet> prcChargeDetList = new ArrayList<ChargeDet>();

    /**
     * Taken from the latest result and read only when pay or cancel is clicked, so a re-query
     * after a cancel updates it.
     */
    String appNO;

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    public void setContentView() {

        view = getLayoutInflater().inflate(R.layout.activity_charge_order_details, null);
        setContainerView(view);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        licenseNo = (TextView) view.findViewById(R.id.order_detail_car_name_txt);
        elecMode = (TextView) view.findViewById(R.id.cdfs);
        status = (TextView) view.findViewById(R.id.order_detail_order_status_txt);
        chargingNo = (TextView) view.findViewById(R.id.charging_no);
        pileNo = (TextView) view.findViewById(R.id.pile_no);
        chargingPq = (TextView) view.findViewById(R.id.charging_pq);
        settleBal = (TextView) view.findViewById(R.id.settle_bal);
        address = (TextView) view.findViewById(R.id.order_detail_address_txt);

        list_amt_lv = (ListViewForSV) view.findViewById(R.id.list_amt_lv);

        headImagv = (ImageView) view.findViewById(R.id.order_detail_car_imgv);

        txtOrderTime = (TextView) view.findViewById(R.id.txt_order_time);
        txtOrderNo = (TextView) view.findViewById(R.id.txt_order_no);
        ljzf = (Button) view.findViewById(R.id.ljzf);
        // The header button is hidden again at the start of every result, and it is shown only in
        // the states that allow a cancel.
        qxdd = getHomeBtn();
        go = (ImageView) view.findViewById(R.id.go);

    }

    @Override
    public void initData() {
        setTitle("订单详情");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_charge);

        // The default charge image is shown with rounded corners of radius 2 until anything else
        // replaces it.
        headImagv.setImageBitmap(DecorationImageUtil.toRoundCorner(bitmap, 2F));

        amtAdapter = new AmtAdapter();
        list_amt_lv.setAdapter(amtAdapter);
        Intent intent = getIntent();
        String appNo = intent.getStringExtra("appNo");
        ChargeOrderDet chargeOrderDet = new ChargeOrderDet();
        chargeOrderDet.setAppNo(appNo);
        // Code 0 makes the Handler pass the reply to toResult(ChargeOrderDet).
        DownloadService.qryChargeOrderDet(this, handler, chargeOrderDet, 0);

        // Kept invisible so the empty layout is not seen; toResult shows it once details arrive.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setListener() {

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Long", "qq" + chargeAddr);
                // The coordinates and address are null until the first result arrives, so a tap
                // before then passes nulls to route planning.
                go(rtLat, rtLon, chargeAddr);
            }
        });

    }

    /**
     * The coordinates go out as Double extras under "enLat" and "enLon", with the address under
     * "address".
     */
    private void go(Double enLat, Double enLon, String address) {
        Intent it = new Intent(ChargeOrderDetailsActivity.this, RoutePlanActivity.class);
        it.putExtra("enLat", enLat);
        it.putExtra("enLon", enLon);
        it.putExtra("address", address);
        start_Activity(it);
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

    /**
     * Code 0 carries a ChargeOrderDet, code 1 an error message string and code 3 a
     * CancelChargeOrder; any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ChargeOrderDet resultInfo = (ChargeOrderDet) msg.obj;
                    toResult(resultInfo);
                    break;
                case 1:
                    String message = (String) msg.obj;
                    CommonTip.commonFailurePrompt(message, ChargeOrderDetailsActivity.this);
                    break;
                case 3:
                    CancelChargeOrder resultInfo2 = (CancelChargeOrder) msg.obj;
                    toResult(resultInfo2);
                    break;

            }
        }
    };

    /**
     * The cancel reply's contents are not read: it reads appNo again from the intent, broadcasts
     * the order refresh action and queries the details with code 0, so the redraw shows the new
     * status.
     */
    private void toResult(CancelChargeOrder resultInfo) {
        ChargeOrderDet chargeOrderDet = new ChargeOrderDet();
        String appNo = getIntent().getStringExtra("appNo");
        chargeOrderDet.setAppNo(appNo);
        Intent intent = new Intent("com.selmenix.android.fragment.order");
        sendBroadcast(intent);
        DownloadService.qryChargeOrderDet(this, handler, chargeOrderDet, 0);
    }

    private Double rtLat;
    private Double rtLon;
    private String chargeAddr;

    private void toResult(ChargeOrderDet resultInfo) {
        view.setVisibility(View.VISIBLE);

        boolean isUseFact = false;

        String payStatus = resultInfo.getPayStatus();
        String payStatusName = resultInfo.getPayStatusName();
        String chargeStatus = resultInfo.getChargeStatus();
        String chargeStatusName = resultInfo.getChargeStatusName();
        txtOrderNo.setText("订单编号:" + resultInfo.getAppNo());
        txtOrderTime.setText("订单时间：" + resultInfo.getApplyTime());
        rtLat = resultInfo.getRtLat();
        rtLon = resultInfo.getRtLon();
        chargeAddr = resultInfo.getStationAddr();
        // Both buttons are hidden first, so a redraw after a cancel does not leave the pay or
        // cancel button from the previous state.
        qxdd.setVisibility(View.GONE);

        appNO = resultInfo.getAppNo();
        Log.e("Long", "pay" + payStatus);
        Log.e("Long", "payS" + payStatusName);
        String statusName;
        ljzf.setVisibility(View.GONE);
        // payStatus must not be null, since equals is called on it. "01" shows pay and cancel with
        // the pay status name, "02" takes the name from chargeStatus, and any other value shows
        // the pay status name with no buttons.
        if (payStatus.equals("01")) {
            statusName = payStatusName;

            ljzf.setVisibility(View.VISIBLE);
            ljzf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChargeOrderDetailsActivity.this, WXPayEntryActivity.class);
                    intent.putExtra("appNO", "" + appNO);
                    intent.putExtra("flag", "10001");
                    // The amount is read from the settleBal text at click time, which toResult set
                    // to the order amount.
                    intent.putExtra("money", "" + settleBal.getText().toString());
                    startActivity(intent);
                    // Finishing this screen after starting payment means returning does not show
                    // this order's old status.
                    finish();
                }
            });


            qxdd.setVisibility(View.VISIBLE);
            qxdd.setBackgroundDrawable(null);
            qxdd.setText("取消订单");
            qxdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlerDialog("提示", "是否取消订单",
                            new PromptDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    CancelChargeOrder cancelChargeOrder = new CancelChargeOrder();
                                    cancelChargeOrder.setAppNo("" + appNO);
                                    // JdaApplication.acctResultInfo must be non-null here, because
                                    // getMobile is called on it.
                                    cancelChargeOrder.setMobile(""+ JdaApplication.acctResultInfo.getMobile());
                                    // The cancel request asks for charge status "04", and code 3
                                    // routes its reply to toResult(CancelChargeOrder).
                                    cancelChargeOrder.setChargeStatus("04");
                                    UploadServices.cancelChargeOrder(ChargeOrderDetailsActivity.this, handler, cancelChargeOrder, 3);
                                    dialog.dismiss();
                                }
                            }, new PromptDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            });

        } else if (payStatus.equals("02")) {
            // When paid, only charge status "01" offers cancel. "03" switches the figures to
            // actual values, "04" shows the fee list, and "02" changes nothing.
            if ("01".equals(chargeStatus)) {
                qxdd.setVisibility(View.VISIBLE);
                qxdd.setBackgroundDrawable(null);
                qxdd.setText("取消订单");
                qxdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlerDialog("提示", "是否取消订单",
                                new PromptDialog.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, int which) {
                                        CancelChargeOrder cancelChargeOrder = new CancelChargeOrder();
                                        cancelChargeOrder.setAppNo("" + appNO);
                                        cancelChargeOrder.setMobile(""+ JdaApplication.acctResultInfo.getMobile());
                                        cancelChargeOrder.setChargeStatus("04");
                                        UploadServices.cancelChargeOrder(ChargeOrderDetailsActivity.this, handler, cancelChargeOrder, 3);
                                        dialog.dismiss();
                                    }
                                }, new PromptDialog.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                });
            } else if ("02".equals(chargeStatus)) {

            } else if ("03".equals(chargeStatus)) {
                isUseFact = true;
            } else if ("04".equals(chargeStatus)) {
                list_amt_lv.setVisibility(View.VISIBLE);
            }
            statusName = chargeStatusName;
        } else {
            statusName = payStatusName;
        }

        // Colour follows the same codes. Unpaid uses the no-pay colour; paid with charge status
        // "01" or "02" uses the other colour; everything else uses the end colour. For example,
        // pay "02" with charge "03" gets the end colour and the charge status name.
        if ("01".equals(payStatus)) {
            status.setBackgroundColor(getResources().getColor(R.color.status_color_nopay));
        } else if ("02".equals(payStatus)) {
            if ("01".equals(chargeStatus) || "02".equals(chargeStatus)) {
                status.setBackgroundColor(getResources().getColor(R.color.status_color_other));
            } else {
                status.setBackgroundColor(getResources().getColor(R.color.status_color_end));
            }
        } else {
            status.setBackgroundColor(getResources().getColor(R.color.status_color_end));
        }
        Log.e("Long", "statusName:" + statusName);
        status.setText(statusName);

        licenseNo.setText("" + resultInfo.getLicenseNo());
        String elecModeString;
        // getElecMode must not be null. "01" reads as fast charge, and any other value reads as
        // slow charge.
        if (resultInfo.getElecMode().equals("01")) {
            elecModeString = "充电方式：快充";
        } else {
            elecModeString = "充电方式：慢充";
        }
        elecMode.setText("" + elecModeString);
        chargingNo.setText("" + resultInfo.getPileNo());
        pileNo.setText("" + resultInfo.getGunNo());

        // isUseFact is true only for pay "02" with charge "03", and then the actual charged amount
        // is shown. Otherwise the planned amount is shown. settleBal gets the order amount in both
        // branches.
        if (isUseFact) {
            chargingPq.setText(resultInfo.getChargingPq() + "kw/h");
            settleBal.setText("" + resultInfo.getOrderAmt());
        } else {
            chargingPq.setText(resultInfo.getPlanChargingPq() + "kw/h");
            settleBal.setText("" + resultInfo.getOrderAmt());
        }
        address.setText("地址：" + resultInfo.getStationAddr());

        balList = resultInfo.getBalList();
        if (balList == null) {
            balList = new ArrayList<Bal>();
        }

        prcChargeDetList = resultInfo.getPrcChargeDetList();
        if (prcChargeDetList == null) {
            prcChargeDetList = new ArrayList<ChargeDet>();
        }

        // The adapter reads the prcChargeDetList field on every call, so replacing the reference
        // and notifying is enough for the list to show the new rows.
        amtAdapter.notifyDataSetChanged();

    }

    /**
     * Lists the pricing items of prcChargeDetList, one row per item, showing name, amount in yuan
     * and a needFlag icon.
     */
    class AmtAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return prcChargeDetList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position and convertView is not reused, so no row
            // keeps state from an earlier item.
            View view = getLayoutInflater().inflate(R.layout.listview_item_amt, null);
            TextView fymc = (TextView) view.findViewById(R.id.fymc);
            TextView fyje = (TextView) view.findViewById(R.id.fyje);
            ImageView option = (ImageView) view.findViewById(R.id.option);
            option.setVisibility(View.INVISIBLE);

            String amtTypeName = prcChargeDetList.get(position).getItemName();
            String prepayAmt = prcChargeDetList.get(position).getPricingAmt();
            String needFlag = prcChargeDetList.get(position).getNeedFlag();
            option.setVisibility(View.GONE);
            // needFlag "1" shows the base icon, "0" shows the unselected icon, and null or any
            // other value hides the icon.
            if (needFlag != null && needFlag.equals("1")) {
                option.setVisibility(View.VISIBLE);
                option.setImageResource(R.drawable.amt_base);
            } else if (needFlag != null && needFlag.equals("0")) {
                option.setVisibility(View.VISIBLE);
                option.setImageResource(R.drawable.amt_no_select);
            } else {
                option.setVisibility(View.GONE);
            }

            fymc.setText("" + amtTypeName);
            fyje.setText(prepayAmt + "元");

            View line = view.findViewById(R.id.line);
            // Only the last row hides its divider. With three items, position 2 hides it. Rows are
            // never recycled, so the others need no reset.
            if (position == prcChargeDetList.size() - 1) {
                line.setVisibility(View.INVISIBLE);
            }

            return view;
        }

    }

    /**
     * Builds the attachment query URL from the account's head image id and file name and loads it
     * into the header image in the background. Nothing happens when there is no account info.
     */
    public void downLoadPhoto() {

        if (JdaApplication.acctResultInfo != null) {
            String url = Content.URL + "iface/attach/qryAttachInfo?id=" + JdaApplication.acctResultInfo.getHeadImgUrl() + "&" + JdaApplication.acctResultInfo.getFileName();
            LogUtil.e("url:" + url);
            ImageUtil.asyncImageLoad(headImagv, url, Content.SDCARDIMAGE, null);
        }
    }
}
