/*
 * Lets the user pick a rental station (station type "01") and returns it to the caller.
 * onAfterInit runs query, which searches by the city code from the intent; the search key or Enter
 * in the text field searches by name instead, and emptying the field searches by city again. Every
 * search goes through MapQueryService.nearbySearch with handler code 0, refreshUI builds one tab
 * per county, and selectTab fills the list shared with the adapter while tracking the chosen
 * county. Tapping a dot ends the activity with RESULT_OK, the dot and that county.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.NearDotAdapter;
import com.selmenix.android_new_energy_car.domain.AppInfo;
import com.selmenix.android_new_energy_car.domain.CountyInfo;
import com.selmenix.android_new_energy_car.domain.DotInfo;
import com.selmenix.android_new_energy_car.domain.NearDotResultInfo;
import com.selmenix.android_new_energy_car.service.MapQueryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.Utils;
import com.selmenix.android_new_energy_car.widget.TextViewFoctory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：设置租赁点主页
 */
public class DotsActivity extends BaseFinalActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * 菜单列表
	 */
	private LinearLayout countyNameLilayout;
	private ListView msgListv;
	private EditText searchEdit;
	// 搜索框被清空时重新按城市查询
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence charSequence,
				int start, int before, int count) {
			"".equals(charSequence);
			// The field's whole text is checked, so query runs only when it becomes empty, e.g.
			// after deleting the last character; ordinary typing starts no search.
			if ("".equals(searchEdit.getText().toString())) {
				query();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	
	/**
	 * 参数
	 */
	private String cityCode = "";

	private NearDotAdapter adapter;
	private List<DotInfo> list;
	private List<CountyInfo> countyInfolist;
	/**
	 * County code of the selected county tab, set by refreshUI and selectTab and returned with the
	 * picked dot.
	 */
	private String county;
	/**
	 * 当前选择的县区
	 */
	private TextView currentTxt;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// A missing extra makes cityCode null, which query sends as the text "null".
		cityCode = getIntent().getStringExtra("cityCode");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_select_dot);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

		countyNameLilayout = (LinearLayout) findViewById(R.id.dots_county_name_lilayout);
		msgListv = (ListView) findViewById(R.id.dots_msg_listv);
		searchEdit = (EditText) findViewById(R.id.search_edit);
	}

	@Override
	public void initData() {
		setTitle("租赁点");

		list = new ArrayList<DotInfo>();
		adapter = new NearDotAdapter(this, list);
		msgListv.setAdapter(adapter);
	}

	@Override
	public void setListener() {

		msgListv.setOnItemClickListener(this);
		searchEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Reacts to the IME search action or a hardware Enter key; event can be
						// null for IME actions, hence the null check.
						if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event
								.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
							// 隐藏软键盘
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									searchEdit.getWindowToken(), 0);
							// The name search leaves out the city, so it is not limited to
							// cityCode; when Utils.isNotNull rejects the text, no colonyName is
							// sent.
							Map<String, Object> parame = new HashMap<String, Object>();
							parame.put("stationType", "01");
							if (Utils.isNotNull(searchEdit.getText().toString())) {
									parame.put("colonyName", searchEdit.getText().toString());
							}
							parame.put("mobile",  "" + AppInfo.mapUser);
							MapQueryService.nearbySearch(DotsActivity.this,
									handler, 0, parame);
							// Returning true consumes the action; any other action falls through
							// to the default handling.
							return true;
						}
						return false;
					}
				});
		searchEdit.addTextChangedListener(textWatcher);

	}

	@Override
	public void onAfterInit() {
		query();
	}

	@Override
	public void query() {
		// Searches rental stations in cityCode; it runs at start and again whenever the search
		// text is cleared.
		Map<String, Object> parame = new HashMap<String, Object>();
		parame.put("stationType", "01");
		parame.put("city", "" + cityCode);
		parame.put("mobile", "" + AppInfo.mapUser);
		MapQueryService.nearbySearch(this, handler, 0, parame);
	}

	@Override
	public void freshUI() {

	}

	@Override
	public void submit() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DotInfo dotInfo = (DotInfo) parent.getItemAtPosition(position);

		Intent intent = new Intent();
		// The picked dot is returned to the caller with RESULT_OK. The county is taken from the
		// currently selected county tab of the latest result. Before any non-empty result
		// it is sent as "null".
		intent.putExtra("DotInfo", dotInfo);
		intent.putExtra("county", "" +county);
		setResult(Activity.RESULT_OK, intent);
		finish_Activity();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 0 carries a NearDotResultInfo and code 1 an error string; other codes are
			// ignored.
			switch (msg.what) {
			case 0:
				NearDotResultInfo resultInfo = (NearDotResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, DotsActivity.this);
				break;

			}
		}
	};

	/**
	 * 刷新UI
	 */
	protected void refreshUI(NearDotResultInfo resultInfo) {
		countyInfolist = resultInfo.getQueryCountyList();
		countyNameLilayout.removeAllViews();//清除所有view
		// The list is cleared up front so an empty result shows an empty list.
		list.clear();
		if (countyInfolist == null || countyInfolist.isEmpty())
		{
			adapter.notifyDataSetChanged();
			return;
		}
		// Defaults to the first county; selectTab updates it when the county tab changes.
		county = countyInfolist.get(0).getCounty();

		for (int i = 0; i < countyInfolist.size(); i++) {
			CountyInfo countyInfo = countyInfolist.get(i);
			TextView txt = TextViewFoctory.createTxtMenu(this);
			// The tag keeps the county index that the click handler passes to selectTab.
			txt.setTag(i);
			txt.setText(countyInfo.getCountyName());
			countyNameLilayout.addView(txt);
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// currentTxt is set for the first tab in this loop before any tap can happen,
					// so it is non-null here; the old tab is reset before the tapped one is
					// highlighted.
					currentTxt.setTextColor(getResources().getColor(R.color.white));
					currentTxt.setBackgroundDrawable(null);

					view.setBackgroundColor(getResources().getColor(R.color.white));
					((TextView) view).setTextColor(getResources().getColor(R.color.red));

					selectTab((Integer) view.getTag());
					currentTxt = (TextView) view;
				}
			});
			if (i == 0) {// 默认点击第一个
				currentTxt = txt;
				currentTxt.setBackgroundColor(getResources().getColor(R.color.white));
				currentTxt.setTextColor(getResources().getColor(R.color.red));
			}
		}
		// Shows the first county's dots, matching the highlighted first tab and the default
		// county.
		selectTab(0);
	}


	public void selectTab(int index) {
		// An out-of-range index or a missing county list is ignored, leaving both the list and
		// county unchanged.
		if(index < 0 || countyInfolist == null || index >= countyInfolist.size()) return;

		CountyInfo countyInfo = countyInfolist.get(index);
		// Keeping county in step with the visible tab is what lets onItemClick return the county
		// the user was looking at.
		county = countyInfo.getCounty();
		List<DotInfo> dotInfoList = countyInfo.getQueryList();
		list.clear();
		if (dotInfoList != null && !dotInfoList.isEmpty()){
			list.addAll(dotInfoList);
		}
		 adapter.notifyDataSetChanged();
	}
	
}
