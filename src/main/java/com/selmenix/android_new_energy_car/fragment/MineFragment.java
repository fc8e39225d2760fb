/*
 * Shows the signed-in user's account page and routes taps on its rows to other screens. refresh()
 * asks PublicService for the user's info, with this fragment's handler as the callback. When a
 * message with what 1000 arrives, the handler stores the account globally, saves it to
 * preferences, asks for the wallet and loads the avatar. A later 1003 message fills the balances
 * and certificate label, and a message with what 1 shows the failure text. The login globals in
 * JdaApplication are read here, set by the 1000 case and cleared by the quit action.
 */
package com.selmenix.android_new_energy_car.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.MyPointActivity;
import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.activity.CertificateActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.MicroEnergyActivity;
import com.selmenix.android_new_energy_car.activity.MsgActivity;
import com.selmenix.android_new_energy_car.activity.MyAcctMoneyActivity;
import com.selmenix.android_new_energy_car.activity.MyCarActivity;
import com.selmenix.android_new_energy_car.activity.MyChargeCardActivity;
import com.selmenix.android_new_energy_car.activity.MyCouponActivity;
import com.selmenix.android_new_energy_car.activity.PersonMsgActivity;
import com.selmenix.android_new_energy_car.activity.SettingActivity;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AcctResultInfo;
import com.selmenix.android_new_energy_car.domain.AppInfo;
import com.selmenix.android_new_energy_car.domain.WalletResultInfo;
import com.selmenix.android_new_energy_car.listener.ImageLoadSuccessListener;
import com.selmenix.android_new_energy_car.service.PublicService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.DecorationImageUtil;
import com.selmenix.android_new_energy_car.util.ImageUtil;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

/**
 * 我的
 */
public class MineFragment extends BaseFinalFragment implements View.OnClickListener {

	/**
	 * Each row layout is found in initComponent and gets this fragment as its click listener in
	 * setListener; onClick tells them apart by view id.
	 */
	private LinearLayout microEnergyLilayout;
	private LinearLayout headLilayout;
	private LinearLayout certificateLilayout;
	private LinearLayout rechageLilayout;
	private LinearLayout myCarLilayout;
	private LinearLayout settingLilayout;
	private LinearLayout acctMoneyLilayout;
	private LinearLayout notificationMessageLilayout;
	private LinearLayout quitLilayout;
	private LinearLayout acctPointLilayout;
	private LinearLayout myChargeCardLilayout;
	private LinearLayout myCouponLilayout;

	private TextView phoneTxt;
	private TextView acctMoneyTxt;
	private TextView pointTxt;
	private TextView couponNumTxt;
	private TextView frozenMoneyTxt;
	private TextView certificateVerifyTxt;

	private ImageView headImagv;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so UI
	 * updates in handleMessage run there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				AcctResultInfo acctResultInfo = (AcctResultInfo) msg.obj;
				// The global must be set before setSp and downLoadPhoto, because both build the
				// avatar URL from JdaApplication.acctResultInfo rather than from the local value.
				JdaApplication.acctResultInfo = acctResultInfo;
				/** 初始换Sp */
				setSp(acctResultInfo.getMobile(), acctResultInfo.getCustId());
				/** 查询用户信息 获取钱包信息 */
				query();
				downLoadPhoto();
				break;

			case 1:
				String message = (String) msg.obj;
				// Case 1 carries a plain error string instead of a result object.
				CommonTip.commonFailurePrompt(message, MineFragment.this);
				break;

