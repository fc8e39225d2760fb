/*
 * Lets a user rate a delivery order on four criteria with a free-text remark, and submits them as
 * a deal of type "07". initComponent reads the order from the intent's "data" extra, and initData
 * shows its number. The submit button builds a SubmitDeliverOrderDeal that UploadServices sends
 * with codeEvaluate as the success code. On success the handler closes the screen and broadcasts
 * an action string so that any receiver registered for it can react; on what 1 it shows the
 * failure text.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.OrderEvaluate;
import com.selmenix.android_new_energy_car.domain.QryDeliverOrderDet;
import com.selmenix.android_new_energy_car.domain.SubmitDeliverOrderDeal;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DeliverEvaluateActivity extends BaseFinalActivity implements OnClickListener,
	OnRatingBarChangeListener {

    private TextView txtAppNo;
    private RatingBar ratingBarAttitude;// 物流人员素质
    private RatingBar ratingBarTakeTime;// 装货时间
    private RatingBar ratingBarArriveTime;// 送达时间
    private RatingBar ratingBarNeat;// 物件整洁
    private EditText editReason;// 评价理由
    private Button sumbit;

    private String appNo;

    private final int codeLoad = 1;// 装货
    private final int codeArrive = 2;// 送达
    private int whatCode = codeLoad;
    /**
     * Success code passed to UploadServices and matched in the handler; it differs from the
     * failure code 1.
     */
    private static final int codeEvaluate = 1000;// 评价

    private QryDeliverOrderDet deliverOrderDet = null;


    /**
     * Handles the submit result on the main thread: codeEvaluate toasts, finishes and then sends
     * the broadcast; what 1 shows the String in msg.obj as a failure prompt.
     */
    Handler handler = new Handler() {

	public void handleMessage(Message msg) {
	    switch (msg.what) {

	    case codeEvaluate:
		Toast.makeText(DeliverEvaluateActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
		finish();
		Intent intent = new Intent(
			"com.selmenix.android.activity.DeliverGoodsOrderActivity");
		sendBroadcast(intent);
		break;
	    case 1:// 失败

		String message = (String) msg.obj;
		CommonTip.commonFailurePrompt(message, DeliverEvaluateActivity.this);
		break;
	    default:
		break;
	    }
	};
    };



    @Override
    public void onClick(View v) {
	switch (v.getId()) {

	case R.id.btn_sumbit:
	    // Criteria codes "01" to "04" go with attitude, loading time, arrival time and tidiness;
	    // each is scored by getPoint as a string and carries an empty third argument.
	    List<OrderEvaluate> orderEvaluateList = new ArrayList<OrderEvaluate>();
	    orderEvaluateList.add(new OrderEvaluate("01", getPoint(ratingBarAttitude) + "", ""));
	    orderEvaluateList.add(new OrderEvaluate("02", getPoint(ratingBarTakeTime) + "", ""));
	    orderEvaluateList.add(new OrderEvaluate("03", getPoint(ratingBarArriveTime) + "", ""));
	    orderEvaluateList.add(new OrderEvaluate("04", getPoint(ratingBarNeat) + "", ""));
	    // The remark is sent as typed and may be empty.
	    String reason = editReason.getText().toString();

	    SubmitDeliverOrderDeal submitDeliverOrderDeal = new SubmitDeliverOrderDeal();
	    submitDeliverOrderDeal.setRemark(reason);
	    submitDeliverOrderDeal.setOrderEvaluateList(orderEvaluateList);
	    submitDeliverOrderDeal.setAppNo(appNo);
	    // The mobile comes from the "Auto" preferences, or an empty string if it was never saved.
	    String mobile = getSharedPreferences("Auto", Activity.MODE_PRIVATE).getString("mobile", "");
	    submitDeliverOrderDeal.setMobile(mobile + "");
	    submitDeliverOrderDeal.setDealType("07");
	    UploadServices.submitDeliverOrderDeal(DeliverEvaluateActivity.this, handler,
		    submitDeliverOrderDeal, codeEvaluate);
	    break;
	default:
	    break;
	}
    }

    /**
     * Converts stars to points by multiplying by 20 and truncating toward zero: 3.5 stars give 70
     * and 0 stars give 0.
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
	View view = getLayoutInflater().inflate(R.layout.activity_delivery_evaluate, null);
	txtAppNo = (TextView) view.findViewById(R.id.txt_app_no);

	ratingBarAttitude = (RatingBar) view.findViewById(R.id.rating_bar_attitude);
	ratingBarTakeTime = (RatingBar) view.findViewById(R.id.rating_bar_take_time);
	ratingBarArriveTime = (RatingBar) view.findViewById(R.id.rating_bar_arrive_time);
	ratingBarNeat = (RatingBar) view.findViewById(R.id.rating_bar_neat);
	editReason = (EditText) view.findViewById(R.id.edit_reason);

	ratingBarAttitude.setOnRatingBarChangeListener(this);
	ratingBarTakeTime.setOnRatingBarChangeListener(this);
	ratingBarArriveTime.setOnRatingBarChangeListener(this);
	ratingBarNeat.setOnRatingBarChangeListener(this);

	sumbit = (Button) view.findViewById(R.id.btn_sumbit);
	setContainerView(view);

    }

    @Override
    public void initComponent(Bundle savedInstanceState) {

	// The intent must carry a QryDeliverOrderDet under "data"; its order number is kept for
	// submit, and initData displays it.
	deliverOrderDet = (QryDeliverOrderDet) getIntent().getSerializableExtra("data");
	appNo = deliverOrderDet.getAppNo();
    }

    @Override
    public void initData() {
	setTitle("评价");
	txtAppNo.setText("" + deliverOrderDet.getAppNo());
    }

    @Override
    public void setListener() {
	sumbit.setOnClickListener(this);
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
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

	// Writes the reported value back to the bar that sent it, matched by view id; other ids are
	// ignored.
	switch (ratingBar.getId()) {

	case R.id.rating_bar_attitude:
	    ratingBarAttitude.setRating(rating);
	    break;

	case R.id.rating_bar_take_time:
	    ratingBarTakeTime.setRating(rating);
	    break;

	case R.id.rating_bar_arrive_time:
	    ratingBarArriveTime.setRating(rating);
	    break;

	case R.id.rating_bar_neat:
	    ratingBarNeat.setRating(rating);
	    break;

	default:
	    break;
	}
    }

}
