/*
 * Shows the details of one delivery order, named by the "appNo" intent extra, and moves it through
 * its steps from either the shipper side (type "pull") or the carrier side. Each step sends a
 * request through QryService or UploadServices with this activity's handler and a request code.
 * The handler receives the reply under that code as msg.what and updates views or reloads.
 * toResult maps the pay and delivery status codes to the visible panel and buttons, and stores in
 * whatOnClickCode what the main button does next. Reloads also come from the ACTION_NAME broadcast
 * and from result code 100 of screens started here.
 */
package com.selmenix.android_new_energy_car.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.DealImg;
import com.selmenix.android_new_energy_car.domain.QryDeliverOrderDet;
import com.selmenix.android_new_energy_car.domain.QueryDeliverOrderDeal;
import com.selmenix.android_new_energy_car.domain.SubmitDeliverOrderDeal;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.ImageUtil;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 
 * 发货订单 详情
 *
 */
public class DeliverGoodsOrderActivity extends BaseFinalActivity implements View.OnClickListener{

	// 广播Action
	public static final String ACTION_NAME = "com.selmenix.android.activity.DeliverGoodsOrderActivity";
	/**
	 * Request codes double as the msg.what values the handler switches on; codeQuery's 100 is the
	 * value the handler's case 100 receives for the detail reply.
	 */
	public static final int codeQuery = 100;	//查询
	/**
	 * codeCancel's 101 reaches the handler's cancel case. codeLoadGoods, codeWaitingToArrive and
	 * codeWaitingToEvaluate are never sent as request codes here; they only mark what btnPay does
	 * in onClick.
	 */
	private static final int codeCancel = 101;	//取消
	//支付
	private static final int codePay = 1000;
	//确认发货
	private static final int codePullGoods = 1001;
	
	//装货确认
	private static final int codeLoadGoods = 1002;
	//送达确认
	private static final int codeWaitingToArrive = 1003;
	//确认支付
	private static final int codeWaitingToPay = 1004;
	//确认评价
	private static final int codeWaitingToEvaluate = 1005;
	//查询订单交易图片
	private static final int codeGetImage = 1006;
	
	/**
	 * Taken from the intent and used for the detail query and for cancelling; the other
	 * submissions read the order number from deliverOrderDet instead.
	 */
	private String appNo;	//订单编号
	private TextView txtAppNo;//订单编号
	private TextView txtDeliverTime;//出发时间
	private TextView txtDeliverName;//发货人名称
	private TextView txtDeliverTel;//发货人电话
	private TextView txtArriveName;//收货人名称
	private TextView txtArriveTel;//收货人电话
	private TextView txtItemInformation;//物品信息
	private TextView txtDeliverAddress;//发货地址
	private TextView txtArriveAddress;//收货地址
	
	private TextView txtActualMobile;//承运人手机号码
	private TextView txtActualCustName;//承运人姓名
	
	/**
	 * Any broadcast with ACTION_NAME makes this screen re-query the order, so other screens can
	 * push a refresh without holding a reference to it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_NAME)) {
				queryOrderDet();
			}
		}
	};
	/**
	 * llPull is shown on the shipper side and llTake on the carrier side; llLoad and llArrive are
	 * shown only when photos of that kind come back from the image query.
	 */
	private LinearLayout llPull;
	private LinearLayout llTake;
	private LinearLayout llArrive;
	private LinearLayout llLoad;
	
	/**
	 * The first three views hold up to three loading photos and the last three hold up to three
	 * arrival photos.
	 */
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	private ImageView image6;
	
	private TextView txtInsureAmt;//保价金额
	private TextView txtRemark;//备注
	private TextView txtAmt;//金额

	/**
	 * btnPay is one button with many roles: toResult sets its label and whatOnClickCode, and
	 * onClick dispatches on that code. spacing is shown only when btnPay and btnCancel are both
	 * visible.
	 */
	private Button btnPay;//支付
	private Button btnCancel;//取消
	private TextView spacing;//间隔
	
	/**
	 * Called from initComponent; it must be balanced by unregisterReceiver in onDestroy, or the
	 * receiver stays registered after the activity is gone.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);

		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);

	}

	/**
	 * This no-argument overload does not call itself: the inner call passes a receiver, so it
	 * resolves to Context.unregisterReceiver(BroadcastReceiver).
	 */
	public void unregisterReceiver() {
		// 注销广播
		unregisterReceiver(mBroadcastReceiver);

	}
	
