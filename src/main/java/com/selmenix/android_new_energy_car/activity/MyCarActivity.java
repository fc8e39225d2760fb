/*
 * Shows and edits the user's private cars, kept in JdaApplication.acctResultInfo.getQueryList2().
 * freshUI copies that shared list into the adapter's list at start and again whenever the handler
 * gets what 1000. The home button opens a bottom popup in add mode, a row tap opens it in modify
 * mode filled with that car's plate, and a long press asks to delete. All three actions go through
 * submit(flag, carNO, custCarId), which posts to iface/cust/custCarMaint with maintFlag "1" for
 * add, "2" for modify or "0" for delete. A success reply (what 0) runs refreshUI, which shows a
 * toast and re-queries the user info with the same handler, and errors arrive as what 1.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.CarAdapter;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CarInfo;
import com.selmenix.android_new_energy_car.domain.ResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.PublicService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私人汽车
 *
 */
public class MyCarActivity extends BaseFinalActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView msgListv;// 列表
	private PopupWindow popupWindow;
	private Button addBtn, modifyBtn;
	private EditText carNOEdit;
	/**
	 * The adapter's backing list. freshUI changes it in place rather than replacing it, so the
	 * adapter keeps seeing the same object, and checkCarNo scans it for duplicate plates.
	 */
	private List<CarInfo> list;
	private CarAdapter adapter;
	/**
	 * The car last tapped in the list; the modify button sends its custCarId. It is set only in
	 * onItemClick.
	 */
	private CarInfo modifyCarInfo;
	private View noCarView;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ResultInfo resultInfo = (ResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String rtnMsg = (String) msg.obj;
				CommonTip.commonFailurePrompt(rtnMsg, MyCarActivity.this);
				break;
			case 1000:
				freshUI();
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
		setContainerView(R.layout.activity_my_car);
	}
	
	@Override
	public void initComponent(Bundle savedInstanceState) {
		msgListv = (ListView) findViewById(R.id.my_car_msg_listv);
		noCarView=findViewById(R.id.no_car);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void initData() {
		setTitle("我的私家车");
		getHomeBtn().setText("");
		getHomeBtn().setVisibility(View.VISIBLE);
		getHomeBtn().setBackground(getResources().getDrawable(R.drawable.user_btn_ridt_nor));
		
		// The adapter is bound to this exact list instance, which is why later updates use clear
		// and addAll instead of assigning a new list.
		list = new ArrayList<CarInfo>();
		adapter = new CarAdapter(MyCarActivity.this, list);
		msgListv.setAdapter(adapter);
	}
	
	@Override
	public void setListener() {
		getHomeBtn().setOnClickListener(this);
		msgListv.setOnItemClickListener(this);
		msgListv.setOnItemLongClickListener(this);
	}
	
	@Override
	public void onAfterInit() {
		freshUI();
	}
	
	@Override
	public void query() {
		
	}
	
	@Override
	public void freshUI() {
		// While no account info is loaded, the list and its visibility are left as they were.
		if (JdaApplication.acctResultInfo != null) {
			List<CarInfo> dataList = JdaApplication.acctResultInfo.getQueryList2();
			// A null or empty car list hides the ListView and shows the no-car view instead.
			if (dataList == null || dataList.size() == 0) {
				list.clear();
				msgListv.setVisibility(View.GONE);
				noCarView.setVisibility(View.VISIBLE);
			} else {
				msgListv.setVisibility(View.VISIBLE);
				noCarView.setVisibility(View.GONE);
				// Clear-then-addAll replaces the contents with the server list, and the notify
				// call makes the ListView redraw.
				list.clear();
				list.addAll(dataList);
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	@Override
	public void submit() {
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		// 添加私家车
		case R.id.basefinal_home_btn:
			openPopupWindow(0);
			break;
		case R.id.pupwindow_car_add_btn:
			// The popup is dismissed only when validation passes, so after a rejected plate it
			// stays open for correction.
			if (checkCarNo()) {
				submit("1", carNOEdit.getText().toString(), "");
				popupWindow.dismiss();
			}
			break;
		case R.id.pupwindow_car_modify_btn:
			if (checkCarNo()) {
				
				// Modify sends the id of the row tapped in onItemClick together with the newly
				// typed plate.
				submit("2", carNOEdit.getText().toString(), modifyCarInfo.getCustCarId());
				popupWindow.dismiss();
			}
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Builds the popup and its views lazily on first use, then later calls only show it again.
	 * type 0 shows the add button and any other value shows the modify button. The text field is
	 * cleared on every open.
	 */
	private void openPopupWindow(int type) {
		if (popupWindow == null) {
			View popupLayout = getLayoutInflater().inflate(R.layout.popupwindow_my_car, null);
			carNOEdit = (EditText) popupLayout.findViewById(R.id.pupwindow_car_car_no_edit);
			addBtn = (Button) popupLayout.findViewById(R.id.pupwindow_car_add_btn);
			modifyBtn = (Button) popupLayout.findViewById(R.id.pupwindow_car_modify_btn);
			// The popup fills the screen and is anchored at the bottom of the activity's root
			// layout, using the bottom animation style.
			popupWindow = new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setAnimationStyle(R.style.AnimBottom);
			popupWindow.showAtLocation((View) findViewById(R.id.my_car_lilayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Touches that reach the popup's root layout, meaning ones not taken by its buttons or
			// text field, dismiss the popup.
			popupLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.dismiss();
					return true;
				}
			});
			addBtn.setOnClickListener(this);
			modifyBtn.setOnClickListener(this);
		} else {
			popupWindow.showAtLocation((View) findViewById(R.id.my_car_lilayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		if (type == 0) {
			addBtn.setVisibility(View.VISIBLE);
			modifyBtn.setVisibility(View.GONE);
		} else {
			addBtn.setVisibility(View.GONE);
			modifyBtn.setVisibility(View.VISIBLE);
		}
		carNOEdit.setText("");
		// A display transformation is set on each open; the stored text is upper-cased separately
		// in checkCarNo and submit.
		carNOEdit.setTransformationMethod(new AllCapTransformationMethod());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup is opened before the plate is filled in because openPopupWindow clears the
		// field; setting the text first would wipe it.
		CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
		openPopupWindow(1);
		carNOEdit.setText(carInfo.getLicenseNo());
		modifyCarInfo = carInfo;
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Declared final so the delete confirmation listener below can capture it.
		final CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
		
		showAlerDialog("提示", "是否确定删除该私家车？", new PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				// Delete sends flag "0" with the car's own plate and custCarId.
				submit("0", carInfo.getLicenseNo(), carInfo.getCustCarId());
			}
			
		}, new PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				
			}
		});
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// gesture.
		return true;
	}
	
	/**
	 * Sends one car maintenance request and routes the reply through the handler. For example,
	 * adding "abc1234" posts mobile, licenseNo "ABC1234", maintFlag "1" and custCarId "". A
	 * success return code becomes what 0. Any other non-null reply becomes what 1 carrying its
	 * returnMsg, and a null reply sends no message. Transport failures also become what 1.
	 */
	public void submit(final String flag, final String carNO, final String custCarId) {
		CommonServices<ResultInfo> commonServices = new CommonServices<ResultInfo>(this) {
			
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// mobile is put into the body only when account info is loaded; otherwise the key
				// is left out.
				if (JdaApplication.acctResultInfo != null) {
					parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				}
				String newCarNo = carNO.toUpperCase();
				parame.put("licenseNo", newCarNo);
				parame.put("maintFlag", flag);
				parame.put("custCarId", custCarId);
				return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/cust/custCarMaint",
						null, JdaApplication.gson.toJson(parame));
			}
			
			@Override
			public void onLoadSuccess(ResultInfo data) {
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
				
			}
			
			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
				
			}
			
			@Override
			public ResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				// The response JSON is parsed straight into a ResultInfo through a TypeToken.
				return (ResultInfo) GsonUtils.getMutileBean(json, new TypeToken<ResultInfo>() {
				}.getType());
			}
		};
		commonServices.exeuce();
	}
	
	private void refreshUI(ResultInfo resultInfo) {
		// Shows the server's message, then reloads the user info so the shared car list and this
		// page can be refreshed.
		Utils.showToast(resultInfo.getReturnMsg());
		if (JdaApplication.acctResultInfo != null) {
			// 查询登陆
			PublicService.queryUserInfo(this, handler, JdaApplication.acctResultInfo.getMobile());
		}
		
	}
	
	/**
	 * 检查车牌号
	 */
	private boolean checkCarNo() {
		// Plates are upper-cased before checking, so "abc1234" and "ABC1234" count as the same
		// plate.
		String string = carNOEdit.getText().toString().toUpperCase();
		Log.e("Long", "aaaa" + string);
		// Only a length of exactly 7 characters passes; for example, "ABC123" fails with the
		// wrong-length toast.
		if (string.length() == 7) {
			for (int i = 0; i < list.size(); i++) {
				String licenseNo = list.get(i).getLicenseNo();
				// A plate equal to any car already in the list is rejected, and null plates in the
				// list are skipped.
				if (licenseNo != null && licenseNo.equals(string)) {
					Toast.makeText(MyCarActivity.this, "已存在的车牌号", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		} else {
			Toast.makeText(MyCarActivity.this, "车牌位数不正确", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
