/*
 * Collects the details of a chartered-car booking and submits it only after a fresh price quote
 * has been fetched and shown. Trip mode, stations, departure and return times, and passenger and
 * car counts come from on-screen controls, and every change to them calls setReQueryMoney. The
 * quote request and the order submission both go through QryService, and their replies come back
 * to the shared handler, keyed by message code. Two flags link the steps: changedSinceQuery throws
 * away a quote that is out of date, and isOpenQueryMoeny stops submit until a quote has been
 * accepted.
 */
package com.selmenix.android_new_energy_car.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.QueryLocationActivity;
import com.selmenix.android_new_energy_car.domain.ChargeDet;
import com.selmenix.android_new_energy_car.domain.ChargeList;
import com.selmenix.android_new_energy_car.domain.QryCharterPrepayAmt;
import com.selmenix.android_new_energy_car.domain.Station;
import com.selmenix.android_new_energy_car.domain.SubmitCharterOrder;
import com.selmenix.android_new_energy_car.service.QryService;
import com.umeng.socialize.utils.Log;
import com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the whole booking form as fields. Click handlers change those fields, and queryMoney,
 * submit and the handler read them later.
 */
public class CharteredFragment extends BaseFinalFragment implements View.OnClickListener
{

    // 用户选择模式 1单程2往返3包天
    private static final int MODE_SINGLE = 1;
    private static final int MODE_DOUBLE = 2;
    private static final int MODE_ALL_DAY = 3;

    /**
     * Codes passed to showTimePop to say which text view the popup's confirm button fills.
     */
    private static final int SELECT_DEPART_TIME = 1;
    private static final int SELECT_RETURN_TIME = 2;

    private View mainView;
    /**
     * One of the three MODE_ constants. setMode changes it, and it picks the charter type code
     * sent in both requests.
     */
    private int mode = MODE_SINGLE;

    private Button btnSingle;
    private Button btnDouble;
    private Button btnAllDay;
    private TextView txtAddressFrom;
    private TextView txtAddressTo;
    // 出发地，目的地
    private Station fromStation = null;
    private Station toStation = null;

    private TextView txtPeopleAdd;
    private TextView txtPeopleSub;
    private TextView txtCarAdd;
    private TextView txtCarSub;
    private TextView txtCarNum;
    private TextView txtPeopleNum;

    private Button btnSubmit;

    // 人数和车辆信息
    private int peopleNum = 1;
    /**
     * Like peopleNum, this only changes through the add and subtract clicks. Subtract is blocked
     * at 1, so neither count ever drops below 1, and add has no upper limit here.
     */
    private int carNum = 1;

    private RelativeLayout rlSelectDepartTime;
    private RelativeLayout rlSelectReturnTime;
    private RelativeLayout rlCoupon;
    private EditText editRemark;

    // 用户手机号
    private String mobile = "";

    // 用户选择的时间
    private Calendar mDate = Calendar.getInstance();
    // 出发时间和返程时间
    private String departTime = "";
    private String returnTime = "";

    private TextView txtDepartTime;
    private TextView txtReturnTime;

    private Button btnQueryMoney;
    private TextView txtSettleBal;

    private PopupWindow popupWindow;
    private DateTimePicker2 mDateTimePicker;
    /**
     * The time string the popup will write when confirmed. showTimePop first sets it to the
     * current minute, and every wheel change rewrites it through updateText in the form yyyy-MM-dd
     * HH:mm:ss.
     */
    private String selectTime = "";

    /**
     * True while submit is blocked because no quote has been accepted. doCharterPrepayAmt clears
     * it, and setReQueryMoney sets it again after any change to the inputs.
     */
    private boolean isOpenQueryMoeny = true;