	/**
	 * 查询接口
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Case 1 carries an error message string; the other cases carry the reply object of
			// the request sent with that code.
			switch (msg.what) {
			case 1:
				// 错误信息提示，如：查询错误，该订单已取消等
				String message = (String) msg.obj;
				// The cancelled-order message is matched by exact text. Only that message gets a
				// blocking dialog; any other text, including null, goes to the generic failure
				// prompt.
				if (message != null && message.equals("订单已经取消了！")) {
					showAlerDialog("提示", message, new PromptDialog.OnClickListener() {
						
						@Override
						public void onClick(Dialog dialog, int which) {
							// The list is refreshed before this screen closes, and the main screen
							// is then asked by broadcast to switch to its order tab.
							refreshOrder();
							DeliverGoodsOrderActivity.this.finish();
							Intent intent = new Intent("com.selmenix.main");
							intent.putExtra("whatTab", "order");
							sendBroadcast(intent);
						}
					});
				}else {
					CommonTip.commonFailurePrompt(message,DeliverGoodsOrderActivity.this);
				}
				break;
			// Reply to queryOrderDet; toResult redraws everything and resets the button mode.
			case 100:
				QryDeliverOrderDet resultInfo = (QryDeliverOrderDet) msg.obj;
				toResult(resultInfo);
				break;
			// After a successful cancel, toResult shows a toast and finishes this screen, and the
			// order list is told to refresh.
			case 101: // 取消订单
				SubmitDeliverOrderDeal resultInfo2 = (SubmitDeliverOrderDeal) msg.obj;
				toResult(resultInfo2);
				refreshOrder();
				break;
			// The reply object is not read. Re-querying makes toResult move the buttons to the
			// order's next state, and the list is refreshed as well.
			case 1001: // 确认发货
				SubmitDeliverOrderDeal obj =  (SubmitDeliverOrderDeal) msg.obj;
				Toast.makeText(DeliverGoodsOrderActivity.this, "已确认发货", Toast.LENGTH_LONG).show();
				queryOrderDet();
				refreshOrder();
				break;
			// Reply to the password payment sent from the popup; the popup is closed before
			// reloading so it does not stay over the refreshed screen.
			case 1004:
				Toast.makeText(DeliverGoodsOrderActivity.this, "支付成功", Toast.LENGTH_LONG).show();
				if (popupInputPassWord != null) {
					popupInputPassWord.dismiss();
				}
				queryOrderDet();
				refreshOrder();
				break;	
			// Lays out the returned photos by dealType. Example: types ["03","03","05"] show
			// image1 and image2 in the load panel and image4 in the arrive panel, and both panels
			// become visible.
			case 1006://查询图片id显示图片
				boolean isViewLoad = false;
				boolean isViewArrive = false;
				// Counters start at 1 and rise once per photo of that kind. A fourth photo of a
				// kind raises its counter to 4, matches no view, and is not shown.
				int indexLoad =1;
				int indexArrive =1;
				QueryDeliverOrderDeal queryDeliverOrderDeal = (QueryDeliverOrderDeal)msg.obj;
				List<DealImg> dealImgList = queryDeliverOrderDeal.getDealImgList();
				for (int i = 0; i < dealImgList.size(); i++) {
					String dealType = dealImgList.get(i).getDealType();
					String fileName = dealImgList.get(i).getFileName();
					String headImgUrl = dealImgList.get(i).getHeadImgUrl();
					
					// headImgUrl is used as the attachment id in the download URL;
					// ImageUtil.asyncImageLoad fetches it into the view with Content.SDCARDIMAGE
					// as its cache argument.
					String url = Content.URL + "iface/attach/qryAttachInfo?id="+headImgUrl;
					Log.e("Long", "url:"+url);
					if (dealType.equals("03")) {//如果收装货
						isViewLoad = true;
						if (indexLoad ==1) {
							image1.setVisibility(View.VISIBLE);
							ImageUtil.asyncImageLoad(image1, url, Content.SDCARDIMAGE, null);
						}else if (indexLoad ==2) {
							image2.setVisibility(View.VISIBLE);
							ImageUtil.asyncImageLoad(image2, url, Content.SDCARDIMAGE, null);
						}else if (indexLoad ==3) {
							image3.setVisibility(View.VISIBLE);
							ImageUtil.asyncImageLoad(image3, url, Content.SDCARDIMAGE, null);
						}
						indexLoad++;//装货图片个数
					}else if (dealType.equals("05")) {//如果送达
						isViewArrive = true;
						if (indexArrive ==1) {
							image4.setVisibility(View.VISIBLE);
							ImageUtil.asyncImageLoad(image4, url, Content.SDCARDIMAGE, null);
						}else if (indexArrive ==2) {
							image5.setVisibility(View.VISIBLE);
							ImageUtil.asyncImageLoad(image5, url, Content.SDCARDIMAGE, null);
						}else if (indexArrive ==3) {
							image6.setVisibility(View.VISIBLE);
							ImageUtil.asyncImageLoad(image6, url, Content.SDCARDIMAGE, null);
						}
						indexArrive++;//送达图片个数
					}
				}
				// Panels are hidden again when a reply has no photos of that kind, but image views
				// made visible by an earlier reply are not reset.
				if (isViewLoad) {//收装货
					llLoad.setVisibility(View.VISIBLE);
				}else {
					llLoad.setVisibility(View.GONE);
				}
				if (isViewArrive) {//送达
					llArrive.setVisibility(View.VISIBLE);
				}else {
					llArrive.setVisibility(View.GONE);
				}
					
				break;	
			default:
				break;
			}

		}
	};
	
	/**
	 * Starts as codePay and is overwritten by toResult for each status. Branches that set no code
	 * leave the previous value in place.
	 */
	private int whatOnClickCode = codePay;	//设置监听状态
	
