/*
 * Wraps the app's server calls for SMS codes, the account, the wallet, rent status and uploads,
 * and each one ends as a Message to the caller's Handler. Each of the five request methods builds
 * an anonymous CommonServices subclass. Its getWebConnectInfo builds a JSON POST, its JsonToBean
 * turns the reply text into the typed result through GsonUtils, and its onLoadSuccess and
 * onLoadFailure choose the message. exeuce is called only after all four are defined. The two
 * upload methods skip CommonServices: they post multipart data from a new thread and share
 * sendUpLoadResult to pick the message code. The only shared state is in JdaApplication: gson for
 * request bodies, loginMobile for the wallet, and acctResultInfo, which the account query
 * overwrites.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AcctResultInfo;
import com.selmenix.android_new_energy_car.domain.IdentifyCodeInfo;
import com.selmenix.android_new_energy_car.domain.IdentifyCodeVerify;
import com.selmenix.android_new_energy_car.domain.ResultInfo;
import com.selmenix.android_new_energy_car.domain.WalletResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.HttpService;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 公共服务接口: the calls that many screens share. Each reports through the caller's Handler under
 * a fixed code: 1000 account info, 1001 a verified code or an uploaded file, 1003 wallet, 1005 a
 * changed rent status; a failure text goes out under 1, and a failed upload under 30000.
 */
public class PublicService {

	/**
	 * 获取验证码
	 * 
	 * @param parame
	 *            the request body as the caller built it (mobile and verifyType)
	 */
	public static void queryIdentifyCode(Context context, final Handler handler,
			final Map<String, Object> parame) {
		// The request map is serialized inside getWebConnectInfo, so the body holds parame as it
		// stands when that method runs, not as it stood when queryIdentifyCode was called.
		CommonServices<IdentifyCodeInfo> services = new CommonServices<IdentifyCodeInfo>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URLGETSMSCODE, null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(IdentifyCodeInfo data) {
				// A reply with a success code goes out whole under 1000. One with any other code
				// sends only its returnMsg under 1. A null reply sends no message at all, so the
				// screen gets no callback in that case.
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(1000, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				// The error text shares code 1 with a server refusal, so a screen cannot tell the
				// two apart by what.
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public IdentifyCodeInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				// The anonymous TypeToken subclass carries the full target type to GsonUtils at
				// run time, and the cast narrows the parsed result to that type.
				return (IdentifyCodeInfo) GsonUtils.getMutileBean(json,
						new TypeToken<IdentifyCodeInfo>() {
						}.getType());
			}
		};
		services.exeuce();
	}

	/**
	 * 验证验证码. The code goes out under "remark", as the take-car code check sends it; the
	 * reply's ifoCheckState tells whether it matched.
	 */
	public static void verifyIdentifyCode(Context context,
			final Handler handler, final String mobile,
			final String identifyCode) {
		CommonServices<IdentifyCodeVerify> services = new CommonServices<IdentifyCodeVerify>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				// A fresh map is built on each getWebConnectInfo call from the mobile and
				// identifyCode captured when verifyIdentifyCode was called.
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", mobile);
				parame.put("remark", identifyCode);
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URLVERIFYSMSCODE, null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(IdentifyCodeVerify data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// 1001 is also the success code of the multi-file upload, so a screen that
					// does both must tell them apart by the object's type: an IdentifyCodeVerify
					// here, a String there.
					handler.obtainMessage(1001, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public IdentifyCodeVerify JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (IdentifyCodeVerify) GsonUtils.getMutileBean(json,
						new TypeToken<IdentifyCodeVerify>() {
						}.getType());
			}
		};
		services.exeuce();
	}

	/**
	 * 查询用户信息. On success the reply also becomes JdaApplication.acctResultInfo before 1000 goes
	 * out, since some screens reread the account from there.
	 */
	public static void queryUserInfo(Context context, final Handler handler,
			final String mobile) {
		CommonServices<AcctResultInfo> services = new CommonServices<AcctResultInfo>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", mobile);
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URLQUERYACCTINFO, null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(AcctResultInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					JdaApplication.acctResultInfo = data;
					handler.obtainMessage(1000, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public AcctResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (AcctResultInfo) GsonUtils.getMutileBean(json,
						new TypeToken<AcctResultInfo>() {
						}.getType());
			}
		};
		services.exeuce();
	}

