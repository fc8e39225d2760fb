/*
 * Decodes each camera preview frame to text. The first non-empty one stops the preview, sets
 * querying and sends the gun-number lookup, whose answer reaches handler as what 0 (pile info) or
 * what 1 (error text). A found pile opens SubmitChargeOrderActivity and closes this screen. A
 * not-found return code or an error shows a prompt, and closing it clears querying and restarts
 * the preview. onResume opens the camera and onPause releases it; querying decides whether a
 * reopened camera starts previewing.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.PileInfoByGunNo;
import com.selmenix.android_new_energy_car.service.DownloadService;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.nio.charset.Charset;

import device.camera.Camera;

/**
 * 扫一扫: reads a charging pile's code from the camera's preview frames. The camera here is the
 * stand-in device.camera.Camera, whose frames carry the text of the code in view as their payload,
 * so decoding a frame is reading that text; an empty frame holds no code. The code is the pile's
 * gun number: the pile is looked up (qryPileInfoByGunNo) and the charge order opens for it
 * (SubmitChargeOrderActivity, with the same extras as PleaseEnterTheTerminalNumberActivity). The
 * number can also be typed in instead.
 */
public class ActivityCapture extends BaseFinalActivity implements Camera.PreviewCallback, View.OnClickListener {

	private TextView hintTxt; //提示
	private Button inputBtn; //输入终端号

	private Camera camera;
	/**
	 * True from a decoded code until its lookup is answered; frames are not decoded meanwhile.
	 */
	private boolean querying = false;

	/**
	 * Created on the main thread, so its messages run there and may touch views: what 0 carries a
	 * PileInfoByGunNo, what 1 a message string.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				PileInfoByGunNo resultInfo = (PileInfoByGunNo) msg.obj;
				toResult(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				rescanAfter(message);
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
		setContainerView(R.layout.activity_capture);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		hintTxt = (TextView) findViewById(R.id.capture_hint_txt);
		inputBtn = (Button) findViewById(R.id.capture_input_btn);
	}

	@Override
	public void initData() {
		setTitle("扫一扫");
	}

	@Override
	public void setListener() {
		inputBtn.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setPreviewCallback(this);
		// If a lookup was still under way when the screen came back, the preview stays stopped;
		// its answer restarts it through rescanAfter or leaves the screen.
		if (!querying) {
			camera.startPreview();
		}
	}

	@Override
	protected void onPause() {
		camera.release();
		camera = null;
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames can keep arriving until stopPreview takes effect, so this check keeps one code
		// from being looked up twice.
		if (querying) {
			return;
		}
		String code = decode(data);
		if (code != null) {
			// Set before the request is sent, so frames that follow are dropped at once.
			querying = true;
			camera.stopPreview();
			hintTxt.setText("已识别：" + code);
			PileInfoByGunNo pileInfoByGunNo = new PileInfoByGunNo();
			pileInfoByGunNo.setGunNo(code);
			DownloadService.qryPileInfoByGunNo(this, handler, pileInfoByGunNo, 0);
		}
	}

	/**
	 * The code a frame shows: its payload's text, trimmed; null when the frame holds none.
	 */
	private String decode(byte[] data) {
		// Surrounding whitespace is dropped, so a payload of only spaces counts as no code.
		String text = new String(data, Charset.forName("UTF-8")).trim();
		return text.length() == 0 ? null : text;
	}

	/**
	 * Shows why the code led nowhere; scanning goes on once the prompt is closed.
	 */
	private void rescanAfter(String message) {
		showAlerDialog("提示", message, new PromptDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				// Clearing querying lets frames be decoded again. The camera may be null if the
				// screen paused while the prompt was open.
				querying = false;
				hintTxt.setText("将充电桩上的二维码放入框内，即可自动扫描");
				if (camera != null) {
					camera.startPreview();
				}
			}
		});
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

	/**
	 * 跳转到提交充电订单页面
	 */
	private void toResult(PileInfoByGunNo resultInfo) {
		// Joining with "" turns the return code into text whatever its type. Only 10004 gets the
		// not-found prompt and a fresh scan; any other code goes on to the order page.
		if ("10004".equals("" + resultInfo.getReturnCode())) {
			rescanAfter("找不到该充电枪信息");
			return;
		}
		// Numeric fields become strings with "" +, and 性能 is built from the voltage, e.g. 380
		// gives 电压380V.
		Intent intent = new Intent(this, SubmitChargeOrderActivity.class);
		intent.putExtra("city", resultInfo.getCity());
		intent.putExtra("county", resultInfo.getCounty());
		intent.putExtra("充电站编号", "" + resultInfo.getStationNo());
		intent.putExtra("充电方式", resultInfo.getElecMode());
		intent.putExtra("充电桩编号", "" + resultInfo.getPileNo());
		intent.putExtra("充电枪编号", "" + resultInfo.getGunNo());
		intent.putExtra("电压", "" + resultInfo.getChargeVolt());
		intent.putExtra("功率", "" + resultInfo.getPowerRating());
		intent.putExtra("最大电流", "" + resultInfo.getMaxCurrent());
		intent.putExtra("性能", "电压" + resultInfo.getChargeVolt() + "V");
		start_Activity(intent);
		// Finishing takes the scanner off the back stack, so going back from the order page does
		// not reopen it.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_input_btn: //输入终端号
			start_Activity(new Intent(this, PleaseEnterTheTerminalNumberActivity.class));
			// The scanner closes here too, so the typed-number screen replaces it on the back
			// stack.
			finish();
			break;
		default:
			break;
		}
	}
}
