/*
 * Lists nearby stations of one of three kinds (rental, charging, cluster) for a city, grouped into
 * county tabs. The kind comes from the "type" extra or, when no type is given, from the horizontal
 * tab menu; each kind maps to a station type code "01", "02" or "03" that qry sends to
 * MapQueryService.nearbySearch together with the city code. Results come back through handler as
 * message 0, refreshUI rebuilds one tab per county, and selectTab copies that county's dots into
 * the list shared with the adapter. Tapping a dot opens a detail or car-selection screen chosen by
 * its station type, and picking another city in SelectCityActivity re-runs the search for the
 * current kind.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.NearDotAdapter;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AppInfo;
import com.selmenix.android_new_energy_car.domain.CountyInfo;
import com.selmenix.android_new_energy_car.domain.DotDetailResultInfo;
import com.selmenix.android_new_energy_car.domain.DotInfo;
import com.selmenix.android_new_energy_car.domain.NearDotResultInfo;
import com.selmenix.android_new_energy_car.domain.OrderResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.MapQueryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.LogUtil;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.widget.MenuHorizontalScrollView;
import com.selmenix.android_new_energy_car.widget.TextViewFoctory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：附近点
 */
public class DotListActivity extends BaseFinalActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 菜单列表
     */
    private MenuHorizontalScrollView menHorizontalScrollView;
    private ImageButton previousImgb, nextImgb;
    private LinearLayout countyNameLilayout;
    private ListView msgListv;
    /**
     * 参数
     */
    private String cityCode = "";
    /**
     * Selected kind: 0 rental (station type "01"), 1 charging ("02"), 2 cluster ("03");
     * onAfterInit, the tab menu and onActivityResult all translate it with this mapping, and
     * onClick hands it to NearActivity.
     */
    private int whatIndex = 0; // 第几个标题

    private NearDotAdapter adapter;
    /**
     * The list object given to the adapter; it is cleared and refilled in place rather than
     * replaced, so notifyDataSetChanged shows the new contents.
     */
    private List<DotInfo> list;
    /**
     * County groups from the latest search result; selectTab indexes into it, so it only has data
     * after refreshUI has run.
     */
    private List<CountyInfo> countyInfolist;
    /**
     * Set from the city chosen in SelectCityActivity; the searches send cityCode, not this name.
     */
    private String city = "";//定位城市名称

    /**
     * 当前选择的县区
     */
    private TextView currentTxt;
    private TextView select_city;
    /**
     * Raw "type" extra; when non-empty it fixes the kind and hides the tab menu in initData.
     */
    private String type = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {
        // Only "0", "1" and "2" change whatIndex; a null or any other value leaves it at 0, the
        // rental kind.
        cityCode = getIntent().getStringExtra("cityCode");
        type = getIntent().getStringExtra("type");
        if (type != null) {
            if (type.equals("0")) {
                whatIndex = 0;
            } else if (type.equals("1")) {
                whatIndex = 1;
            } else if (type.equals("2")) {
                whatIndex = 2;
            }
        }
    }

    @Override
    public void setContentView() {
        setContainerView(R.layout.activity_dot_list);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        menHorizontalScrollView = (MenuHorizontalScrollView) findViewById(R.id.menu_horiscroview);
        previousImgb = (ImageButton) findViewById(R.id.previous_imgb);
        nextImgb = (ImageButton) findViewById(R.id.next_imgb);
        countyNameLilayout = (LinearLayout) findViewById(R.id.dots_county_name_lilayout);
        msgListv = (ListView) findViewById(R.id.dots_msg_listv);
        select_city = (TextView) findViewById(R.id.select_city);

    }

    /**
     * 查询订单
     **/
    public void queryOrders() {
        // The order request is built only for a logged-in user with a known mobile number;
        // otherwise nothing is sent.
        if (JdaApplication.isLogin && JdaApplication.acctResultInfo != null && JdaApplication.acctResultInfo.getMobile() != null) {
            CommonServices<OrderResultInfo> commonServices = new CommonServices<OrderResultInfo>(this) {

                @Override
                public WebConnectInfo getWebConnectInfo() {
                    Map<String, Object> parame = new HashMap<String, Object>();
                    parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
                    parame.put("orderFlag", "0");//新订单
                    // The parameters are serialized with the shared Gson instance and sent as the
                    // body of a POST.
                    return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/orderApp/qryMyOrderList", null, JdaApplication.gson.toJson(parame));
                }

                @Override
                public void onLoadSuccess(OrderResultInfo data) {
                }

                @Override
                public void onLoadFailure(String error) {
                    // Failures are handed to handler as message 1, which shows the error text in a
                    // prompt.
                    handler.obtainMessage(1, error).sendToTarget();
                }

                @Override
                public OrderResultInfo JsonToBean(String json) throws JsonSyntaxException,
                        JsonParseException {

                    return (OrderResultInfo) GsonUtils.getMutileBean(json,
                            new TypeToken<OrderResultInfo>() {
                            }.getType());
                }
            };
            commonServices.setShowDialog(false);
            commonServices.exeuce();
        }
    }

    @Override
    public void initData() {
        setTitle("附近");
        // The home button is turned into an icon with no text; onClick routes its taps to
        // NearActivity.
        getHomeBtn().setVisibility(View.VISIBLE);
        getHomeBtn().setText("");
        getHomeBtn().setBackgroundDrawable(getResources().getDrawable(R.drawable.near_btn_map_nor));
        getHomeTxt().setVisibility(View.VISIBLE);
        getHomeTxt().setText("切换");
        // 菜单一
        List<String> tabItemInfoList = new ArrayList<String>();
        tabItemInfoList.add("租赁点");// index 0
        tabItemInfoList.add("充电桩");// index 1
        tabItemInfoList.add("集群");// index 2
        // Menu positions 0, 1 and 2 line up with whatIndex and with the station types chosen in
        // setListener; the two arrow buttons are handed to the menu.
        menHorizontalScrollView.initMenu(tabItemInfoList, previousImgb, nextImgb);

        list = new ArrayList<DotInfo>();
        adapter = new NearDotAdapter(this, list);
        msgListv.setAdapter(adapter);
        // Appending "" turns a missing city extra into the text "null" instead of passing null.
        select_city.setText(getIntent().getStringExtra("city") + "");
        // With a fixed type the user cannot switch kind, so the menu is hidden and the title below
        // names that kind; without a recognised type the title stays 附近.
        if (type != null && !type.equals("")) {
            menHorizontalScrollView.setVisibility(View.GONE);
        } else {
            menHorizontalScrollView.setVisibility(View.VISIBLE);
        }
        if ("0".equals(type)) {
            getTitleTxt().setText("租赁点");
        } else if ("1".equals(type)) {
            whatIndex = 1;
            getTitleTxt().setText("充电点");
        } else if ("2".equals(type)) {
            whatIndex = 2;
            getTitleTxt().setText("集群点");
        }
        queryOrders();
    }

    @Override
    public void setListener() {
        menHorizontalScrollView.setSelectTabMenuI(new MenuHorizontalScrollView.SelectTabMenuI() {

            @Override
            public void onSelectTabMenu(int index) {
                // Picking a tab records the kind and re-runs the search for the current cityCode,
                // e.g. tapping 充电桩 (index 1) sets whatIndex to 1 and sends station type "02"; any
                // index other than 0 or 1 is treated as cluster.
                if (index == 0) {
                    whatIndex = 0;//租赁点
                    qry("01", cityCode);
                } else if (index == 1) {
                    whatIndex = 1;//充电点
                    qry("02", cityCode);
                } else {
                    whatIndex = 2;//集群点
                    qry("03", cityCode);
                }
            }
        });
        msgListv.setOnItemClickListener(this);
        getHomeBtn().setOnClickListener(this);
        select_city.setOnClickListener(this);
    }

    @Override
    public void onAfterInit() {
        // whatIndex is only ever assigned 0, 1 or 2, so exactly one search is started here for the
        // initial kind.
        if (whatIndex == 0) {
            qry("01", cityCode);
        } else if (whatIndex == 1) {
            qry("02", cityCode);
        } else if (whatIndex == 2) {
            qry("03", cityCode);
        }
    }

    @Override
    public void query() {
        // Always searches rental stations ("01") in cityCode, whatever whatIndex is; the result
        // arrives as handler message 0.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Users who are not logged in are sent to LoginActivity instead of any detail screen.
        if (JdaApplication.isLogin) {
            DotInfo dotInfo = (DotInfo) parent.getItemAtPosition(position);
            LogUtil.e(dotInfo.toString());

            // The station type picks the screen: "02" charging detail, "03" cluster detail,
            // anything else, including "01" or null, the car selection screen.
            String stationType = dotInfo.getStationType();
            if ("02".equals(stationType)) {
                Intent it = new Intent(this, ChargePointDetailsActivity.class);
                it.putExtra("ID", dotInfo.getColonyNo());
                // The distance is stored under the key 距离, so whoever reads this extra has to use
                // that exact key.
                it.putExtra("距离", dotInfo.getLength());
                Log.e("Long", "步骤3：");
                startActivityForResult(it, 0);
            } else if ("03".equals(stationType)) {
                Intent it = new Intent(this, ClusterPointDetailsActivity.class);
                it.putExtra("ID", dotInfo.getColonyNo());
                // colonyType is turned into a string by concatenation, so a null value arrives as
                // "null".
                it.putExtra("colonytype", "" + dotInfo.getColonyType());
                it.putExtra("距离", dotInfo.getLength());
                startActivityForResult(it, 0);
            } else {
                Intent it = new Intent(this, SelectCarActivity.class);
                // The same dot is passed under both takeDotInfo and backDotInfo.
                it.putExtra("takeDotInfo", dotInfo);
                it.putExtra("backDotInfo", dotInfo);

                // The time is one minute before now with seconds zeroed, e.g. at 14:05:37 it
                // becomes 14:04:00 and is then formatted as yyyy-MM-dd HH:mm:ss.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.MINUTE, -1);
                calendar.set(Calendar.SECOND, 0);//设置秒为0
                Date date = calendar.getTime();

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = formatter.format(date);
                // Seven positional values: empty, cityCode, time, empty, cityCode, time and "20";
                // the receiver reads them by position, so their order matters.
                List<String> param = new ArrayList<String>();
                param.add("");
                param.add("" + cityCode);
                param.add(time);
                param.add("");
                param.add("" + cityCode);
                param.add(time);
                param.add("20");
                // The cast holds because param was created as an ArrayList.
                it.putStringArrayListExtra("param", (ArrayList<String>) param);
                startActivityForResult(it, 0);
            }
        } else {
            Intent it = new Intent(this, LoginActivity.class);
            start_Activity(it);
        }
    }


    public void query(final String colonyNo) {
        // Fetches one dot's detail by colonyNo: a success return code sends message 2 with the
        // data, any other code sends message 1 with the server's message, and a null result sends
        // nothing.
        CommonServices<DotDetailResultInfo> server = new CommonServices<DotDetailResultInfo>(this) {

            @Override
            public WebConnectInfo getWebConnectInfo() {
                Map<String, Object> parame = new HashMap<String, Object>();
                parame.put("colonyNo", colonyNo);//群集数据
                return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/rental/rentalDetailQry", null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(DotDetailResultInfo data) {

                if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
                    handler.obtainMessage(2, data).sendToTarget();
                } else if (data != null) {
                    handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
                }
            }

            @Override
            public void onLoadFailure(String error) {
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public DotDetailResultInfo JsonToBean(String json) throws JsonSyntaxException,
                    JsonParseException {

                DotDetailResultInfo data = (DotDetailResultInfo) GsonUtils.getMutileBean(json,
                        new TypeToken<DotDetailResultInfo>() {
                        }.getType());
                return data;
            }
        };
        server.exeuce();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    NearDotResultInfo resultInfo = (NearDotResultInfo) msg.obj;
                    refreshUI(resultInfo);
                    break;
                case 1:
                    String message = (String) msg.obj;
                    CommonTip.commonFailurePrompt(message, DotListActivity.this);
                    break;
                case 2:
                    DotDetailResultInfo obj = (DotDetailResultInfo) msg.obj;
                    break;
            }
        }
    };

    /**
     * 刷新UI
     */
    protected void refreshUI(NearDotResultInfo resultInfo) {
        // Old county tabs are removed first so repeated searches do not stack tabs.
        countyNameLilayout.removeAllViews();//清除所有view
        countyInfolist = resultInfo.getQueryCountyList();
        // An empty or missing county list empties the dot list and leaves no tabs.
        if (countyInfolist == null || countyInfolist.isEmpty()) {
            list.clear();
            adapter.notifyDataSetChanged();
            return;
        }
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
                    // currentTxt is set for index 0 in this same loop before any tab can be
                    // tapped, so it is non-null here; the old tab is reset to white text with no
                    // background before the tapped one is highlighted.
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
        // Shows the first county's dots to match the first tab highlighted above.
        selectTab(0);
    }

    public void selectTab(int index) {
        // An out-of-range index or a missing county list is ignored and the list stays as it was.
        if (index < 0 || countyInfolist == null || index >= countyInfolist.size()) return;

        CountyInfo countyInfo = countyInfolist.get(index);
        List<DotInfo> dotInfoList = countyInfo.getQueryList();
        list.clear();
        // A county without dots leaves the list empty, but the adapter is still notified so the
        // old rows disappear.
        if (dotInfoList != null && !dotInfoList.isEmpty()) {
            list.addAll(dotInfoList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // cityCode goes to NearActivity as orgCode and whatIndex as an int extra named type.
            case R.id.basefinal_home_btn:
                Intent it = new Intent();
                it.setClass(this, NearActivity.class);
                it.putExtra("orgCode", "" + cityCode);
                it.putExtra("type", whatIndex);
                startActivityForResult(it, 0);
                break;
            case R.id.select_city: //选择城市
                Intent intent = new Intent(this, SelectCityActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * The city code is sent as given, even null; mobile is prefixed with "" so a null
     * AppInfo.mapUser is sent as "null". The result arrives as handler message 0.
     */
    private void qry(String stationType, String cityCode) {
        Map<String, Object> parame = new HashMap<String, Object>();
        parame.put("stationType", stationType + "");
        parame.put("city", cityCode);
        parame.put("mobile", "" + AppInfo.mapUser);
        MapQueryService.nearbySearch(this, handler, 0, parame);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 carries a city choice, and data is read without a null check, so that
        // result has to come with an Intent; the label updates even without a code, but the search
        // reruns only when cityCode is non-null.
        if (resultCode == 3) {
            String city = data.getStringExtra("city");
            String cityCode = data.getStringExtra("cityCode");
            select_city.setText(city + "");
            this.city = city;
            this.cityCode = cityCode;
            if (this.cityCode != null) {
                if (whatIndex == 0) {
                    qry("01", cityCode);
                } else if (whatIndex == 1) {
                    qry("02", cityCode);
                } else {
                    qry("03", cityCode);
                }
            }
        } else if (resultCode == 188) {
            // Result code 188 is passed on to this activity's own caller and the activity closes.
            setResult(188);
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