	private PopupWindow popupInputPassWord;
	private String clusterAddr;
	private Double rtLat;
	private Double rtLon;
	private EditText popPassword = null;
	private String type;

	/**
	 * Null until the first detail reply reaches toResult. queryDeliverOrderDeal and several
	 * onClick branches dereference it, and they are reached only after toResult has run.
	 */
	private QryDeliverOrderDet deliverOrderDet = null;
	
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView() {
		// Inflates the layout and caches every view before handing the root to setContainerView,
		// so later methods can use the fields directly.
		View view = getLayoutInflater().inflate(
				R.layout.activity_deliver_goods_order_details, null);
		txtAppNo = (TextView) view.findViewById(R.id.txt_app_no);
		txtDeliverTime = (TextView) view.findViewById(R.id.txt_deliver_time);
		txtDeliverName = (TextView) view.findViewById(R.id.txt_deliver_name);
		txtDeliverTel = (TextView) view.findViewById(R.id.txt_deliver_tel);
		txtArriveName = (TextView) view.findViewById(R.id.txt_arrive_name);
		txtArriveTel = (TextView) view.findViewById(R.id.txt_arrive_tel);
		txtActualMobile = (TextView) view.findViewById(R.id.txt_actual_mobile);
		txtActualCustName = (TextView) view.findViewById(R.id.txt_actual_cust_name);
		txtItemInformation = (TextView) view.findViewById(R.id.txt_item_information);
		txtDeliverAddress = (TextView) view.findViewById(R.id.txt_deliver_address);
		txtArriveAddress = (TextView) view.findViewById(R.id.txt_arrive_address);
		llPull = (LinearLayout) view.findViewById(R.id.ll_pull);
		llTake = (LinearLayout) view.findViewById(R.id.ll_take);
		llArrive = (LinearLayout) view.findViewById(R.id.ll_arrive);
		llLoad = (LinearLayout) view.findViewById(R.id.ll_load);
		image1 = (ImageView) view.findViewById(R.id.image1);
		image2 = (ImageView) view.findViewById(R.id.image2);
		image3 = (ImageView) view.findViewById(R.id.image3);
		image4 = (ImageView) view.findViewById(R.id.image4);
		image5 = (ImageView) view.findViewById(R.id.image5);
		image6 = (ImageView) view.findViewById(R.id.image6);
		txtInsureAmt = (TextView) view.findViewById(R.id.txt_insure_amt);
		txtRemark = (TextView) view.findViewById(R.id.txt_remark);
		txtAmt = (TextView) view.findViewById(R.id.txt_amt);
		btnPay = (Button) view.findViewById(R.id.btn_pay);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		spacing = (TextView) view.findViewById(R.id.spacing);
		
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		// Registered before any query, so a refresh broadcast sent while the first query is in
		// flight still reaches this screen.
		registerBoradcastReceiver();
			
		appNo = getIntent().getStringExtra("appNo");

		// "pull" selects the shipper view; initData and toResult treat any other value as the
		// carrier view.
		type = getIntent().getStringExtra("type");
		Log.e("Long", "type:"+type);
	}