	/**
	 * 查询钱包, for the logged-in account (JdaApplication.loginMobile).
	 */
	public static void queryWallet(Context context, final Handler handler) {
		CommonServices<WalletResultInfo> services = new CommonServices<WalletResultInfo>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// loginMobile is read when the request is built, so the wallet belongs to
				// whichever account is logged in at that moment; the caller passes no number.
				parame.put("mobile", JdaApplication.loginMobile);
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URLQUERYWALLET, null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(WalletResultInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// 1003 carries the whole WalletResultInfo; as in the other queries, a null
					// reply posts nothing.
					handler.obtainMessage(1003, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public WalletResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (WalletResultInfo) GsonUtils.getMutileBean(json,
						new TypeToken<WalletResultInfo>() {
						}.getType());
			}
		};
		services.exeuce();
	}

	/**
	 * 修改订单状态; the success reply goes out under 1005.
	 */
	public static void updateRentStatus(Context context, final Handler handler,
			final Map<String, Object> parame) {
		CommonServices<ResultInfo> services = new CommonServices<ResultInfo>(
				context) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				// parame goes out exactly as given, so the caller decides every field; this method
				// adds none.
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URLUPDATERENTSTATUS, null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(ResultInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(1005, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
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
		services.exeuce();
	}

	/**
	 * 上传附件: param goes out as the "input" part and each file under its key in fileParam. Runs
	 * on its own thread; a success posts the raw reply text under 1001.
	 */
	public static void upLoadFile(final String url,
			final Map<String, Object> param,
			final Map<String, String> fileParam, final Handler handler) {
		// A plain Thread does the blocking HTTPS post. sendToTarget from this thread queues the
		// message on the handler's own looper, so the screen still handles the result on its own
		// thread.
		new Thread() {
			@Override
			public void run() {
				try {
					String result = HttpService.HttpsPostData(url, param,
							fileParam);
					// The multi-file form always reports success under 1001; the single-file form
					// below lets the caller choose the code.
					sendUpLoadResult(handler, result, 1001);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from the post lands here with a fixed text under 30000, the
					// same code sendUpLoadResult uses for a reply it cannot read.
					handler.obtainMessage(30000, "上传失败").sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * 上传单个附件 (the file at path, under "filedata"). A success posts the raw reply text under
	 * what.
	 */
	public static void upLoadFile(final String url,
			final Map<String, String> param, final String path,
			final Handler handler, final int what) {
		new Thread() {
			@Override
			public void run() {
				try {
					String result = HttpService.HttpsPostData(url, param,
							new File(path));
					sendUpLoadResult(handler, result, what);
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(30000, "上传失败").sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * A success return code posts the reply text under what, another code posts its returnMsg
	 * under 1, and a reply that is not a result (empty, or a plain text such as an expired login)
	 * posts that text under 30000.
	 */
	private static void sendUpLoadResult(Handler handler, String result,
			int what) {
		// Stays null when parsing throws, and the branches below treat that as an unreadable
		// reply.
		ResultInfo resultInfo = null;
		try {
			resultInfo = (ResultInfo) GsonUtils.getMutileBean(result,
					new TypeToken<ResultInfo>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resultInfo != null
				&& ReturnCodeUtil.isResultSuccess(resultInfo.getReturnCode())) {
			// On success the raw text goes to the handler, not the parsed ResultInfo, so the
			// screen can parse its own richer type from it.
			handler.obtainMessage(what, result).sendToTarget();
		} else if (resultInfo != null && resultInfo.getReturnCode() != null) {
			handler.obtainMessage(1, resultInfo.getReturnMsg()).sendToTarget();
		} else {
			handler.obtainMessage(30000, result).sendToTarget();
		}
	}
}
