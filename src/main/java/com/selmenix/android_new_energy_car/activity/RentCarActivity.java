/*
 * Books a rental car. The user picks a take-car time and a return time in a wheel-picker popup and
 * agrees to the usage agreement. The rent button then validates the form, posts a prepay-amount
 * query, filters the returned charge items and submits the order. Network callbacks never touch
 * views directly: they post to the handler (1 error text, 2 prepay result, 3 order result, 6 order
 * rejection with a recharge offer), which chains prepay into submission. Validation relies on
 * nowTimeString, which is set only when the take-car time is confirmed in the popup, so that step
 * must happen before renting.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AutoCarInfo;
import com.selmenix.android_new_energy_car.domain.ChargeDet;
import com.selmenix.android_new_energy_car.domain.Charging;
import com.selmenix.android_new_energy_car.domain.DotInfo;
import com.selmenix.android_new_energy_car.domain.OrderSubmitResultInfo;
import com.selmenix.android_new_energy_car.domain.PrePayResultInfo;
import com.selmenix.android_new_energy_car.domain.ResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.TimeUtil;
import com.selmenix.android_new_energy_car.util.Utils;
import com.selmenix.android_new_energy_car.widget.date.WheelMain;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;
import com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentCarActivity extends BaseFinalActivity implements OnClickListener{
	private TextView takeCarNameTxt;
	private TextView takeCarTimeTxt;
	private TextView backCarTimeTxt;
	private TextView txtCarType;
	private Button rentBtn;
	private CheckBox checkAgreement;//用车协议
	private TextView agreement;
	private String city;
	private String county; 
	/**
	 * Copied once from JdaApplication when the activity is constructed, so later changes to the
	 * application-wide value are not seen here.
	 */
	private String cityCode = JdaApplication.cityCode;
	private LayoutInflater inflater;
	//时间选择的pop
	private PopupWindow popupWindow;
	/**
	 * Picker state: the change listener writes the chosen fields into it, and showTimePop replaces
	 * it with a fresh current-time instance on each opening.
	 */
	private Calendar mDate = Calendar.getInstance();
	 /**
	  * Filled in initData from the current time; month comes straight from Calendar, so it is
	  * 0-based.
	  */
	 private int year;  
	  private int month;  
	  private int day;  
	  private int hour;  
	  private int min;  
	private WheelMain wheelMain;
	/**
	 * Last formatted picker value in "yyyy-MM-dd HH:mm" form, copied into a time TextView only
	 * when the confirm button is pressed.
	 */
	private String timeString = "";
	/**
	 * Confirm-time timestamp (now minus one minute) that checkTime compares against; it stays
	 * empty until a take-car time is confirmed, and an empty value fails parsing.
	 */
	private String nowTimeString = "";
	 /**
	  * Millisecond value of the last picked date, set both when the popup opens and on every wheel
	  * change.
	  */
	 private long time;
	private View view;
	private Button determine;
	private Button cacel;
	private PopupWindow mPopupWindowDialog;
	/**
	 * 4*60*60*1000 = 14,400,000 ms and 2*60*60*1000 = 7,200,000 ms.
	 */
	private long maxRentTime=4*60*60*1000; //最短两个小时，最长租时限制
	private long minRentTime=2*60*60*1000;
	private boolean isHaveTakeDotInfo=false;//是否选择了租车网点
	/**
	 * Supplied by the launching intent and replaced when DotsActivity returns a new pick;
	 * submitOrder uses its colony number for both pickup and return.
	 */
	private DotInfo takeDotInfo = null;//租车网点
	private PrePayResultInfo prePayResultInfo;
	private List<Charging> prcChargeList = new ArrayList<Charging>();
	private double intPrepayTBal;
	/**
	 * Rebuilt from each prepay response without item 0108; submitOrder further narrows it to
	 * required or chosen items.
	 */
	private List<ChargeDet> prcChargeDetList = new ArrayList<ChargeDet>(); //下单时提交的费用明细

	
	private AutoCarInfo selectAutoCarInfo;

	private DateTimePicker2 mDateTimePicker;


	
	
	 /**
	  * Zero-pads month, day, hour and minute to two digits, so month 3 and minute 5 become "03"
	  * and "05". The caller must already have converted the month to 1-based.
	  */
	 private void updateText( long date,int year, int month, int day, int hour, int minute) {  
	        time = date;  
	        String month1 = "";  
	        String day1 = "";  
	        String hour1 = "";  
	        String minute1 = "";  
	          
	        if(month < 10){  
	            month1 = "0" + month;  
	        }else{  
	            month1 = "" + month;  
	        }  
	          
	        if(day < 10){  
	            day1 = "0" + day;  
	        }else{  
	            day1 = "" + day;  
	        }  
	          
	        if(hour < 10){  
	            hour1 = "0" + hour;  
	        }else{  
	            hour1 = "" + hour;  
	        }  
	          
	        if(minute < 10){  
	            minute1 = "0" + minute;  
	        }else{  
	            minute1 = "" + minute;  
	        }  
	          
	        timeString = year + "-" + month1 + "-" + day1 + " " + hour1 + ":" + minute1;  
	    }  
	/**
	 * what selects the target field: 0 writes the take-car time and also records nowTimeString,
	 * while any other value writes the return time. A new popup and picker are built on every
	 * call.
	 */
	private void showTimePop( View v,int what){
		 View popView = getLayoutInflater().inflate(R.layout.popup_window_time_wheel2, null);  
		    mDateTimePicker = (DateTimePicker2) popView.findViewById(R.id.date);  
		    Button qd=(Button) popView.findViewById(R.id.qd);
		    qd.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Only confirming a take-car time stamps the reference "now" used later by
					// checkTime.
					if(what==0){
						// One minute is subtracted and seconds are zeroed so that a take-car time
						// in the current minute still passes checkTime. For example, confirming at
						// 10:30:40 stores 10:29:00, so 10:29 is accepted and 10:28 is rejected.
						Calendar c = Calendar.getInstance();
						c.setTime(new Date());                //设置为当前时间
						c.add(Calendar.MINUTE, -1);           //往前推一分钟
						c.set(Calendar.SECOND, 0);
						Date date=c.getTime();
						
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						nowTimeString = formatter.format(date);
						// timeString is seeded when the popup opens, so confirming without
						// scrolling applies the current time.
						if(!timeString.equals("")){
							takeCarTimeTxt.setText(""+timeString);
						}
					}else{
						if(!timeString.equals("")){
							backCarTimeTxt.setText(""+timeString);
						}
					}
					popupWindow.dismiss();
				}
			});
		    // Both of these areas close the popup without copying timeString into any field.
		    View rl2=popView.findViewById(R.id.rl2);
		    View rl3=popView.findViewById(R.id.rl3);
		    rl2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
		    rl3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
		    mDateTimePicker.setVisibility(View.VISIBLE);
		    // The listener reads the mDate field at callback time, so it writes into the instance
		    // created further below, not into the one that existed when it was registered.
		    mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker2.OnDateTimeChangedListener() {  
		        @Override  
		        public void onDateTimeChanged(DateTimePicker2 view, int year, int month,  
		                int dayOfMonth, int hourOfDay, int minute) {  
		            mDate.set(Calendar.YEAR, year);  
		            mDate.set(Calendar.MONTH, month);  
                mDate.set(Calendar.DATE, dayOfMonth);  
                mDate.set(Calendar.HOUR_OF_DAY, hourOfDay);  
		            mDate.set(Calendar.MINUTE, minute);  
		            mDate.set(Calendar.SECOND, 0);  
		              
                  
		            // Calendar months are 0-based, so month+1 gives the displayed month: the
		            // picker's 0 becomes "01".
		            updateText(mDate.getTimeInMillis(),year,month+1, dayOfMonth, hourOfDay, minute);  
		        }  
		    });  
		    // Resets the picker and timeString to the current time each time the popup opens,
		    // discarding any earlier unconfirmed scrolling.
		    mDate = Calendar.getInstance();  
		    time = mDate.getTimeInMillis();
		    Date date=mDate.getTime();
		    mDateTimePicker.setDate(date);
		    
		    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    timeString = formatter.format(date); 
		    
		    
		    popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  
		    // A background drawable is set so that, with outside-touchable and focusable, a touch
		    // outside or the back key dismisses the popup.
		    popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		    popupWindow.setOutsideTouchable(true);  
		    popupWindow.setFocusable(true);  
		      
		    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0); 
	}
	/**
	 * Runs on the main thread and receives results posted by the CommonServices callbacks. Case 2
	 * leads into submitOrder, so the two requests always run one after the other.
	 */
	Handler handler=new Handler(){
		@SuppressLint("HandlerLeak") 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String TZ = (String)msg.obj;
				CommonTip.commonFailurePrompt(TZ, RentCarActivity.this);
				break;
			case 2:
				PrePayResultInfo payResultInfo = (PrePayResultInfo) msg.obj;
				refreshUI(payResultInfo);
				break;
			case 3:
				OrderSubmitResultInfo orderSsultInfo = (OrderSubmitResultInfo) msg.obj;
				refreshUI(orderSsultInfo);
				break;
			case 6:
				final String strstrstr = (String)msg.obj;
				Log.e("RentCarActivity","strstrstr:"+strstrstr);
				// Shown when the server rejects the order. The first button opens
				// WXPayEntryActivity in recharge mode; the second only closes the dialog.
				getConfirmDialog(RentCarActivity.this, "提示", strstrstr,
						new PromptDialog.OnClickListener() {

							@Override
							public void onClick(Dialog dialog, int which) {
								dialog.dismiss();

								Intent intent = new Intent(RentCarActivity.this,
										WXPayEntryActivity.class);
								intent.putExtra("isRecharge", true);
								start_Activity(intent);
								
							}
						}, new PromptDialog.OnClickListener() {

							@Override
							public void onClick(Dialog dialog, int which) {

								dialog.dismiss();

							}
						});
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 弹出确认提示框
	 * 
	 * @param activity
	 *            当前Activity引用
	 * @param title
	 *            标题
	 * @param message
	 *            信息
	 * @param positiveListener
	 *            left listener, if null, use default listener(dismiss dialog)
	 * @param negativeListener
	 *            right listener, if null, use default listener(dismiss dialog)
	 * @return 弹出窗口
	 */
	public static PromptDialog getConfirmDialog(Activity activity,
			String title, String message,
			PromptDialog.OnClickListener positiveListener,
			PromptDialog.OnClickListener negativeListener) {
		// Returns null rather than showing a dialog on a missing or finishing activity, so callers
		// must not assume a dialog exists.
		if (activity == null || activity.isFinishing()) {
			return null;
		}

		PromptDialog.Builder builder = new PromptDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);

		if (positiveListener == null) {
			positiveListener = new PromptDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
				}
			};
		}

		if (negativeListener == null) {
			negativeListener = new PromptDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		
		// Button1 carries the positive listener under the recharge label, and button2 carries the
		// negative one under the confirm label.
		builder.setButton1("充值", positiveListener);
		builder.setButton2("确定", negativeListener);

		return builder.show();
	}
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both extras must be supplied by the caller: initData reads takeDotInfo without a null
		// check.
		takeDotInfo = (DotInfo) getIntent().getSerializableExtra("takeDotInfo");
		selectAutoCarInfo = (AutoCarInfo) getIntent().getSerializableExtra("selectAutoCarInfo");

	}

	@Override
	public void setContentView() {
		
		setContainerView(R.layout.activity_rent_car3);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		
		takeCarNameTxt=(TextView) findViewById(R.id.rent_car_take_car_name_txt);
		takeCarTimeTxt=(TextView) findViewById(R.id.rent_car_take_car_time_txt);
		backCarTimeTxt=(TextView) findViewById(R.id.rent_car_back_car_time_txt);
		txtCarType=(TextView) findViewById(R.id.txt_car_type);
		rentBtn=(Button) findViewById(R.id.rent_car_rent_btn);
		agreement = (TextView)findViewById(R.id.agreement);
		checkAgreement = (CheckBox) findViewById(R.id.check_agreement);
	
	}

	@Override
	public void initData() {
		
		setTitle("我要租车");
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Calendar c = Calendar.getInstance();   
   	 
        year = c.get(Calendar.YEAR);   
        month = c.get(Calendar.MONTH);   
        day = c.get(Calendar.DAY_OF_MONTH);   
        hour=	c.get(Calendar.HOUR_OF_DAY);
        min=	c.get(Calendar.MINUTE); 
		// Shows the pickup dot's name; a null takeDotInfo from the intent throws here.
		String name = takeDotInfo.getColonyName();
		takeCarNameTxt.setText(""+name);
		txtCarType.setText(""+getIntent().getStringExtra("autoTypeName"));
	}

	@Override
	public void setListener() {
		takeCarTimeTxt.setOnClickListener(this);
		backCarTimeTxt.setOnClickListener(this);
		rentBtn.setOnClickListener(this);
		agreement.setOnClickListener(this);
		findViewById(R.id.rent_car_take_car_dot_lilayout).setOnClickListener(this);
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
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 0 routes the chosen dot back through the code-0 branch of onActivityResult.
		case R.id.rent_car_take_car_dot_lilayout:
			//取车网点选择
			Intent takeIt=new Intent(RentCarActivity.this,DotsActivity.class);
			takeIt.putExtra("city", ""+city);
			takeIt.putExtra("cityCode", cityCode+"");
			start_ActivityForResult(takeIt,0);
			break;
		case R.id.agreement://用车协议
			 Intent intent5 = new Intent(this, AgreementActivity.class);
			 intent5.putExtra("argee",AgreementActivity.rent);
			 start_Activity(intent5);
			 break;
		case R.id.rent_car_back_car_time_txt:
			showTimePop(v,1);
			break;
		case R.id.rent_car_back_car_dot_lilayout:
			//还车网点选择
			Intent backIt=new Intent(RentCarActivity.this,DotsActivity.class);
			backIt.putExtra("city", ""+city);
			backIt.putExtra("cityCode", cityCode+"");
			start_ActivityForResult(backIt,1);
			break;
		case R.id.rent_car_take_car_time_txt:
			//取车时间设置
			showTimePop(v,0);
			break;
		case R.id.rent_car_rent_btn:
			// Validation shows its own prompts; only a fully valid form starts the prepay query.
			if (isAllWrite()) {
				queryPrePay();
			}
			break;
		default:
			break;
		}

	}
	private void refreshUI( PrePayResultInfo resultInfo) {
	
		prePayResultInfo = resultInfo;
		prcChargeList = resultInfo.getPrcChargeList();
		
		// Parses the prepay total into a double that submitOrder sends back as text.
		intPrepayTBal = Double.valueOf(resultInfo.getPrepayTBal());
		ChargeDet yLChargeDet = null;
		List<ChargeDet> yLprcChargeDetList = new ArrayList<ChargeDet>();
		yLprcChargeDetList = resultInfo.getPrcChargeDetList();
		for (int i = 0; i < yLprcChargeDetList.size(); i++) {
			String str = yLprcChargeDetList.get(i).getChargeItemCode();
			if (str != null && str.equals("0108")) {
				yLChargeDet = yLprcChargeDetList.get(i);
				break;
			}
		}
		
		// Cleared first so that pressing rent again does not append to the previous response's
		// items. For example, codes 0101, 0108, 0203 leave 0101 and 0203.
		prcChargeDetList.clear();

		// 费用项 0108 不加入下单的费用明细
		for (int i = 0; i < yLprcChargeDetList.size(); i++) {
			String str = yLprcChargeDetList.get(i).getChargeItemCode();
			if (str != null && str.equals("0108")) {
				continue;
			}else{
				prcChargeDetList.add(yLprcChargeDetList.get(i));
			}
		}
		// Submission follows directly from a successful prepay query; there is no user
		// confirmation step between them.
		submitOrder();
	}
	public void queryPrePay()
	{
		CommonServices<PrePayResultInfo> commonServices = new CommonServices<PrePayResultInfo>(
				this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// City and county come from the launching intent, not from the city field; a
				// missing extra is concatenated and sent as "null".
				parame.put("city", ""+ getIntent().getStringExtra("city"));
				parame.put("county", ""+ getIntent().getStringExtra("county"));
				parame.put("autoType", ""+ selectAutoCarInfo.getAutoType());
				if (selectAutoCarInfo != null) {
					parame.put("autoModel", selectAutoCarInfo.getAutoModel());
				}
				parame.put("crwMode","07"); 
				// Sends the displayed time texts as they are, relying on them being in "yyyy-MM-dd
				// HH:mm" form from the picker.
				parame.put("pttrcTime", takeCarTimeTxt.getText().toString()); 
				parame.put("prtrcTime", backCarTimeTxt.getText().toString()); 
				parame.put("planMile","20"); 

				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/rental/prepayAmtQry", null, JdaApplication.gson
								.toJson(parame));
			}

			@Override
			public void onLoadSuccess(PrePayResultInfo data) {
				// A response whose return code is not a success goes to case 1 with the server
				// message. A null response posts nothing, so the user sees no prompt.
				if (!(data != null && (ReturnCodeUtil
						.isResultSuccess(data.getReturnCode())))) {
					if (data != null) {
						handler.obtainMessage(1, data.getReturnMsg())
								.sendToTarget();
					}
				} else {
					PrePayResultInfo resultInfo = (PrePayResultInfo) data;
					handler.obtainMessage(2, resultInfo).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public PrePayResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				PrePayResultInfo prePayResultInfo = (PrePayResultInfo) GsonUtils.getMutileBean(
						json, new TypeToken<PrePayResultInfo>() {
						}.getType());
				return prePayResultInfo;
			}
		};
		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}
	public void submitOrder() {
		CommonServices<OrderSubmitResultInfo> commonServices = new CommonServices<OrderSubmitResultInfo>(
				this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();

				// The mobile number is sent only when account info is loaded.
				if (JdaApplication.acctResultInfo != null) {
					parame.put("mobile", JdaApplication.acctResultInfo
							.getMobile());
				}
				parame.put("orderType", "01"); // 订单类型
				parame.put("orderMode","01"); // 下单方式
				parame.put("rentType", "02");// 租车方式
				
				if (selectAutoCarInfo != null) {
					parame.put("autoType", selectAutoCarInfo.getAutoType());
					parame.put("autoModel", selectAutoCarInfo.getAutoModel());
				}
				if (takeDotInfo != null) {
					parame.put("qcRtNo", takeDotInfo.getColonyNo());
				}
				// Pickup and return use the same dot number.
				if (takeDotInfo != null) {
					parame.put("hcRtNo", takeDotInfo.getColonyNo());
				}
				parame.put("crwMode", "07");// 计费方式
				parame.put("licenseNo", "");// 驾驶证编号，传空
				
				parame.put("pttrcTime", takeCarTimeTxt.getText().toString()); 
				parame.put("prtrcTime", backCarTimeTxt.getText().toString()); 
				
				parame.put("planMile","20"); 
			
				if(prePayResultInfo!=null){
					parame.put("prepayTBal",intPrepayTBal+"");//预付租金
					parame.put("earnestBal",prePayResultInfo.getEarnestBal());//押金
					ArrayList<ChargeDet> returnChargeDetList = new ArrayList<ChargeDet>(); 
					// An item is kept when needFlag is "1", otherwise when chosenFlag is "1".
					// Needed "1" with chosen "0" is kept, "0" and "1" is kept, "0" and "0" is
					// dropped, and null flags count as not set.
					for (int i = 0; i < prcChargeDetList.size(); i++) {// 选取必选或已选的费用
						String chosenFlag = prcChargeDetList.get(i)
								.getChosenFlag();
						String needFlag = prcChargeDetList.get(i).getNeedFlag();
						if (needFlag != null && needFlag.equals("1")) {
							returnChargeDetList.add(prcChargeDetList.get(i));
						}
						else if (chosenFlag != null && chosenFlag.equals("1")) {
							returnChargeDetList.add(prcChargeDetList.get(i));
						}
					}
					// Charge details and the prepay-derived fields are sent only when a prepay
					// result has been stored; otherwise the request carries no amounts.
					parame.put("prcChargeDetList",returnChargeDetList);//费用列表
					parame.put("prcChargeList",prePayResultInfo.getPrcChargeList());//付费列表
				}
				parame.put("invoiceFlag","0"); //发票标识
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/orderApp/submitRentOrder", null, JdaApplication.gson
						.toJson(parame));
			}

			@Override
			public void onLoadSuccess(OrderSubmitResultInfo data) {
				// Unlike the prepay query, a rejected order goes to case 6, so the user is offered
				// a recharge instead of a plain failure prompt.
				if (!(data != null && (ReturnCodeUtil
						.isResultSuccess(data.getReturnCode())))) {
					if (data != null) {
						handler.obtainMessage(6, data.getReturnMsg())
								.sendToTarget();
					}
				} else {
					OrderSubmitResultInfo resultInfo = (OrderSubmitResultInfo) data;
					handler.obtainMessage(3, resultInfo).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public OrderSubmitResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {

				OrderSubmitResultInfo result = (OrderSubmitResultInfo) GsonUtils.getMutileBean(json,
						new TypeToken<OrderSubmitResultInfo>() {
						}.getType());

				return result;
			}
		};
		commonServices.setShowDialog(true);
		commonServices.exeuce();

	}
	/**
	 * Shows the result message, closes this screen, opens OrderResultActivity and asks the order
	 * fragment to reload when one is registered.
	 */
	private void refreshUI(ResultInfo resultInfo) {
		Utils.showToast(resultInfo.getReturnMsg());
		finish();
		Intent intent = new Intent(RentCarActivity.this,
				OrderResultActivity.class);
		start_Activity(intent);
		//刷新订单列表
		if(JdaApplication.orderFragment!=null){
			JdaApplication.orderFragment.query();
		}
	}
	private void refreshUI(OrderSubmitResultInfo orderSyncResultInfo) {
		// Flag "0" opens the new order's detail screen with its appNo. Any other value shows
		// PromptActivity with type 4 and closes this screen.
		if(orderSyncResultInfo.getExistsUndoAppFlag().equals("0"))
		{
			String appNo = orderSyncResultInfo.getAppNo();
			// Broadcasts the order-list action so that listening screens can refresh before the
			// detail page opens.
			Intent intentb = new Intent("com.selmenix.android.fragment.order");
			sendBroadcast(intentb);
			//订单提交成功，跳转到订单详情页
			Intent intent = new Intent();
			intent.setClass(this, OrderDetailActivity.class);
			intent.putExtra("appNo", appNo);
			startActivityForResult(intent, 0);
		}
		else
		{		
			Intent intent = new Intent(RentCarActivity.this,PromptActivity.class);
			intent.putExtra("type", 4);
			start_Activity(intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 188 is passed up to this activity's caller and closes it, letting a chain of
		// screens close together; the dot branch below is still checked afterwards.
		if(resultCode == 188)
		{
			setResult(188);
			this.finish();
		}
		// Only an OK result for request 0 replaces the pickup dot and its displayed name.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			takeDotInfo = (DotInfo) data.getSerializableExtra("DotInfo");
			takeCarNameTxt.setText(takeDotInfo.getColonyName());
		}

		
	}

	/**
	 * Relies on the view field being inflated beforehand; it looks up the two buttons in it and
	 * builds a full-width popup around it.
	 */
	protected  void setPopupWindowDialog(){
		determine=(Button) view.findViewById(R.id.textview_dialog_album);
		cacel=(Button) view.findViewById(R.id.textview_dialog_cancel);
	
		mPopupWindowDialog = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindowDialog.setFocusable(true);
		mPopupWindowDialog.update();
		mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindowDialog.setOutsideTouchable(true);
		
	
	}
	/**
	 * Checks run in this order: agreement, take-car time present, return time present, checkTime,
	 * then TimeUtil.compareTime. The first failure shows its prompt, and true is returned only
	 * when every check passes.
	 */
	public boolean isAllWrite() {
		if(checkAgreement.isChecked()!=true){
			showAlerDialog("提示", "请先同意用车协议内容", null);	
		}else if (Utils.isNull(takeCarTimeTxt.getText().toString())||takeCarTimeTxt.getText().toString().equals("点击获取取车时间")) {
			showAlerDialog("提示", "取车时间未选择！", null);

		} else {
			if (Utils.isNull(backCarTimeTxt.getText().toString())||backCarTimeTxt.getText().toString().equals("点击获取还车时间")) {
				showAlerDialog("提示", "还车时间未选择！", null);
			} else {

				// When checkTime fails it has already shown a toast, and control falls through to
				// return false.
				if(checkTime()==true){
				int result = TimeUtil.compareTime(takeCarTimeTxt.getText()
						.toString(), backCarTimeTxt.getText().toString());
				// A compareTime result of 0 or more is refused with the take-after-return message.
				if (result >= 0) {
					showAlerDialog("提示", "取车时间不能大于还车时间！", null);

				} else {
					return true;
				}
				}
			}
		}

		return false;
	}
	/**
	 * Parses both field texts and nowTimeString with the minute pattern. Any parse failure,
	 * including an empty nowTimeString, shows a format toast and returns false.
	 */
	private boolean checkTime() {  
	  
	    String kssj = takeCarTimeTxt.getText().toString();  
	    String jssj = backCarTimeTxt.getText().toString();  
	      
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
	    Date date1,date2,date3;  
	    try {  
	        date1 = df.parse(kssj);  
	        date2 = df.parse(jssj); 
	        // nowTimeString carries seconds, but DateFormat.parse(String) stops once the pattern
	        // is matched, so the ":00" suffix is ignored.
	        date3 = df.parse(nowTimeString); 
	    } catch (ParseException e) {  
	        e.printStackTrace();  
	        Toast.makeText(this, "时间格式不正确", Toast.LENGTH_SHORT).show();  
	          
	        return false;  
	    }  
	      
	    long l1 = date1.getTime();  
	    long l2 = date2.getTime();  
	    long l3 = date3.getTime(); 
	   
	    // The comparison is against the moment the take-car time was confirmed, not the moment of
	    // checking, so a time that has since passed can still be accepted.
	    if(l3 > l1){  
	        Toast.makeText(this, "取车时间须大于当前时间", Toast.LENGTH_SHORT).show();  
	        return false;  
	    }
	    // Only strictly earlier return times fail here; equal times pass this check.
	    if(l2<l1){  
	        Toast.makeText(this, "还车时间须大于取车时间", Toast.LENGTH_SHORT).show();  
	        return false;  
	    }  
	    return true;  
	} 
	
}