	@Override
	public void initData() {
		if(type.equals("pull")){//发货
			setTitle("我要发货");
		}else {
			setTitle("我要承运");
		}
		// The first detail query; its reply drives toResult, which decides what the buttons do.
		// The listeners are attached in the same call.
		queryOrderDet();
		btnPay.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	/**
	 * Sends the stored "mobile" value from the "Auto" preferences (empty if absent) and the order
	 * number; the reply arrives in the handler as codeQuery.
	 */
	private void queryOrderDet() {
		QryDeliverOrderDet qryDeliverOrderDet = new QryDeliverOrderDet();
		SharedPreferences shared = getSharedPreferences("Auto", 0);
		String mobile = shared.getString("mobile", "");
		qryDeliverOrderDet.setMobile(mobile + "");
		qryDeliverOrderDet.setAppNo(appNo + "");
		QryService.qryDeliverOrderDet(this, handler, qryDeliverOrderDet, codeQuery);
	}

	@Override
	public void setListener() {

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

	/**
	 * 显示订单详情
	 * 
	 * @param resultInfo
	 *            订单详情
	 */
	private void toResult(QryDeliverOrderDet resultInfo) {
		
		// Kept for later clicks and for the image query, which read the order number and pass the
		// whole object to other screens.
		deliverOrderDet = resultInfo;
		String appNo = resultInfo.getAppNo();//订单号
		String payStatus = resultInfo.getPayStatus();//支付状态码 01未支付 02已支付
		String planDeliverTime = resultInfo.getPlanDeliverTime();//计划发货时间
		String deliverTime = resultInfo.getDeliverTime();//完成时间
		String orderAmt = resultInfo.getOrderAmt();//订单金额
		String deliverStatus = resultInfo.getDeliverStatus();//订单状态码
		String insureAmt = resultInfo.getInsureAmt();//保价金额
		txtInsureAmt.setText(insureAmt+"");
		txtAmt.setText(orderAmt+"");
		String actualCustName = resultInfo.getActualCustName();//承运人姓名
		String actualMobile = resultInfo.getActualMobile();//承运人电话
		// Concatenating null with "" yields the text "null", so these two carrier fields fall back
		// to an empty string explicitly.
		if(actualCustName != null)txtActualCustName.setText(actualCustName+"");
		else txtActualCustName.setText("");
		if(actualMobile != null)txtActualMobile.setText(actualMobile+"");
		else txtActualMobile.setText("");
		
		String deliverName = resultInfo.getDeliverName();//发货人名称
		String deliverTel= resultInfo.getDeliverTel();
		String arriveName = resultInfo.getArriveName();
		String arriveTel = resultInfo.getArriveTel();
		txtDeliverName.setText(deliverName+"");
		txtDeliverTel.setText(deliverTel+"");
		txtArriveName.setText(arriveName+"");
		txtArriveTel.setText(arriveTel+"");
		
		
		
		// Shipper side: payStatus decides first, then deliverStatus within the paid case.
		if(type.equals("pull")){//发货
			llPull.setVisibility(View.VISIBLE);
			llTake.setVisibility(View.GONE);
			// Unpaid orders offer payment and cancel, except that deliverStatus "04" hides all
			// three controls while leaving whatOnClickCode at codePay.
			if (payStatus.equals("01")) {//未支付
				txtDeliverTime.setText(planDeliverTime+"");
				
				whatOnClickCode = codePay;
				btnPay.setVisibility(View.VISIBLE);
				spacing.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.VISIBLE);
				if(deliverStatus != null && deliverStatus.equals("04"))
				{
					btnPay.setVisibility(View.GONE);
					spacing.setVisibility(View.GONE);
					btnCancel.setVisibility(View.GONE);
				}
			}else if(payStatus.equals("02")){//已支付
				// Paid with status "01": only cancel is offered, and whatOnClickCode keeps
				// whatever value it had.
				if(deliverStatus.equals("01")){//待发货
					txtDeliverTime.setText(planDeliverTime+"");
					
					btnPay.setVisibility(View.GONE);
					spacing.setVisibility(View.GONE);
					btnCancel.setVisibility(View.VISIBLE);
				}else if(deliverStatus.equals("02")){//待发货
					txtDeliverTime.setText(planDeliverTime+"");
					
					btnCancel.setVisibility(View.VISIBLE);
					btnPay.setVisibility(View.VISIBLE);
					spacing.setVisibility(View.VISIBLE);
					btnPay.setText("确认发货");
					whatOnClickCode = codePullGoods;
				}else if(deliverStatus.equals("03")){//承运中
					txtDeliverTime.setText(planDeliverTime+"");
					
					btnPay.setVisibility(View.VISIBLE);
					btnPay.setText("进度跟踪");
					btnCancel.setVisibility(View.GONE);
					spacing.setVisibility(View.GONE);
					whatOnClickCode = codeLoadGoods;
				}else if(deliverStatus.equals("05")){
					txtDeliverTime.setText(deliverTime+"");
					
					btnPay.setVisibility(View.VISIBLE);
					btnPay.setText("进度跟踪");
					btnCancel.setVisibility(View.GONE);
					spacing.setVisibility(View.GONE);
					whatOnClickCode = codeWaitingToArrive;
					queryDeliverOrderDeal();
				}else if(deliverStatus.equals("06")){
					txtDeliverTime.setText(deliverTime + "");
					
					btnPay.setVisibility(View.VISIBLE);
					btnPay.setText("确认付款");
					btnCancel.setVisibility(View.GONE);
					spacing.setVisibility(View.GONE);
					whatOnClickCode = codeWaitingToPay;
					queryDeliverOrderDeal();
				}else if(deliverStatus.equals("07")){//承运完成
					txtDeliverTime.setText(deliverTime+"");
					
					btnCancel.setVisibility(View.GONE);
					spacing.setVisibility(View.GONE);
					btnPay.setVisibility(View.VISIBLE);
					btnPay.setText("立即评价");
					whatOnClickCode = codeWaitingToEvaluate;
					queryDeliverOrderDeal();
				}else if(deliverStatus.equals("08")){
					txtDeliverTime.setText(deliverTime+"");
					
					btnCancel.setVisibility(View.GONE);
					spacing.setVisibility(View.GONE);
					btnPay.setVisibility(View.GONE);
					queryDeliverOrderDeal();
				}
			}
			
			
		}else {
			// Carrier side: payStatus is not consulted; only deliverStatus picks the buttons.
			llPull.setVisibility(View.GONE);
			llTake.setVisibility(View.VISIBLE);
			if(deliverStatus.equals("02")){//待发货
				txtDeliverTime.setText(planDeliverTime+"");
				
				btnPay.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				spacing.setVisibility(View.GONE);
			}else if(deliverStatus.equals("03")){//承运中
				txtDeliverTime.setText(planDeliverTime+"");
				
				btnPay.setText("装货确认");
				btnPay.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				spacing.setVisibility(View.GONE);
				// On the carrier side, codeLoadGoods opens DeliverConfirmationActivity with type
				// "load", and its result may trigger a reload through onActivityResult.
				whatOnClickCode = codeLoadGoods;
			}else if(deliverStatus.equals("05")){//待送达
				txtDeliverTime.setText(deliverTime+"");
				
				btnCancel.setVisibility(View.GONE);
				spacing.setVisibility(View.GONE);
				btnPay.setVisibility(View.VISIBLE);
				btnPay.setText("送达确认");
				// Same mode code as the shipper's tracking case; onClick tells the two apart by
				// type and opens the confirmation screen with type "arrive" here.
				whatOnClickCode = codeWaitingToArrive;
				queryDeliverOrderDeal();
			}else if(deliverStatus.equals("06")){//待付款
				txtDeliverTime.setText(deliverTime+"");
				
				btnCancel.setVisibility(View.GONE);
				spacing.setVisibility(View.GONE);
				btnPay.setVisibility(View.GONE);
				queryDeliverOrderDeal();
			}else if(deliverStatus.equals("07")){//已完成
				txtDeliverTime.setText(deliverTime+"");
				
				btnCancel.setVisibility(View.GONE);
				spacing.setVisibility(View.GONE);
				btnPay.setVisibility(View.GONE);
				queryDeliverOrderDeal();
			}
		}
		
		
		// This local appNo shadows the field and holds the order number from the reply.
		txtAppNo.setText(appNo + "");//订单号
		
		
		String itemInformation = resultInfo.getItemInformation();//装载信息
		txtItemInformation.setText(itemInformation+"");
		
		
		String deliverAddress = resultInfo.getDeliverAddress();//发货地址
		String arriveAddress = resultInfo.getArriveAddress();//收货地址
		txtDeliverAddress.setText(deliverAddress + "");
		txtArriveAddress.setText(arriveAddress + "");
		
		String remark = resultInfo.getRemark();//备注
		// Null-checked for the same "null"-text reason as the carrier name and phone.
		if (remark == null) {
			txtRemark.setText("");
		}else {
			txtRemark.setText(remark + "");
		}
		
		String deliverStatusName = resultInfo.getDeliverStatusName();
		// When the reply has a status name, it replaces the title set in initData.
		if(deliverStatusName != null) setTitle(deliverStatusName + "");
	}
	
	/**在运中 后不同状态进行图片查询
	 * 查询交易图片 能查询对应的图片
	 */
	private void queryDeliverOrderDeal() {
		// Relies on deliverOrderDet having just been set by toResult; the photo reply comes back
		// as codeGetImage (1006).
		txtAppNo.setText(deliverOrderDet.getAppNo() + "");
		QueryDeliverOrderDeal queryDeliverOrderDeal = new QueryDeliverOrderDeal();
		queryDeliverOrderDeal.setAppNo(deliverOrderDet.getAppNo() + "");
		
		SharedPreferences shared = this.getSharedPreferences("Auto", 0);
		String mobile = shared.getString("mobile", "");//电话
		queryDeliverOrderDeal.setMobile(mobile + "");
		QryService.queryDeliverOrderDeal(this, handler, queryDeliverOrderDeal, codeGetImage);
	}
	
	/**
	 * 取消订单成功后关闭页面
	 * 
	 * @param resultInfo2
	 *            交易结果
	 */
	private void toResult(SubmitDeliverOrderDeal resultInfo2) {
		// Overload chosen for the cancel reply; the screen closes right after the toast, and the
		// handler then sends the list refresh.
		Toast.makeText(DeliverGoodsOrderActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
		DeliverGoodsOrderActivity.this.finish();
	}
	
	/** 通知订单列表刷新
	 */
	private void refreshOrder() {
		// Only the action is set. Receivers listening for this action reload the order list; this
		// screen does not wait for them.
		Intent intent = new Intent();
		intent.setAction("com.selmenix.android.fragment.order");
		sendBroadcast(intent);
	}
	
	/**
	 * 打开密码框
	 */
	private void openPassWordPop() {
		// A new popup is built on each open, and popupInputPassWord keeps the latest one so the
		// 1004 reply and the qx button can dismiss it.
		View view = getLayoutInflater().inflate(R.layout.pop_password, null);
		popPassword = (EditText) view.findViewById(R.id.password);
		TextView qx = (TextView) view.findViewById(R.id.qx);
		TextView qr = (TextView) view.findViewById(R.id.qr);
		TextView forGet = (TextView) view.findViewById(R.id.forget_psw);

		popupInputPassWord = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with setOutsideTouchable and setFocusable so that
		// the popup takes the keyboard and a tap outside closes it.
		popupInputPassWord.setBackgroundDrawable(new BitmapDrawable());
		popupInputPassWord.setOutsideTouchable(true);
		popupInputPassWord.setFocusable(true);

		// The popup's controls reuse this activity's onClick and are told apart by their ids.
		qx.setOnClickListener(this);
		qr.setOnClickListener(this);
		forGet.setOnClickListener(this);

		// 设置popupWindow显示位置
		popupInputPassWord.showAtLocation(btnPay, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 检测密码是否合法
	 * 
	 * @param pswEdit
	 *                编辑框
	 * @return boolean true：合法；false：不合法
	 */
	private boolean checkPassword(EditText pswEdit) {
		// 取密码
		String password = pswEdit.getText().toString();

		// 将字符串转成ASCII码并判断
		boolean isOK = true;

		// Treats the result of RegisterActivity.stringToAscii as comma-separated character codes
		// and checks each one.
		String resultStr = RegisterActivity.stringToAscii(password);
		// 拆分转换后的字符
		String[] resultAscArry = resultStr.split(",");
		for (int i = 0; i < resultAscArry.length; i++) {
			int value = Integer.valueOf("" + resultAscArry[i]);

			// 48 to 57 are the ASCII codes of '0' through '9', so any other character rejects the
			// password. For example, "12a456" fails at the 'a' (code 97).
			if (value < 48 || value > 57) {
				isOK = false;
				break;
			}
		}

		return isOK;
	}

	@Override
	public void onClick(View v) {
		SubmitDeliverOrderDeal submitDeliverOrderDeal;
		// Read once per click; the cancel dialog's callback reads it again because the callback
		// runs later.
		SharedPreferences shared = getSharedPreferences("Auto", 0);
		String mobile = shared.getString("mobile", "");//电话
		switch (v.getId()){
		case R.id.btn_cancel://取消
			// The first listener confirms, submitting dealType "04" with codeCancel so the reply
			// lands in the handler's case 101; the second only closes the dialog.
			showAlerDialog("温馨提示", "是否取消订单", new PromptDialog.OnClickListener() {
				
				@Override
				public void onClick(Dialog dialog, int which) {
					SubmitDeliverOrderDeal submitDeliverOrderDeal = new SubmitDeliverOrderDeal();
					submitDeliverOrderDeal.setAppNo(appNo);
					SharedPreferences shared = getSharedPreferences("Auto", 0);
					String mobile = shared.getString("mobile", "");//电话
					submitDeliverOrderDeal.setMobile(mobile + "");
					submitDeliverOrderDeal.setDealType("04");//订单交易作用类型 01确认开始 02确认发货   03确认装货  04取消订单  05确认送达 06确认付款  07立即评价
					UploadServices.submitDeliverOrderDeal(DeliverGoodsOrderActivity.this, handler, submitDeliverOrderDeal, codeCancel);
					dialog.dismiss();
				}
			}, new PromptDialog.OnClickListener() {
				
				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
					
				}
			});
			
			break;
		case R.id.btn_pay://支付
			// The amount is taken from the text toResult put in txtAmt, and the order number is
			// sent under the key "appNO".
			if(whatOnClickCode == codePay)//微信支付
			{
				Intent intent = new Intent(DeliverGoodsOrderActivity.this, WXPayEntryActivity.class);
				intent.putExtra("appNO", appNo + "");
				intent.putExtra("flag", "10005");
				intent.putExtra("money", txtAmt.getText().toString() + "");
				startActivity(intent);
			}else if(whatOnClickCode == codePullGoods)//确认发货
			{
				submitDeliverOrderDeal = new SubmitDeliverOrderDeal();
				submitDeliverOrderDeal.setAppNo(deliverOrderDet.getAppNo() + "");
				submitDeliverOrderDeal.setMobile(mobile + "");
				submitDeliverOrderDeal.setDealType("02");//订单交易作用类型 01确认开始 02确认发货   03确认装货  04取消订单  05确认送达 06确认付款  07立即评价
				// Location is optional: without a fix, empty coordinate strings are sent.
				if (JdaApplication.location != null) {
					double deliverLongitude = JdaApplication.location.getLongitude();
					double deliverLatitude = JdaApplication.location.getLatitude();
					submitDeliverOrderDeal.setDealLongitude(deliverLongitude + "");
					submitDeliverOrderDeal.setDealLatitude(deliverLatitude + "");
				}else {
					submitDeliverOrderDeal.setDealLongitude("");
					submitDeliverOrderDeal.setDealLatitude("");
				}
				UploadServices.submitDeliverOrderDeal(DeliverGoodsOrderActivity.this, handler, submitDeliverOrderDeal, codePullGoods);
			}else if(whatOnClickCode == codeLoadGoods)//装货中点击
			{
				// Shipper: tracking screen started without expecting a result. Carrier:
				// confirmation screen started for a result so onActivityResult can reload.
				if(type.equals("pull")){//发货
					Intent intent = new Intent();
					intent.setClass(DeliverGoodsOrderActivity.this, DeliverOrderTrackingActivity.class);
					intent.putExtra("data", deliverOrderDet);
					start_Activity(intent);
				}else {
					Intent intent = new Intent();
					intent.setClass(DeliverGoodsOrderActivity.this, DeliverConfirmationActivity.class);
					intent.putExtra("data", deliverOrderDet);
					intent.putExtra("type", "load");//收装货
					startActivityForResult(intent, 0);
					}	
			}else if(whatOnClickCode == codeWaitingToArrive){//送达
				
				if(type.equals("pull")){//发货
					Intent intent = new Intent();
					intent.setClass(DeliverGoodsOrderActivity.this, DeliverOrderTrackingActivity.class);
					intent.putExtra("data", deliverOrderDet);
					start_Activity(intent);
				}else {
					Intent intent = new Intent();
					intent.setClass(DeliverGoodsOrderActivity.this, DeliverConfirmationActivity.class);
					intent.putExtra("data", deliverOrderDet);
					intent.putExtra("type", "arrive");
					startActivityForResult(intent, 0);
				}
							
				
			}else if(whatOnClickCode == codeWaitingToPay){//支付
				// Payment needs the password popup first; the request is sent from its qr button.
				openPassWordPop();
			}else if(whatOnClickCode == codeWaitingToEvaluate){//立即评价
				Intent intent = new Intent();
				intent.setClass(DeliverGoodsOrderActivity.this, DeliverEvaluateActivity.class);
				intent.putExtra("data", deliverOrderDet);
				startActivityForResult(intent, 0);
			}
			
			break;
		case R.id.qx:
			if (popupInputPassWord != null) {
				popupInputPassWord.dismiss();
			}
			break;
		case R.id.qr:
			boolean isOk = false;
			// Checked in order: empty, exactly 6 characters, then digits only. Only when all pass
			// is isOk set.
			String pswStr = popPassword.getText().toString();

			if (pswStr.equals("")) {
				Toast.makeText(DeliverGoodsOrderActivity.this, "支付密码为空", Toast.LENGTH_SHORT).show();
			} else if (pswStr.length() != 6) {
				Toast.makeText(DeliverGoodsOrderActivity.this, "支付密码位数为6位", Toast.LENGTH_SHORT).show();
			} else if (!checkPassword(popPassword)) {
				Toast.makeText(DeliverGoodsOrderActivity.this, "支付密码格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				isOk = true;
			}

			if (isOk) {
				submitDeliverOrderDeal = new SubmitDeliverOrderDeal();
				try {
					// The password is sent as the string from RegisterActivity.getMd5_16, not as
					// typed.
					submitDeliverOrderDeal.setPayPassword(RegisterActivity.getMd5_16(pswStr) + "");//支付密码

				} catch (NoSuchAlgorithmException e) {
					popupInputPassWord.dismiss();
					Toast.makeText(DeliverGoodsOrderActivity.this, "密码格式有误", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				submitDeliverOrderDeal.setAppNo(deliverOrderDet.getAppNo() + "");
				submitDeliverOrderDeal.setMobile(mobile + "");
				submitDeliverOrderDeal.setDealType("06");//订单交易作用类型 01确认开始 02确认发货   03确认装货  04取消订单  05确认送达 06确认付款  07立即评价
				if (JdaApplication.location != null) {
					double deliverLongitude = JdaApplication.location.getLongitude();
					double deliverLatitude = JdaApplication.location.getLatitude();
					submitDeliverOrderDeal.setDealLongitude(deliverLongitude + "");
					submitDeliverOrderDeal.setDealLatitude(deliverLatitude + "");
				}else {
					submitDeliverOrderDeal.setDealLongitude("");
					submitDeliverOrderDeal.setDealLatitude("");
				}
				// Sent with codeWaitingToPay, so success arrives in the handler's 1004 case, which
				// closes the popup and reloads.
				UploadServices.submitDeliverOrderDeal(DeliverGoodsOrderActivity.this, handler, submitDeliverOrderDeal, codeWaitingToPay);
				
			}
		break;

			
		}	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checked against 100 whatever the request code; started screens report a change this way,
		// and the detail view and order list are then reloaded.
		if (resultCode == 100) {
			queryOrderDet();
			refreshOrder();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in initComponent before the base class tears down.
		unregisterReceiver();
		super.onDestroy();
	}

}
