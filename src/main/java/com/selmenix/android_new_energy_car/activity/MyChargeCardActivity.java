/*
 * Lists the account's charge cards and lets the user bind or unbind them, reusing the car page's
 * layout and popup set up for number entry. initData sends the first QryService.qryChargeCardInfo
 * query for the account's mobile with reply code 0, and resultUI shows the reply. Binding sends
 * submit("01", …) with reply code 3, and a long press on a card in state "001" offers unbinding
 * through submit("02", …) with reply code 4. The handler's cases 3 and 4 show a toast and re-run
 * the same query, so the list reloads after each change, while case 1 shows failures.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.ChargeCardAdapter;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CardMaint;
import com.selmenix.android_new_energy_car.domain.ChargeCardInfo;
import com.selmenix.android_new_energy_car.domain.QryChargeCardInfo;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的充电卡
 *
 */
public class MyChargeCardActivity extends BaseFinalActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView msgListv;// 列表
	private PopupWindow popupWindow;
	private Button addBtn, modifyBtn;
	private EditText carNOEdit;
	private List<ChargeCardInfo> list;
	private ChargeCardAdapter adapter;
	private ChargeCardInfo modifyCarInfo;
	private View noCarView;
	private TextView title;
	/**
	 * Case 0 carries the card query result, 1 an error text, 3 a bind success and 4 an unbind
	 * success. Cases 3 and 4 each build a fresh query for the current mobile.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				QryChargeCardInfo resultInfo = (QryChargeCardInfo) msg.obj;
				resultUI(resultInfo);
				break;
			case 1:
				String rtnMsg = (String) msg.obj;
				CommonTip.commonFailurePrompt(rtnMsg, MyChargeCardActivity.this);
				break;
			case 3:
				Toast.makeText(MyChargeCardActivity.this, "绑卡成功", Toast.LENGTH_LONG).show();
				QryChargeCardInfo qryChargeCardInfo0 = new QryChargeCardInfo();
				// Concatenating with "" turns the mobile into a String whatever type the getter
				// returns.
				qryChargeCardInfo0.setMobile(""+JdaApplication.acctResultInfo.getMobile());
				QryService.qryChargeCardInfo(MyChargeCardActivity.this, handler,
						qryChargeCardInfo0, 0);
				break;
			case 4:
				Toast.makeText(MyChargeCardActivity.this, "解绑成功", Toast.LENGTH_LONG).show();
				QryChargeCardInfo qryChargeCardInfo = new QryChargeCardInfo();
				qryChargeCardInfo.setMobile(""+JdaApplication.acctResultInfo.getMobile());
				QryService.qryChargeCardInfo(MyChargeCardActivity.this, handler,
						qryChargeCardInfo, 0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		// Reuses the car page's layout, so the ids my_car_msg_listv, no_car and my_car_lilayout
		// below resolve against it.
		setContainerView(R.layout.activity_my_car);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		msgListv = (ListView) findViewById(R.id.my_car_msg_listv);
		noCarView = findViewById(R.id.no_car);
	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		setTitle("我的充电卡");
		getHomeBtn().setText("");
		getHomeBtn().setVisibility(View.VISIBLE);
		getHomeBtn().setBackground(
				getResources().getDrawable(R.drawable.user_btn_ridt_nor));

		list = new ArrayList<ChargeCardInfo>();
		adapter = new ChargeCardAdapter(MyChargeCardActivity.this, list);
		msgListv.setAdapter(adapter);

		// The first card query is sent here rather than in onAfterInit; its reply comes back as
		// what 0.
		QryChargeCardInfo qryChargeCardInfo = new QryChargeCardInfo();
		qryChargeCardInfo.setMobile(""+JdaApplication.acctResultInfo.getMobile());
		QryService.qryChargeCardInfo(MyChargeCardActivity.this, handler,
				qryChargeCardInfo, 0);
	}

	@Override
	public void setListener() {
		getHomeBtn().setOnClickListener(this);
		// Only long presses are wired to the list, so tapping a row does nothing.
		msgListv.setOnItemLongClickListener(this);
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
	public void onClick(View view) {
		switch (view.getId()) {

		// 绑定充电卡
		case R.id.basefinal_home_btn:
			openPopupWindow(0);
			break;
		case R.id.pupwindow_car_add_btn:
			// The typed number is sent without local checks, and the popup is dismissed right
			// away.
			submit("01", carNOEdit.getText().toString());
			popupWindow.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the shared car popup once and turns it into a card-number form: numeric input, a card
	 * hint, a "卡号" title and a "绑定" add button. Later calls only show it again and clear the
	 * field.
	 */
	private void openPopupWindow(int type) {
		if (popupWindow == null) {
			View popupLayout = getLayoutInflater().inflate(
					R.layout.popupwindow_my_car, null);
			carNOEdit = (EditText) popupLayout
					.findViewById(R.id.pupwindow_car_car_no_edit);
			carNOEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
			carNOEdit.setHint("请输入充电卡号");
			addBtn = (Button) popupLayout.findViewById(R.id.pupwindow_car_add_btn);
			modifyBtn = (Button) popupLayout
					.findViewById(R.id.pupwindow_car_modify_btn);
			// The title view is found by an id from a different R class than the app's own.
			title=(TextView) popupLayout.findViewById(com.umeng_social_sdk_res_lib.R.id.title);
			popupWindow = new PopupWindow(popupLayout,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setAnimationStyle(R.style.AnimBottom);
			popupWindow.showAtLocation((View) findViewById(R.id.my_car_lilayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			popupLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.dismiss();
					return true;
				}
			});
			title.setText("卡号");
			addBtn.setText("绑定");
			addBtn.setOnClickListener(this);
			modifyBtn.setOnClickListener(this);
		} else {
			popupWindow.showAtLocation((View) findViewById(R.id.my_car_lilayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		// The only caller passes 0, so here the add button is always the visible one.
		if (type == 0) {
			addBtn.setVisibility(View.VISIBLE);
			modifyBtn.setVisibility(View.GONE);
		} else {
			addBtn.setVisibility(View.GONE);
			modifyBtn.setVisibility(View.VISIBLE);
		}
		carNOEdit.setText("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes the activity's list directly; resultUI points the field at the same
		// list the current adapter was built from.
		final String cardNo = list.get(position).getCardNo();
		// Only cards whose state is "001" get the unbind prompt; long presses on other cards are
		// still consumed and do nothing.
		if (list.get(position).getCardState().equals("001")) {
			showAlerDialog("提示", "是否对此卡解除绑定？", new PromptDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
					submit("02", cardNo);

				}

			}, new PromptDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();

				}
			});
		}
		return true;
	}

	/**
	 * Sends one card maintenance request for the current mobile. Flag "01" asks for reply code 3
	 * and any other flag asks for 4. For example, submit("02", "123") sends cardNo "123" and is
	 * answered with what 4.
	 */
	public void submit(String flag, String carNO) {
		CardMaint cardMaint = new CardMaint();
		cardMaint.setMobile(""+JdaApplication.acctResultInfo.getMobile());
		cardMaint.setMaintFlag(flag);
		cardMaint.setCardNo(""+carNO);
		if(flag.equals("01")){
			QryService.cardMaint(this, handler,
					cardMaint, 3);
		}else{
			QryService.cardMaint(this, handler,
					cardMaint, 4);
		}
	}

	private void resultUI(QryChargeCardInfo resultInfo) {
		// Replaces both the list and the adapter instead of notifying the old adapter, so the list
		// field now refers to the query's own list.
		list = resultInfo.getQueryList();
		adapter = new ChargeCardAdapter(MyChargeCardActivity.this, list);
		msgListv.setAdapter(adapter);
	}

}
