/*
 * Subclasses YXCallbackActivity with no added code, giving it a class in this package.
 */
package com.selmenix.android.energycar.yxapi;

import com.umeng.socialize.yixin.controller.activity.YXCallbackActivity;

public class YXEntryActivity extends YXCallbackActivity{

}
