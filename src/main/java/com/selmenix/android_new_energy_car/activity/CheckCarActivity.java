/*
 * Runs the vehicle inspection screen used when a car is picked up or returned. The renter marks
 * the exterior, interior and motor as normal or faulty, and can attach up to three photos per area
 * from the gallery (then cropped) or the camera. The take-car button then uploads the check
 * results and saved photo paths: submitMsg runs on pickup and checkCarAndSettle runs on return.
 * The handler receives every server outcome by message code and decides which screen comes next.
 * currentImg and btnType must be set before an image activity starts, because onActivityResult
 * reads them to place the result.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CheckCarAndSettle;
import com.selmenix.android_new_energy_car.domain.OrderDetailResultInfo;
import com.selmenix.android_new_energy_car.domain.QcConfirm;
import com.selmenix.android_new_energy_car.domain.ResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.PublicService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ImageUtil;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inspection activity built on BaseFinalActivity's init hooks. It also acts as the click listener
 * for all of its buttons, image slots and popup options, so onClick dispatches on view id.
 */
@SuppressLint("HandlerLeak")
public class CheckCarActivity extends BaseFinalActivity implements View.OnClickListener {

	private TextView carTypeTxt;
	private TextView carNOTxt;
	private TextView rentTypeTxt;
	private TextView dotNameTxt;
	private Button outIsNormalBtn;
	private Button inIsNormalBtn;
	private Button machineIsNormalBtn;
	private LinearLayout inPhotosLilayout;
	private LinearLayout outPhotosLilayout;
	private LinearLayout machinePhotosLilayout;
	private Button takeCarBtn;
	private ImageView out1Imgv;
	private TextView argee;
	private ImageView out2Imgv;
	private ImageView out3Imgv;
	private ImageView in1Imgv;
	private ImageView in2Imgv;
	private ImageView in3Imgv;
	private ImageView machine1Imgv;
	private ImageView machine2Imgv;
	private ImageView machine3Imgv;
	private PopupWindow popupWindow;
	private TextView photosTxt;
	private TextView takePhotoTxt;

	/**
	 * All three areas start as normal. Each toggle button flips its flag, isBreakdown is derived
	 * from them, and every request turns them into checkResult "1" or "-1".
	 */
	private boolean isOutNormal = true;
	private boolean isInNormal = true;
	private boolean isMachineNormal = true;
	/**
	 * Selected photo slot: 1-3 exterior, 4-6 interior, 7-9 motor. It stays 0 until a slot is
	 * tapped, and a result that arrives while it is 0 is saved but assigned nowhere.
	 */
	private int currentImg = 0;
	/**
	 * The gallery and the camera both use request code 1, so this value is the only way
	 * onActivityResult tells which one answered.
	 */
	private int btnType = 0;
	private final int typePhotosTxt = 1;
	private final int typeTakePhotoTxt = 2;

	private OrderDetailResultInfo orderInfo;
	private boolean isBackCar;
	private boolean openLockAndLock;

	/**
	 * Values sent as transferFlag: Change is used on pickup when any area is faulty, Normal
	 * otherwise.
	 */
	private final String transferFlagType_Normal = "02";
	private final String transferFlagType_Change = "01";

	/**
	 * Local file paths of saved photos, null until a slot gets an image. They are uploaded as
	 * fileData01 to fileData09 in slot order.
	 */
	private String pathOut1;
	private String pathOut2;
	private String pathOut3;
	private String pathIn1;
	private String pathIn2;
	private String pathIn3;
	private String pathMachine1;
	private String pathMachine2;
	private String pathMachine3;

