/*
 * Base screen for activities that share one title bar with back and home buttons and a content
 * container that holds each subclass layout. onCreate registers the activity with the application
 * and inflates the shared frame. It then calls the subclass hooks in a fixed order: onBeforeInit,
 * setContentView, initComponent, initData, setListener, onAfterInit. The class keeps one prompt
 * dialog field, wraps activity starts and finishes with slide animations, and finishes itself when
 * a child returns the close result code.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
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

public abstract class BaseFinalActivity extends FragmentActivity {

    //******************* 参数开始
    public static final int close = 188;

    // 应用程序上下文
    protected JdaApplication jdaApplication;
    protected FragmentManager fragmentManager;

    // 标题栏
    private Button backBtn, homeBtn;
    private TextView titleTxt;
    private LinearLayout contentnerLilayout;
    private TextView homeTxt;
    private RelativeLayout titleBarRelayout;
    /**
     * Tab index put in the selectTab extra when the home button opens MainActivity; it stays 0
     * unless a subclass changes it.
     */
    protected int goToTab = 0;

    public TextView getHomeTxt() {
        return homeTxt;
    }

    public void setHomeTxt(TextView homeTxt) {
        this.homeTxt = homeTxt;
    }

    //提示 对话框 只能同时显示一个dialog，
    private PromptDialog alertDialog;

    public PromptDialog getAlertDialog() {
        return alertDialog;
    }

    public void setAlertDialog(PromptDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("Long", "onCreate()");
        super.onCreate(savedInstanceState);
        // The cast needs the application class to be JdaApplication, or a ClassCastException ends
        // onCreate here; the matching removeActivity call is in onDestroy.
        jdaApplication = (JdaApplication) this.getApplication();
        jdaApplication.addActivity(this);
        fragmentManager = this.getSupportFragmentManager();
        // Runs before any layout is set, so subclasses must not look up views here.
        this.onBeforeInit(savedInstanceState);
        setContentView(R.layout.activity_basefinal);
        // Must come after the shared layout is set and before the subclass setContentView, because
        // setContainerView adds into contentnerLilayout, which is only looked up here.
        initView();
        this.setContentView();
        // Runs once the subclass content is inside the container, so findViewById in initComponent
        // can reach views from the subclass layout.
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
        homeTxt = (TextView) this.findViewById(R.id.basefinal_home_txt);
        titleBarRelayout = (RelativeLayout) this.findViewById(R.id.basefinal_title_bar_relayout);
        contentnerLilayout = (LinearLayout) this.findViewById(R.id.basefinal_contentner_lilayout);
        // One listener serves both title bar buttons and tells them apart by view id.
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
                    // Finishes with the right-in/right-out slide instead of the default
                    // transition.
                    finish_Activity();
                    break;
                case R.id.basefinal_home_btn: {
                    Intent intent = new Intent(BaseFinalActivity.this, MainActivity.class);
                    // CLEAR_TOP brings an existing MainActivity in the task to the front and
                    // removes the activities above it, instead of stacking a new copy; finish()
                    // then also closes this screen.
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
        // Inflated with no parent and not attached, then added so it fills the container in both
        // width and height. Each call appends another child, so calling it twice puts two layouts
        // in the container.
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
        // titleTxt is null until initView has run, so calling this from onBeforeInit throws a
        // NullPointerException.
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
        // GONE, not INVISIBLE, so the hidden bar also gives up its space to the content.
        if (isVisible) {
            titleBarRelayout.setVisibility(View.VISIBLE);
        } else {
            titleBarRelayout.setVisibility(View.GONE);
        }
    }
    public RelativeLayout getTitleBarRelayout() {
        return titleBarRelayout;
    }

    public void start_Activity(Intent intent) {
        this.startActivity(intent);
        // The transition is set right after startActivity so that it applies to this start.
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void start_ActivityForResult(Intent intent, int requestCode) {
        this.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Forward start that uses the right-in/right-out pair, the same one finish_Activity uses.
     */
    public void start_Activity_RightInForResult(Intent intent, int requestCode) {
        this.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void finish_Activity() {
        this.finish();
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Finish that uses the left-in/left-out pair, the one used for forward starts.
     */
    public void finish_ActivityLeftIn() {
        this.finish();
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void showAlerDialog(String title, String msg, PromptDialog.OnClickListener posititve, PromptDialog.OnClickListener negative) {
        // Dropping the previous dialog first keeps one prompt on screen: two calls in a row leave
        // only the second dialog, which DialogUtils builds with both buttons.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = DialogUtils.getConfirmDialog(this, title, msg, posititve, negative);
    }

    /**
     * One-button form with the same replace-first rule, built by getDefaultDialog.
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
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; finish_Activity adds the
        // right-in/right-out slide to that close.
        finish_Activity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: a child started with start_ActivityForResult returns 188; this screen sets 188
        // as its own result and finishes, so its caller also gets 188 and the chain unwinds. Other
        // result codes only go on to super.
        if (resultCode == close) {
            //结束当前界面
            setResult(close);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
