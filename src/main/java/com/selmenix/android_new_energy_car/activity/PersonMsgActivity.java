/*
 * Shows the logged-in user's phone number and balance and lets them replace their avatar. Tapping
 * the head row opens a full-screen popup offering album or camera. The chosen image goes to the
 * system crop activity, which writes a square PNG to head.png in the upload cache, and that file
 * is uploaded with the user's saved mobile and custId. The upload and later account replies come
 * back through handler by message code: 0 for upload success, 30000 for upload failure, 1000 to
 * rebuild the avatar URL and reload the photo, and 1003 for the wallet balance. The
 * SharedPreferences file "acctResultInfo" holds mobile, custId and headurl. It serves as the
 * fallback when JdaApplication.acctResultInfo is null and as the avatar URL source for
 * downLoadPhoto.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.Global;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.WalletResultInfo;
import com.selmenix.android_new_energy_car.listener.ImageLoadSuccessListener;
import com.selmenix.android_new_energy_car.service.PublicService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.DecorationImageUtil;
import com.selmenix.android_new_energy_car.util.ImageUtil;
import com.selmenix.android_new_energy_car.util.MD5Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息页
 */
public class PersonMsgActivity extends BaseFinalActivity implements View.OnClickListener {
	
	private ImageView headImgv;
	private TextView phoneTxt, moneyTxt, photosTxt, takePhotoTxt;
	
	private PopupWindow headPopupWindow;
	
	private LinearLayout headLilayout, myAcctMoneyLilayout;
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult, and
	 * the crop step uses CROP_BIG_PICTURE (18).
	 */
	public static final  int REQ_FROM_PHOTO = 1;
	public static final int REQ_FROM_CAMERA = 2;
	public static final int REQ_FROM_PHOTOEDIT = 3;
	public static final int REQ_FROM_SETUP = 4;
	Dialog dialog = null;
	