	// 提交换车时传递过去的标记
	private String transferFlag = transferFlagType_Normal;
	// 确认租车协议的勾选框
	private CheckBox checkBox;
	private LinearLayout llExplain;
	private EditText etExplain;
	private LinearLayout agreeLilayout;
	private EditText et_explain_wb;
	private EditText et_explain_ns;
	private EditText et_explain_dj;
	private LinearLayout ll_explain_wb;
	private LinearLayout ll_explain_ns;
	private LinearLayout ll_explain_dj;
	/**
	 * Created on the main thread, so every case here runs on the UI thread even when a service
	 * reports from elsewhere. Codes 1001, 1005 and 30000 are never posted by this class; they
	 * arrive from the PublicService calls that are handed this handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Posted by submit on success.
				ResultInfo resultInfo = (ResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String error = (String) msg.obj;
				CommonTip.commonFailurePrompt(error, CheckCarActivity.this);
				break;
			// Posted by updateRentStatus on success; leaves this screen for the success screen.
			case 2: {
				ResultInfo deResultInfo = (ResultInfo) msg.obj;
				Utils.showToast(deResultInfo.getReturnMsg());
				finish();
				Log.e("Long", "333");
				Intent intent = new Intent(
						CheckCarActivity.this,
						StillASuccessActivity.class);
				start_Activity(intent);
				break;
			}
			// Posted by qryQcConfirm on success; opens the lock control screen for the same order.
			case 3: {
				Intent it = new Intent(CheckCarActivity.this,
						OpenLockAndLockActivity.class);
				it.putExtra("OrderDetailResultInfo", orderInfo);
				start_Activity(it);
				finish();
				break;
			}
			// The loading dialog may never have been shown on the pickup path, which is fine
			// because closeDialog does nothing when it is null.
			case 1001:
				closeDialog();
				String isAt = getIntent().getStringExtra("isAt");
				if (isAt != null && isAt.equals("否")) {
					// All normal: it builds qcConfirm before calling qryQcConfirm, because that
					// request reads the field when it is built.
					if (isOutNormal && isInNormal && isMachineNormal) {
						String appNo = orderInfo.getAppNo();
						String mobile = JdaApplication.acctResultInfo
								.getMobile();
						qcConfirm = new QcConfirm();
						qcConfirm.setAppNo(appNo);
						qcConfirm.setMobile(mobile);
						qryQcConfirm();
					} else {
						// A fault was reported on this path, so the exchange request is treated as
						// sent and the screen closes when the dialog is confirmed.
						showAlerDialog("温馨提示", "已提交换车申请",
								new PromptDialog.OnClickListener() {

							@Override
							public void onClick(Dialog dialog,
									int which) {
								finish();
							}
						});
					}
				} else {
					// 判断是否为还车

					if (isBackCar) {
						// For a return, msg.obj must be the JSON text of a CheckCarAndSettle.
						// Appending an empty string passes the text "null" when appNo or settleBal
						// is absent.
						String result = (String) msg.obj;
						CheckCarAndSettle checkCarAndSettle = GsonUtils
								.getMutileBean(
										result,
										new TypeToken<CheckCarAndSettle>() {
										}.getType());
						String appNO = checkCarAndSettle.getAppNo();
						checkCarAndSettle.getOrderType();
						String money = checkCarAndSettle.getSettleBal();
						// 跳转去支付页面
						Intent intent = new Intent(
								CheckCarActivity.this,
								PayEndActivity.class);
						intent.putExtra("appNO", appNO + "");
						intent.putExtra("money", money + "");
						start_Activity(intent);
						finish();
					} else {
						Utils.showToast("提交成功！");

						// The openLockAndLock extra decides between moving to the next screen and
						// updating the rent status, which finishes through message 2.
						if (openLockAndLock) {
							// 正常取车提交后跳到遥控器页面
							if (transferFlag =="02") {
								Intent it = new Intent(
										CheckCarActivity.this,
										OpenLockAndLockActivity.class);
								it.putExtra("OrderDetailResultInfo", orderInfo);
								start_Activity(it);
								finish();
							} else {
								// 换车流程跳转到提示页面
								Intent it = new Intent(
										CheckCarActivity.this,
										TipsActivity.class);
								it.putExtra("type", 1);
								start_Activity(it);
								finish();
							}
						} else {
							updateRentStatus();
						}

					}
				}

				// This broadcast runs after every branch above, even those that already called
				// finish, because finish does not stop the rest of this method.
				Intent in = new Intent(
						"com.selmenix.android_new_energy_car.activity.OrderDetailActivity");
				sendBroadcast(in);
				break;
			// Shows the server message and closes the screen.
			case 1005:
				Utils.showToast(((ResultInfo) msg.obj).getReturnMsg());
				finish_Activity();
				break;

			// Upload failure: closes the loading dialog and tells the user the upload failed.
			case 30000:
				closeDialog();
				showAlerDialog("温馨提示", "上传失败", null);
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Filled only in the 1001 pickup branch, just before qryQcConfirm.
	 */
	private QcConfirm qcConfirm;
	/**
	 * Loading dialog. closeDialog sets this to null, so each showDialog after a close builds a new
	 * one.
	 */
	private Dialog dialog;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// Reads the mode from the intent extras. orderInfo may be null; the requests add appNo
		// only when it is present.
		orderInfo = (OrderDetailResultInfo) getIntent().getSerializableExtra(
				"OrderDetailResultInfo");
		isBackCar = getIntent().getBooleanExtra("isBackCar", false);
		Log.e("Long", "isBackcar" + isBackCar);
		openLockAndLock = getIntent()
				.getBooleanExtra("openLockAndLock", false);
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_take_car);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		// Binds all views once. Every later method uses these fields, so they must be set before
		// setListener and the click handling run.
		argee = (TextView) findViewById(R.id.argee);
		carTypeTxt = (TextView) findViewById(R.id.check_car_type_txt);
		carNOTxt = (TextView) findViewById(R.id.check_car_no_txt);
		rentTypeTxt = (TextView) findViewById(R.id.check_rent_type_txt);
		dotNameTxt = (TextView) findViewById(R.id.check_dot_name_txt);
		outIsNormalBtn = (Button) findViewById(R.id.check_out_is_normal_btn);
		inIsNormalBtn = (Button) findViewById(R.id.check_in_is_normal_btn);
		machineIsNormalBtn = (Button) findViewById(R.id.check_machine_is_normal_btn);
		outPhotosLilayout = (LinearLayout) findViewById(R.id.check_out_photos_lilayout);
		inPhotosLilayout = (LinearLayout) findViewById(R.id.check_photos_lilayout);
		machinePhotosLilayout = (LinearLayout) findViewById(R.id.check_machine_photos_lilayout);
		agreeLilayout = (LinearLayout) findViewById(R.id.check_agree_lilayout);
		takeCarBtn = (Button) findViewById(R.id.check_take_car_btn);

		out1Imgv = (ImageView) findViewById(R.id.check_out_1_imgv);
		out2Imgv = (ImageView) findViewById(R.id.check_out_2_imgv);
		out3Imgv = (ImageView) findViewById(R.id.check_out_3_imgv);

		in1Imgv = (ImageView) findViewById(R.id.check_in_1_imgv);
		in2Imgv = (ImageView) findViewById(R.id.check_in_2_imgv);
		in3Imgv = (ImageView) findViewById(R.id.check_in_3_imgv);

		machine1Imgv = (ImageView) findViewById(R.id.check_machine_1_imgv);
		machine2Imgv = (ImageView) findViewById(R.id.check_machine_2_imgv);
		machine3Imgv = (ImageView) findViewById(R.id.check_machine_3_imgv);

		llExplain = (LinearLayout) findViewById(R.id.ll_explain);
		etExplain = (EditText) findViewById(R.id.et_explain);
		checkBox = (CheckBox) findViewById(R.id.check_box);
		ll_explain_wb = (LinearLayout) findViewById(R.id.ll_explain_wb);
		ll_explain_ns = (LinearLayout) findViewById(R.id.ll_explain_ns);
		ll_explain_dj = (LinearLayout) findViewById(R.id.ll_explain_dj);
		et_explain_wb = (EditText) findViewById(R.id.et_explain_wb);
		et_explain_ns = (EditText) findViewById(R.id.et_explain_ns);
		et_explain_dj = (EditText) findViewById(R.id.et_explain_dj);

	}

	/**
	 * 判断是否有故障（需要换车）
	 */
	private boolean isBreakdown() {
		// True as soon as any one of the three areas is marked faulty.
		return !(isOutNormal && isInNormal && isMachineNormal);
	}

	//设置是否是换车
	private void setIsChargeCar() {
		// Applies only to pickup. A fault switches to an exchange: the reason box appears, the
		// flag becomes Change and the button text changes. Clearing every fault restores the flag,
		// hides the box and empties the reason so stale text is not sent. Example: marking the
		// exterior faulty gives "01"; marking it normal again gives "02".
		if (!isBackCar) {
			// 判断是否需要提交换车，
			if (isBreakdown()) {
				//出现故障，需要换车
				// 出现故障，需要填写换车理由，按钮变为提交换车按钮
				llExplain.setVisibility(View.VISIBLE);
				transferFlag = transferFlagType_Change;
				takeCarBtn.setText("提交换车");
			} else {
				transferFlag = transferFlagType_Normal;
				llExplain.setVisibility(View.GONE);
				takeCarBtn.setText("确认");
				etExplain.setText("");
			}
		}
	}

	@Override
	public void initData() {
		// A return retitles the screen and shows the agreement row. The order fields are shown
		// only when orderInfo arrived with the intent.
		setTitle("取车");
		if (orderInfo != null) {
			carTypeTxt.setText(orderInfo.getAutoTypeName());
			carNOTxt.setText(orderInfo.getLicenseNo());
			rentTypeTxt.setText(orderInfo.getCrwModeName());
			dotNameTxt.setText(orderInfo.getQcRtName());
		}
		if (isBackCar) {
			setTitle("还车");
			agreeLilayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAfterInit() {

	}

	@Override
	public void setListener() {
		// The popup's two options are not registered here because their views exist only after
		// openPopupWindow inflates them.
		outIsNormalBtn.setOnClickListener(this);
		inIsNormalBtn.setOnClickListener(this);
		machineIsNormalBtn.setOnClickListener(this);
		takeCarBtn.setOnClickListener(this);

		out1Imgv.setOnClickListener(this);
		out2Imgv.setOnClickListener(this);
		out3Imgv.setOnClickListener(this);
		in1Imgv.setOnClickListener(this);
		in2Imgv.setOnClickListener(this);
		in3Imgv.setOnClickListener(this);
		machine1Imgv.setOnClickListener(this);
		machine2Imgv.setOnClickListener(this);
		machine3Imgv.setOnClickListener(this);
		argee.setOnClickListener(this);
	}

	@Override
	public void query() {

	}

	@Override
	public void freshUI() {
	}


	@Override
	public void submit() {
		// Posts the three check results as JSON, with no photos. A successful result goes through
		// message 0 to refreshUI; a failure or a server error posts its text as message 1.
		CommonServices<ResultInfo> commonServices = new CommonServices<ResultInfo>(
				this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<>();
				if (orderInfo != null) {
					parame.put("appNo", orderInfo.getAppNo());
				}
				if (isBackCar) {
					parame.put("rentFlag", "02");
				} else {
					parame.put("rentFlag", "01");
				}

				List<Map<String, String>> list = new ArrayList<>();
				Map<String, String> map = new HashMap<>();
				// queryList always holds three entries in this order: 01 exterior, 02 interior, 03
				// motor. checkResult is "1" when the area is normal and "-1" when it is faulty.
				map.put("checkItemCode", "01");
				if (isOutNormal) {
					map.put("checkResult", "1");
				} else {
					map.put("checkResult", "-1");
				}
				list.add(map);

				map = new HashMap<>();
				map.put("checkItemCode", "02");
				if (isInNormal) {
					map.put("checkResult", "1");
				} else {
					map.put("checkResult", "-1");
				}
				list.add(map);

				map = new HashMap<>();
				map.put("checkItemCode", "03");
				if (isMachineNormal) {
					map.put("checkResult", "1");
				} else {
					map.put("checkResult", "-1");
				}
				list.add(map);

				parame.put("queryList", list);

				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/rentCheck/checkCarEquip", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(ResultInfo data) {
				// A null response posts nothing, so the user gets no feedback.
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg())
							.sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String resultCode) {
				handler.obtainMessage(1, resultCode).sendToTarget();
			}

			@Override
			public ResultInfo JsonToBean(String s) throws JsonSyntaxException,
					JsonParseException {
				return GsonUtils.getMutileBean(s,
						new TypeToken<ResultInfo>() {
				}.getType());
			}
		};
		commonServices.exeuce();
	}

	/**
	 * Return mode requires a description for each faulty area. It checks exterior, interior and
	 * motor in that order and stops at the first empty one with a toast. Only an empty string is
	 * rejected, so text made of spaces passes.
	 */
	private boolean checkBackCar() {
		// 还车需要填写异常描述
		if (!isOutNormal) {
			String str = et_explain_wb.getText().toString();
			if (str.equals("")) {
				Toast.makeText(this, "请填写外观异常描述", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if (!isInNormal) {
			String str = et_explain_ns.getText().toString();
			if (str.equals("")) {
				Toast.makeText(this, "请填写内饰异常描述", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if (!isMachineNormal) {
			String str = et_explain_dj.getText().toString();
			if (str.equals("")) {
				Toast.makeText(this, "请填写电机异常描述", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_out_is_normal_btn:
			// The first press marks the area faulty, reveals its photo row and shows the
			// description box only when returning. The next press clears the description, hides
			// the photos and restores the normal look. Both end in setIsChargeCar so the pickup
			// flag follows.
			if (isOutNormal) {
				isOutNormal = false;
				outPhotosLilayout.setVisibility(View.VISIBLE);
				outIsNormalBtn.setBackgroundResource(R.drawable.unnormal);
				if (isBackCar) {
					ll_explain_wb.setVisibility(View.VISIBLE);
				} else {
					ll_explain_wb.setVisibility(View.GONE);
				}
			} else {
				et_explain_wb.setText("");
				isOutNormal = true;
				outPhotosLilayout.setVisibility(View.GONE);
				outIsNormalBtn.setBackgroundResource(R.drawable.normal);
			}
			setIsChargeCar();
			break;
		case R.id.check_out_1_imgv:
			// Remembers the slot before the popup opens; the image result is matched to the slot
			// through this value.
			currentImg = 1;
			openPopupWindow();
			break;
		case R.id.check_out_2_imgv:
			currentImg = 2;
			openPopupWindow();
			break;
		case R.id.check_out_3_imgv:
			currentImg = 3;
			openPopupWindow();
			break;
		case R.id.check_in_is_normal_btn:
			if (isInNormal) {
				isInNormal = false;
				inPhotosLilayout.setVisibility(View.VISIBLE);
				inIsNormalBtn.setBackgroundResource(R.drawable.unnormal);
				if (isBackCar) {
					ll_explain_ns.setVisibility(View.VISIBLE);
				} else {
					ll_explain_ns.setVisibility(View.GONE);
				}
			} else {
				et_explain_ns.setText("");
				isInNormal = true;
				inPhotosLilayout.setVisibility(View.GONE);
				inIsNormalBtn.setBackgroundResource(R.drawable.normal);
			}
			setIsChargeCar();
			break;
		case R.id.check_in_1_imgv:
			currentImg = 4;
			openPopupWindow();
			break;
		case R.id.check_in_2_imgv:
			currentImg = 5;
			openPopupWindow();
			break;
		case R.id.check_in_3_imgv:
			currentImg = 6;
			openPopupWindow();
			break;
		case R.id.check_machine_is_normal_btn:
			if (isMachineNormal) {
				isMachineNormal = false;
				machinePhotosLilayout.setVisibility(View.VISIBLE);
				machineIsNormalBtn.setBackgroundResource(R.drawable.unnormal);
				if (isBackCar) {
					ll_explain_dj.setVisibility(View.VISIBLE);
				} else {
					ll_explain_dj.setVisibility(View.GONE);
				}
			} else {
				et_explain_dj.setText("");
				isMachineNormal = true;
				machinePhotosLilayout.setVisibility(View.GONE);
				machineIsNormalBtn.setBackgroundResource(R.drawable.normal);
			}
			setIsChargeCar();
			break;
		case R.id.check_machine_1_imgv:
			currentImg = 7;
			openPopupWindow();
			break;
		case R.id.check_machine_2_imgv:
			currentImg = 8;
			openPopupWindow();
			break;
		case R.id.check_machine_3_imgv:
			currentImg = 9;
			openPopupWindow();
			break;
		// Opens the agreement screen in rental-agreement mode.
		case R.id.argee:
			//点击进入到租车协议
			Intent argee = new Intent(CheckCarActivity.this,AgreementActivity.class);
			argee.putExtra("argee", AgreementActivity.rent);
			startActivity(argee);
			break;
		// Both modes need the agreement box ticked. A return validates the descriptions and then
		// settles. A pickup submits with the current transferFlag and the reason text, which is
		// empty when nothing is faulty.
		case R.id.check_take_car_btn:
			if (isBackCar) {
				if (checkBox.isChecked()) {
					if(checkBackCar()){
						checkCarAndSettle();
					}
				} else {
					Toast.makeText(CheckCarActivity.this, "请确认租车协议",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (checkBox.isChecked()) {
					String changeReason = etExplain.getText().toString();
					submitMsg(transferFlag, changeReason);
				} else {
					Toast.makeText(CheckCarActivity.this, "请确认租车协议",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.pupwindow_photos_txt:
			// btnType must be set before the picker starts; its result arrives under request code
			// 1 and goes on to cropping.
			btnType = typePhotosTxt;
			Intent it = new Intent("android.intent.action.PICK", null);
			it.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(it, 1);
			popupWindow.dismiss();
			break;
		case R.id.pupwindow_take_photo_txt:
			btnType = typeTakePhotoTxt;
			// Without EXTRA_OUTPUT, the camera returns only a small thumbnail Bitmap under the
			// extras key "data", which setTakePhoto reads.
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 1);
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * A return sets the order's rent status through PublicService, and the outcome comes back to
	 * the handler. A pickup only finishes the screen.
	 */
	private void refreshUI(ResultInfo resultInfo) {
		Utils.showToast(resultInfo.getReturnMsg());
		if (isBackCar) {
			Map<String, Object> parame = new HashMap<>();
			if (orderInfo != null) {
				parame.put("appNo", orderInfo.getAppNo());
			}
			parame.put("rentStatus", "05");
			PublicService.updateRentStatus(CheckCarActivity.this, handler,
					parame);
		} else {
			finish();
		}
	}

	private void openPopupWindow() {

		// Built lazily on first use and reused afterwards, so the two option listeners and the
		// touch listener are attached once.
		if (popupWindow == null) {
			View popupLayout = getLayoutInflater().inflate(
					R.layout.popupwindow_id, null);
			photosTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_photos_txt);
			takePhotoTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_take_photo_txt);
			popupWindow = new PopupWindow(popupLayout,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setAnimationStyle(R.style.AnimBottom);
			popupWindow.showAtLocation((View) findViewById(R.id.chack_lilayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// A touch on the full-screen popup layout that no child consumes closes the popup.
			popupLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.dismiss();
					return true;
				}
			});
			photosTxt.setOnClickListener(this);
			takePhotoTxt.setOnClickListener(this);
		} else {
			popupWindow.showAtLocation((View) findViewById(R.id.chack_lilayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Needs mounted external storage. It writes the camera thumbnail as a PNG under DCIM/Camera,
	 * named from Utils.getVideoDate(), then records that path and shows the Bitmap in the slot
	 * given by currentImg. A null intent, as on cancel, or missing extras leaves everything
	 * unchanged.
	 */
	public void setTakePhoto(Intent data) {


		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			if (data == null) {
				return;
			}
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = (Bitmap) extras.get("data");

				FileOutputStream fos = null;
				String path = Environment.getExternalStorageDirectory()
						+ File.separator + "DCIM" + File.separator + "Camera"
						+ File.separator;
				File destDir = new File(path);
				// Creates the Camera folder if it is missing so the FileOutputStream can open the
				// file.
				destDir.mkdirs();
				path = path + "IMG" + Utils.getVideoDate() + ".png";

				Log.e("Long", "位置：" + path);
				String fileName = path;
				try {
					fos = new FileOutputStream(fileName);
					if (null != fos) {
						// Quality 100 has no effect on PNG, which is lossless.
						photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// The stream is flushed and closed in finally so the file is released even
					// when compression throws.
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				switch (currentImg) {
				case 1:
					pathOut1 = path;
					out1Imgv.setImageBitmap(photo);
					break;
				case 2:
					pathOut2 = path;
					out2Imgv.setImageBitmap(photo);
					break;
				case 3:
					pathOut3 = path;
					out3Imgv.setImageBitmap(photo);
					break;
				case 4:
					pathIn1 = path;
					in1Imgv.setImageBitmap(photo);
					break;
				case 5:
					pathIn2 = path;
					in2Imgv.setImageBitmap(photo);
					break;
				case 6:
					pathIn3 = path;
					in3Imgv.setImageBitmap(photo);
					break;
				case 7:
					pathMachine1 = path;
					machine1Imgv.setImageBitmap(photo);
					break;
				case 8:
					pathMachine2 = path;
					machine2Imgv.setImageBitmap(photo);
					break;
				case 9:
					pathMachine3 = path;
					machine3Imgv.setImageBitmap(photo);
					break;
				}
			}
		} else {
			Log.v("TestFile", "SD card is not avaiable/writeable right now.");
			Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * resultCode is never checked; the null checks on data are what handle a cancelled picker,
	 * camera or crop. Request 1 comes from the gallery or the camera, told apart by btnType.
	 * Request 2 is the crop result from cutPhoto.
	 */
	@TargetApi(16)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (btnType == typePhotosTxt) {
				if (data != null) {
					cutPhoto(data.getData());
				}
			} else if (btnType == typeTakePhotoTxt) {
				setTakePhoto(data);
			}
			break;
		case 2: {
			if (data != null && data.getExtras() != null) {
				Bitmap bm = data.getExtras().getParcelable("data");
				// A cropped image is saved into the upload cache directory rather than DCIM.
				// Clearing the background removes the slot's placeholder before the Bitmap is
				// shown.
				String path = Content.SDCARDIMAGEUPLOADCACHE
						+ Utils.getVideoDate() + ".png";
				if (bm != null) {
					ImageUtil.saveBitmap(path, bm, 100);
					switch (currentImg) {
					case 1:
						pathOut1 = path;
						out1Imgv.setBackgroundDrawable(null);
						out1Imgv.setImageBitmap(bm);
						break;
					case 2:
						pathOut2 = path;
						out2Imgv.setBackgroundDrawable(null);
						out2Imgv.setImageBitmap(bm);
						break;
					case 3:
						pathOut3 = path;
						out3Imgv.setBackgroundDrawable(null);
						out3Imgv.setImageBitmap(bm);
						break;
					case 4:
						pathIn1 = path;
						in1Imgv.setBackgroundDrawable(null);
						in1Imgv.setImageBitmap(bm);
						break;
					case 5:
						pathIn2 = path;
						in2Imgv.setBackgroundDrawable(null);
						in2Imgv.setImageBitmap(bm);
						break;
					case 6:
						pathIn3 = path;
						in3Imgv.setBackgroundDrawable(null);
						in3Imgv.setImageBitmap(bm);
						break;
					case 7:
						pathMachine1 = path;
						machine1Imgv.setBackgroundDrawable(null);
						machine1Imgv.setImageBitmap(bm);
						break;
					case 8:
						pathMachine2 = path;
						machine2Imgv.setBackgroundDrawable(null);
						machine2Imgv.setImageBitmap(bm);
						break;
					case 9:
						pathMachine3 = path;
						machine3Imgv.setBackgroundDrawable(null);
						machine3Imgv.setImageBitmap(bm);
						break;
					}
				}

			}
			break;
		}
		}
	}

	/**
	 * Asks the system crop activity for a 300x300 image returned inline (return-data). The Bitmap
	 * then arrives in extras "data" under request code 2.
	 */
	public void cutPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "false");
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);

	}

	/**
	 * 发起换车申请
	 * @param transferFlag 换车标识
	 * @param changeReason 换车原因
	 */
	public void submitMsg(String transferFlag, String changeReason) {
		// Sends a pickup inspection to the same endpoint as submit, adding transferFlag, the
		// reason and the photos. The reason text is passed through
		// CertificateActivity.getAsciiString before sending. No loading dialog is shown here, but
		// message 1001 still calls closeDialog safely.
		Map<String, Object> parame = new HashMap<>();
		parame.put("transferFlag", transferFlag);
		String sSB = "";
		sSB += CertificateActivity.getAsciiString(changeReason);
		parame.put("changeReason", sSB + "");
		if (orderInfo != null) {
			parame.put("appNo", orderInfo.getAppNo());
		}
		if (isBackCar) {
			parame.put("rentFlag", "02");
		} else {
			parame.put("rentFlag", "01");
		}

		List<Map<String, String>> list = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		map.put("checkItemCode", "01");
		if (isOutNormal) {
			map.put("checkResult", "1");
		} else {
			map.put("checkResult", "-1");
		}
		list.add(map);

		map = new HashMap<>();
		map.put("checkItemCode", "02");
		if (isInNormal) {
			map.put("checkResult", "1");
		} else {
			map.put("checkResult", "-1");
		}
		list.add(map);

		map = new HashMap<>();
		map.put("checkItemCode", "03");
		if (isMachineNormal) {
			map.put("checkResult", "1");
		} else {
			map.put("checkResult", "-1");
		}
		list.add(map);

		parame.put("queryList", list);

		// Only slots that hold a path are sent, keyed fileData01 to fileData09 by slot number. A
		// gap such as an empty slot 2 simply leaves out fileData02.
		Map<String, String> fileParam = new HashMap<String, String>();
		if (Utils.isNotNull(pathOut1)) {
			fileParam.put("fileData01", pathOut1);
		}
		if (Utils.isNotNull(pathOut2)) {
			fileParam.put("fileData02", pathOut2);
		}
		if (Utils.isNotNull(pathOut3)) {
			fileParam.put("fileData03", pathOut3);
		}
		if (Utils.isNotNull(pathIn1)) {
			fileParam.put("fileData04", pathIn1);
		}
		if (Utils.isNotNull(pathIn2)) {
			fileParam.put("fileData05", pathIn2);
		}
		if (Utils.isNotNull(pathIn3)) {
			fileParam.put("fileData06", pathIn3);
		}
		if (Utils.isNotNull(pathMachine1)) {
			fileParam.put("fileData07", pathMachine1);
		}
		if (Utils.isNotNull(pathMachine2)) {
			fileParam.put("fileData08", pathMachine2);
		}
		if (Utils.isNotNull(pathMachine3)) {
			fileParam.put("fileData09", pathMachine3);
		}

		// The upload result reaches the handler, as message 1001 on success or 30000 on failure.
		PublicService.upLoadFile(Content.URL + "iface/rentCheck/checkCarEquip",
				parame, fileParam, handler);

	}

	/**
	 * 车辆检查,结算
	 */
	public void checkCarAndSettle() {
		// Shows the loading dialog; the handler closes it on message 1001 or 30000.
		showDialog();
		Map<String, Object> parame = new HashMap<>();
		String mobile = JdaApplication.acctResultInfo.getMobile();
		if (mobile != null) {
			parame.put("mobile", mobile);
		}
		if (orderInfo != null) {
			parame.put("appNo", orderInfo.getAppNo());
		}
		// Return mode always sends rentFlag "02" and rentStatus "06", whatever the check results.
		parame.put("rentFlag", "02");
		parame.put("rentStatus", "06");
		// 判断是否有故障
		if (isBreakdown()) {
			parame.put("faultFlag", "01");
		} else {
			parame.put("faultFlag", "02");
		}

		List<Map<String, String>> list = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		map.put("checkItemCode", "01");
		if (isOutNormal) {
			map.put("checkResult", "1");
		} else {
			// Only faulty items carry checkDesc. Example: with only the interior faulty, item 02
			// gets "-1" plus its converted description, while items 01 and 03 get "1" with no
			// description.
			map.put("checkResult", "-1");
			String str = et_explain_wb.getText().toString();
			String sSB = "";
			sSB += CertificateActivity.getAsciiString(str);
			map.put("checkDesc", sSB + "");
		}
		list.add(map);

		map = new HashMap<>();
		map.put("checkItemCode", "02");
		if (isInNormal) {
			map.put("checkResult", "1");
		} else {
			map.put("checkResult", "-1");
			String str = et_explain_ns.getText().toString();
			String sSB = "";
			sSB += CertificateActivity.getAsciiString(str);
			map.put("checkDesc", sSB + "");
		}
		list.add(map);

		map = new HashMap<>();
		map.put("checkItemCode", "03");
		if (isMachineNormal) {
			map.put("checkResult", "1");
		} else {
			map.put("checkResult", "-1");
			String str = et_explain_dj.getText().toString();
			String sSB = "";
			sSB += CertificateActivity.getAsciiString(str);
			map.put("checkDesc", sSB + "");
		}
		list.add(map);

		parame.put("queryList", list);

		// Same slot-to-key mapping as submitMsg, so the server sees the same fileData numbering on
		// pickup and return.
		Map<String, String> fileParam = new HashMap<String, String>();
		if (Utils.isNotNull(pathOut1)) {
			fileParam.put("fileData01", pathOut1);
		}
		if (Utils.isNotNull(pathOut2)) {
			fileParam.put("fileData02", pathOut2);
		}
		if (Utils.isNotNull(pathOut3)) {
			fileParam.put("fileData03", pathOut3);
		}
		if (Utils.isNotNull(pathIn1)) {
			fileParam.put("fileData04", pathIn1);
		}
		if (Utils.isNotNull(pathIn2)) {
			fileParam.put("fileData05", pathIn2);
		}
		if (Utils.isNotNull(pathIn3)) {
			fileParam.put("fileData06", pathIn3);
		}
		if (Utils.isNotNull(pathMachine1)) {
			fileParam.put("fileData07", pathMachine1);
		}
		if (Utils.isNotNull(pathMachine2)) {
			fileParam.put("fileData08", pathMachine2);
		}
		if (Utils.isNotNull(pathMachine3)) {
			fileParam.put("fileData09", pathMachine3);
		}

		PublicService.upLoadFile(Content.URL + "iface/account/checkCarAndSettle", parame,
				fileParam, handler);

	}

	/**
	 * 查询确认页面信息
	 */
	public void qryQcConfirm() {
		CommonServices<QcConfirm> commonServices = new CommonServices<QcConfirm>(
				this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<>();
				if (qcConfirm != null) {
					parame.put("appNo", qcConfirm.getAppNo());
					parame.put("mobile", qcConfirm.getMobile());
				}
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/carApp/qryQcConfirm", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(QcConfirm data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(3, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg())
							.sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String resultCode) {
				handler.obtainMessage(1, resultCode).sendToTarget();
			}

			@Override
			public QcConfirm JsonToBean(String s) throws JsonSyntaxException,
					JsonParseException {
				return GsonUtils.getMutileBean(s, new TypeToken<QcConfirm>() {
				}.getType());

			}
		};
		commonServices.exeuce();
	}

	/**
	 * 更改订单状态
	 */
	public void updateRentStatus() {
		CommonServices<ResultInfo> commonServices = new CommonServices<ResultInfo>(
				CheckCarActivity.this) {
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> params = new HashMap<>();
				if (orderInfo != null) {
					params.put("appNo", orderInfo.getAppNo());
				}
				params.put("rentStatus", "06");
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/orderApp/updateRentStatus", null,
						JdaApplication.gson.toJson(params));
			}

			@Override
			public void onLoadSuccess(ResultInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(2, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg())
							.sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String resultCode) {
				handler.obtainMessage(1, resultCode).sendToTarget();
			}

			@Override
			public ResultInfo JsonToBean(String s) throws JsonSyntaxException,
					JsonParseException {
				return GsonUtils.getMutileBean(s,
						new TypeToken<ResultInfo>() {
				}.getType());
			}
		};
		commonServices.exeuce();
	}

	@Override
	protected void onDestroy() {
		// Broadcasts every time the activity is destroyed, so the order list can refresh however
		// the screen was left.
		super.onDestroy();
		Intent intent = new Intent(
				"com.selmenix.android.fragment.order");
		sendBroadcast(intent);
	}

	/**
	 * Reuses the dialog if it already exists and creates it only after a close has cleared it.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = new Dialog(CheckCarActivity.this, R.style.loadingDialog);
			dialog.setContentView(R.layout.dialog_loading);
		}
		dialog.show();
	}

	/**
	 * Safe to call when no dialog was shown. Setting it to null makes the next showDialog build a
	 * new one.
	 */
	private void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
