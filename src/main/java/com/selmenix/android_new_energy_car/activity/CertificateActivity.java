/*
 * Lets the user view and upload photos of identity documents for account verification: a front and
 * back identity card image, a driving licence image and an optional credit image. On startup it
 * either asks the server for the account's certificate state or uses the cached account object,
 * and refreshUI turns that state into read-only or editable fields. Tapping a slot records it in
 * currentId and opens a chooser popup. Gallery and camera results pass through CropperActivity,
 * and the cropped file path is kept per slot. submit sends those paths with the form to the upload
 * endpoint, and replies arrive as messages on the handler.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AcctResultInfo;
import com.selmenix.android_new_energy_car.domain.CertInfo;
import com.selmenix.android_new_energy_car.service.PublicService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.ImageUtil;
import com.selmenix.android_new_energy_car.util.LogUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CertificateActivity extends BaseFinalActivity implements View.OnClickListener {
	private RelativeLayout idUpRelayout, idDownRelayout, idDriveRelayout, creditCertificateRelayout;
	private ImageView idUpImgv, idDownImagv, idDriveImagv, creditCertificateImgv;
	private Button submitBtn;
	private EditText idEdit, nameEdit;
	private TextView certStatusTxt, certTimeTxt;
	private LinearLayout certStatusLilayout;
	private LinearLayout certApprOpinionLilayout;
	private TextView certApprOpinionTxt;
	private PopupWindow popupWindow;

	/**
	 * Slot identifiers stored in currentId, so the shared chooser popup and the crop result know
	 * which document they belong to; btnType records whether the gallery or the camera was chosen.
	 */
	private int IDUP = 1, IDDOWN = 2, IDDRIVE = 3, IDCREDIT = 4, btnType = 0;
	private int currentId;
	private PopupWindow idPopupWindow;
	private ImageView idExampleImagv;
	private LinearLayout phone_select;
	private final int typePhotosTxt = 1, typeTakePhotoTxt = 2;
	private TextView photosTxt, takePhotoTxt;
	private String pathIdUp, pathIdDown, pathIdDrive, pathIdCredit;

	/**
	 * Pixel size given to the popup's preview image when it shows a photo already stored on the
	 * server, instead of the bundled example.
	 */
	private int widthSize = 1000;
	private int heightSize = 800;
	private TextView ts;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AcctResultInfo resultInfo = null;
			switch (msg.what) {
			case 1000: // 实名认证信息查询成功
				resultInfo = (AcctResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1001: // 修改实名信息成功
				if (popupWindow != null)
					popupWindow.dismiss();
				Utils.showToast("上传文件成功");
				// Reports success to the caller before closing, so a calling screen can refresh
				// its own state.
				setResult(RESULT_OK);
				finish_Activity();
				break;
			case 1:
				String errormsg = (String) msg.obj;
				CommonTip.commonFailurePrompt(errormsg, CertificateActivity.this);
				break;
			case 30000:
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				String obj = (String) msg.obj;
				showAlerDialog("提示", "您好，服务器繁忙，请稍后继续！", null);
				break;
			default:
				break;
			}
		};

	};
	/**
	 * The isHave flags are set by refreshUI when the server list has an image of that type and
	 * photos are not being re-taken; openPopupWindow reads them to choose between the stored photo
	 * and the example picture.
	 */
	private boolean isHaveUpImv = false;
	private boolean isHaveDownImv = false;
	private boolean isHaveDriverImv = false;
	private boolean isHaveCreditImv = false;
	/**
	 * When true, the chooser popup hides its gallery and camera options, so the slots can only be
	 * previewed.
	 */
	private boolean isCheckCeritificate = false;
	private boolean isReGetPhoto = false;
	private List<CertInfo> saveCertInfoList = null;
	/**
	 * Target thumbnail size used by decodeBitmap to choose a sample size.
	 */
	public static final float DISPLAY_WIDTH = 200f;
	public static final float DISPLAY_HEIGHT = 200f;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_certificate);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		idUpRelayout = (RelativeLayout) findViewById(R.id.certificate_id_up_relayout);
		idDownRelayout = (RelativeLayout) findViewById(R.id.certificate_id_down_relayout);
		idDriveRelayout = (RelativeLayout) findViewById(R.id.certificate_id_drive_relayout);
		creditCertificateRelayout = (RelativeLayout) findViewById(R.id.credit_certificate_relayout);

		idUpImgv = (ImageView) findViewById(R.id.certificate_id_up_imgv);
		idDownImagv = (ImageView) findViewById(R.id.certificate_id_down_imgv);
		idDriveImagv = (ImageView) findViewById(R.id.certificate_id_drive_imgv);
		creditCertificateImgv = (ImageView) findViewById(R.id.credit_certificate_imgv);
		submitBtn = (Button) findViewById(R.id.certificate_submit_btn);
		idEdit = (EditText) findViewById(R.id.certificate_id_edit);
		nameEdit = (EditText) findViewById(R.id.certificate_name_edit);
		certStatusTxt = (TextView) findViewById(R.id.certificate_cert_status_txt);
		certTimeTxt = (TextView) findViewById(R.id.certificate_cert_time_txt);
		certStatusLilayout = (LinearLayout) findViewById(R.id.certificate_cert_status_lilayout);

		certApprOpinionTxt = (TextView) findViewById(R.id.certificate_appr_opinion_txt);
		certApprOpinionLilayout = (LinearLayout) findViewById(R.id.certificate_appr_opinion_lilayout);
	}

	@Override
	public void initData() {
		setTitle("证件信息");
	}

	@Override
	public void setListener() {
		idUpRelayout.setOnClickListener(this);
		idDownRelayout.setOnClickListener(this);
		idDriveRelayout.setOnClickListener(this);
		creditCertificateRelayout.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
		// A status of "03" with cached account data is shown directly from the cache; any other
		// status is re-queried by mobile number. Without cached account data, the query falls back
		// to the customer id from userResultInfo, and if both are null nothing is loaded.
		if (JdaApplication.acctResultInfo != null && !"03".equals(JdaApplication.acctResultInfo.getRentCertStatus())) {
			PublicService.queryUserInfo(CertificateActivity.this, handler, JdaApplication.acctResultInfo.getMobile());
		} else {
			if (JdaApplication.acctResultInfo != null) {
				refreshUI(JdaApplication.acctResultInfo);
			} else if (JdaApplication.userResultInfo != null) {
				PublicService.queryUserInfo(CertificateActivity.this, handler, JdaApplication.userResultInfo.getCustId());
			}
		}
	}

	protected void onDestroy() {
		Log.e("Long", "onDestroy");
		// Asks the mine fragment to reload its data and photo, so it reflects whatever was
		// uploaded here.
		if (JdaApplication.mineFragment != null) {
			JdaApplication.mineFragment.query();
			JdaApplication.mineFragment.downLoadPhoto();
		}
		super.onDestroy();
	}

	@Override
	public void query() {
	}

	@Override
	public void freshUI() {

	}

	/**
	 * Turns each character into its decimal code, joined by single spaces, e.g. "AB" gives "65
	 * 66". An empty string gives "". submit sends the name in this form.
	 */
	public static String getAsciiString(String string) {
		char[] chars = string.toCharArray();
		String name = "";
		for (int i = 0; i < chars.length; i++) {

			if (i == 0) {
				name = "" + (int) chars[i];
			} else {
				name = name + " " + (int) chars[i];
			}
		}
		return name;
	}

	@Override
	public void submit() {
		// Shows the blocking loading overlay; the handler dismisses it on an upload success or a
		// busy reply.
		openPop();
		Map<String, Object> param = new HashMap<String, Object>();
		String name = "";
		Log.e("Long", "JdaApplication.acctResultInfo" + JdaApplication.acctResultInfo);
		// Mobile and custName are only set when account info is cached; otherwise name stays empty
		// in every certificate entry.
		if (JdaApplication.acctResultInfo != null) {
			param.put("mobile", JdaApplication.acctResultInfo.getMobile());
			name = getAsciiString(nameEdit.getText().toString());
			param.put("custName", name);
		}
		// One certList entry is added per chosen image, each carrying the same ID number and
		// encoded name. The certTypeCode matches the suffix of the file key added below: pathIdUp
		// goes with "0101", pathIdDown with "0102", pathIdDrive with "02" and pathIdCredit with
		// "07".
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (Utils.isNotNull(pathIdUp)) {

			HashMap<String, String> idUpMap = new HashMap<String, String>();
			idUpMap.put("certTypeCode", "0101");
			idUpMap.put("certNo", idEdit.getText().toString());
			idUpMap.put("certName", name);
			list.add(idUpMap);
		}
		if (Utils.isNotNull(pathIdDown)) {
			HashMap<String, String> idDowmMap = new HashMap<String, String>();
			idDowmMap.put("certTypeCode", "0102");
			idDowmMap.put("certNo", idEdit.getText().toString());
			idDowmMap.put("certName", name);
			list.add(idDowmMap);
		}
		if (Utils.isNotNull(pathIdDrive)) {
			HashMap<String, String> idDriveMap = new HashMap<String, String>();
			idDriveMap.put("certTypeCode", "02");
			idDriveMap.put("certNo", idEdit.getText().toString());
			idDriveMap.put("certName", name);
			list.add(idDriveMap);
		}
		if (Utils.isNotNull(pathIdCredit)) {
			HashMap<String, String> idDriveMap = new HashMap<String, String>();
			idDriveMap.put("certTypeCode", "07");
			idDriveMap.put("certNo", idEdit.getText().toString());
			idDriveMap.put("certName", name);
			list.add(idDriveMap);
		}
		param.put("certList", list);
		Map<String, String> fileParam = new HashMap<String, String>();
		if (Utils.isNotNull(pathIdUp)) {
			fileParam.put("fileData0101", pathIdUp);
		}
		if (Utils.isNotNull(pathIdDown)) {
			fileParam.put("fileData0102", pathIdDown);
		}
		if (Utils.isNotNull(pathIdDrive)) {
			fileParam.put("fileData02", pathIdDrive);
		}
		if (Utils.isNotNull(pathIdCredit)) {
			fileParam.put("fileData07", pathIdCredit);
		}
		// The upload result comes back through the handler as what 1001 or 30000.
		PublicService.upLoadFile(Content.URL + "iface/cust/addAcctCertToFront", param,
				fileParam, handler);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.certificate_id_up_relayout:
			currentId = IDUP;
			openPopupWindow();
			break;
		case R.id.certificate_id_down_relayout:
			currentId = IDDOWN;
			openPopupWindow();
			break;
		case R.id.certificate_id_drive_relayout:
			currentId = IDDRIVE;
			openPopupWindow();
			break;
		case R.id.credit_certificate_relayout:
			currentId = IDCREDIT;
			openPopupWindow();
			break;
		case R.id.certificate_submit_btn:
			// isAllWrite shows its own dialog on failure, so nothing else needs to happen here
			// when it returns false.
			if (isAllWrite()) {
				submit();
			}
			break;
		// Gallery pick uses request code 1. Its result is sent to cutPhoto, and the crop returns
		// under request code 2.
		case R.id.pupwindow_photos_txt: {
			btnType = typePhotosTxt;
			Intent it = new Intent("android.intent.action.PICK", null);
			it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(it, 1);
			idPopupWindow.dismiss();
		}
			break;
		case R.id.pupwindow_take_photo_txt: {
			if (idPopupWindow != null) {
				idPopupWindow.dismiss();
			}
			btnType = typeTakePhotoTxt;
			Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A new target path is stored in SharedPreferences before launch. onActivityResult
			// reads it back through getPhotoPath instead of relying on a field, because
			// SharedPreferences persist beyond the activity instance.
			setPhotoPath();
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPhotoPath())));
			startActivityForResult(intentCamera, 3);
		}

			break;

		default:
			break;
		}
	}

	/**
	 * Builds the chooser popup once and reuses it, then adjusts it for the slot in currentId. It
	 * hides the source options while isCheckCeritificate is set. When that slot's isHave flag is
	 * true it shows the server copy at widthSize by heightSize. Otherwise it shows the bundled
	 * example with the tip text.
	 */
	private void openPopupWindow() {
		if (idPopupWindow == null) {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.popupwindow_id, null);
			phone_select = (LinearLayout) layout.findViewById(R.id.phone_select);
			photosTxt = (TextView) layout.findViewById(R.id.pupwindow_photos_txt);
			takePhotoTxt = (TextView) layout.findViewById(R.id.pupwindow_take_photo_txt);
			idExampleImagv = (ImageView) layout.findViewById(R.id.pupwindow_id_example_imgv);

			ts = (TextView) layout.findViewById(R.id.ts);

			idPopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			idPopupWindow.setFocusable(true);
			idPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			idPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			idPopupWindow.setAnimationStyle(R.style.AnimBottom);
			idPopupWindow.showAtLocation((View) findViewById(R.id.certificate_lilayout), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
			// Any touch on the full-screen layout that its child views do not consume dismisses
			// the popup, which works as tap-outside-to-close.
			layout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					idPopupWindow.dismiss();
					return true;
				}
			});
			photosTxt.setOnClickListener(this);
			takePhotoTxt.setOnClickListener(this);
		} else {
			idPopupWindow.showAtLocation((View) findViewById(R.id.certificate_lilayout), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
		}
		if (isCheckCeritificate) {
			phone_select.setVisibility(View.GONE);
		} else {
			phone_select.setVisibility(View.VISIBLE);
		}
		if (currentId == IDUP) {
			if (isHaveUpImv) {
				ts.setVisibility(View.GONE);
				ViewGroup.LayoutParams layoutParams = idExampleImagv.getLayoutParams();
				layoutParams.width = widthSize;
				layoutParams.height = heightSize;
				// Loops over the whole list and loads every entry whose type code matches the slot
				// into the same preview view; the null check on the list ends the loop at once
				// when no list was saved.
				for (int i = 0; saveCertInfoList != null && i < saveCertInfoList.size(); i++) {
					CertInfo certInfo = saveCertInfoList.get(i);
					if (certInfo != null) {
						String url = Content.URL + "iface/attach/qryAttachInfo?id="
								+ certInfo.getCertImgUrl() + "&" + certInfo.getFileName();
						LogUtil.e("url:" + url);
						if ("0101".equals(certInfo.getCertTypeCode())) {
							ImageUtil.asyncImageLoad(idExampleImagv, url, Content.SDCARDIMAGE, null);
						}
					}
				}
			} else {
				idExampleImagv.setImageDrawable(null);
				ts.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = idExampleImagv.getLayoutParams();
				layoutParams.width = LayoutParams.WRAP_CONTENT;
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				idExampleImagv.setImageResource(R.drawable.id1);
			}
		} else if (currentId == IDDOWN) {
			if (isHaveDownImv) {
				ts.setVisibility(View.GONE);
				ViewGroup.LayoutParams layoutParams = idExampleImagv.getLayoutParams();
				layoutParams.width = widthSize;
				layoutParams.height = heightSize;
				for (int i = 0; saveCertInfoList != null && i < saveCertInfoList.size(); i++) {
					CertInfo certInfo = saveCertInfoList.get(i);
					if (certInfo != null) {
						String url = Content.URL + "iface/attach/qryAttachInfo?id="
								+ certInfo.getCertImgUrl() + "&" + certInfo.getFileName();
						LogUtil.e("url:" + url);
						if ("0102".equals(certInfo.getCertTypeCode())) {
							ImageUtil.asyncImageLoad(idExampleImagv, url, Content.SDCARDIMAGE, null);
						}
					}
				}
			} else {
				idExampleImagv.setImageDrawable(null);
				ts.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = idExampleImagv.getLayoutParams();
				layoutParams.width = LayoutParams.WRAP_CONTENT;
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				idExampleImagv.setImageResource(R.drawable.id2);
			}
		} else if (currentId == IDDRIVE) {
			if (isHaveDriverImv) {
				ts.setVisibility(View.GONE);
				ViewGroup.LayoutParams layoutParams = idExampleImagv.getLayoutParams();
				layoutParams.width = widthSize;
				layoutParams.height = heightSize;
				for (int i = 0; saveCertInfoList != null && i < saveCertInfoList.size(); i++) {
					CertInfo certInfo = saveCertInfoList.get(i);
					if (certInfo != null) {
						String url = Content.URL + "iface/attach/qryAttachInfo?id="
								+ certInfo.getCertImgUrl() + "&" + certInfo.getFileName();
						LogUtil.e("url:" + url);
						if ("02".equals(certInfo.getCertTypeCode())) {
							ImageUtil.asyncImageLoad(idExampleImagv, url, Content.SDCARDIMAGE, null);
						}
					}
				}
			} else {
				idExampleImagv.setImageDrawable(null);
				ts.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = idExampleImagv.getLayoutParams();
				layoutParams.width = LayoutParams.WRAP_CONTENT;
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				idExampleImagv.setImageResource(R.drawable.id3);
			}
		} else if (currentId == IDCREDIT) {
			if (isHaveCreditImv) {
				ts.setVisibility(View.GONE);
				ViewGroup.LayoutParams layoutParams = idExampleImagv.getLayoutParams();
				layoutParams.width = widthSize;
				layoutParams.height = heightSize;
				for (int i = 0; saveCertInfoList != null && i < saveCertInfoList.size(); i++) {
					CertInfo certInfo = saveCertInfoList.get(i);
					if (certInfo != null) {
						String url = Content.URL + "iface/attach/qryAttachInfo?id="
								+ certInfo.getCertImgUrl() + "&" + certInfo.getFileName();
						LogUtil.e("url:" + url);
						if ("07".equals(certInfo.getCertTypeCode())) {
							ImageUtil.asyncImageLoad(idExampleImagv, url, Content.SDCARDIMAGE, null);
						}
					}
				}
			} else {
				idExampleImagv.setImageDrawable(null);
				ts.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = idExampleImagv.getLayoutParams();
				layoutParams.width = LayoutParams.WRAP_CONTENT;
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				// The credit slot has no bundled example drawable, so the preview is simply left
				// empty.
				idExampleImagv.setImageDrawable(null);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.e("Long", "到这里：-------------------requestCode" + requestCode + "resultCode" + resultCode);
		// Request codes: 1 is a gallery pick, 3 is a camera capture, and 2 is the CropperActivity
		// result that both of them lead to.
		switch (requestCode) {
		case 1:
			// A null intent means the pick was cancelled, and nothing changes.
			if (data != null) {
				if (btnType == typePhotosTxt) {
					cutPhoto(data.getData());
				}
			}
			break;
		case 2:
			if (data != null) {
				Log.e("Long", "qqqqq");
				Uri uri = data.getData();
				if (uri != null) {
					File file = new File(uri.getPath());
					// 裁剪后的文件不存在时不处理
					if (!file.exists())
						break;
					// The cropped file path becomes the upload path for the slot chosen before the
					// chooser opened; a later crop for the same slot replaces it.
					if (currentId == IDUP) {
						pathIdUp = uri.getPath();
						Bitmap bitmap = decodeBitmap(uri.getPath());
						idUpImgv.setBackgroundDrawable(null);
						idUpImgv.setImageBitmap(bitmap);
					} else if (currentId == IDDOWN) {
						pathIdDown = uri.getPath();
						Bitmap bitmap = decodeBitmap(uri.getPath());
						idDownImagv.setBackgroundDrawable(null);
						idDownImagv.setImageBitmap(bitmap);

					} else if (currentId == IDDRIVE) {
						pathIdDrive = uri.getPath();
						Bitmap bitmap = decodeBitmap(uri.getPath());
						idDriveImagv.setBackgroundDrawable(null);
						idDriveImagv.setImageBitmap(bitmap);
					} else if (currentId == IDCREDIT) {
						pathIdCredit = uri.getPath();
						Bitmap bitmap = decodeBitmap(uri.getPath());
						creditCertificateImgv.setBackgroundDrawable(null);
						creditCertificateImgv.setImageBitmap(bitmap);
					}
				}
			}
			break;
		case 3:
			// The camera writes to the path stored by setPhotoPath, so only the result code is
			// checked here and the returned intent is not used.
			if (resultCode != RESULT_OK)
				break;
			Log.e("Low", "这边这边");
			Log.e("Low", "88888");
			Log.e("Low", "getPhotoPath():" + getPhotoPath());
			File f = new File(getPhotoPath());
			Uri uri = Uri.fromFile(f);
			cutPhoto(uri);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the image bounds first without allocating pixels, then decodes with a sample size
	 * taken from the larger of the two ratios against DISPLAY_WIDTH and DISPLAY_HEIGHT. For
	 * 1000x800 the ratios are 5 and 4, so it samples by 5. For 300x150 the height ratio is 1, so
	 * no sampling is applied and the image decodes at full size.
	 */
	private Bitmap decodeBitmap(String path) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);
		int wRatio = (int) Math.ceil(op.outWidth / DISPLAY_WIDTH);
		int hRatio = (int) Math.ceil(op.outHeight / DISPLAY_HEIGHT);
		if (wRatio > 1 && hRatio > 1) {
			if (wRatio > hRatio) {
				op.inSampleSize = wRatio;
			} else {
				op.inSampleSize = hRatio;
			}
		}
		op.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, op);
	}

	/**
	 * Opens CropperActivity with request code 2; its result intent's data URI path is treated as
	 * the cropped file.
	 */
	public void cutPhoto(Uri uri) {
		Intent intent = new Intent();
		intent.setClass(CertificateActivity.this, CropperActivity.class);
		intent.setData(uri);
		startActivityForResult(intent, 2);
	}

	/**
	 * 计算两个日期之间相差的天数（bdate 减去 smdate）
	 * 
	 * @return 相差天数
	 * @throws ParseException
	 */
	public static int daysBetween(Date smdate, Date bdate) throws ParseException {
		// Formatting to yyyy-MM-dd and parsing back drops the time of day, so both dates sit at
		// local midnight and the millisecond difference divides into whole days. If bdate is ten
		// days after smdate, the result is 10; if bdate is earlier, the result is negative.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = sdf.parse(sdf.format(smdate));
		Date date1 = sdf.parse(sdf.format(bdate));
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		long time1 = cal.getTimeInMillis();
		cal.setTime(date1);
		long time2 = cal.getTimeInMillis();
		long between_days = (time2 - time1) / (1000 * 3600 * 24);

		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * Fills the name and ID fields and shows the server message. It sets the certificate status
	 * row, the submit state and the isCheckCeritificate and isReGetPhoto flags, then loads the
	 * stored document images. The certificate list is read from JdaApplication.acctResultInfo, not
	 * from the resultInfo argument.
	 */
	private void refreshUI(AcctResultInfo resultInfo) {
		Utils.showToast(resultInfo.getReturnMsg());
		nameEdit.setText(resultInfo.getCustName());
		idEdit.setText(resultInfo.getCertNo());
		String apprOpinion = resultInfo.getApprOpinion();
		String validLicenseDate = resultInfo.getValidLicenseDate();

		DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		boolean isReUpload = false;
		// Renewal is offered only when the licence date parses, falls 0 to 59 days from today and
		// the status is "03". A date 30 days ahead therefore shows 30 remaining days and unlocks
		// editing, while one 90 days ahead does not. A parse failure is only printed, and editing
		// stays locked.
		if (validLicenseDate != null && !validLicenseDate.equals("")) {
			try {
				Date date = fmt.parse(validLicenseDate);
				Date now = new Date(System.currentTimeMillis());

				int daysBetween = daysBetween(now, date);
				if (daysBetween < 60 && daysBetween >= 0 && "03".equals(resultInfo.getRentCertStatus())) {
					certTimeTxt.setText("剩余天数:" + daysBetween + "天");
					isReUpload = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// A status of "01" shows no status row and forces re-taking photos. Status "02" locks
		// everything as pending review. Status "03" locks unless renewal is due, and "05" unlocks
		// as expired. Any other value unlocks as rejected and shows the approval opinion with a
		// dialog.
		if (!"01".equals(resultInfo.getRentCertStatus())) {
			certStatusLilayout.setVisibility(View.VISIBLE);
			isCheckCeritificate = false;
			certApprOpinionLilayout.setVisibility(View.GONE);
			if ("02".equals(resultInfo.getRentCertStatus())) {
				isCheckCeritificate = true;
				certStatusTxt.setText("待审核");
				changeSubmitBtnStatus(-1);
			} else if ("03".equals(resultInfo.getRentCertStatus())) {
				certStatusTxt.setText("审核通过");
				if (isReUpload) {
					isCheckCeritificate = false;
					changeSubmitBtnStatus(1);
				} else {
					isCheckCeritificate = true;
					changeSubmitBtnStatus(-1);
				}
			} else if ("05".equals(resultInfo.getRentCertStatus())) {
				isCheckCeritificate = false;
				certStatusTxt.setText("证件过期");
				isReGetPhoto = true;
				changeSubmitBtnStatus(1);
			} else {
				isCheckCeritificate = false;
				certStatusTxt.setText("审核不通过");
				isReGetPhoto = true;
				certApprOpinionLilayout.setVisibility(View.VISIBLE);
				certApprOpinionTxt.setText("" + apprOpinion);
				changeSubmitBtnStatus(1);

				showAlerDialog("温馨提示", "证件审核不通过，请您重新上传证件照片", null);
			}

		} else {
			isReGetPhoto = true;
		}

		// While isReGetPhoto is true, stored images are not loaded and the slot's isHave flag is
		// cleared again. The popup then shows the example picture, and the user has to pick new
		// photos.
		if (JdaApplication.acctResultInfo != null) {
			List<CertInfo> list = JdaApplication.acctResultInfo.getQueryList();
			saveCertInfoList = list;
			for (int i = 0; list != null && i < list.size(); i++) {
				CertInfo certInfo = list.get(i);
				if (certInfo != null) {
					String url = Content.URL + "iface/attach/qryAttachInfo?id="
							+ certInfo.getCertImgUrl() + "&" + certInfo.getFileName();
					LogUtil.e("url:" + url);
					if ("0101".equals(certInfo.getCertTypeCode())) {
						isHaveUpImv = true;
						if (!isReGetPhoto) {
							ImageUtil.asyncImageLoad(idUpImgv, url, Content.SDCARDIMAGE, null);
						} else {
							isHaveUpImv = false;
						}
					} else if ("0102".equals(certInfo.getCertTypeCode())) {
						isHaveDownImv = true;
						if (!isReGetPhoto) {
							ImageUtil.asyncImageLoad(idDownImagv, url, Content.SDCARDIMAGE, null);
						} else {
							isHaveDownImv = false;
						}
					} else if ("02".equals(certInfo.getCertTypeCode())) {
						isHaveDriverImv = true;
						if (!isReGetPhoto) {
							ImageUtil.asyncImageLoad(idDriveImagv, url, Content.SDCARDIMAGE, null);
						} else {
							isHaveDriverImv = false;
						}
					} else if ("07".equals(certInfo.getCertTypeCode())) {
						isHaveCreditImv = true;
						if (!isReGetPhoto) {
							ImageUtil.asyncImageLoad(creditCertificateImgv, url, Content.SDCARDIMAGE, null);
						} else {
							isHaveCreditImv = false;
						}
					}
				}
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	public void changeSubmitBtnStatus(int status) {
		if (status == -1) {
			submitBtn.setBackgroundColor(R.color.gray);
			submitBtn.setClickable(false);
			nameEdit.setEnabled(false);
			idEdit.setEnabled(false);
		} else {
			submitBtn.setBackgroundResource(R.drawable.btn_yellow_xml);
			submitBtn.setClickable(true);
			nameEdit.setEnabled(true);
			idEdit.setEnabled(true);
		}

	}

	/**
	 * True only for a non-null, non-empty string.
	 */
	public boolean pathIsNotNull(String value) {
		if (value != null && !value.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * Checks run in order and only the first failure is shown: ID format, then a non-blank name,
	 * then a name made only of CJK characters, then the three required images. The credit image is
	 * optional here.
	 */
	public boolean isAllWrite() {
		boolean result = false;

		if (!personIdValidation(idEdit.getText().toString())) {
			showAlerDialog("提示", "身份证编号不符合规范", null);
		} else if (Utils.isNull(nameEdit.getText().toString().trim())) {
			showAlerDialog("提示", "真实名字不能为空！", null);
		} else {
			Pattern p = Pattern.compile("[\u4e00-\u9fa5]+");
			Matcher m = p.matcher(nameEdit.getText().toString());
			if (!m.matches()) {
				showAlerDialog("提示", "请输入正确的中文名字", null);
			} else if (!pathIsNotNull(pathIdUp) || !pathIsNotNull(pathIdDown) || !pathIsNotNull(pathIdDrive)) {
				showAlerDialog("提示", "请选择上传身份证正面、反面和驾驶证图片", null);
			} else {
				result = true;
			}
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public String getPhotoPath() {
		// Returns "" when no camera path has been stored yet.
		SharedPreferences preferences = getSharedPreferences("photo", 0);
		String string = preferences.getString("photo", "");
		return string;
	}

	public void setPhotoPath() {
		// Builds a fresh file name under the upload cache directory for each capture and commits
		// it synchronously, so the path is stored before the camera activity starts.
		String photoPath = Content.SDCARDIMAGEUPLOADCACHE + "IMG" + Utils.getVideoDate() + ".png";
		SharedPreferences preferences = getSharedPreferences("photo", 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("photo", "" + photoPath);
		edit.commit();
	}

	/**
	 * The loading overlay is created once and re-shown for each upload, anchored on the back
	 * button's window.
	 */
	private void openPop() {
		if (popupWindow == null) {
			View popView = getLayoutInflater().inflate(R.layout.layout_loading, null);
			TextView wordTxt = (TextView) popView.findViewById(R.id.txt);
			wordTxt.setText("正在上传图片请等待……");
			popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		popupWindow.showAtLocation(getBackBtn(), Gravity.CENTER, 0, 0);
	}

	/**
	 * 身份证编号校验
	 */
	public boolean personIdValidation(String text) {
		// Accepts 17 digits followed by x, 15 digits, or 18 digits. Lower-casing the input first
		// lets a trailing X match as well, so "11010119900101123X" passes.
		String regx = "[0-9]{17}x";
		String reg1 = "[0-9]{15}";
		String regex = "[0-9]{18}";
		return text.toLowerCase().matches(regx) || text.toLowerCase().matches(reg1) || text.toLowerCase().matches(regex);
	}
}
