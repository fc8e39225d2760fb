/*
 * Shows the customer's billing in three categories as a pie chart, and lets the user switch
 * between settled amounts and order counts. onBeforeInit reads the CustBilling extra and parses
 * six strings into two Entry lists, where x-index 0 to 2 matches nameList. isOk is set only if all
 * six values parse. initData configures the chart, then fills the score row and per-category texts
 * and draws the amount data. The two buttons swap the data set and set isNumber. onValueSelected
 * reads isNumber to choose which list and unit appear in the chart centre. The home button shares
 * the inflated content view through ShareUtil.
 */
package com.selmenix.android_new_energy_car.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.CustBilling;
import com.selmenix.android_new_energy_car.util.ShareUtil;

import java.util.ArrayList;

/*
消费分析可视化界面
 */
public class ConsumptionAnalysisActivity extends BaseFinalActivity implements View.OnClickListener, OnChartValueSelectedListener {
    private PieChart mChart;
    private CustBilling custBilling;
    private TextView protectionScore;
    private Button amount;
    private Button number;
    private TextView rent_count;
    private TextView charge_count;
    private TextView colony_count;
    private TextView rent_money;
    private TextView charge_money;
    private TextView colony_money;
    private Typeface tf;
    /**
     * Slice labels, where position i is the label for the entry with x-index i in both value
     * lists.
     */
    private ArrayList<String> nameList = new ArrayList<String>();
    private ArrayList<Entry> amountList = new ArrayList<Entry>();
    private ArrayList<Entry> numberList = new ArrayList<Entry>();
    /**
     * Becomes true only after all six billing strings parse, and it gates the first setData call
     * in initData.
     */
    private boolean isOk = false;
    /**
     * Records which list the chart currently shows; onValueSelected reads it to pick the values
     * and unit.
     */
    private boolean isNumber = false;
    private ShareUtil shareUtil;
    private View view;

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {
        // Float.valueOf throws on a null or non-numeric string, and the catch below swallows it.
        // The lists can then be left partly filled; for example, a failure on the colony balance
        // leaves amountList with two entries and numberList empty.
        custBilling = (CustBilling) getIntent().getSerializableExtra("custBilling");
        nameList.add("租车");
        nameList.add("充电");
        nameList.add("集群");
        try {
            String rentSettleBal = custBilling.getRentSettleBal();
            String chargeSettleBal = custBilling.getChargeSettleBal();
            String colonySettleBal = custBilling.getColonySettleBal();
            String rentOrderAmount = custBilling.getRentOrderAmount();
            String chargeOrderAmount = custBilling.getChargeOrderAmount();
            String colonyOrderAmount = custBilling.getColonyOrderAmount();

            Float rentSettle = Float.valueOf(rentSettleBal);
            Float chargeSettle = Float.valueOf(chargeSettleBal);
            Float colonySettle = Float.valueOf(colonySettleBal);
            // The second Entry argument is the x-index that ties each value to nameList.
            amountList.add(new Entry(rentSettle, 0));
            amountList.add(new Entry(chargeSettle, 1));
            amountList.add(new Entry(colonySettle, 2));

            Float rentOrder = Float.valueOf(rentOrderAmount);
            Float chargeOrder = Float.valueOf(chargeOrderAmount);
            Float colonyOrder = Float.valueOf(colonyOrderAmount);
            numberList.add(new Entry(rentOrder, 0));
            numberList.add(new Entry(chargeOrder, 1));
            numberList.add(new Entry(colonyOrder, 2));
            // This is the last statement in the try block, so isOk stays false if any earlier
            // parse throws.
            isOk = true;
        } catch (Exception e) {

        }

    }

    @Override
    public void setContentView() {
        // The inflated view is kept so the share button can pass this whole screen's content to
        // ShareUtil.
        view = getLayoutInflater().inflate(R.layout.activity_consumption_analysis, null);
        setContainerView(view);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        mChart = (PieChart) findViewById(R.id.chart);
        protectionScore = (TextView) findViewById(R.id.protection_score);

        amount = (Button) findViewById(R.id.amount);
        number = (Button) findViewById(R.id.number);

        rent_count = (TextView) findViewById(R.id.count_rent);
        charge_count = (TextView) findViewById(R.id.count_charge);
        colony_count = (TextView) findViewById(R.id.count_colony);

        rent_money = (TextView) findViewById(R.id.rent_money);
        charge_money = (TextView) findViewById(R.id.charge_money);
        colony_money = (TextView) findViewById(R.id.colony_money);

    }

