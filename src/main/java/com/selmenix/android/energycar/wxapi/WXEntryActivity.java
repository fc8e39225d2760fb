package com.selmenix.android.energycar.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信SsoHandler必须放入名为"wxapi"包名的类中
 */
public class WXEntryActivity extends WXCallbackActivity {
}
