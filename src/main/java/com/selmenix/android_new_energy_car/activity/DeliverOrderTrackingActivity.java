/*
 * Shows the tracking timeline of one delivery order. The order detail arrives as the serializable
 * extra "data", and its number, contact mobile and customer name fill the header. A query carrying
 * the order number and the mobile saved in the "Auto" preferences then goes through QryService
 * with this activity's handler and what code 1000. The handler reads the result and, for each deal
 * type it recognises, lights that row's dot and fills its name and time; a message with what 1
 * shows its String as a failure prompt. initData reads the views bound in setContentView and the
 * order loaded in initComponent, so both must run before it.
 */
package com.selmenix.android_new_energy_car.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.DeliverOrderDeal;
import com.selmenix.android_new_energy_car.domain.QryDeliverOrderDet;
import com.selmenix.android_new_energy_car.domain.QueryDeliverOrderDeal;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;

import java.util.List;

public class DeliverOrderTrackingActivity extends BaseFinalActivity  implements
		View.OnClickListener {

	private final int codeLoad = 1;
	private final int codeArrive = 2;
	private int whatCode = 1;
	private String appNo;
	private String type;

	/**
	 * What code passed to QryService with the deal query; the handler matches it to know msg.obj
	 * is a QueryDeliverOrderDeal result.
	 */
	private final static int codeEvaluate = 1000;

	/**
	 * Order detail read from the "data" extra in initComponent; initData dereferences it directly,
	 * so the extra must be present.
	 */
	private QryDeliverOrderDet deliverOrderDet = null;

	private TextView txtAppNo;
	private TextView txtNameDealType1;
	private TextView txtNameDealType2;
	private TextView txtNameDealType3;
	private TextView txtNameDealType5;

	private TextView txtTimeDealType1;
	private TextView txtTimeDealType2;
	private TextView txtTimeDealType3;
	private TextView txtTimeDealType5;

	private TextView txtActualMobile;
	private TextView txtActualCustName;

	private ImageView imvDealType1;
	private ImageView imvDealType2;
	private ImageView imvDealType3;
	private ImageView imvDealType5;

	/**
	 * Created without a Looper, it binds to the thread that builds the activity, so handleMessage
	 * runs there and may update views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case codeEvaluate: {
				QueryDeliverOrderDeal resultInfo = (QueryDeliverOrderDeal) msg.obj;
				List<DeliverOrderDeal> queryList = resultInfo.getQueryList();
				// A null list leaves the timeline unchanged; otherwise every entry is matched by
				// its deal type code.
				if (queryList != null) {
					for (int i = 0; i < queryList.size(); i++) {
						String dealType = queryList.get(i).getDealType();
						String dealTime = queryList.get(i).getDealTime();
						String custName = queryList.get(i).getCustName();
						// Only codes 01, 02, 03 and 05 have a row in the layout, and any other
						// code is skipped. If two entries share a code, the later one overwrites
						// that row. Concatenating with "" turns a null name or time into the text
						// null.
						if (dealType.equals("01")) {
							imvDealType1
									.setBackgroundResource(R.drawable.order_line_dot2);
							txtNameDealType1.setText("" + custName);
							txtTimeDealType1.setText("" + dealTime);
						} else if (dealType.equals("02")) {
							imvDealType2
									.setBackgroundResource(R.drawable.order_line_dot2);
							txtNameDealType2.setText("" + custName);
							txtTimeDealType2.setText("" + dealTime);
						} else if (dealType.equals("03")) {
							imvDealType3
									.setBackgroundResource(R.drawable.order_line_dot2);
							txtNameDealType3.setText("" + custName);
							txtTimeDealType3.setText("" + dealTime);
						} else if (dealType.equals("05")) {
							imvDealType5
									.setBackgroundResource(R.drawable.order_line_dot2);
							txtNameDealType5.setText("" + custName);
							txtTimeDealType5.setText("" + dealTime);
						}
					}
				}

			}
				break;
			// Carries a String message instead of a result, which CommonTip shows as a failure
			// prompt.
			case 1: {
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message,
						DeliverOrderTrackingActivity.this);
				break;
			}
			}
		}
	};

	/**
	 * The switch has only a default branch, so a click does nothing here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Turns a RatingBar value into an integer score by multiplying by 20 and truncating, so 3.5
	 * stars gives 70 and 5 stars gives 100.
	 */
	private int getPoint(RatingBar ratingBar) {
		float rating = ratingBar.getRating();
		return (int) (rating * 20);
	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		// Views are looked up on the inflated layout before it goes to setContainerView, so the
		// fields are bound before initData uses them.
		View view = getLayoutInflater().inflate(
				R.layout.activity_deliver_order_tracking, null);
		txtAppNo = (TextView) view.findViewById(R.id.txt_app_no);
		txtNameDealType1 = (TextView) view.findViewById(R.id.txt_name_deal_type1);
		txtNameDealType2 = (TextView) view.findViewById(R.id.txt_name_deal_type2);
		txtNameDealType3 = (TextView) view.findViewById(R.id.txt_name_deal_type3);
		txtNameDealType5 = (TextView) view.findViewById(R.id.txt_name_deal_type5);

		txtTimeDealType1 = (TextView) view.findViewById(R.id.txt_time_deal_type1);
		txtTimeDealType2 = (TextView) view.findViewById(R.id.txt_time_deal_type2);
		txtTimeDealType3 = (TextView) view.findViewById(R.id.txt_time_deal_type3);
		txtTimeDealType5 = (TextView) view.findViewById(R.id.txt_time_deal_type5);

		txtActualMobile = (TextView) view.findViewById(R.id.txt_actual_mobile);
		txtActualCustName = (TextView) view.findViewById(R.id.txt_actual_cust_name);

		imvDealType1 = (ImageView) view.findViewById(R.id.imv_deal_type1);
		imvDealType2 = (ImageView) view.findViewById(R.id.imv_deal_type2);
		imvDealType3 = (ImageView) view.findViewById(R.id.imv_deal_type3);
		imvDealType5 = (ImageView) view.findViewById(R.id.imv_deal_type5);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

		deliverOrderDet = (QryDeliverOrderDet) getIntent().getSerializableExtra("data");

	}

	@Override
	public void initData() {
		setTitle("订单跟踪");
		// 订单号
		txtAppNo.setText("" + deliverOrderDet.getAppNo());
		// 联系电话
		txtActualMobile.setText("" + deliverOrderDet.getActualMobile());
		// 车供应商名称
		txtActualCustName.setText("" + deliverOrderDet.getActualCustName());

		QueryDeliverOrderDeal queryDeliverOrderDeal = new QueryDeliverOrderDeal();
		queryDeliverOrderDeal.setAppNo("" + deliverOrderDet.getAppNo());
		// Mobile stored under the key mobile in the Auto preferences, or the empty string when
		// none is saved.
		String mobile = getSharedPreferences("Auto", MODE_PRIVATE).getString("mobile", "");
		queryDeliverOrderDeal.setMobile("" + mobile);
		// The response returns through handler with what codeEvaluate, where the timeline rows are
		// filled.
		QryService.queryDeliverOrderDeal(DeliverOrderTrackingActivity.this, handler, queryDeliverOrderDeal,
				codeEvaluate);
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

}