    /**
     * Ten figure views in display order; setPeopleImage walks them by index.
     */
    private int[] rankings = {R.id.people1,R.id.people2,R.id.people3,R.id.people4,R.id.people5,R.id.people6,
                                R.id.people7,R.id.people8,R.id.people9,R.id.people10};
    private void setPeopleImage(float index){
        Log.e("Long","index"+index);
        // Integer division buckets the score by tens. For example, 57 gives j = 5: figures 0 to 4
        // get people_n, figure 5 gets people_s, and figures 6 to 9 get people_l.
        int j= (int) (index/10);
        Log.e("Long","j"+j);
        for (int i=0;i<rankings.length;i++) {
            ImageView imageView = (ImageView)findViewById(rankings[i]);
            if(i<j) {
                imageView.setImageResource(R.drawable.people_n);
            }else  if(i==j){
                imageView.setImageResource(R.drawable.people_s);
            }else if(i>j){
                imageView.setImageResource(R.drawable.people_l);
            }
        }
        // The row is made visible only after every figure has its image.
        findViewById(R.id.people_ll).setVisibility(View.VISIBLE);
    }

    private void setInfo() {

        protectionScore.setText(custBilling.getProtectionScore() + "%");
        String pS = custBilling.getProtectionScore();
        // A missing or empty score falls back to 90, which gives j = 9 and marks the last figure.
        if (pS == null) {
            setPeopleImage(90);
            return;
        }
        if ("".equals(pS)) {
            setPeopleImage(90);
            return;
        }

        float score = Float.valueOf(pS);
        // A score of 100 would give j = 10, which is past the last index 9, so no figure would get
        // people_s. Clamping to 99 keeps j at 9.
        if (score == 100) {
            score = 99;
        }
        setPeopleImage(score);

    }

    @Override
    public void initData() {
        this.setTitle("消费分析");
        getHomeBtn().setVisibility(View.VISIBLE);
        getHomeBtn().setText("分享");

        shareUtil = new ShareUtil(this);
        shareUtil.configPlatforms();

        // Slices show each value's share of the total rather than the raw number; PercentFormatter
        // in setData formats these shares.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setDragDecelerationFrictionCoef(0.95f);


        // tf is applied to the slice value text in setData; the light face is used only for the
        // centre text.
        tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        mChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // The hole radius and the transparent circle radius are percentages of the chart radius,
        // so a thin translucent ring shows between 58 and 61.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);

        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);


        mChart.setCenterText("");
        mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        if (custBilling != null) {
            setInfo();
        }
        // The amount view is drawn at start only when every value parsed; otherwise the chart
        // opens empty until a button is pressed.
        if (isOk) {
            setData(amountList, "金额比例");
        }

        // The raw strings are shown with unit suffixes, independent of whether parsing succeeded.
        rent_count.setText(custBilling.getRentOrderAmount() + "次");
        charge_count.setText(custBilling.getChargeOrderAmount() + "次");
        colony_count.setText(custBilling.getColonyOrderAmount() + "次");

        rent_money.setText(custBilling.getRentSettleBal() + "元");
        charge_money.setText(custBilling.getChargeSettleBal() + "元");
        colony_money.setText(custBilling.getColonySettleBal() + "元");
    }

    @Override
    public void setListener() {
        amount.setOnClickListener(this);
        number.setOnClickListener(this);

        mChart.setOnChartValueSelectedListener(this);

        getHomeBtn().setOnClickListener(this);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.basefinal_home_btn:
                shareUtil.setShareContent(this.view);
                shareUtil.clickShareBtn();
                break;
            case R.id.amount:
                // isNumber is set before the chart is redrawn, so later slice taps read the
                // matching list and unit.
                isNumber = false;
                setData(amountList, "金额比例");
                // setData clears highlights, so the centre text that described the old selection
                // is blanked as well.
                mChart.setCenterText("");
                break;
            case R.id.number:
                isNumber = true;
                setData(numberList, "次数比例");
                mChart.setCenterText("");
                break;
            default:
                break;
        }

    }

    /**
     * A new data set replaces the chart's data on every call, and the chart is redrawn and
     * animated again.
     */
    private void setData(ArrayList<Entry> values, String title) {
        PieDataSet dataSet = new PieDataSet(values, "" + title);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Slices take colours in order from this combined palette, so with at most three entries
        // only the first few colours are used.
        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        PieData data = new PieData(nameList, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(tf);
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();

        mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The slice's x-index (0 to 2) selects both the label and the raw value, not the
        // percentage. For example, tapping slice 1 in count mode shows nameList[1], then
        // numberList[1]'s value, then the count unit.
        if (e != null) {
            if (isNumber) {
                mChart.setCenterText(nameList.get(e.getXIndex()) + ":" + numberList.get(e.getXIndex()).getVal() + "次");
            } else {
                mChart.setCenterText(nameList.get(e.getXIndex()) + ":" + amountList.get(e.getXIndex()).getVal() + "元");
            }

        }
    }

    @Override
    public void onNothingSelected() {
        mChart.setCenterText("");
    }

    @Override
    protected void onDestroy() {
        // Releases the share helper before the activity itself is torn down.
        shareUtil.onDestroy();
        super.onDestroy();
    }
}
