/*
 * Shows the newest cargo order open for grabbing and keeps it fresh by polling. initData sends the
 * first query with the stored mobile number and current location. Each result reaches the handler
 * as message 0, which stores it, redraws the card through refreshUI and schedules the next
 * identical query after time milliseconds. The loop runs until onDestroy clears isContinueThread.
 * Tapping the taking image submits a grab for the stored order; success arrives as message 2 and
 * failure text as message 1.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CompeteDeliverOrderNotice;
import com.selmenix.android_new_energy_car.domain.SubmitDeliverOrderDeal;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;

/**
 * 货源实时播报
 * 
 */
public class LiveBroadcastActivity extends BaseFinalActivity implements OnClickListener{
	
	private TextView txtName; 
	private TextView txtTel; 
	private TextView txtDeliverTime; 
	private TextView txtArriveTime; 
	private TextView txtDeliverAddress; 
	private TextView txtArriveaAddress; 
	private TextView txtCarType; 
	private TextView txtItemInformation;
	private TextView insureAmt; 
	private TextView remark; 
	private TextView prepayTBal; 
	
	private ImageView taking;

	Handler thisHandler = new Handler();
	private RelativeLayout noOrder;

	/**
	 * Latest polled order, replaced on every message 0, possibly with null. onClick reads its
	 * appNo when grabbing, so no grab can be sent before the first result arrives.
	 */
	private CompeteDeliverOrderNotice competeDeliverOrderNotice = null;
	private String mobile;
	/**
	 * Polling guard cleared in onDestroy. A re-query already posted to the handler still runs but
	 * then sends nothing, which ends the loop.
	 */
	private boolean isContinueThread = true;
	/**
	 * Receives results from QryService and UploadServices under the what codes passed to them: 0
	 * for a polled notice, 1 for an error message, 2 for a successful grab.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://查询订单抢单提醒_最新一条
				CompeteDeliverOrderNotice resultInfo = (CompeteDeliverOrderNotice) msg.obj;
				competeDeliverOrderNotice = resultInfo;
				refreshUI(resultInfo);
				// Each poll result schedules exactly one follow-up query, which answers with
				// message 0 again; this chain, not a repeating timer, is what keeps polling alive.
				postDelayed(new Runnable(){

					@Override
					public void run() {
						if(isContinueThread){
							CompeteDeliverOrderNotice qryCompeteDeliverOrderNotice = new CompeteDeliverOrderNotice();
							qryCompeteDeliverOrderNotice.setMobile(""+mobile);
							// Without a location fix the query still goes out, with empty latitude
							// and longitude strings.
							if (JdaApplication.location != null) {
								double lon = JdaApplication.location.getLongitude();
								double lat = JdaApplication.location.getLatitude();
								qryCompeteDeliverOrderNotice.setPositionLat(""+lat);
								qryCompeteDeliverOrderNotice.setPositionLon(""+lon);
							} else {
								qryCompeteDeliverOrderNotice.setPositionLat("");
								qryCompeteDeliverOrderNotice.setPositionLon("");
							}
							QryService.qryCompeteDeliverOrderNotice(LiveBroadcastActivity.this, handler, qryCompeteDeliverOrderNotice, 0);
						}
					}
					
				}, time);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message,LiveBroadcastActivity.this);
				break;
			case 2:
				SubmitDeliverOrderDeal submitDeliverOrderDeal = (SubmitDeliverOrderDeal) msg.obj;
				Toast.makeText(LiveBroadcastActivity.this, "抢单成功", Toast.LENGTH_SHORT).show();
				// Result code 2 tells the caller an order was grabbed, distinct from result 1 set
				// by the home button.
				setResult(2);
				finish();
				Intent intent = new Intent();
				intent.setClass(LiveBroadcastActivity.this, DeliverGoodsOrderActivity.class);
				// The order screen gets type take and the appNo from the grab reply, not from the
				// polled notice.
				intent.putExtra("type", "take");
				intent.putExtra("appNo", ""+submitDeliverOrderDeal.getAppNo());
				start_Activity(intent);
				// Notifies receivers registered for this action that a new order was taken.
				Intent send = new Intent("com.selmenix.android.fragment.order");
				sendBroadcast(send);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Poll interval in milliseconds: 30 * 500 = 15000, so a new query goes out 15 seconds after
	 * each result. It is only read while message 0 is handled, so its place after the handler's
	 * declaration does not matter.
	 */
	private long time = 30 * 500;
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// The mobile number saved under Auto is read once here and sent with every poll; an empty
		// string is used when none is stored.
		mobile = getSharedPreferences("Auto", MODE_PRIVATE)
				.getString("mobile", "");
	}

	@Override
	public void setContentView() {
		View view = getLayoutInflater().inflate(R.layout.activity_live_broadcast, null);
		txtName = (TextView) view.findViewById(R.id.txt_name);   
		txtTel = (TextView) view.findViewById(R.id.txt_tel);  
		txtDeliverTime = (TextView) view.findViewById(R.id.txt_deliver_time); 
		txtArriveTime = (TextView) view.findViewById(R.id.txt_arrive_time); 
		txtDeliverAddress = (TextView) view.findViewById(R.id.txt_deliver_address); 
		txtArriveaAddress = (TextView) view.findViewById(R.id.txt_arrive_address); 
		txtCarType = (TextView) view.findViewById(R.id.txt_car_type); 
		txtItemInformation = (TextView) view.findViewById(R.id.txt_item_information); 
		
		insureAmt = (TextView) view.findViewById(R.id.insure_amt); 
		remark = (TextView) view.findViewById(R.id.remark); 
		prepayTBal = (TextView) view.findViewById(R.id.prepay_t_bal); 
		taking = (ImageView) view.findViewById(R.id.taking); 
		//货单有无状态
		noOrder  = (RelativeLayout) view.findViewById(R.id.no_order);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		setTitle("货源实时播报");
		getHomeBtn().setText("货源查询");
		getHomeBtn().setVisibility(View.VISIBLE);
		getHomeBtn().setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Result 1 signals that the user chose the cargo query button instead of grabbing
				// an order.
				setResult(1);
				finish();
			}
		});
		taking.setOnClickListener(this);
		// First query of the polling loop; every later one is started from message 0 in the
		// handler.
		CompeteDeliverOrderNotice qryCompeteDeliverOrderNotice = new CompeteDeliverOrderNotice();
		qryCompeteDeliverOrderNotice.setMobile(""+mobile);
		if (JdaApplication.location != null) {
			double lon = JdaApplication.location.getLongitude();
			double lat = JdaApplication.location.getLatitude();
			qryCompeteDeliverOrderNotice.setPositionLat(""+lat);
			qryCompeteDeliverOrderNotice.setPositionLon(""+lon);
		} else {
			qryCompeteDeliverOrderNotice.setPositionLat("");
			qryCompeteDeliverOrderNotice.setPositionLon("");
		}
		QryService.qryCompeteDeliverOrderNotice(this, handler, qryCompeteDeliverOrderNotice, 0);		
	}
	private void refreshUI(CompeteDeliverOrderNotice resultInfo) {
		
		// A null result, or one whose appNo is null or empty, means no order is open. The no-order
		// panel is then shown, and the earlier text field values stay underneath it.
		if(resultInfo == null){
			noOrder.setVisibility(View.VISIBLE);
		}else{
			String appNo = resultInfo.getAppNo();
			if(appNo != null && !appNo.equals("")){
				noOrder.setVisibility(View.GONE);
				// Each value is prefixed with an empty string so that getters of any type become
				// text.
				txtName.setText(""+resultInfo.getDeliverName());   
				txtTel.setText(""+resultInfo.getDeliverTel());  
				txtDeliverTime.setText(""+resultInfo.getDeliverTime()); 
				txtArriveTime.setText(""+resultInfo.getArriveTime()); 
				txtDeliverAddress.setText(""+resultInfo.getDeliverAddress()); 
				txtArriveaAddress.setText(""+resultInfo.getArriveAddress()); 
				txtItemInformation.setText(""+resultInfo.getItemInformation());
				
				insureAmt.setText(""+resultInfo.getInsureAmt()); 
				remark.setText(""+resultInfo.getRemark()); 
				prepayTBal.setText(""+resultInfo.getOrderAmt()); 
			}else{
				noOrder.setVisibility(View.VISIBLE);
			}
		}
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
	@Override
	protected void onDestroy() {
		// Stops the polling chain; see isContinueThread.
		isContinueThread = false;
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taking:
			// Nothing is sent until a poll has stored a notice.
			if (competeDeliverOrderNotice == null) {
				break;
			}
			SubmitDeliverOrderDeal submitDeliverOrderDeal = new SubmitDeliverOrderDeal();
			// The mobile number is reread from preferences here, using the same key and default as
			// onBeforeInit.
			SharedPreferences preferences = getSharedPreferences("Auto", LiveBroadcastActivity.MODE_PRIVATE);
			String mobile = preferences.getString("mobile", "");
			submitDeliverOrderDeal.setAppNo(""+competeDeliverOrderNotice.getAppNo());
			submitDeliverOrderDeal.setMobile(""+mobile);
			submitDeliverOrderDeal.setDealType("01");
			if (JdaApplication.location != null) {
				double lon = JdaApplication.location.getLongitude();
				double lat = JdaApplication.location.getLatitude();
				submitDeliverOrderDeal.setDealLongitude(""+lon);
				submitDeliverOrderDeal.setDealLatitude(""+lat);
			} else {
				submitDeliverOrderDeal.setDealLongitude("");
				submitDeliverOrderDeal.setDealLatitude("");
			}
			// Passes what code 2, so a successful grab lands in the handler branch that closes
			// this screen and opens the order.
			UploadServices.submitDeliverOrderDeal(LiveBroadcastActivity.this, handler, submitDeliverOrderDeal, 2);
			break;
		default:
			break;
		}
		
	}
	
	
}
