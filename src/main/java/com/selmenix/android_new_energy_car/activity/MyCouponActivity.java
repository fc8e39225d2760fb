/*
 * Shows the coupons of the user whose mobile number is stored in the "Auto" preferences. initData
 * binds an empty list to the adapter, then sends a coupon query through QryService with the
 * handler. The handler swaps in the returned list on what 0 and shows the error text on what 1.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.CouponAdapter;
import com.selmenix.android_new_energy_car.domain.Coupon;
import com.selmenix.android_new_energy_car.domain.QryAccountCoupon;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseFinalActivity {
	private ListView listview;
	private CouponAdapter adapter;
	private List<Coupon> list = new ArrayList<Coupon>();

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_coupon);
		
		// The list view is looked up here, right after the layout is set, because initComponent is
		// left empty.
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		setTitle("我的优惠劵");
		
		adapter = new CouponAdapter(MyCouponActivity.this, list);
		listview.setAdapter(adapter);
		
		QryAccountCoupon qryAccountCoupon = new QryAccountCoupon();
		SharedPreferences mobilePreference = getSharedPreferences("Auto",
				MODE_PRIVATE);
		// An absent number becomes an empty string, so the query is still sent.
		String mobile = mobilePreference.getString("mobile", "");
		qryAccountCoupon.setMobile(""+mobile);
		qryAccountCoupon.setGetChannel("01");
		qryAccountCoupon.setpBe("");
		qryAccountCoupon.setLineType("");
		QryService.qryAccountCoupon(MyCouponActivity.this, handler, qryAccountCoupon,
				0);
	}

	@Override
	public void setListener() {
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
	 * Created as a field initializer, so it exists before any lifecycle method passes it to
	 * QryService.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 查询优惠劵成功
			case 0:
				QryAccountCoupon qryAccountCoupon = (QryAccountCoupon) msg.obj;
				List<Coupon>  queryList = qryAccountCoupon.getAccountCouponList();
	            if(queryList==null){
	            	
	            	list.clear();
	            	
	            }else{
	              // Replaces the field with the returned list instead of copying into it, and
	              // setUi then hands the new reference to the adapter; a null result clears the
	              // old list in place.
	              list = queryList;
	            }
	            
	            setUi();
				break;
			// 请求失败
			case 1:
				String error = (String) msg.obj;
				CommonTip.commonFailurePrompt(error,
						MyCouponActivity.this);
				break;
			default:
				break;
			}
		};
	};
	
	private void setUi(){
		adapter.setList(list);
	}
}
