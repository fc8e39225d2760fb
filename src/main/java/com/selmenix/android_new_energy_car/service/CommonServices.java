/*
 * Runs one HTTP request per exeuce call on a new background thread and hands the outcome to
 * subclass callbacks. getWebConnectInfo supplies URL, method and body, and JsonToBean turns the
 * response text into T. onLoadSuccess then receives that value, or onLoadFailure receives a
 * user-facing message. An optional loading dialog is shown on the calling thread before the thread
 * starts, and is dismissed through a Handler message when the thread ends. Both callbacks run on
 * the worker thread.
 */
package com.selmenix.android_new_energy_car.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.HttpUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

@SuppressLint("HandlerLeak")
public abstract class CommonServices<T> {

	private Context context;
	private Handler handler;
	private Dialog dialog;
	/**
	 * When false, no Handler is built and the worker thread sends no dismiss message.
	 */
	private boolean isCreateHandle;
	private boolean isShowDialog;

	public CommonServices(Context context) {
		this.isShowDialog = false;
		this.context = context;
		this.isCreateHandle = true;
		// The Handler is bound to the constructing thread's Looper, so message 0 dismisses the
		// dialog on that thread rather than on the worker thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeDialog();
					break;
				}
			}
		};
	}

	/**
	 * Same as the first constructor, except that with isCreateHandle false no Handler is created.
	 */
	public CommonServices(Context context, boolean isCreateHandle) {
		this.isShowDialog = false;
		this.context = context;
		this.isCreateHandle = isCreateHandle;
		if (isCreateHandle) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						closeDialog();
						break;
					}
				}
			};
		}
	}

	/**
	 * Shows the dialog if enabled, then starts a fresh LoadDataThread; each call starts another
	 * independent request.
	 */
	public void exeuce() {
		showDialog();
		LoadDataThread loadDataThread = new LoadDataThread();
		loadDataThread.start();
	}

	private void showDialog() {
		if (isShowDialog) {
			// The dialog is built lazily and reused until closeDialog clears it.
			if (dialog == null) {
				dialog = new Dialog(context, R.style.loadingDialog);
				dialog.setContentView(R.layout.dialog_loading);
			}
			dialog.show();
		}
	}

	private void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the reference makes the next showDialog build a new dialog.
			dialog = null;
		}
	}

	private final class LoadDataThread extends Thread {
		@Override
		public void run() {
			super.run();
			// With no network the request is skipped; only the failure callback and the dismiss
			// message follow.
			if (!Utils.isNetWorkOk(context)) {
				onLoadFailure("网络异常");
			} else {
				WebConnectInfo webConnect = getWebConnectInfo();
				// A null WebConnectInfo makes no request and calls neither callback; only the
				// dismiss message is still sent.
				if (webConnect != null) {
					try {
						String returnResult = null;
						// Only GET, POST and PUT are dispatched; any other method leaves
						// returnResult null, which is then reported as no data.
						if (WebConnectInfo.GET.equals(webConnect
								.getRequestMethod())) {
							returnResult = HttpUtil
									.sendHttpGet(
											webConnect.getuRL(),
											webConnect.getParame(), "UTF-8",
											webConnect.isHttpRequest());
						} else if (WebConnectInfo.POST.equals(webConnect
								.getRequestMethod())) {
							returnResult = HttpUtil
									.sendHttpPost(webConnect.getuRL(),webConnect.getBodyEntity(),
											"UTF-8", webConnect.isHttpRequest());
						} else if (WebConnectInfo.PUT.equals(webConnect
								.getRequestMethod())) {
							returnResult = HttpUtil
									.sendHttpPut(webConnect.getuRL(), webConnect.getBodyEntity(), 
											"UTF-8", webConnect.isHttpRequest());
						}

						// Null, the literal text "null" and "anyType{}" all count as empty
						// responses.
						if (returnResult == null || "null".equals(returnResult)
								|| returnResult.equals("anyType{}")) {
							onLoadFailure("当前没有数据!");
						} else {

							// A response containing the request-failed marker anywhere is reported
							// as a service error before any JSON parsing.
							if (returnResult.indexOf("请求失败，") != -1) {
								onLoadFailure("亲，服务出错了，请稍后继续！");
							} else if (returnResult != null) {
								// An exact session-expired reply also blanks the stored password
								// in the "Auto" preferences, after the failure callback runs.
								if (returnResult.equals("登录失效，请重新登录")) {
									onLoadFailure("登录失效，请重新登录");

									SharedPreferences preferences = context
											.getSharedPreferences("Auto", 0);
									SharedPreferences.Editor edit = preferences.edit();
									edit.putString("password", "");
									edit.commit();
								} else {
									T result = null;

									// A parse exception reports a parse failure; a null result
									// returned without an exception calls neither callback.
									try {
										result = JsonToBean(returnResult);
									} catch (Exception e) {
										e.printStackTrace();
										onLoadFailure("亲，服务解析出错了，请稍后继续！");
									}

									if (result != null) {
										onLoadSuccess(result);
									}
								}
							}
						}
					} catch (KeyManagementException e) {
						// ClientProtocolException and both timeout types are IOException
						// subclasses, so they must be caught before the final IOException clause.
						e.printStackTrace();
						onLoadFailure("初始化密钥管理器异常，请联系开发人员！");
					} catch (UnrecoverableKeyException e) {
						e.printStackTrace();
						onLoadFailure("密钥无法从密钥库获得异常，请联系开发人员！");
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						onLoadFailure("协议异常，请联系开发人员！");
					} catch (KeyStoreException e) {
						e.printStackTrace();
						onLoadFailure("密钥库异常，请联系开发人员！");
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
						onLoadFailure("SSL生成算法异常，请联系开发人员！");
					} catch (CertificateException e) {
						e.printStackTrace();
						onLoadFailure("证书异常，请联系开发人员！");
					} catch (ConnectTimeoutException e) {
						e.printStackTrace();
						onLoadFailure("服务超时，请稍候！");
					} catch (SocketTimeoutException e) {
						e.printStackTrace();
						onLoadFailure("服务超时，请稍候！");
					} catch (IOException e) {
						e.printStackTrace();
						onLoadFailure("服务异常，请稍候！");
					}

				}
			}

			// Reached after every handled outcome, success or failure, so the dialog closes once
			// the request finishes.
			if (isCreateHandle) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Called on the worker thread for every run; returning null skips the request.
	 */
	public abstract WebConnectInfo getWebConnectInfo();

	/**
	 * 服务访问异常处理
	 * 
	 * @param errorMessage
	 *            错误信息
	 */
	public abstract void onLoadFailure(String errorMessage);

	/**
	 * json 转实体类
	 * 
	 * @param result
	 * @return
	 * @throws JsonSyntaxException
	 * @throws JsonParseException
	 */
	public abstract T JsonToBean(String result) throws JsonSyntaxException,
			JsonParseException;

	/**
	 * 服务成功数据处理
	 * 
	 * @param data
	 */
	public abstract void onLoadSuccess(T data);

	/**
	 * Only affects later exeuce calls, since showDialog reads the flag when exeuce starts.
	 */
	public void setShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}
}
