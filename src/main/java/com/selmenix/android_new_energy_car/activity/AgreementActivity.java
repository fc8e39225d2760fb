/*
 * Shows one of three agreement or about pages in a WebView. onBeforeInit reads the "argee" intent
 * extra. initData matches it against rent, colony or about, then sets the title and asks
 * QryService for a NewOpenInfo of the matching type code. When the handler gets code 0, it loads
 * the returned content URL. Code 1 shows a failure prompt.
 */
package com.selmenix.android_new_energy_car.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.NewOpenInfo;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;

/**
 * 协议、关于界面类
 */
public class AgreementActivity extends BaseFinalActivity {
    private WebView webView;
    private TextView contentUrl;
    private TextView title;
	 	/**
	 	 * Callers pass one of these values (1, 2 or 3) as the "argee" extra to choose the page.
	 	 */
	 	public static int rent=1;
	 	public static int colony=2;
	 	public static int about=3;
	 	/**
	 	 * Defaults to 0 when the extra is missing, and 0 matches no page.
	 	 */
	 	private int argee=0;
	 	Handler handler=new Handler(){
	 		// Case 0 expects a NewOpenInfo in obj, and case 1 expects a message string.
	 		public void handleMessage(Message msg) {
	 			switch (msg.what) {
				case 0:
					NewOpenInfo resultInfo=(NewOpenInfo) msg.obj;
					toResult(resultInfo);
					break;
				case 1:
					String message=(String) msg.obj;
		 			CommonTip.commonFailurePrompt(message, AgreementActivity.this);
					break;

				default:
					break;
				}
	 		};
	 	};


    private void toResult(NewOpenInfo resultInfo) {
       String contentUrl=resultInfo.getContentUrl();
        webView.loadUrl(contentUrl);
    }
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		argee=getIntent().getIntExtra("argee", 0);

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_agreement);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
        // The WebView id comes from the social SDK's resource class, not from the app's own R.
        webView = (WebView) findViewById(com.umeng_social_sdk_res_lib.R.id.webView);
        // Setting a WebViewClient keeps page navigation inside this view instead of handing links
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("gb2312");
	}


	@Override
	public void initData() {
		NewOpenInfo newOpenInfo=new NewOpenInfo();
		
		// Any other value, including the default 0, sets no title and sends no request, so the
		// page stays blank.
		if(argee==rent){
			setTitle("租车服务协议");
			newOpenInfo.setInfoType("0401");
			QryService.qryNewOpenInfo(this, handler, newOpenInfo, 0);
		} else if(argee==colony){
			setTitle("集群服务协议");
			newOpenInfo.setInfoType("0403");
			QryService.qryNewOpenInfo(this, handler, newOpenInfo, 0);
		} else if(argee==about){
			setTitle("关于");
			newOpenInfo.setInfoType("0301");
			QryService.qryNewOpenInfo(this, handler, newOpenInfo, 0);
		} 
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
}
