/*
 * Lists the bus tickets of the user whose mobile number is stored in the "Auto" preferences and
 * lets the user refund or open one. initData loads the list through QryService. The handler
 * receives what 0 with a BusTicketQry, what 1 with an error text, and what 2 after a refund, which
 * re-sends the same ticket query so the list is rebuilt from the server. A refund button in each
 * row goes through a confirm dialog before its request, and tapping a row opens a detail screen
 * chosen by the ticket's line type.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.TicketsOrderAdapter;
import com.selmenix.android_new_energy_car.domain.BusTicket;
import com.selmenix.android_new_energy_car.domain.BusTicketQry;
import com.selmenix.android_new_energy_car.domain.QuitSingleTicket;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

public class MyTicketActivity extends BaseFinalActivity implements AdapterView.OnItemClickListener {
	private ListView listview;
	private TicketsOrderAdapter adapter;
	/**
	 * Starts empty so the adapter has a list before the first query returns; the handler later
	 * replaces this reference.
	 */
	private List<BusTicket> list=new ArrayList<BusTicket>();

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_my_ticket);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		setTitle("我的车票");

		adapter = new TicketsOrderAdapter(MyTicketActivity.this, list);
		adapter.setOnBackTicketsClick(new TicketsOrderAdapter.OnBackTicketsClick() {
			
			@Override
			public void onClick(final int pos) {
				final BusTicket ticket = list.get(pos);
				// The first listener confirms and sends the refund; the second only closes the
				// dialog.
				showAlerDialog("温馨提示", "是否退票",
						new PromptDialog.OnClickListener() {
							@Override
							public void onClick(Dialog dialog, int which) {
								dialog.cancel();
								QuitSingleTicket quitSingleTicket=new QuitSingleTicket();
								                // The ticket is taken from list when the button is pressed,
								                // so a new query that replaces list in the meantime
								                // does not change which ticket is refunded.
								                quitSingleTicket.setAppNo(ticket.getAppNo());
												// 手机号
												SharedPreferences mobilePreference = getSharedPreferences(
														"Auto", MODE_PRIVATE);
												String mobile = mobilePreference
														.getString("mobile", "");
												// The mobile number is read from preferences when
												// the user confirms, while line number and march
												// order id come from the same captured ticket as
												// appNo.
												quitSingleTicket.setMobile(mobile);
												quitSingleTicket.setLineNo(ticket.getLineNo());
												quitSingleTicket.setMarchOrderId(ticket.getMarchOrderId());
								                
								                // Passes 2, matching the handler's case that reloads
								                // the ticket list after the refund.
								                QryService.quitSingleTicket(MyTicketActivity.this, handler, quitSingleTicket, 2);
							}
						}, new PromptDialog.OnClickListener() {
							@Override
							public void onClick(Dialog dialog, int which) {
								dialog.cancel();
							}
						});
			}
		});
		listview.setAdapter(adapter);

		
		
		BusTicketQry busTicketQry = new BusTicketQry();
		// 手机号
		
		SharedPreferences mobilePreference = getSharedPreferences(
				"Auto", MODE_PRIVATE);
		String mobile = mobilePreference
				.getString("mobile", "");
		busTicketQry.setMobile(""+mobile);
		// 查询我的车票
		QryService.busTicketQry(MyTicketActivity.this,
				handler, busTicketQry,
				0);

		// The row listener is attached here rather than in setListener, which stays empty.
		listview.setOnItemClickListener(this);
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

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 退票成功
			case 2: {
				//退票成功之后，刷新界面
				BusTicketQry busTicketQry = new BusTicketQry();
				// 手机号
				
				SharedPreferences mobilePreference = getSharedPreferences(
						"Auto", MODE_PRIVATE);
				// After a refund, the same query that initData sends is rebuilt and passed with 0,
				// so the refreshed list goes through the same path as the first load.
				String mobile = mobilePreference
						.getString("mobile", "");
				busTicketQry.setMobile(""+mobile);
				// 查询我的车票
				QryService.busTicketQry(MyTicketActivity.this,
						handler, busTicketQry,
						0);
				break;
			}
			// 查询车票成功
			case 0: {
				BusTicketQry busTicketQry = (BusTicketQry) msg.obj;
	            List<BusTicket> queryList = busTicketQry.getQueryList();
	            if(queryList==null){
	            	
	            	list.clear();
	            	
	            }else{
	              // The field now points at the server's list, which the refund callback and
	              // onItemClick index by position; a null result clears the old list instead.
	              list = queryList;
	            }
	            
	            setUi();
				break;
			}
			// 请求失败
			case 1:
				String error = (String) msg.obj;
				CommonTip.commonFailurePrompt(error,
						MyTicketActivity.this);
				break;
			default:
				break;
			}
		};
	};

	private void setUi() {

		adapter.setList(list);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BusTicket busTicket = list.get(position);
		String lineType = busTicket.getLineType();
		// Line types "01" to "04" select the ticket, tourism, intercity or port and airport order
		// screen, each given the ticket's appNo; any other value opens nothing.
		if (lineType.equals("01")) {
			Intent it = new Intent(MyTicketActivity.this,
					TicketsOrderActivity.class);
			it.putExtra("appNo", busTicket.getAppNo());
			start_Activity(it);
		} else if (lineType.equals("02")) {
			Intent it = new Intent(MyTicketActivity.this,
					TourismOrderActivity.class);
			it.putExtra("appNo", busTicket.getAppNo());
			start_Activity(it);
		} else if (lineType.equals("03")) {
			Intent it = new Intent(MyTicketActivity.this,
					IntercityOrderActivity.class);
			it.putExtra("appNo", busTicket.getAppNo());
			start_Activity(it);
		} else if (lineType.equals("04")) {
			Intent it = new Intent(MyTicketActivity.this,
					PortAirportOrderActivity.class);
			it.putExtra("appNo", busTicket.getAppNo());
			start_Activity(it);
		}
	}
}
