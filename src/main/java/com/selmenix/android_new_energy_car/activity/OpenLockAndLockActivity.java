/*
 * Shows a rented car's battery charge and remaining distance, and lets the user lock or unlock it
 * by remote command. The order passed in through the intent supplies the order and licence numbers
 * for each request. query fetches the car's state, and each successful reply schedules another
 * query ten seconds later through the handler, so the screen keeps polling until onDestroy sets
 * isStop. The lock and unlock buttons first ask for confirmation, then post to one door-control
 * endpoint, with ctrlFlag telling the two apart. Every network callback reports back through
 * handler messages 0 to 4, which update the text views or show prompts.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AutoDriveInfo;
import com.selmenix.android_new_energy_car.domain.OrderDetailResultInfo;
import com.selmenix.android_new_energy_car.domain.ResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 开锁，上锁
 */
public class OpenLockAndLockActivity extends BaseFinalActivity implements
        View.OnClickListener {

    private TextView persentTxt, lengthTxt;
    private LinearLayout lockLilayout, openLockLilayout;
    /**
     * Order handed over by the caller. When the extra is missing it stays null, and every request
     * is then sent without appNo and licenseNo.
     */
    private OrderDetailResultInfo orderInfo;
    /**
     * Set only in onDestroy. A polling thread checks it after its sleep, so a thread that wakes
     * after destruction queues no further query.
     */
    private boolean isStop = false;

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

        // Reads the order stored under the key OrderDetailResultInfo. A missing extra leaves
        // orderInfo null, and a Serializable of another class makes the cast throw.
        orderInfo = (OrderDetailResultInfo) getIntent().getSerializableExtra(
                "OrderDetailResultInfo");
    }

    @Override
    public void setContentView() {
        setContainerView(R.layout.activity_open_lock_and_lock2);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        persentTxt = (TextView) findViewById(R.id.percent_txt);
        lengthTxt = (TextView) findViewById(R.id.length_txt);
        lockLilayout = (LinearLayout) findViewById(R.id.lock_lilayout);
        openLockLilayout = (LinearLayout) findViewById(R.id.open_lock_lilayout);
    }

    @Override
    public void initData() {
        setTitle("我要用车");
    }

    @Override
    public void setListener() {
        lockLilayout.setOnClickListener(this);
        openLockLilayout.setOnClickListener(this);
    }

    @Override
    public void onAfterInit() {
        // Starts the polling loop: this first query, once it succeeds, schedules each following
        // one.
        query();
    }

    /**
     * Sends one state request for the car. The reply comes back through onLoadSuccess or
     * onLoadFailure, and both forward it to the handler instead of touching views directly.
     */
    @Override
    public void query() {

        CommonServices<AutoDriveInfo> commonServices = new CommonServices<AutoDriveInfo>(
                OpenLockAndLockActivity.this) {

            @Override
            public WebConnectInfo getWebConnectInfo() {

                // With no order the map stays empty and Gson serialises it as {}, so the request
                // is still sent, with an empty JSON object as its body.
                Map<String, Object> parame = new HashMap<String, Object>();
                if (orderInfo != null) {
                    parame.put("licenseNo", orderInfo.getLicenseNo());
                }
                return new WebConnectInfo(
                        WebConnectInfo.POST,
                        Content.URL + "channel/carnet/qryRentAutoSOC",
                        null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(AutoDriveInfo data) {
                // A successful return code posts the whole reply as message 0, and any other code
                // posts its message text as 1. A null reply posts nothing, which also ends the
                // polling, because only message 0 schedules the next query.
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode()))
                    handler.obtainMessage(0, data).sendToTarget();
                else if (data != null)
                    handler.obtainMessage(1, data.getReturnMsg())
                            .sendToTarget();
            }

            @Override
            public void onLoadFailure(String error) {

                // A failed request shows the error text but, like a rejected reply, schedules no
                // further poll.
                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public AutoDriveInfo JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                // Parses the raw response into AutoDriveInfo. The TypeToken supplies the target
                // type to GsonUtils.
                return (AutoDriveInfo) GsonUtils.getMutileBean(json,
                        new TypeToken<AutoDriveInfo>() {
                        }.getType());
            }
        };
        commonServices.exeuce();
    }

    @Override
    public void freshUI() {

    }

    @Override
    public void submit() {

    }

    /**
     * Neither button sends anything directly; each only opens a confirmation dialog. The request
     * is sent from the dialog's first listener, and the second listener just closes the dialog.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.lock_lilayout:
                showAlerDialog("温馨提示", "您确定要上锁吗", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {

                        // Sends the lock request before dismissing. Its reply arrives later as
                        // message 3 or 1.
                        submitLock();
                        dialog.dismiss();
                    }
                }, new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.open_lock_lilayout:
                showAlerDialog("温馨提示", "您确定要开锁吗", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        // Sends the unlock request before dismissing. Its reply arrives later as
                        // message 2 or 1.
                        submitOpenLock();
                        dialog.dismiss();
                    }
                }, new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }

    }

    /**
     * Created when the activity is constructed, so it binds to the looper of the thread building
     * the activity and runs handleMessage there. Codes: 0 state reply, 1 error text, 2 unlock
     * reply, 3 lock reply, 4 poll again.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    AutoDriveInfo resultInfo = (AutoDriveInfo) msg.obj;
                    refreshUI(resultInfo);
                    // poll the vehicle state again after 10 seconds
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Sleeping on a separate thread keeps the UI thread free. An
                                // interrupt only cuts the wait short, and the isStop check below
                                // still runs.
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Checked after the delay: if the activity was destroyed during the
                            // ten seconds, the chain stops here.
                            if (!isStop) {
                                handler.sendEmptyMessage(4);
                            }
                        }
                    }).start();

                    break;
                case 1:
                    String message = (String) msg.obj;
                    CommonTip.commonFailurePrompt(message,
                            OpenLockAndLockActivity.this);
                    break;
                case 2:
                    ResultInfo openLockResultInfo = (ResultInfo) msg.obj;
                    // Unlock success is shown through the ResultInfo overload of refreshUI, while
                    // lock success at case 3 is toasted inline. Both show the server's return
                    // message.
                    refreshUI(openLockResultInfo);
                    break;
                case 3:
                    ResultInfo lockResultInfo = (ResultInfo) msg.obj;
                    Utils.showToast(lockResultInfo.getReturnMsg());
                    break;
                case 4:
                    // Each query that succeeds comes back here ten seconds later via case 0, which
                    // is what forms the polling loop.
                    query();
                    break;
            }
        }
    };

    /**
     * Shows the charge as a percentage and the distance as returned. For example, a soc of 80
     * becomes the text 80%.
     */
    private void refreshUI(AutoDriveInfo resultInfo) {

        persentTxt.setText(resultInfo.getSoc() + "%");
        lengthTxt.setText(resultInfo.getCarDistance());
    }

    /**
     * Unlock command. It uses the same endpoint as submitLock and differs only in ctrlFlag 1.
     */
    public void submitOpenLock() {

        CommonServices<ResultInfo> commonServices = new CommonServices<ResultInfo>(
                OpenLockAndLockActivity.this) {

            @Override
            public WebConnectInfo getWebConnectInfo() {

                Map<String, Object> parame = new HashMap<String, Object>();
                if (orderInfo != null) {
                    parame.put("appNo", orderInfo.getAppNo());
                    parame.put("licenseNo", orderInfo.getLicenseNo());
                }
                // ctrlFlag is added even when there is no order, so the body always carries it.
                parame.put("ctrlFlag", "1");
                return new WebConnectInfo(
                        WebConnectInfo.POST,
                        Content.URL + "iface/rentCheck/openOrCloseDoor",
                        null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(ResultInfo data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode()))
                    handler.obtainMessage(2, data).sendToTarget();
                else if (data != null)
                    handler.obtainMessage(1, data.getReturnMsg())
                            .sendToTarget();
            }

            @Override
            public void onLoadFailure(String error) {

                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public ResultInfo JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                return (ResultInfo) GsonUtils.getMutileBean(json,
                        new TypeToken<ResultInfo>() {
                        }.getType());
            }
        };
        commonServices.exeuce();
    }

    private void refreshUI(ResultInfo openLockResultInfo) {

        Utils.showToast(openLockResultInfo.getReturnMsg());
    }

    /**
     * Lock command. It sends ctrlFlag 0 to the shared door endpoint, and success posts message 3
     * instead of 2.
     */
    public void submitLock() {

        CommonServices<ResultInfo> commonServices = new CommonServices<ResultInfo>(
                OpenLockAndLockActivity.this) {

            @Override
            public WebConnectInfo getWebConnectInfo() {

                Map<String, Object> parame = new HashMap<String, Object>();
                if (orderInfo != null) {
                    parame.put("appNo", orderInfo.getAppNo());
                    parame.put("licenseNo", orderInfo.getLicenseNo());
                }
                parame.put("ctrlFlag", "0");
                return new WebConnectInfo(
                        WebConnectInfo.POST,
                        Content.URL + "iface/rentCheck/openOrCloseDoor",
                        null, JdaApplication.gson.toJson(parame));
            }

            @Override
            public void onLoadSuccess(ResultInfo data) {
                if (data != null
                        && ReturnCodeUtil.isResultSuccess(data.getReturnCode()))
                    handler.obtainMessage(3, data).sendToTarget();
                else if (data != null)
                    handler.obtainMessage(1, data.getReturnMsg())
                            .sendToTarget();
            }

            @Override
            public void onLoadFailure(String error) {

                handler.obtainMessage(1, error).sendToTarget();
            }

            @Override
            public ResultInfo JsonToBean(String json)
                    throws JsonSyntaxException, JsonParseException {
                return (ResultInfo) GsonUtils.getMutileBean(json,
                        new TypeToken<ResultInfo>() {
                        }.getType());
            }
        };
        commonServices.exeuce();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that any polling thread waking afterwards sees it and
        // sends no further query.
        isStop = true;
        super.onDestroy();
    }

}
