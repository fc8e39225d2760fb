/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase.BaseReq): a request sent
 * to WeChat; getType() tells its kind.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
