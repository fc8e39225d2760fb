/*
 * Shows a customer's environmental score, carbon totals and saved fuel from a CustBilling passed
 * in the launching Intent, plus a badge image picked by score code. The inflated page is kept so
 * the header "分享" button can hand it to ShareUtil. ShareUtil is configured in initData and
 * released in onDestroy. initData relies on onBeforeInit and setContentView having run first, so
 * that custBilling and the views are set.
 */
package com.selmenix.android_new_energy_car.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.CustBilling;
import com.selmenix.android_new_energy_car.util.ShareUtil;

public class EnvironmentalProtectionIndexActivity extends BaseFinalActivity implements View.OnClickListener{

	/**
	 * Each TextView holds one figure from custBilling. Carbon figures get a "KG" suffix, fuel gets
	 * "ML", and the score has no unit.
	 */
	private TextView protectionScore; // 环保积分
	private TextView carbonTotal; // 碳总量
	private TextView gasolineAmount; // 节约燃油量
	private TextView rentCarbonTotal; // 租车
	private TextView chargeCarbonTotal; // 充电
	private TextView colonyCarbonTotal; // 车辆入网
	private CustBilling custBilling;
	private ShareUtil shareUtil;
	private ImageView icon;
	private View view;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		shareUtil = new ShareUtil(this);
		// The "custBilling" extra must be present, because initData reads every field from it
		// without a null check.
		custBilling = (CustBilling) getIntent().getSerializableExtra("custBilling");
	}

	@Override
	public void setContentView() {
		// The root is kept in `view` because onClick passes it to ShareUtil as the content to
		// share.
		view = getLayoutInflater().inflate(R.layout.activity_environmental_protection_index, null);
		setContainerView(view);
		// These lookups run after setContainerView, so the inflated layout is already attached
		// when findViewById searches for the ids.
		protectionScore = (TextView) findViewById(R.id.protection_score);
		carbonTotal = (TextView) findViewById(R.id.carbon_total);
		gasolineAmount = (TextView) findViewById(R.id.gasoline_amount);
		rentCarbonTotal = (TextView) findViewById(R.id.rent_carbon_total);
		chargeCarbonTotal = (TextView) findViewById(R.id.charge_carbon_total);
		colonyCarbonTotal = (TextView) findViewById(R.id.colony_carbon_total);
		icon = (ImageView) findViewById(R.id.icon);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		setTitle("环保指数");
		getHomeBtn().setText("分享");
		getHomeBtn().setVisibility(View.VISIBLE);
		shareUtil.configPlatforms();
		protectionScore.setText(custBilling.getProtectionScore() + "");
		carbonTotal.setText(custBilling.getCarbonTotal() + "KG");
		gasolineAmount.setText(custBilling.getGasolineAmount() + "ML");
		rentCarbonTotal.setText(custBilling.getRentCarbonTotal() + "KG");
		chargeCarbonTotal.setText(custBilling.getChargeCarbonTotal() + "KG");
		colonyCarbonTotal.setText(custBilling.getColonyCarbonTotal() + "KG");
		// A null code clears the badge. "1" to "4" each map to their own badge. Any other non-null
		// value, such as "5" or "", falls through to the magnate badge.
		String protectionScoreCode = custBilling.getProtectionScoreCode();
		if(protectionScoreCode == null) {
			icon.setImageDrawable(null);
		} else if(protectionScoreCode.equals("1")) {
			icon.setImageResource(R.drawable.icon_apprentice);
		} else if(protectionScoreCode.equals("2")) {
			icon.setImageResource(R.drawable.icon_representative);
		} else if(protectionScoreCode.equals("3")) {
			icon.setImageResource(R.drawable.icon_ambassador);
		} else if(protectionScoreCode.equals("4")) {
			icon.setImageResource(R.drawable.icon_tutor);
		} else {
			icon.setImageResource(R.drawable.icon_magnate);
		}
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
	public void setListener() {
		getHomeBtn().setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basefinal_home_btn:
			// Share content is set on each click, so what is shared is the page as it looks at
			// that moment.
			shareUtil.setShareContent(view);
			shareUtil.clickShareBtn();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// ShareUtil is released before the base teardown runs.
		shareUtil.onDestroy();
		super.onDestroy();
	}
}
