/*
 * Lets a user confirm that a delivery order was loaded or has arrived, attaching up to three
 * photos, and posts the confirmation and photo files to a server endpoint. onBeforeInit reads the
 * order and the mode from the intent's "data" and "type" extras, and initData fills the order
 * fields and the title from them. Photos start from a popup and come from the gallery (request 1)
 * or the camera (request 3). Both routes go through CropperActivity (request 2), whose result
 * fills image1 to image3 in turn. Submit sends the filled paths, and the handler closes the screen
 * on success or shows the failure text.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.domain.QryDeliverOrderDet;
import com.selmenix.android_new_energy_car.service.PublicService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak") public class DeliverConfirmationActivity extends BaseFinalActivity
	implements OnClickListener {

    /**
     * Raw mode string from the intent; only "load" and "arrive" change whatCode.
     */
    private String type;

    private TextView txtDeliverTime;// 计划送达时间
    private TextView txtArriveAddress;// 送达地址
    private TextView txtDeliverAddress;// 装货地址
    private TextView txtAmt;
    private ImageView image1;// 桩运点照片
    private ImageView image2;
    private ImageView image3;
    private ImageView btnGetPhoto;
    private QryDeliverOrderDet deliverOrderDet;
    /**
     * Local file paths of the cropped photos for slots 1 to 3; each stays null until its slot is
     * filled, and only non-null ones are uploaded.
     */
    private String path1;// 桩运点照片地址
    private String path2;// 桩运点照片地址
    private String path3;// 桩运点照片地址

    private TextView photosTxt;// 从手机相册选择
    private TextView takePhotoTxt;// 拍照
    private PopupWindow photoPopupWindow; /* 弹出窗体对象 */
    private ImageView idExampleImagv;
    private TextView ts;
    private LinearLayout phone_select;
    private Button sumbit;
    private String appNo;
    /**
     * Message code for a successful upload, distinct from the failure code 1 handled in the same
     * switch.
     */
    private static final int codeTakeOk = 1001;
    /**
     * Next slot (1 to 3) that a crop result fills; it only grows, so photos fill image1, image2
     * and image3 in that order, and at 4 further crop results are ignored.
     */
    private int whatPhotoIndex = 1;
    /**
     * Records which popup option launched the last request; a gallery result (request 1) is
     * processed only when this equals typePhotosTxt.
     */
    private int btnType = 0;
    private final int typePhotosTxt = 1;
    private final int typeTakePhotoTxt = 2;


    private final int codeLoad = 1;// 装货
    private final int codeArrive = 2;// 送达
    /**
     * Chooses dealType "03" (load) or "05" (arrive) on submit, plus the title and the success
     * toast; it stays codeLoad if type is neither value.
     */
    private int whatCode = codeLoad;

    /**
     * Target preview size in pixels that decodeBitmap uses to pick a sample size.
     */
    public static final float DISPLAY_WIDTH = 200;
    public static final float DISPLAY_HEIGHT = 200;


    /**
     * Handles the upload result on the main thread: codeTakeOk shows the mode's toast, returns
     * result code 100 to the caller and closes; what 1 shows the String in msg.obj as a failure
     * prompt.
     */
    Handler handler = new Handler() {

	public void handleMessage(Message msg) {
	    switch (msg.what) {

	    case codeTakeOk:

		if (whatCode == codeLoad) {
		    Toast.makeText(DeliverConfirmationActivity.this, "装货确认", Toast.LENGTH_SHORT).show();

		}
		else {
		    Toast.makeText(DeliverConfirmationActivity.this, "送达确认", Toast.LENGTH_SHORT).show();
		}
		setResult(100);
		finish();
		break;
	    case 1:// 失败
		String message = (String) msg.obj;
		CommonTip.commonFailurePrompt(message, DeliverConfirmationActivity.this);
		break;
	    default:
		break;
	    }
	};
    };


    /**
     * The popup is opened first because on the first call it is what looks up idExampleImagv and
     * ts; hiding them earlier would find them null.
     */
    private void getPhoto() {
	openPopupWindow();
	idExampleImagv.setVisibility(View.GONE);
	ts.setVisibility(View.GONE);
    }

    /**
     * 
     * <p>
     * Description: 启动窗体
     * </p>
     */
    private void openPopupWindow() {
	// The popup and its views are built only once; later calls show the existing window again.
	if (photoPopupWindow == null) {
	    View popupLayout = getLayoutInflater().inflate(R.layout.popupwindow_id, null);
	    phone_select = (LinearLayout) popupLayout.findViewById(R.id.phone_select);
	    photosTxt = (TextView) popupLayout.findViewById(R.id.pupwindow_photos_txt);
	    takePhotoTxt = (TextView) popupLayout.findViewById(R.id.pupwindow_take_photo_txt);
	    idExampleImagv = (ImageView) popupLayout.findViewById(R.id.pupwindow_id_example_imgv);
	    ts = (TextView) popupLayout.findViewById(R.id.ts);

	    photoPopupWindow = new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	    photoPopupWindow.setFocusable(true);
	    photoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	    photoPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    photoPopupWindow.setAnimationStyle(R.style.AnimBottom);
	    photoPopupWindow.showAtLocation(getHomeBtn(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	    // Any touch on the full-screen layout that the two text options do not consume closes the
	    // popup.
	    popupLayout.setOnTouchListener(new OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
		    photoPopupWindow.dismiss();
		    return true;
		}
	    });

	    photosTxt.setOnClickListener(DeliverConfirmationActivity.this);
	    takePhotoTxt.setOnClickListener(DeliverConfirmationActivity.this);
	}
	else {
	    photoPopupWindow.showAtLocation(getHomeBtn(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

    }


    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_sumbit:// 确认
	    // Form fields are the mobile saved in the "Auto" preferences (an empty string if absent),
	    // the order number and the deal type for the current mode.
	    Map<String, Object> param = new HashMap<String, Object>();
	    String mobile = getSharedPreferences("Auto", Activity.MODE_PRIVATE).getString("mobile", "");
	    param.put("mobile", mobile);
	    param.put("appNo", appNo);
	    if (whatCode == codeLoad) {// 装货确认
		param.put("dealType", "03");
	    }
	    else if (whatCode == codeArrive) {// 送达确认
		param.put("dealType", "05");
	    }
	    // dealImgList gets one entry per filled slot, so its size matches the number of files
	    // sent.
	    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	    if (Utils.isNotNull(path1)) {
		Map<String, String> idUpMap = new HashMap<String, String>();
		list.add(idUpMap);
	    }
	    if (Utils.isNotNull(path2)) {
		Map<String, String> idDowmMap = new HashMap<String, String>();
		list.add(idDowmMap);
	    }
	    if (Utils.isNotNull(path3)) {
		Map<String, String> idDriveMap = new HashMap<String, String>();
		list.add(idDriveMap);
	    }
	    param.put("dealImgList", list);
	    // Files are keyed "01" to "03" by slot, so an empty slot leaves its key out rather than
	    // shifting later ones.
	    Map<String, String> fileParam = new HashMap<String, String>();
	    if (Utils.isNotNull(path1)) {
		fileParam.put("01", path1);
	    }
	    if (Utils.isNotNull(path2)) {
		fileParam.put("02", path2);
	    }
	    if (Utils.isNotNull(path3)) {
		fileParam.put("03", path3);
	    }
	    PublicService.upLoadFile(Content.URL + "iface/logOrder/submitDeliverOrderDeal", param, fileParam, handler);

	    break;
	case R.id.btn_get_photo:// 获取照片
	    getPhoto();
	    break;
	case R.id.pupwindow_photos_txt:// 手机相册
	    btnType = typePhotosTxt;
	    // Request 1 returns to onActivityResult, which passes the picked image on to cropping.
	    Intent it = new Intent(Intent.ACTION_PICK, null);
	    it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	    startActivityForResult(it, 1);
	    photoPopupWindow.dismiss();
	    break;
	case R.id.pupwindow_take_photo_txt:// 拍照
	    if (photoPopupWindow != null) {
		photoPopupWindow.dismiss();
	    }
	    btnType = typeTakePhotoTxt;
	    Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
	    // The output path is saved first so that getPhotoPath returns the same file here for
	    // EXTRA_OUTPUT and again when request 3 returns.
	    setPhotoPath();
	    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPhotoPath())));
	    startActivityForResult(intentCamera, 3);
	    break;
	default:
	    break;
	}
    }

    public void setPhotoPath() {
	// Builds a file name in the upload cache directory from Utils.getVideoDate and stores it under
	// "photo" in the "photo" preferences; commit writes it synchronously before the camera starts.
	String photoPath = Content.SDCARDIMAGEUPLOADCACHE + "IMG" + Utils.getVideoDate() + ".png";
	SharedPreferences preferences = getSharedPreferences("photo", Activity.MODE_PRIVATE);
	SharedPreferences.Editor edit = preferences.edit();
	edit.putString("photo", "" + photoPath);
	edit.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Request codes: 1 is a gallery pick, 2 a crop result and 3 a camera capture; 1 and 3 both
	// lead to cutPhoto, so only request 2 fills the slots.
	switch (requestCode) {
	case 1:// 相册传回图片*************
	    if (data != null && btnType == typePhotosTxt) {
		cutPhoto(data.getData());
	    }
	    break;
	case 2:// 裁剪
	    if (data != null) {
		Uri uri = data.getData();
		if (uri != null) {
		    // The crop result's URI path is used directly as the file path and as the stored
		    // upload path.
		    File file = new File(uri.getPath());
		    // 裁剪后的文件不存在时不处理
		    if (!file.exists())
			break;
		    Log.e("Long", "whatType:" + whatPhotoIndex);
		    if (whatPhotoIndex == 1) {
			path1 = uri.getPath();
			Bitmap bitmap = decodeBitmap(uri.getPath());
			image1.setBackgroundDrawable(null);
			image1.setImageBitmap(bitmap);
			whatPhotoIndex++;
			image1.setVisibility(View.VISIBLE);
		    }
		    else if (whatPhotoIndex == 2) {
			path2 = uri.getPath();
			Bitmap bitmap = decodeBitmap(uri.getPath());
			image2.setBackgroundDrawable(null);
			image2.setImageBitmap(bitmap);
			whatPhotoIndex++;
			image2.setVisibility(View.VISIBLE);
		    }
		    else if (whatPhotoIndex == 3) {
			path3 = uri.getPath();
			Bitmap bitmap = decodeBitmap(uri.getPath());
			image3.setBackgroundDrawable(null);
			image3.setImageBitmap(bitmap);
			whatPhotoIndex++;
			image3.setVisibility(View.VISIBLE);
			// After the third photo the add button is hidden because no slot is left.
			btnGetPhoto.setVisibility(View.GONE);
		    }

		}
		else {
		    Log.e("Long", "tttttttt");
		}
	    }
	    else {
		Log.e("Long", "jjjjj");
	    }
	    break;
	case 3:// 拍照传回图片
	    Log.e("Low", "这边这边");
	    // Reads back the path saved by setPhotoPath; a capture that does not return RESULT_OK is
	    // dropped without cropping.
	    File f = new File(getPhotoPath());
	    Uri uri = Uri.fromFile(f);
	    if (resultCode == Activity.RESULT_OK) {
		cutPhoto(uri);
	    }
	    break;
	}
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only reads the size, and the
     * second decodes with the chosen sample size. For 800x600, wRatio = ceil(4.0) = 4 and hRatio =
     * ceil(3.0) = 3, so inSampleSize is 4; for 300x150, hRatio is 1, so the image is decoded at
     * full size.
     */
    private Bitmap decodeBitmap(String path) {
	BitmapFactory.Options op = new BitmapFactory.Options();
	op.inJustDecodeBounds = true;
	BitmapFactory.decodeFile(path, op);
	int wRatio = (int) Math.ceil(op.outWidth / DISPLAY_WIDTH);
	int hRatio = (int) Math.ceil(op.outHeight / DISPLAY_HEIGHT);
	// 仅当宽高都超出显示尺寸时才缩小采样
	if (wRatio > 1 && hRatio > 1) {
	    if (wRatio > hRatio) {
		op.inSampleSize = wRatio;
	    }
	    else {
		op.inSampleSize = hRatio;
	    }
	}
	op.inJustDecodeBounds = false;
	return BitmapFactory.decodeFile(path, op);
    }

    /**
     * 
     * <p>
     * Description: 裁剪图片
     * </p>
     */
    public void cutPhoto(Uri uri) {
	// Starts CropperActivity on the image URI under request 2; its result comes back to
	// onActivityResult.
	Intent intent = new Intent();
	intent.setClass(this, CropperActivity.class);
	intent.setData(uri);
	startActivityForResult(intent, 2);
    }

    public String getPhotoPath() {
	// Returns an empty string if setPhotoPath has not run yet.
	SharedPreferences preferences = getSharedPreferences("photo", Activity.MODE_PRIVATE);
	return preferences.getString("photo", "");
    }

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {
	// The intent must carry a QryDeliverOrderDet under "data" and a "type" string; the order
	// number is kept here for submit.
	deliverOrderDet = (QryDeliverOrderDet) getIntent().getSerializableExtra("data");
	type = getIntent().getStringExtra("type");
	appNo = deliverOrderDet.getAppNo();
	if (type.equals("load")) {
	    whatCode = codeLoad;
	}
	else if (type.equals("arrive")) {
	    whatCode = codeArrive;
	}
    }

    @Override
    public void setContentView() {
	View view = getLayoutInflater().inflate(R.layout.activity_delivery_confirmation_order_details, null);
	txtDeliverTime = (TextView) view.findViewById(R.id.txt_deliver_time);
	txtDeliverAddress = (TextView) view.findViewById(R.id.txt_deliver_address);
	txtArriveAddress = (TextView) view.findViewById(R.id.txt_arrive_address);
	image1 = (ImageView) view.findViewById(R.id.image1);
	image2 = (ImageView) view.findViewById(R.id.image2);
	image3 = (ImageView) view.findViewById(R.id.image3);
	btnGetPhoto = (ImageView) view.findViewById(R.id.btn_get_photo);
	txtAmt = (TextView) view.findViewById(R.id.txt_amt);
	sumbit = (Button) view.findViewById(R.id.btn_sumbit);
	setContainerView(view);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
	String planDeliverTime = deliverOrderDet.getPlanDeliverTime(); // 计划送达时间
	String deliverAddress = deliverOrderDet.getDeliverAddress();
	String arriveAddress = deliverOrderDet.getArriveAddress();
	deliverOrderDet.getPrepayTBal();
	String orderAmt = deliverOrderDet.getOrderAmt();
	// Concatenating with "" shows a null field as the text "null".
	txtAmt.setText("" + orderAmt);
	txtDeliverAddress.setText("" + deliverAddress);
	txtDeliverTime.setText("" + planDeliverTime);
	txtArriveAddress.setText("" + arriveAddress);

	if (whatCode == codeLoad) {
	    setTitle("装货确认");
	}
	else if (whatCode == codeArrive) {
	    setTitle("送达确认");
	}
    }

    @Override
    public void setListener() {
	sumbit.setOnClickListener(this);
	btnGetPhoto.setOnClickListener(this);// 获取照片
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