    // True when an input changed after the last price query; its result is then not used.
    private boolean changedSinceQuery = true;

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the fragment.
     * QryService posts replies here, and msg.what is the code passed to each call: 0 for the
     * quote, 2 for the order.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                // A message with code 1 carries a plain text, which is shown in an alert.
                case 1:
                {
                    String responseInfo = (String) msg.obj;
                    showAlerDialog("提示", responseInfo, null);
                    break;
                }
                // The order reply is only logged here. No screen state changes after a submit.
                case 2:
                {
                    SubmitCharterOrder submitCharterOrder = (SubmitCharterOrder) msg.obj;
                    Log.e("Long", "submitCharterOrder:" + submitCharterOrder);
                    break;
                }
                // The quote reply goes to doCharterPrepayAmt, which may discard it.
                case 0:
                {
                    QryCharterPrepayAmt qryCharterPrepayAmt = (QryCharterPrepayAmt) msg.obj;
                    doCharterPrepayAmt(qryCharterPrepayAmt);
                    break;
                }
            }
        }
    };

    /**
     * Accepts a quote reply. It keeps the two charge lists that submit will send, shows the prepay
     * balance, and locks the query button so the next step is submit.
     */
    private void doCharterPrepayAmt(QryCharterPrepayAmt qryCharterPrepayAmt)
    {
        // changedSinceQuery is set back to true by any input change made after queryMoney ran. A
        // reply for old inputs therefore changes nothing, and submit stays blocked.
        if(changedSinceQuery)
        {
            return;
        }
        // 定折后总计
        qryCharterPrepayAmt.getSpAmt();
        // 预付金额
        String prepayTBal = qryCharterPrepayAmt.getPrepayTBal();
        // 优惠后总计
        qryCharterPrepayAmt.getOldAmt();
        // 费用构成每日区间
        this.prcChargeDetList = qryCharterPrepayAmt.getPrcChargeDetList();
        // 费用构成内容每日区间
        this.prcChargeList = qryCharterPrepayAmt.getPrcChargeList();
        // The prepay amount from the reply is the one figure shown to the user.
        txtSettleBal.setText("" + prepayTBal);

        // Clearing this flag is what lets checkData pass. Greying the button and making it
        // unclickable shows that the current quote is still valid.
        isOpenQueryMoeny = false;
        btnQueryMoney.setClickable(false);
        btnQueryMoney.setBackgroundDrawable(null);
        btnQueryMoney.setBackgroundColor(getResources().getColor(R.color.app_edit_hint));
    }

    @Override
    public void getsavedInstanceState(Bundle savedInstanceState)
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // The view is kept in mainView, and initComponent looks up every widget through it, so
        // this must run before initComponent.
        mainView = inflater.inflate(R.layout.fragment_chartered, null);
        return mainView;
    }

    @Override
    public void initComponent(View view)
    {

        // Uses mainView rather than the view parameter, so this relies on onCreateView having
        // stored the inflated layout.
        btnSingle = (Button) mainView.findViewById(R.id.btn_single);
        btnDouble = (Button) mainView.findViewById(R.id.btn_double);
        btnAllDay = (Button) mainView.findViewById(R.id.btn_all_day);
        txtAddressFrom = (TextView) mainView.findViewById(R.id.txt_address_from);
        txtAddressTo = (TextView) mainView.findViewById(R.id.txt_address_to);

        txtPeopleAdd = (TextView) mainView.findViewById(R.id.txt_people_add);
        txtPeopleSub = (TextView) mainView.findViewById(R.id.txt_people_sub);
        txtCarAdd = (TextView) mainView.findViewById(R.id.txt_car_add);
        txtCarSub = (TextView) mainView.findViewById(R.id.txt_car_sub);
        txtCarNum = (TextView) mainView.findViewById(R.id.txt_car_num);
        txtPeopleNum = (TextView) mainView.findViewById(R.id.txt_people_num);

        btnSubmit = (Button) mainView.findViewById(R.id.btn_submit);
        rlSelectDepartTime = (RelativeLayout) mainView.findViewById(R.id.rl_select_depart_time);
        rlSelectReturnTime = (RelativeLayout) mainView.findViewById(R.id.rl_select_return_time);
        editRemark = (EditText) mainView.findViewById(R.id.edit_remark);

        txtDepartTime = (TextView) mainView.findViewById(R.id.txt_depart_time);
        txtReturnTime = (TextView) mainView.findViewById(R.id.txt_return_time);

        btnQueryMoney = (Button) mainView.findViewById(R.id.btn_query_money);
        txtSettleBal = (TextView) mainView.findViewById(R.id.txt_settle_bal);

        rlCoupon = (RelativeLayout) mainView.findViewById(R.id.rl_coupon);
    }

    @Override
    public void initData()
    {

        // The user's mobile number comes from the "Auto" preferences file and defaults to an empty
        // string. That value goes as-is into both the quote and the order.
        SharedPreferences sp = getActivity().getSharedPreferences("Auto", 0);

        mobile = sp.getString("mobile", "");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void setListener()
    {
        // Sends every interactive control to the single onClick switch. The mode buttons, address
        // fields, time rows and count buttons there all reset the quote.
        btnSingle.setOnClickListener(this);
        btnDouble.setOnClickListener(this);
        btnAllDay.setOnClickListener(this);
        txtAddressFrom.setOnClickListener(this);
        txtAddressTo.setOnClickListener(this);
        txtPeopleAdd.setOnClickListener(this);
        txtPeopleSub.setOnClickListener(this);
        txtCarAdd.setOnClickListener(this);
        txtCarSub.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        rlSelectDepartTime.setOnClickListener(this);
        rlSelectReturnTime.setOnClickListener(this);

        btnQueryMoney.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
    }

    @Override
    public void onAfterInit()
    {

    }

    @Override
    public void onClick(View v)
    {
        // Any click that changes a priced input first calls setReQueryMoney, directly or through
        // setPeople or setCar. The remark field is not priced and does not reset the quote.
        switch(v.getId())
        {
            case R.id.btn_submit:
            {
                // Submit goes ahead only when a current quote has been accepted; see checkData.
                if(checkData())
                {
                    submit();
                }
                break;
            }
            case R.id.btn_single:
            case R.id.btn_double:
            case R.id.btn_all_day:
            {
                // The quote is reset even when the user taps the mode that is already selected.
                setReQueryMoney();
                setMode(v.getId());
                break;
            }
            case R.id.txt_address_from:
            case R.id.txt_address_to:
            {
                // The quote is reset before the location screen opens, because the chosen station
                // only arrives later through setAddressFrom or setAddressTo.
                setReQueryMoney();
                setAddress(v.getId());
                break;
            }
            case R.id.rl_select_depart_time:
            {
                // The reset happens when the popup opens, so even cancelling the popup means the
                // price must be queried again.
                setReQueryMoney();
                showTimePop(v, SELECT_DEPART_TIME);
                break;
            }
            case R.id.rl_select_return_time:
            {
                setReQueryMoney();
                showTimePop(v, SELECT_RETURN_TIME);
                break;
            }
            case R.id.txt_people_sub:
            {
                // The guard keeps the count at 1 or more. At 1 the tap does nothing and the quote
                // is not reset.
                if(peopleNum != 1)
                {
                    peopleNum--;
                    setPeople();
                }
                break;
            }
            case R.id.txt_people_add:
            {
                // Adding goes through setPeople, which both resets the quote and refreshes the
                // count text.
                peopleNum++;
                setPeople();
                break;
            }
            case R.id.txt_car_sub:
            {
                if(carNum != 1)
                {
                    carNum--;
                    setCar();
                }
                break;
            }
            case R.id.txt_car_add:
            {
                carNum++;
                setCar();
                break;
            }
            case R.id.btn_query_money:
            {

                // Validation shows its own alert on failure, so nothing more is needed here when
                // it returns false.
                if(checkQueryMoneyInput())
                {
                    queryMoney();
                }
                break;
            }
        }

    }

    /**
     * 校验查询费用输入参数
     */
    private boolean checkQueryMoneyInput()
    {
        // The else-if chain checks one field at a time and shows only the first missing one. For
        // example, with no origin and no destination, only the message asking for the departure
        // point appears.
        boolean flag = true;
        if(txtAddressFrom.getText().toString().equals(""))
        {
            flag = false;
            showAlerDialog("提示", "请选择出发地", null);
        }
        else if(txtAddressTo.getText().toString().equals(""))
        {
            flag = false;
            showAlerDialog("提示", "请选择目的地", null);
        }
        else if(txtDepartTime.getText().toString().equals(""))
        {
            flag = false;
            showAlerDialog("提示", "请选择出发时间", null);
        }
        else
        {
            // A return time is needed only for round-trip and all-day charters. Single mode
            // accepts an empty return time, because setMode clears that field.
            String returnTimeText = txtReturnTime.getText().toString();
            switch(mode)
            {
                case MODE_SINGLE:
                {
                    break;
                }
                case MODE_DOUBLE:
                case MODE_ALL_DAY:
                {
                    if(returnTimeText.equals(""))
                    {
                        flag = false;
                        showAlerDialog("提示", "请选择返程时间", null);
                    }
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Builds the quote request from the current form and sends it. Validation only checks the
     * display texts, so this relies on the address texts being set by setAddressFrom and
     * setAddressTo, which also store the stations read here.
     */
    private void queryMoney()
    {
        QryCharterPrepayAmt qryCharterPrepayAmt = new QryCharterPrepayAmt();

        qryCharterPrepayAmt.setMobile(mobile);
        qryCharterPrepayAmt.setDepartAddress("" + fromStation.getAddress());
        qryCharterPrepayAmt.setDepartAddressCity("" + fromStation.getCity());
        qryCharterPrepayAmt.setDepartAddressLatitude("" + fromStation.getLatitude());
        qryCharterPrepayAmt.setDepartAddressLongitude("" + fromStation.getLongitude());
        qryCharterPrepayAmt.setArriveAddress("" + toStation.getAddress());
        qryCharterPrepayAmt.setArriveAddressCity("" + toStation.getCity());
        qryCharterPrepayAmt.setArriveAddressLatitude("" + toStation.getLatitude());
        qryCharterPrepayAmt.setArriveAddressLongitude("" + toStation.getLongitude());
        qryCharterPrepayAmt.setDepartTime("" + txtDepartTime.getText().toString());
        // In single mode this is normally the empty string, because setMode clears the return
        // field.
        qryCharterPrepayAmt.setReturnTime("" + txtReturnTime.getText().toString());
        qryCharterPrepayAmt.setCarLevel("01");
        qryCharterPrepayAmt.setPassengerNum("" + peopleNum);
        qryCharterPrepayAmt.setCarNum("" + carNum);
        qryCharterPrepayAmt.setOrderMode("01");
        qryCharterPrepayAmt.setDepartType("02");
        // The mode constants and the charter type codes do not follow the same order: single sends
        // "01", round trip sends "03" and all day sends "02". submit uses the same mapping, and
        // the two must stay in step.
        switch(mode)
        {
            case MODE_SINGLE:
            {
                qryCharterPrepayAmt.setCharterType("01");
                break;
            }
            case MODE_DOUBLE:
            {
                qryCharterPrepayAmt.setCharterType("03");
                break;
            }
            case MODE_ALL_DAY:
            {
                qryCharterPrepayAmt.setCharterType("02");
                break;
            }
        }
        // The flag is cleared before sending, so any input change made while the reply is on its
        // way sets it again. doCharterPrepayAmt then ignores the reply.
        changedSinceQuery = false;
        // The last argument, 0, comes back as msg.what and sends the reply to the quote case in
        // the handler.
        QryService.qryCharterPrepayAmt(getActivity(), handler, qryCharterPrepayAmt, 0);

    }

    /**
     * Blocks submit until a quote matching the current inputs has been accepted, and otherwise
     * shows an alert asking the user to query the fee first.
     */
    private boolean checkData()
    {
        boolean flag = true;

        if(isOpenQueryMoeny)
        {
            flag = false;
            showAlerDialog("提示", "请点击费用查询，核实金额后提交", null);
        }
        return flag;
    }

    /**
     * Set only from an accepted quote reply and sent unchanged with the order. They stay null
     * until the first quote is accepted.
     */
    private List<ChargeDet> prcChargeDetList = null;
    private List<ChargeList> prcChargeList = null;

    /**
     * Rebuilds the order from the live form instead of from the quote request. This is only
     * consistent because checkData has confirmed that nothing priced changed since the quote. The
     * remark field is the one extra input.
     */
    private void submit()
    {
        SubmitCharterOrder submitCharterOrder = new SubmitCharterOrder();

        submitCharterOrder.setMobile(mobile);

        submitCharterOrder.setOrderMode("01");
        submitCharterOrder.setDepartType("02");
        // Must stay the same as the charter type mapping in queryMoney.
        switch(mode)
        {
            case MODE_SINGLE:
            {
                submitCharterOrder.setCharterType("01");
                break;
            }
            case MODE_DOUBLE:
            {
                submitCharterOrder.setCharterType("03");
                break;
            }
            case MODE_ALL_DAY:
            {
                submitCharterOrder.setCharterType("02");
                break;
            }
        }

        submitCharterOrder.setDepartTime("" + txtDepartTime.getText().toString());
        submitCharterOrder.setDepartAddress("" + fromStation.getAddress());
        submitCharterOrder.setDepartAddressCity("" + fromStation.getCity());
        submitCharterOrder.setDepartAddressCountry("");
        submitCharterOrder.setDepartAddressLatitude("" + fromStation.getLatitude());
        submitCharterOrder.setDepartAddressLongitude("" + fromStation.getLongitude());

        submitCharterOrder.setArriveAddress("" + toStation.getAddress());
        submitCharterOrder.setArriveAddressCity("" + toStation.getCity());
        submitCharterOrder.setArriveAddressCountry("");
        submitCharterOrder.setArriveAddressLatitude("" + toStation.getLatitude());
        submitCharterOrder.setArriveAddressLongitude("" + toStation.getLongitude());

        // Sends whatever return time is on screen. In single mode that is the empty string.
        submitCharterOrder.setReturnTime("" + txtReturnTime.getText().toString());
        submitCharterOrder.setCarLevel("01");
        submitCharterOrder.setReplaceFlag("");
        submitCharterOrder.setReserveName("");
        submitCharterOrder.setReservePhone("");
        submitCharterOrder.setPassengerNum("" + peopleNum);
        submitCharterOrder.setCarNum("" + carNum);
        submitCharterOrder.setRemark("" + editRemark.getText().toString());
        // The charge breakdown from the accepted quote goes with the order.
        submitCharterOrder.setPrcChargeDetList(prcChargeDetList);
        submitCharterOrder.setPrcChargeList(prcChargeList);
        // Code 2 sends the reply to the handler case that only logs it.
        QryService.submitCharterOrder(getActivity(), handler, submitCharterOrder, 2);

    }

    /**
     * Both count setters reset the quote before refreshing their label, so any count change means
     * the price must be queried again.
     */
    private void setCar()
    {
        setReQueryMoney();
        txtCarNum.setText("" + carNum);
    }

    private void setPeople()
    {
        setReQueryMoney();
        txtPeopleNum.setText("" + peopleNum);
    }

    /**
     * Both branches open the same location screen and are told apart only by request code: 1000
     * for the origin, 1001 for the destination. The host activity receives the result, because the
     * activity, not the fragment, starts the request.
     */
    private void setAddress(int id)
    {
        switch(id)
        {
            case R.id.txt_address_from:
            {

                Intent intent = new Intent();
                intent.setClass(getActivity(), QueryLocationActivity.class);
                intent.putExtra("pageName", CharteredFragment.class.getName() + "");
                getActivity().startActivityForResult(intent, 1000);
                break;
            }
            case R.id.txt_address_to:
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), QueryLocationActivity.class);
                intent.putExtra("pageName", CharteredFragment.class.getName() + "");
                getActivity().startActivityForResult(intent, 1001);
                break;
            }
        }
    }

    /**
     * Stores the station that queryMoney and submit read for coordinates and city, and shows its
     * name. The shown text is what the validation checks.
     */
    public void setAddressFrom(Station station)
    {
        txtAddressFrom.setText("" + station.getName());
        fromStation = station;
    }

    public void setAddressTo(Station station)
    {
        txtAddressTo.setText("" + station.getName());
        toStation = station;
    }

    /**
     * Highlights the chosen mode button and restores the other two to their default look. Each
     * branch clears the return time, so a time picked for one mode never carries over to another.
     */
    private void setMode(int id)
    {
        switch(id)
        {
            case R.id.btn_single:
            {
                mode = MODE_SINGLE;
                btnSingle.setBackgroundColor(getResources().getColor(R.color.app_color));
                btnSingle.setTextColor(getResources().getColor(R.color.white));

                btnDouble.setBackgroundResource(R.drawable.btn_chartered);
                btnDouble.setTextColor(getResources().getColor(R.color.tab_gray));
                btnAllDay.setBackgroundResource(R.drawable.btn_chartered);
                btnAllDay.setTextColor(getResources().getColor(R.color.tab_gray));
                txtReturnTime.setText("");
                // In single mode the return row is hidden, not removed, so the layout keeps its
                // space.
                rlSelectReturnTime.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.btn_double:
            {
                mode = MODE_DOUBLE;
                btnSingle.setBackgroundResource(R.drawable.btn_chartered);
                btnSingle.setTextColor(getResources().getColor(R.color.tab_gray));

                btnDouble.setBackgroundColor(getResources().getColor(R.color.app_color));
                btnDouble.setTextColor(getResources().getColor(R.color.white));

                btnAllDay.setBackgroundResource(R.drawable.btn_chartered);
                btnAllDay.setTextColor(getResources().getColor(R.color.tab_gray));
                txtReturnTime.setText("");
                rlSelectReturnTime.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.btn_all_day:
            {
                mode = MODE_ALL_DAY;
                btnSingle.setBackgroundResource(R.drawable.btn_chartered);
                btnSingle.setTextColor(getResources().getColor(R.color.tab_gray));

                btnDouble.setBackgroundResource(R.drawable.btn_chartered);
                btnDouble.setTextColor(getResources().getColor(R.color.tab_gray));

                btnAllDay.setBackgroundColor(getResources().getColor(R.color.app_color));
                btnAllDay.setTextColor(getResources().getColor(R.color.white));
                txtReturnTime.setText("");
                rlSelectReturnTime.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Builds a new popup with a date-time wheel on each call. The wheel starts at the current
     * time, and the confirm button writes selectTime into the departure or return field chosen by
     * what.
     */
    private void showTimePop(View vi, final int what)
    {
        final View popView = getActivity().getLayoutInflater().inflate(R.layout.popup_window_time_wheel2, null);
        mDateTimePicker = (DateTimePicker2) popView.findViewById(R.id.date);
        Button qd = (Button) popView.findViewById(R.id.qd);
        qd.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // If the wheel was never moved, selectTime still holds the current minute set
                // further down, so confirming uses the moment the popup opened.
                if(what == SELECT_DEPART_TIME)
                {
                    txtDepartTime.setText("" + selectTime);
                }
                else if(what == SELECT_RETURN_TIME)
                {
                    txtReturnTime.setText("" + selectTime);
                }
                popupWindow.dismiss();
            }
        });
        View rl2 = popView.findViewById(R.id.rl2);
        View rl3 = popView.findViewById(R.id.rl3);
        // Both of these areas close the popup without writing any time.
        rl2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
        rl3.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
        mDateTimePicker.setVisibility(View.VISIBLE);
        // The picker's month is zero-based like Calendar.MONTH, so it is stored as it is and
        // shifted by one only for the text.
        mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker2.OnDateTimeChangedListener()
        {

            @Override
            public void onDateTimeChanged(DateTimePicker2 view, int year, int month, int day, int hour, int minute)
            {
                mDate.set(Calendar.YEAR, year);
                mDate.set(Calendar.MONTH, month);
                mDate.set(Calendar.DATE, day);
                mDate.set(Calendar.HOUR_OF_DAY, hour);
                mDate.set(Calendar.MINUTE, minute);
                mDate.set(Calendar.SECOND, 0);
                updateText(mDate.getTimeInMillis(), year, month + 1, day, hour, minute);
            }
        });

        // mDate is reset to now each time the popup opens, so the previous choice is not kept
        // between openings.
        mDate = Calendar.getInstance();
        Date date = mDate.getTime();
        mDateTimePicker.setDate(date);

        // Seconds are zeroed before formatting, so the first value matches the ":00" that
        // updateText always writes.
        date.setSeconds(0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        selectTime = formatter.format(date);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Setting a background drawable, together with outside-touchable and focusable, lets a tap
        // outside the popup or the back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(vi, Gravity.CENTER, 0, 0);
    }

    /**
     * Rebuilds selectTime from the wheel values, padding the month, day, hour and minute to two
     * digits and fixing seconds at zero.
     */
    private void updateText(long date, int year, int month, int day, int hour, int minute)
    {
        String monthStr;
        String dayStr;
        String hourStr;
        String minuteStr;

        if(month < 10)
        {
            monthStr = "0" + month;
        }
        else
        {
            monthStr = "" + month;
        }

        if(day < 10)
        {
            dayStr = "0" + day;
        }
        else
        {
            dayStr = "" + day;
        }

        if(hour < 10)
        {
            hourStr = "0" + hour;
        }
        else
        {
            hourStr = "" + hour;
        }

        if(minute < 10)
        {
            minuteStr = "0" + minute;
        }
        else
        {
            minuteStr = "" + minute;
        }

        // For example, month 3, day 7, hour 9 and minute 5 give "-03-07 09:05:00" after the year.
        selectTime = year + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minuteStr + ":00";
    }

    /**
     * Undoes doCharterPrepayAmt. It marks any reply still in flight as out of date, blocks submit
     * again, and makes the query button clickable with its normal look.
     */
    private void setReQueryMoney()
    {
        changedSinceQuery = true;
        isOpenQueryMoeny = true;
        btnQueryMoney.setClickable(true);
        btnQueryMoney.setBackgroundResource(R.drawable.btn_yellow_xml);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
