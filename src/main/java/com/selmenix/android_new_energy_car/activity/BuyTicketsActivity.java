/*
 * Builds the five fragments after the menu is set up: a short worker thread posts message 0 to a
 * main-thread Handler, which creates them. It keeps references to four of them so onActivityResult
 * can hand them picked stations or cities. Menu and pager are linked one way: selecting a menu
 * item stores the index in selectTab and moves the pager. Station results reach a fragment through
 * the pageName extra, and city results reach the intercity fragment through the request code.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.MainViewPagerAdapter;
import com.selmenix.android_new_energy_car.domain.CityInfo;
import com.selmenix.android_new_energy_car.domain.Station;
import com.selmenix.android_new_energy_car.fragment.CharteredFragment;
import com.selmenix.android_new_energy_car.fragment.CommuteFragment;
import com.selmenix.android_new_energy_car.fragment.IntercityFragment;
import com.selmenix.android_new_energy_car.fragment.PortsAndAirportsFragment;
import com.selmenix.android_new_energy_car.fragment.TourismFragment;
import com.selmenix.android_new_energy_car.widget.MenuHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ticket purchase screen. A horizontal menu of five tabs drives a ViewPager, and address picker
 * results are routed to the tab fragment that asked for them.
 */
public class BuyTicketsActivity extends BaseFinalActivity implements View.OnClickListener {

    //参数
    private ViewPager viewPager;
    private ImageButton previousImgb, nextImgb;//向前和向后滚动
    private MenuHorizontalScrollView menHorizontalScrollView;
    private List<Fragment> fragmentList;
    private CommuteFragment commuteFragment;//上下班
    private IntercityFragment intercityFragment;//城际
    private PortsAndAirportsFragment portsAndAirportsFragment;//港口机场
    private CharteredFragment charteredFragment;//包车

    /**
     * Request codes for the start and end address pickers; onActivityResult uses them to choose
     * setAddressFrom or setAddressTo.
     */
    public static final int FROM = 1000;//选择地址
    public static final int TO = 1001;//选择地址
    /**
     * Page shown when the adapter is first set; updated on each menu selection.
     */
    private int selectTab = 0;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    commuteFragment = new CommuteFragment();
                    portsAndAirportsFragment = new PortsAndAirportsFragment();
                    // Kept only as a local, since no result below is routed to the tourism page.
                    TourismFragment tourismFragment = new TourismFragment();
                    intercityFragment = new IntercityFragment();
                    charteredFragment = new CharteredFragment();
                    // Page order must match the menu labels: 0 commute, 1 intercity, 2 ports and
                    // airports, 3 tourism, 4 charter.
                    fragmentList = new ArrayList<>();
                    fragmentList.add(commuteFragment);
                    fragmentList.add(intercityFragment);
                    fragmentList.add(portsAndAirportsFragment);
                    fragmentList.add(tourismFragment);
                    fragmentList.add(charteredFragment);
                    // A limit of 5 keeps every page alive, so address results reach fragments that
                    // still hold their state.
                    viewPager.setOffscreenPageLimit(fragmentList.size());
                    viewPager.setAdapter(new MainViewPagerAdapter(fragmentManager, fragmentList));
                    // Normally 0 here, unless a menu selection came in before this message.
                    viewPager.setCurrentItem(selectTab);//首次启动后跳转默认首页
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    public void setContentView() {
        setContainerView(R.layout.activity_buy_tickets);
        // Same support fragment manager the base onCreate already stored.
        fragmentManager = this.getSupportFragmentManager();
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        viewPager = (ViewPager) this.findViewById(R.id.main_vpager);
        menHorizontalScrollView = (MenuHorizontalScrollView) this.findViewById(R.id.menu_horiscroview);
        previousImgb = (ImageButton) this.findViewById(R.id.previous_imgb);
        nextImgb = (ImageButton) this.findViewById(R.id.next_imgb);
    }

    @Override
    public void initData() {
        setTitle("购票");
        List<String> tabItemInfoList = new ArrayList<>();
        tabItemInfoList.add("上下班");
        tabItemInfoList.add("城际");
        tabItemInfoList.add("港口机场");
        tabItemInfoList.add("旅游");
        tabItemInfoList.add("包车");
        // Five labels in the same order as the pages added in handleMessage, so a menu position
        // equals its page index.
        menHorizontalScrollView.initMenu(tabItemInfoList, previousImgb, nextImgb);
        // The thread only sends message 0; fragment creation and adapter setup happen later on the
        // main thread, after onCreate returns, and until then fragmentList is null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void setListener() {
        menHorizontalScrollView.setSelectTabMenuI(new MenuHorizontalScrollView.SelectTabMenuI() {
            @Override
            public void onSelectTabMenu(int position) {//选中menu项：0表示上下班，1表示城际，2表示港口机场，3表示旅游
                // Stored so the first adapter setup in handleMessage opens this page if the menu
                // was used before it ran.
                selectTab = position;
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base call runs first; with result code 188 it sets that result and finishes, and the
        // close branch below finishes again.
        super.onActivityResult(requestCode, resultCode, data);
        //如果1.不是定位，是选择结果为0，则是有效数据
        if(resultCode == 0){
            // Result code 0 is taken as a picked station. The fragmentList check skips results
            // that arrive before the handler has created the fragments, while the fragment fields
            // are still null.
            if(requestCode==FROM){
                if(data!=null&&fragmentList!=null){
                    com.selmenix.android_new_energy_car.domain.Station result = (com.selmenix.android_new_energy_car.domain.Station)data.getSerializableExtra("data");
                    String pageName = data.getStringExtra("pageName");
                    // pageName must be the fully qualified class name of the fragment that opened
                    // the picker, e.g. CommuteFragment.class.getName(); any other value, or null,
                    // drops the result.
                    if (pageName!=null&&pageName.equals(""+CommuteFragment.class.getName())) {
                        commuteFragment.setAddressFrom(result);
                    }else if(pageName!=null&&pageName.equals(""+PortsAndAirportsFragment.class.getName())){
                        portsAndAirportsFragment.setAddressFrom(result);
                    }else if(pageName!=null&&pageName.equals(""+CharteredFragment.class.getName())){
                        charteredFragment.setAddressFrom(result);
                    }
                }
            }else if(requestCode==TO){
                // Same matching as for the start address, but it calls setAddressTo.
                if(data!=null&&fragmentList!=null){
                    com.selmenix.android_new_energy_car.domain.Station result = (com.selmenix.android_new_energy_car.domain.Station)data.getSerializableExtra("data");
                    String pageName = data.getStringExtra("pageName");
                    if (pageName!=null&&pageName.equals(""+CommuteFragment.class.getName())) {
                        commuteFragment.setAddressTo(result);
                    }else if(pageName!=null&&pageName.equals(""+PortsAndAirportsFragment.class.getName())){
                        portsAndAirportsFragment.setAddressTo(result);
                    }else if(pageName!=null&&pageName.equals(""+CharteredFragment.class.getName())){
                        charteredFragment.setAddressTo(result);
                    }
                }
            }
        }else if (resultCode == close) {
            //结束当前界面
            finish();
        }else if (resultCode == 3) {
            // Result code 3 carries a city built from the cityCode and city extras; request code 1
            // sets the intercity start, 2 sets its end, and other codes are ignored.
            CityInfo result = new CityInfo();
            result.setOrgCode(data.getStringExtra("cityCode"));
            result.setOrgShortname(data.getStringExtra("city"));
            if (requestCode == 1) {
                intercityFragment.setAddressFrom(result);
            }else if (requestCode == 2) {
                intercityFragment.setAddressTo(result);
            }
        }
    }
}
