/*
 * Lists the coupons available for a bus order and returns the one the user taps. onBeforeInit
 * copies four intent extras into fields. initData binds the adapter and sends a
 * QryBusOrderAvailCoupon request built from those fields and the stored mobile number. The handler
 * treats what 0 as the response, replaces the coupon list and pushes it to the adapter; what 1
 * carries an error text that is shown as a prompt. Tapping a row returns that coupon under
 * "coupon" with result code getCoupon and finishes.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.AvailableCouponAdapter;
import com.selmenix.android_new_energy_car.domain.Coupon;
import com.selmenix.android_new_energy_car.domain.QryBusOrderAvailCoupon;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用优惠劵
 */
public class CouponActivity extends BaseFinalActivity implements AdapterView.OnItemClickListener{
    /**
     * This is the result code the caller receives together with the chosen coupon; it is not
     * RESULT_OK.
     */
    public static final int getCoupon=1900;
    private ListView listview;
    private AvailableCouponAdapter adapter;
    /**
     * This starts as the list given to the adapter. The handler may swap in the response list, so
     * setUi always hands the adapter the current reference.
     */
    private List<Coupon> list=new ArrayList<>();
    @Override
    public void onBeforeInit(Bundle savedInstanceState) {
        // These overwrite the empty-string defaults declared further down; field initializers run
        // at construction, before this callback.
        lineType=getIntent().getStringExtra("lineType");
        lineNo=getIntent().getStringExtra("lineNo");
        oldAmt=getIntent().getStringExtra("oldAmt");
        city=getIntent().getStringExtra("city");
    }

    @Override
    public void setContentView() {
        setContainerView(R.layout.activity_coupon);
        // The list view is looked up here, right after the layout is set, because initComponent
        // does nothing.
        listview=(ListView)findViewById(R.id.listview);
    }
    private void setUi(){
        adapter.setList(list);
    }
    @Override
    public void initComponent(Bundle savedInstanceState) {


    }

    @Override
    public void initData() {
        this.setTitle("可用优惠劵");
        adapter=new AvailableCouponAdapter(this,list);
        listview.setAdapter(adapter);
        QryBusOrderAvailCoupon qryBusOrderAvailCoupon=new QryBusOrderAvailCoupon();
        SharedPreferences sp = getSharedPreferences("Auto", Context.MODE_PRIVATE);
        String mobile = sp.getString("mobile", "");
        qryBusOrderAvailCoupon.setMobile(""+mobile);
        // The channel is fixed at "01", and the other criteria come from the intent extras.
        qryBusOrderAvailCoupon.setGetChannel("01");
        qryBusOrderAvailCoupon.setLineType(""+lineType);
        qryBusOrderAvailCoupon.setLineNo(""+lineNo);
        qryBusOrderAvailCoupon.setOldAmt(""+oldAmt);
        qryBusOrderAvailCoupon.setOrgCode(city);
        QryService.qryBusOrderAvailCoupon(this, handler, qryBusOrderAvailCoupon, 0);
    }

    @Override
    public void setListener() {
        listview.setOnItemClickListener(this);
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
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    QryBusOrderAvailCoupon qryBusOrderAvailCoupon = (QryBusOrderAvailCoupon) msg.obj;
                    List<Coupon> queryList = qryBusOrderAvailCoupon.getBusOrderAvailCouponList();
                    // A null list clears the current entries; otherwise the field is replaced by
                    // the response list. That is why setUi must pass the new reference to the
                    // adapter.
                    if (queryList == null) {
                        list.clear();
                    } else {
                        list = queryList;
                    }
                    setUi();
                    break;
                case 1:
                    String message = (String) msg.obj;
                    CommonTip.commonFailurePrompt(message, CouponActivity.this);
                    break;
            }

        }
    };
    /**
     * These defaults apply until onBeforeInit reads the extras.
     */
    private String lineType="";
    private String lineNo="";
    private String oldAmt="";
    private String city="";
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list last handed to the adapter through setUi.
        Coupon coupon=list.get(position);
        Intent intent=new Intent();
        intent.putExtra("coupon",coupon);
        setResult(getCoupon,intent);
        finish();
    }
}