			case 1003:
				WalletResultInfo resultInfo = (WalletResultInfo) msg.obj;
				// The wallet request made by query() shares this handler, so its answer lands
				// here.
				refreshUI(resultInfo);
				break;
			}
		}
	};

	@Override
	public void getsavedInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {

		// Inflating with a null parent means the root's layout params are not resolved against the
		// container.
		return inflater.inflate(R.layout.fragment_mine2, null);
	}

	@Override
	public void initComponent(View view) {

		microEnergyLilayout = (LinearLayout) view.findViewById(R.id.micro_energy);
		headLilayout = (LinearLayout) view.findViewById(R.id.mine_head_lilayout);
		certificateLilayout = (LinearLayout) view.findViewById(R.id.mine_certificate_lilayout);
		rechageLilayout = (LinearLayout) view.findViewById(R.id.mine_recharge_lilayout);
		myCarLilayout = (LinearLayout) view.findViewById(R.id.mine_my_car_lilayout);
		myCouponLilayout = (LinearLayout) view.findViewById(R.id.my_coupon);
		settingLilayout = (LinearLayout) view.findViewById(R.id.mine_setting_lilayout);
		acctMoneyLilayout = (LinearLayout) view.findViewById(R.id.mine_acct_money_lilayout);
		notificationMessageLilayout = (LinearLayout) view.findViewById(R.id.notification_message);

		phoneTxt = (TextView) view.findViewById(R.id.mine_phone_txt);
		acctMoneyTxt = (TextView) view.findViewById(R.id.mine_acct_money_txt);
		pointTxt = (TextView) view.findViewById(R.id.mine_point_txt);
		couponNumTxt = (TextView) view.findViewById(R.id.mine_coupon_num_txt);
		headImagv = (ImageView) view.findViewById(R.id.mine_head_imagv);
		frozenMoneyTxt = (TextView) view.findViewById(R.id.mine_acct_frozen_money_txt);

		certificateVerifyTxt = (TextView) view.findViewById(R.id.mine_certificate_verify_txt);

		quitLilayout = (LinearLayout) view.findViewById(R.id.quit);

		acctPointLilayout = (LinearLayout) view.findViewById(R.id.mine_acct_point_lilayout);

		myChargeCardLilayout = (LinearLayout) view.findViewById(R.id.my_charge_card);
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {

		// The avatar image and the head row both open PersonMsgActivity, so either can be tapped.
		headLilayout.setOnClickListener(this);
		certificateLilayout.setOnClickListener(this);
		rechageLilayout.setOnClickListener(this);
		myCarLilayout.setOnClickListener(this);
		settingLilayout.setOnClickListener(this);
		headImagv.setOnClickListener(this);
		acctMoneyLilayout.setOnClickListener(this);
		notificationMessageLilayout.setOnClickListener(this);
		quitLilayout.setOnClickListener(this);

		acctPointLilayout.setOnClickListener(this);
		microEnergyLilayout.setOnClickListener(this);
		myChargeCardLilayout.setOnClickListener(this);

		myCouponLilayout.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
		// The first account query happens here, once the page is set up; refresh() does nothing
		// before the fragment is attached.
		refresh();
	}

	@Override
	public void onClick(View v) {
		// Simple navigations only set this intent and share the single launch at the end; cases
		// that start their own activity leave it null.
		Intent it = null;
		switch (v.getId()) {
			case R.id.quit:
				// Logging out happens only after the user confirms. The confirm handler clears the
				// login globals and blocks auto-login before MainActivity opens, then sends two
				// broadcasts to the other screens.
				showAlerDialog("温馨提示", "是否退出", new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog d, int which) {
						JdaApplication.isLogin = false;
						JdaApplication.loginMobile = null;
						JdaApplication.acctResultInfo = null;
						d.dismiss();
						MainActivity.isStopAutoLogin = true;
						Intent intent = new Intent(getActivity(), MainActivity.class);
						startActivity(intent);
						AppInfo.mapUser = "";
						Intent iinn = new Intent("com.selmenix.android.fragment.near.reSearch");
						getActivity().sendBroadcast(iinn);
						// This local lives in the dialog callback and is separate from the outer
						// intent, so the launch at the end of onClick does not see it.
						Intent it = new Intent("com.selmenix.main");
						getActivity().sendBroadcast(it);
					}
				}, null);
				break;
			case R.id.mine_head_imagv:
				it = new Intent(getActivity(), PersonMsgActivity.class);
				break;
			case R.id.mine_acct_money_lilayout:
				// This uses the host activity's startActivityForResult, so the result goes to the
				// activity's onActivityResult and not straight to this fragment's.
				Intent into = new Intent(getActivity(), MyAcctMoneyActivity.class);
				getActivity().startActivityForResult(into, 0);
				break;
			case R.id.mine_head_lilayout:
				it = new Intent(getActivity(), PersonMsgActivity.class);
				break;
			case R.id.mine_certificate_lilayout:
				Intent intent = new Intent(getActivity(), CertificateActivity.class);
				// Request code 0 is the one onActivityResult watches, so an OK result from this
				// screen triggers a fresh account query.
				start_ActivityForResult(intent, 0);
				break;
			case R.id.mine_my_car_lilayout:
				it = new Intent(getActivity(), MyCarActivity.class);
				break;
			case R.id.mine_recharge_lilayout:
				it = new Intent(getActivity(),
						WXPayEntryActivity.class);
				// The isRecharge extra is set to true for the WXPayEntryActivity opened by this
				// row.
				it.putExtra("isRecharge", true);
				break;
			case R.id.notification_message:
				it = new Intent(getActivity(), MsgActivity.class);
				break;

			case R.id.mine_setting_lilayout:
				it = new Intent(getActivity(), SettingActivity.class);
				break;
			case R.id.mine_acct_point_lilayout:
				it = new Intent(getActivity(), MyPointActivity.class);
				break;
			case R.id.my_charge_card:
				it = new Intent(getActivity(), MyChargeCardActivity.class);
				break;
			case R.id.my_coupon:
				it = new Intent(getActivity(), MyCouponActivity.class);
				break;
            case R.id.micro_energy:
                it = new Intent(getActivity(), MicroEnergyActivity.class);
                break;
		}
		if (it != null) {
			start_Activity(it);
		}

	}

	public void query() {
		// The wallet result comes back as a 1003 message on the handler, which passes it to
		// refreshUI.
		PublicService.queryWallet(getActivity(), handler);
	}

	/**
	 * 初始换Sp
	 */
	private void setSp(String mobile, String custId) {
		// The values go in a private preferences file named "acctResultInfo".
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"acctResultInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// The head URL uses the same format as downLoadPhoto and reads the global account object,
		// which the handler sets just before calling this.
		edit.putString(
				"headurl",
				Content.URL + "iface/attach/qryAttachInfo?id="
						+ JdaApplication.acctResultInfo.getHeadImgUrl()
						+ "&"
						+ JdaApplication.acctResultInfo.getFileName());
		// Appending "" turns a null mobile or custId into the text "null" rather than removing the
		// key.
		edit.putString("mobile", mobile + "");
		edit.putString("custId", custId + "");
		// commit writes synchronously and returns only after the values are persisted.
		edit.commit();
	}

	/**
	 * 刷新UI
	 */
	private void refreshUI(WalletResultInfo resultInfo) {
		// The flag is set before any field is read, so isQueryWallet reports true even if parsing
		// below throws.
		isQueryWallet = true;
		String mobile = resultInfo.getMobile();
		// The first three and last three characters stay and five asterisks go between, whatever
		// the length. For example, "13812345678" becomes "138*****678", while "12345" gives
		// "123*****345". A mobile shorter than three characters throws here.
		String temp1 = mobile.substring(0, 3);
		String temp2 = mobile.substring(mobile.length() - 3, mobile.length());
		mobile = temp1 + "*****" + temp2;
		phoneTxt.setText(mobile);
		// The balances, points and coupon count are shown exactly as the wallet returns them.
		acctMoneyTxt.setText(resultInfo.getFreeBal());
		pointTxt.setText(resultInfo.getPoints());
		couponNumTxt.setText(resultInfo.getCouponNum());
		frozenMoneyTxt.setText(resultInfo.getFrozenBal());

		String rentCertStatus = resultInfo.getRentCertStatus();
		// A null status clears the text but leaves the label's visibility as it was.
		if (rentCertStatus == null) {// 未申请
			certificateVerifyTxt.setText("");
		} else if (rentCertStatus.equals("01")) {// 未验证
			// Only the four known codes are copied into JdaApplication.userResultInfo; any other
			// code just hides the label.
			JdaApplication.userResultInfo.setRentCertStatus(rentCertStatus);
			certificateVerifyTxt.setText("未验证");
			certificateVerifyTxt.setVisibility(View.VISIBLE);
		} else if (rentCertStatus.equals("02")) {// 待审核
			JdaApplication.userResultInfo.setRentCertStatus(rentCertStatus);
			certificateVerifyTxt.setText("待审核");
			certificateVerifyTxt.setVisibility(View.VISIBLE);
		} else if (rentCertStatus.equals("03")) {// 审核通过
			JdaApplication.userResultInfo.setRentCertStatus(rentCertStatus);
			// Status 03 hides the label without changing its text.
			certificateVerifyTxt.setVisibility(View.INVISIBLE);
		} else if (rentCertStatus.equals("04")) {// 审核未通过
			JdaApplication.userResultInfo.setRentCertStatus(rentCertStatus);
			certificateVerifyTxt.setText("审核未通过");
			certificateVerifyTxt.setVisibility(View.VISIBLE);
		} else {
			certificateVerifyTxt.setText("");
			certificateVerifyTxt.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Starts false and becomes true on the first wallet result. Nothing here resets it, so it
	 * stays true for this fragment instance.
	 */
	private boolean isQueryWallet;

	/**
	 * 是否已经查询过余额
	 */
	public boolean isQueryWallet() {
		return isQueryWallet;
	}

	public void downLoadPhoto() {
		// Nothing is loaded once the account info is null, for example after the quit action
		// clears it.
		if (JdaApplication.acctResultInfo != null){
			String url = Content.URL + "iface/attach/qryAttachInfo?id="
					+ JdaApplication.acctResultInfo.getHeadImgUrl()
					+ "&"
					+ JdaApplication.acctResultInfo.getFileName();
			// The image is loaded in the background with Content.SDCARDIMAGE as the local path.
			// The callback then decodes the saved file itself.
			ImageUtil.asyncImageLoad(headImagv, url, Content.SDCARDIMAGE,
					new ImageLoadSuccessListener() {

						@Override
						public void onLoadSuccess(Uri uri) {
							Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
							// If decodeFile cannot read the file it returns null, and the current
							// avatar is left unchanged.
							if (bitmap != null) {
								headImagv
										.setImageBitmap(DecorationImageUtil.toRoundCorner(
												bitmap, 2.0F));
								bitmap.recycle();
							}
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 is handled; other codes fall through with just the base class call.
		switch (requestCode) {
			case 0:
				// Re-querying is skipped when the user is logged out or the screen returned
				// anything but RESULT_OK. A successful query goes back through the handler's 1000
				// case, which refreshes the wallet and the avatar.
				if (resultCode == Activity.RESULT_OK
						&& JdaApplication.loginMobile != null) {
					PublicService.queryUserInfo(getActivity(), handler,
							JdaApplication.loginMobile);
				}
				break;
		}
	}

	/**
	 * This starts the full chain: user info, then the 1000 case, then query(), then the 1003 case
	 * that updates the page.
	 */
	public void refresh() {
		// No query is made while logged out, nor before this page is attached (an auto-login may
		// answer before the pager's first layout): onAfterInit asks then.
		if (JdaApplication.loginMobile != null && isAdded()) {
			PublicService.queryUserInfo(getActivity(), handler,
					JdaApplication.loginMobile);
		}
	}

}
