/*
 * Base screen that wraps each subclass layout in a shared frame, inflated from
 * activity_basefinal2, with a title bar and back and home buttons. onCreate registers the activity
 * with the application and then calls the subclass hooks in a fixed order: onBeforeInit,
 * setContentView, initComponent, initData, setListener and onAfterInit. Helpers start and finish
 * activities with slide animations. One field holds the current prompt dialog, which each
 * showAlerDialog call replaces and onDestroy dismisses.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.util.DialogUtils;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

public abstract class BaseFinalActivity2 extends FragmentActivity {

    //******************* 参数开始

    // 应用程序上下文
    protected JdaApplication jdaApplication;
    protected FragmentManager fragmentManager;

    // 标题栏
    private Button backBtn, homeBtn;
    private TextView titleTxt;
    private LinearLayout contentnerLilayout;
    private RelativeLayout titleBarRelayout;
    /**
     * Tab index put in the selectTab extra when the home button opens MainActivity; stays 0 unless
     * a subclass sets it.
     */
    protected int goToTab = 0;
    /**
     * Holds only the latest dialog from showAlerDialog, because each call dismisses the one
     * before.
     */
    private PromptDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the application to be a JdaApplication or the cast throws; paired with
        // removeActivity in onDestroy.
        jdaApplication = (JdaApplication) this.getApplication();
        jdaApplication.addActivity(this);
        fragmentManager = this.getSupportFragmentManager();
        // Called before the frame layout exists, so no view lookups belong here.
        this.onBeforeInit(savedInstanceState);
        setContentView(R.layout.activity_basefinal2);
        // Has to run before the subclass setContentView, which calls setContainerView and needs
        // contentnerLilayout already found.
        initView();
        this.setContentView();
        // Runs once the subclass layout is inside the container, so its views can be found by id.
        initComponent(savedInstanceState);
        initData();
        setListener();
        this.onAfterInit();
    }

    /**
     * initView(初始化视图)
     *
     */
    public void initView() {
        backBtn = (Button) this.findViewById(R.id.basefinal_back_btn);
        homeBtn = (Button) this.findViewById(R.id.basefinal_home_btn);
        titleTxt = (TextView) this.findViewById(R.id.basefinal_title_txt);
        titleBarRelayout = (RelativeLayout) this.findViewById(R.id.basefinal_title_bar_relayout);
        contentnerLilayout = (LinearLayout) this.findViewById(R.id.basefinal_contentner_lilayout);
        // One listener for both title bar buttons, switched on view id.
        BaseFinalActivityViewOnClickListner clickListner = new BaseFinalActivityViewOnClickListner();
        backBtn.setOnClickListener(clickListner);
        homeBtn.setOnClickListener(clickListner);
    }

    /**
     * 点击事件
     *
     */
    private final class BaseFinalActivityViewOnClickListner implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.basefinal_back_btn:
                    finish_Activity();
                    break;
                case R.id.basefinal_home_btn: {
                    Intent intent = new Intent(BaseFinalActivity2.this, MainActivity.class);
                    // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                    // above it in the task; this screen then finishes as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("selectTab",goToTab);
                    start_Activity(intent);
                    finish();
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * on_Before_InitDate(初始化数据之前的方法)
     *
     * @param savedInstanceState
     */
    public abstract void onBeforeInit(Bundle savedInstanceState);

    /**
     * setContentView(布局view)
     *
     */
    public abstract void setContentView();

    /**
     * setContainerView(布局view)
     *
     */
    public void setContainerView(int layoutId) {
        // Inflated with no parent, then added so it fills the container in both directions; each
        // call adds one more child after the previous one.
        View view = this.getLayoutInflater().inflate(layoutId, null, false);
        contentnerLilayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setContainerView(View view) {
        contentnerLilayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * initComponent(初始化组件)
     *
     * @param savedInstanceState
     */
    public abstract void initComponent(Bundle savedInstanceState);

    /**
     * initDate(初始化数据)
     *
     */
    public abstract void initData();

    /**
     * setListener(设置监听)
     *
     */
    public abstract void setListener();

    /**
     * onAfterInitData(初始化数据之后的操作)
     *
     */
    public abstract void onAfterInit();

    /**
     * 提交
     */
    public abstract void submit();

    /**
     * 查询
     */
    public abstract void query();

    /**
     * 更新界面
     */
    public abstract void freshUI();

    /**
     * setTitle(设置标题)
     *
     * @param title
     */
    public void setTitle(String title) {
        // titleTxt is set in initView, so this works only from the subclass setContentView onward.
        this.titleTxt.setText(title);
    }

    public TextView getTitleTxt() {
        return titleTxt;
    }

    public Button getBackBtn() {
        return backBtn;
    }

    public Button getHomeBtn() {
        return homeBtn;
    }

    /**
     * 标题栏的可见性
     *
     * @param isVisible
     */
    public void setTitleBarVisibility(boolean isVisible) {
        if (isVisible) {
            titleBarRelayout.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the bar's space for the content.
            titleBarRelayout.setVisibility(View.GONE);
        }
    }

    public void start_Activity(Intent intent) {
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void start_ActivityForResult(Intent intent, int requestCode) {
        this.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void start_Activity_RightInForResult(Intent intent, int requestCode) {
        // Forward start that uses the right-in/right-out pair instead of the left pair.
        this.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Right-in/right-out slide, the pair used when going back.
     */
    public void finish_Activity() {
        this.finish();
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void finish_ActivityLeftIn() {
        this.finish();
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void showAlerDialog(String title, String msg, PromptDialog.OnClickListener posititve, PromptDialog.OnClickListener negative) {
        // Example: two calls in a row dismiss the first dialog and keep the second, built by
        // DialogUtils with both buttons.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = DialogUtils.getConfirmDialog(this, title, msg, posititve, negative);
    }

    /**
     * One-button form with the same replace rule, built by getDefaultDialog.
     */
    public void showAlerDialog(String title, String msg, PromptDialog.OnClickListener posititve) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = DialogUtils.getDefaultDialog(this, title, msg, posititve);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the window it belongs to.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        jdaApplication.removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The base handler already finishes the activity; finish_Activity adds the back slide
        // animation.
        super.onBackPressed();
        finish_Activity();
    }
}
