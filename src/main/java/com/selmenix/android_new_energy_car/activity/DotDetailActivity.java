/*
 * Shows one rental point's detail and lets the user rent a car there or plan a route to it. The
 * point number comes from the colonyNo extra; when it is present, onAfterInit posts it as JSON to
 * the rentalDetailQry path through CommonServices. The load callbacks hand results to a handler:
 * what 0 carries the parsed DotDetailResultInfo to refreshUI, and what 1 carries an error text for
 * a failure prompt. refreshUI fills the texts, rating and comment list and stores the result, and
 * onClick needs that stored result before either button does anything.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.ScoreInfo;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.DotDetailResultInfo;
import com.selmenix.android_new_energy_car.domain.DotInfo;
import com.selmenix.android_new_energy_car.domain.ScoreAdapter;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租赁点详情页
 */
public class DotDetailActivity extends BaseFinalActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private String colonyNo;

	private TextView dotNameTxt;// 租赁点名称
	private TextView lengthTxt;// 距离
	private TextView addressTxt;// 租赁点地址
	private RatingBar raringBar;// 平均分
	private TextView commentNumTxt;// 评论个数
	private Button rentBtn;// 租车按钮

	private LinearLayout goLilayout;// 带我去

	private ListView msgListv;
	/**
	 * Backing list shared with the adapter; refreshUI clears and refills this same instance so the
	 * adapter sees the change.
	 */
	private List<ScoreInfo> list;
	private ScoreAdapter adapter;
	/**
	 * Last loaded detail, set only in refreshUI; while it is null, onClick ignores clicks.
	 */
	private DotDetailResultInfo resultInfo;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		colonyNo = getIntent().getStringExtra("colonyNo");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_dot_detail);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		dotNameTxt = (TextView) findViewById(R.id.dot_detail_name_txt);
		lengthTxt = (TextView) findViewById(R.id.dot_detail_length_txt);
		addressTxt = (TextView) findViewById(R.id.dot_detail_address_txt);
		raringBar = (RatingBar) findViewById(R.id.dot_detail_ratingbar);
		commentNumTxt = (TextView) findViewById(R.id.dot_detail_comment_num_txt);
		rentBtn = (Button) findViewById(R.id.dot_detail_rent_btn);
		goLilayout = (LinearLayout) findViewById(R.id.dot_detail_go_lilayout);

		msgListv = (ListView) findViewById(R.id.dot_detail_msg_listv);
	}

	@Override
	public void initData() {
		setTitle("租赁点详情");

		list = new ArrayList<ScoreInfo>();
		adapter = new ScoreAdapter(DotDetailActivity.this, list);
		msgListv.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		msgListv.setOnItemClickListener(this);
		rentBtn.setOnClickListener(this);
		goLilayout.setOnClickListener(this);

	}

	@Override
	public void onAfterInit() {
		// Without a rental point number no request is sent and the page keeps its empty views.
		if (Utils.isNotNull(colonyNo)) {
			query();
		}
	}

	@Override
	public void query() {

		CommonServices<DotDetailResultInfo> commonServices = new CommonServices<DotDetailResultInfo>(
				this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				// The body is {"colonyNo": value}, serialized with the shared Gson instance and
				// posted to Content.URL plus the rental detail path.
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("colonyNo", colonyNo);

				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/rental/rentalDetailQry", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(DotDetailResultInfo data) {

				// A success code sends what 0 with the data, and any other code sends what 1 with
				// the server's message. A null result sends nothing, so no prompt appears.
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String errormsg) {
				handler.obtainMessage(1, errormsg).sendToTarget();
			}

			@Override
			public DotDetailResultInfo JsonToBean(String str)
					throws JsonSyntaxException, JsonParseException {
				// Parses the response text into DotDetailResultInfo through GsonUtils, using a
				// TypeToken for the target type.
				return (DotDetailResultInfo) GsonUtils.getMutileBean(str,
						new TypeToken<DotDetailResultInfo>() {
						}.getType());
			}
		};
		commonServices.exeuce();

	}

	@Override
	public void freshUI() {

	}

	@Override
	public void submit() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Created without a Looper, it runs on the thread that creates the activity, so load callbacks
	 * that post here get their UI work onto that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				DotDetailResultInfo resultInfo = (DotDetailResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, DotDetailActivity.this);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Both buttons stay inert until refreshUI has stored a result.
		if (resultInfo == null) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.dot_detail_rent_btn:
			intent = new Intent(this, RentCarActivity.class);
			// Copies name, number, address and coordinates into a DotInfo passed to
			// RentCarActivity under the key DotInfo.
			DotInfo takeDotInfo = new DotInfo();
			takeDotInfo.setColonyName(resultInfo.getColonyName());
			takeDotInfo.setColonyNo(resultInfo.getColonyNo());
			takeDotInfo.setColonyAddr(resultInfo.getColonyAddr());
			takeDotInfo.setRtLat(resultInfo.getRtLat());
			takeDotInfo.setRtLon(resultInfo.getRtLon());
			intent.putExtra("DotInfo", takeDotInfo);
			break;
		case R.id.dot_detail_go_lilayout:
			// RoutePlanActivity gets the point's coordinates as enLat and enLon and its name as
			// address.
			intent = new Intent(this, RoutePlanActivity.class);
			intent.putExtra("enLat", resultInfo.getRtLat());
			intent.putExtra("enLon", resultInfo.getRtLon());
			intent.putExtra("address", resultInfo.getColonyName());
			break;
		}
		// Any other view id leaves intent null, so nothing starts.
		if (intent != null) {
			start_Activity(intent);
		}
	}

	private void refreshUI(DotDetailResultInfo resultInfo) {
		// Stored in the field that onClick reads; the parameter shadows that field.
		this.resultInfo = resultInfo;
		Utils.showToast(resultInfo.getReturnMsg());

		dotNameTxt.setText(resultInfo.getColonyName());
		// 租赁点距离=起点与终点之间的距离 / 1000
		if (JdaApplication.location != null) {
			// Distance is shown only when both the current location and the point's coordinates
			// exist; otherwise lengthTxt keeps its previous text.
			LatLng mStartPoint = new LatLng(JdaApplication.location
					.getLatitude(), JdaApplication.location.getLongitude());
			if (Utils.isNotNull(resultInfo.getRtLat())
					&& Utils.isNotNull(resultInfo.getRtLon())) {
				LatLng mEndPoint = new LatLng(resultInfo.getRtLat(),
						resultInfo.getRtLon());
				// getDistance returns metres, so dividing by 1000 gives kilometres: 2350 m becomes
				// 2.35 before FormatNum and the km suffix are applied.
				double distance = DistanceUtil
						.getDistance(mStartPoint, mEndPoint);
				distance = distance / 1000;
				String distanceStr = Utils.FormatNum(distance) + "km";
				lengthTxt.setText(distanceStr);
			}
		}

		addressTxt.setText(resultInfo.getColonyAddr());
		// The score is halved for the star bar, so a getSumEvaScore value of 7 shows 3.5 stars,
		// and 0 shows no stars.
		if (resultInfo.getSumEvaScore() == 0) {
			raringBar.setRating(0);
		} else {
			raringBar.setRating((float) (resultInfo.getSumEvaScore() / 2.0));
		}
		commentNumTxt.setText("" + resultInfo.getEvaNumber());

		// The list is emptied first so that a reload replaces entries rather than appending them.
		// A null or empty queryList3 leaves it empty, and notifyDataSetChanged redraws in either
		// case.
		list.clear();
		if (resultInfo.getQueryList3() != null
				&& !resultInfo.getQueryList3().isEmpty()) {
			list.addAll(resultInfo.getQueryList3());
		}
		adapter.notifyDataSetChanged();

	}

}