	/**
	 * Set in onActivityResult to record which source fed the crop: 1 for the album and 2 for the
	 * camera.
	 */
	private int type = 0; //1相册 图片裁切  2拍照 图片裁切
	private static final int PHOTORESOULT = 5;// 结果
	private static final String IMAGE_UNSPECIFIED = "image/*";
	private static final int CROP_BIG_PICTURE = 18; //裁切结果
	
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_person_msg);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		headLilayout = (LinearLayout) findViewById(R.id.person_msg_head_lilayout);
		myAcctMoneyLilayout = (LinearLayout) findViewById(R.id.person_msg_my_acct_money_lilayout);
		headImgv = (ImageView) findViewById(R.id.person_msg_head_imgv);
		phoneTxt = (TextView) findViewById(R.id.person_phone_txt); 
		moneyTxt = (TextView) findViewById(R.id.person_money_txt);
	}

	@Override
	public void initData() {
		setTitle("个人信息");
		// Without an in-memory account, the phone number comes from preferences and the balance
		// text is left as laid out.
		if(JdaApplication.acctResultInfo != null){
			phoneTxt.setText(JdaApplication.acctResultInfo.getMobile());
			moneyTxt.setText(JdaApplication.acctResultInfo.gettBalance());
		}else{
			String[] sp = getSp();
			phoneTxt.setText(""+sp[0]);
		}
	}

	@Override
	public void setListener() {
		headLilayout.setOnClickListener(this);
		myAcctMoneyLilayout.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
		// Runs after the views exist because downLoadPhoto writes into headImgv.
		downLoadPhoto();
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
	public void onClick(View back) {
		// Only the account row sets an intent, while the popup entries act directly and leave it
		// null.
		Intent intent = null;
		switch (back.getId()) {
		case R.id.person_msg_head_lilayout:  // 头像点击响应
			openPopupWindow();
			break;
		// The popup's text views use this activity as their click listener, so their clicks arrive
		// in this switch too.
		case R.id.pupwindow_photos_txt:  //头像-相册
			headPopupWindow.dismiss();
			photoFormAlbum();
			break;
		case R.id.pupwindow_take_photo_txt:  //头像-拍照
			headPopupWindow.dismiss();
			photoFormCamera();
			break;
		case R.id.person_msg_my_acct_money_lilayout:  //我的账户
			intent = new Intent(this, MyAcctMoneyActivity.class);
			break;
		default:break;
		}
		if(intent != null)
			start_Activity(intent);
	}
	/**
	 * 保存已登陆用户的信息
	 */
	private void setSp(String mobile,String custId){
		// 创建SharedPreferences对象 参数1：是文件 参数2：模式私有
		SharedPreferences sp = this.getSharedPreferences("acctResultInfo", MODE_PRIVATE);
		// 获取Editor对象进行数据操作
		SharedPreferences.Editor edit = sp.edit();	// 调用Editore向文件中添加内容
		// The head URL comes from JdaApplication.acctResultInfo, not from the parameters, so that
		// object must be non-null. It has the form
		// <URL>iface/attach/qryAttachInfo?id=<headImgUrl>&<fileName>.
		edit.putString("headurl", 
				Content.URL + "iface/attach/qryAttachInfo?id="
				+JdaApplication.acctResultInfo.getHeadImgUrl()+"&"
				+JdaApplication.acctResultInfo.getFileName());
		// The concatenation stores the text "null" when the argument is null.
		edit.putString("mobile", ""+mobile);
		edit.putString("custId", ""+custId);
		// 提交修改到文件中
		edit.commit();
	}
	
	// 获取已登陆用户信息
	private String[] getSp() {

		SharedPreferences sp = this.getSharedPreferences("acctResultInfo",
				MODE_PRIVATE);
		String mobile = sp.getString("mobile", "");
		String custId = sp.getString("custId", "");
		String headurl = sp.getString("headurl","");
		
		// Callers index this array as 0 for mobile, 1 for custId and 2 for headurl, and a key that
		// was never saved yields "".
		return new String[] { mobile, custId,headurl };
	}
	//拍照--头像
	private void photoFormCamera() {
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to the fixed file IMGhead.png in the external cache, which
		// onActivityResult reads back, and each capture overwrites the last one.
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
				new File(getExternalCacheDir(), "IMGhead.png")));
		startActivityForResult(intentCamera, REQ_FROM_CAMERA);
	}
	//相册--头像
	private void photoFormAlbum() {
		Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
		mIntent.addCategory(Intent.CATEGORY_OPENABLE);
		// 设置数据类型
		mIntent.setType("image/*");
		startActivityForResult(mIntent, REQ_FROM_PHOTO);
	} 
	//打开popuwindow 外层dialog 图片修改和拍照修改
	private void openPopupWindow(){
		// The popup is built and wired once, and later taps just show the same instance again.
		if(headPopupWindow == null){
			View popupLayout = getLayoutInflater().inflate(R.layout.popupwindow_person_msg, null);
			photosTxt = (TextView) popupLayout.findViewById(R.id.pupwindow_photos_txt);
			takePhotoTxt = (TextView) popupLayout.findViewById(R.id.pupwindow_take_photo_txt);
			// The -1 sizes are MATCH_PARENT, so the popup fills the screen, and a touch on any
			// part of its layout not taken by the two text views dismisses it.
			headPopupWindow = new PopupWindow(popupLayout,-1,-1);
			headPopupWindow.setFocusable(true);
			headPopupWindow.setBackgroundDrawable(new BitmapDrawable()); 
			headPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
			headPopupWindow.setAnimationStyle(R.style.AnimBottom);
			// 从底部弹出
			headPopupWindow.showAtLocation((View) findViewById(R.id.person_msg_lilayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// 点击弹窗任意处关闭
			popupLayout.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					headPopupWindow.dismiss(); // 销毁
					return true;
				}
			});
			photosTxt.setOnClickListener(this);
			takePhotoTxt.setOnClickListener(this);
		}else
  			headPopupWindow.showAtLocation((View) findViewById(R.id.person_msg_lilayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);	
	}
	/**
	 * 内容分发器
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_FROM_CAMERA) {
				type = 2;
				Log.e("Long",JdaApplication.acctResultInfo+"");
				File f = new File(getExternalCacheDir(), "IMGhead.png");
				Log.e("Long","相机："+f.getPath());
				if (!f.exists()) {
					f = new File(getExternalCacheDir(), "IMGhead.png");
				}
				if(f.exists()){
					toCutting(f);
				}
			}
			if (requestCode == REQ_FROM_PHOTO) {
				type = 1;
				// An album Uri may not map to a real file path, so when that path does not exist
				// GetPath resolves it through the MediaStore DATA column.
				Uri uri = data.getData();
				String path = uri.getPath();
				File f = new File(path);
				if(!f.exists()){
					 path = GetPath(uri);
					 if(path != null)
						 f = new File(path);
				}
				if(f.exists()){
					toCutting(f);
				}
			}
			if(requestCode == CROP_BIG_PICTURE){
				File f= new File(Content.SDCARDIMAGEUPLOADCACHE,"head.png");
				// The crop result is read from the same fixed head.png file, and a length of 0,
				// which includes a missing file, means nothing is uploaded.
				if (f.length()>0) {
					UpdateUI(f);
				}
			}
		}
	}
	
	/**
	 * 切图检查类 --- 头像
	 * @param f
	 */
	private void toCutting(File f) {
		if (f != null){
			// Global.isImageFile screens the source by file name, and a rejected file is only
			// logged.
			if(Global.isImageFile(f.getName())){
				// Every crop writes to the same head.png, replacing the previous one.
				File newf= new File(Content.SDCARDIMAGEUPLOADCACHE,"head.png");
				CropImageUri(Uri.fromFile(f), Uri.fromFile(newf), CROP_BIG_PICTURE);
			}else{
				Log.e("Long", "照片文件格式不对");
			}
		}
	}
	/**
	 * 头像结果检查类
	 */
	private void UpdateUI(File f) {
		if(f != null){
			if(Global.isImageFile(f.getName())){
				submitHead(f.getPath());
			}else{
				Log.e("Long", "文件格式不对");
			}
		}
	}
	/**
	 * 获取路径
	 * @param uri
	 * @return
	 */
	private String GetPath(Uri uri) {
		String s = null;
		String path = uri.getPath();
		File mfile = new File(path);
		// A Uri path that already names a file is returned as is. Otherwise the MediaStore query
		// runs, and any exception there, such as a null cursor, is printed and the method returns
		// null.
		if (mfile.exists()) {
			s = mfile.getPath();
		} else {
			try {
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				s = cursor.getString(column_index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return s;
	}
	private void CropImageUri(Uri uri, Uri outuri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Asks for a 1:1 crop scaled to 120x120 PNG. With return-data false, the image arrives
		// only through the EXTRA_OUTPUT file and not in the result Intent.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 下载头像
	 */
	public void downLoadPhoto() {
					
		// The saved headurl is "" until setSp has run at least once.
		String url = getSp()[2];
		Log.e("Long", "url::"+url);
		ImageUtil.asyncImageLoad(headImgv, url, Content.SDCARDIMAGE,
				new ImageLoadSuccessListener() {

					@Override
					public void onLoadSuccess(Uri fileUri) {
									
						// Decodes the downloaded file, sets a rounded-corner version with radius 2
						// on headImgv, and then recycles the decoded bitmap.
						Bitmap bitMap = BitmapFactory.decodeFile(fileUri
								.getPath());
						if (bitMap != null) {
							headImgv.setImageBitmap(DecorationImageUtil
									.toRoundCorner(bitMap, 2));
							bitMap.recycle();
						}
					}
				});
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
	
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// On upload success the loading dialog closes and user info is requested, using
				// the in-memory mobile if present and the saved one otherwise.
				if(dialog != null)
					dialog.dismiss();
				PublicService.queryUserInfo(PersonMsgActivity.this, handler, JdaApplication.acctResultInfo != null ? JdaApplication.acctResultInfo.getMobile() : getSp()[0]);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, PersonMsgActivity.this);
				break;
			case 1003:
				WalletResultInfo resultInfo = (WalletResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 30000:
				if(dialog != null)
					dialog.dismiss();
				Log.e("Long","上传失败");
				break;
			case 1000:
				// Rebuilds the URL in the same form setSp stores. The file under SDCARDIMAGE named
				// by the URL's MD5 plus ".png" is deleted before the photo is reloaded.
				String Url = Content.URL + "iface/attach/qryAttachInfo?id="+
				JdaApplication.acctResultInfo.getHeadImgUrl()+"&"+
				JdaApplication.acctResultInfo.getFileName();
				Log.e("Long","提交后头像URL："+Url);
				Log.e("Long","Image"+JdaApplication.acctResultInfo.getHeadImgUrl());
				String Path = Content.SDCARDIMAGE+MD5Utils.getMD5(Url)+".png";
				
				File file = new File(Path);
				
				Log.e("Long","提交后文件地址:"+Path);
				if(file.exists()){
					file.delete();
				}
				// Writes the new head URL, mobile and custId to preferences so that getSp and
				// downLoadPhoto below read the updated values.
				setSp(JdaApplication.acctResultInfo.getMobile(), JdaApplication.acctResultInfo.getCustId());
				downLoadPhoto();
				// The mine fragment is refreshed only when one is registered on JdaApplication.
				if(JdaApplication.mineFragment != null){
					JdaApplication.mineFragment.query();
					JdaApplication.mineFragment.downLoadPhoto();
					Log.e("Long","有进来刷新");
				}
			}
		} 
	};
	public void submitHead(String path){
		// The loading dialog stays up until handler receives code 0 or 30000, which dismiss it.
		dialog = new Dialog(this, R.style.loadingDialog);
		dialog.setContentView(R.layout.dialog_loading);
		dialog.show();
		Log.e("Long","path:"+path);
		String url = Content.URL + "iface/cust/addAcctHeadImage";
		Map<String,String> map = new HashMap<String,String>();
		String[] sp = getSp();
		// The upload identifies the user from saved preferences, sending mobile and the saved
		// custId as relaId against table c_cust.
		map.put("mobile", sp[0]);
		map.put("relaTable", "c_cust");
		map.put("relaId", sp[1]);
		Log.e("Long",sp[0]);
		Log.e("Long",sp[1]);
		PublicService.upLoadFile(url, map, path, handler, 0);
	}
	/**
	 * 界面刷新第一步--帐户余额
	 */
	@SuppressWarnings("unused")
	private void refreshUI(WalletResultInfo resultInfo) {
		// Shows the balance text exactly as returned, with no formatting.
		moneyTxt.setText(resultInfo.gettBalance());
	}
}
