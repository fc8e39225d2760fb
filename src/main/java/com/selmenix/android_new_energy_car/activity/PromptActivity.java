/*
 * Shows one of several notice screens chosen by the "type" int extra, whose values are the public
 * constants here. initData picks the layout per type. Some types fill the shared title, image and
 * text through operation; others hide the old layout and show the new one with a tappable icon.
 * Several types also show the qd button, which closes this screen and opens another. A missing or
 * unknown type leaves the layout as inflated.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;

public class PromptActivity extends BaseFinalActivity {

	/**
	 * Values callers put in the "type" extra; the switch in initData handles all twelve.
	 */
	public static final int typeCharge = 1;
	public static final int typeCarRental = 2;
	public static final int typeBackCar = 3;
	public static final int typeNotCompleteOrder = 4;
	public static final int typeNotPaidOrder = 5;
	public static final int typeNoOrder = 6;
	public static final int typeNoCarOrders = 7;
	public static final int typeNoChargeOrders = 8;
	public static final int typeNoOrder_UseCar = 9;
	public static final int typeNoOrder_BackCar = 10;
	public static final int typeNotPaidOrder_RentCar = 11;
	public static final int typeNotPaidOrder_Charge = 12;

	private RelativeLayout old_rl;
	private RelativeLayout new_rl;
	private ImageView icon;

	private int type = 0;
	private ImageView imageView = null;
	private ImageView imageView2 = null;
	private TextView prompt = null;
	private Button qd = null;
	View view = null;

	public void onBeforeInit(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Defaults to 0, which matches no case in initData.
		type = intent.getIntExtra("type", 0);
	}

	@Override
	public void setContentView() {
		view = getLayoutInflater().inflate(R.layout.activity_prompt, null);
		setContainerView(view);

	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

		imageView = (ImageView) findViewById(R.id.image);
		imageView2 = (ImageView) findViewById(R.id.image2);
		prompt = (TextView) findViewById(R.id.prompt);
		qd = (Button) findViewById(R.id.qd);
		old_rl = (RelativeLayout) findViewById(R.id.old);
		new_rl = (RelativeLayout) findViewById(R.id.new_rl);
		icon = (ImageView) findViewById(R.id.icon_ts);

	}

	@Override
	public void initData() {
		switch (type) {
		case typeCharge:
			operation("正在充电", R.drawable.charge_img_progress_nor, "没有车辆正在充电");
			break;
		case typeCarRental:
			operation("我要用车", R.drawable.user_img_order_nor, "亲，租车之后才可以有车用哦");
			break;
		case typeBackCar:
			operation("我要还车", R.drawable.user_img_order_nor, "亲，您的租车订单还未到还车流程");
			break;
		case typeNotCompleteOrder:
			operation("订单提示", R.drawable.order_img_noorder_nor, "亲，您还有未完成的订单，请优先处理");
			// qd is hidden unless a case makes it visible, as here.
			qd.setVisibility(View.VISIBLE);
			qd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Finishes this screen before opening MainActivity with tab 2, orderFlag "0"
					// and orderType "01". typeNotPaidOrder_Charge does the same with orderType
					// "02".
					finish();
					Intent intent = new Intent(PromptActivity.this,
							MainActivity.class);
					intent.putExtra("selectTab", 2);
					intent.putExtra("orderFlag", "0");
					intent.putExtra("orderType", "01");
					start_Activity(intent);
				}
			});
			break;
		case typeNotPaidOrder:
			operation("订单提示", R.drawable.order_img_noorder_nor, "亲，您有未支付的订单");
			break;
		case typeNoOrder:
			operation("订单提示", R.drawable.user_img_order_nor, "亲，租车之后才可以有车用哦");
			break;
		case typeNoCarOrders:
			operation("订单提示", R.drawable.user_img_order_nor, "亲，你的订单未到还车状态，请确认哦");
			break;
		case typeNoOrder_UseCar:
			this.setTitle("我要用车");
			// Swaps to the new layout, whose icon is the only action. typeNoOrder_BackCar below
			// does the same and also opens RentCarActivity.
			old_rl.setVisibility(View.GONE);
			new_rl.setVisibility(View.VISIBLE);
			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					Intent intent = new Intent();
					intent.setClass(PromptActivity.this, RentCarActivity.class);
					startActivity(intent);
				}
			});
			break;
		case typeNoOrder_BackCar:
			this.setTitle("我要还车");
			old_rl.setVisibility(View.GONE);
			new_rl.setVisibility(View.VISIBLE);
			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					Intent intent = new Intent();
					intent.setClass(PromptActivity.this, RentCarActivity.class);
					startActivity(intent);
				}
			});
			break;
		case typeNoChargeOrders:
			this.setTitle("我要充电");
			old_rl.setVisibility(View.GONE);
			new_rl.setVisibility(View.VISIBLE);
			// The charge variant also replaces the icon image and opens ActivityCapture instead.
			icon.setImageResource(R.drawable.wycd);
			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					Intent intent = new Intent();
					intent.setClass(PromptActivity.this, ActivityCapture.class);
					startActivity(intent);
				}
			});
			break;
		case typeNotPaidOrder_RentCar:
			setTitle("订单提示");
			// Sets the views directly rather than through operation: it shows imageView, hides
			// imageView2 and relabels qd.
			imageView.setVisibility(View.VISIBLE);
			imageView2.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.order_img_noorder_nor);
			prompt.setText("亲，您有未支付的订单");
			qd.setText("确定");
			qd.setVisibility(View.VISIBLE);
			qd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					Intent intent = new Intent();
					// Passes this screen's own "appNo" extra on to OrderDetailActivity.
					intent.putExtra("appNo",
							PromptActivity.this.getIntent().getStringExtra("appNo"));
					intent.setClass(PromptActivity.this,
							OrderDetailActivity.class);
					PromptActivity.this.startActivity(intent);
				}
			});
			break;
		case typeNotPaidOrder_Charge:
			operation("订单提示", R.drawable.order_img_noorder_nor, "亲，您还有未完成的订单，请优先处理");
			qd.setVisibility(View.VISIBLE);
			qd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					Intent intent = new Intent(PromptActivity.this,
							MainActivity.class);
					intent.putExtra("selectTab", 2);
					intent.putExtra("orderFlag", "0");
					intent.putExtra("orderType", "02");
					start_Activity(intent);
				}
			});
			break;
		default:
			break;
		}

	}

	/**
	 * Sets only title, image and text, leaving layout visibility as inflated. The "" + makes a
	 * null prompt display as "null".
	 */
	private void operation(String title, int resId, String promptString) {
		setTitle(title);
		imageView.setImageResource(resId);
		prompt.setText("" + promptString);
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
