/*
 * Bootstraps the app process and holds its global state. onCreate runs once when the process
 * starts, before any activity. It sets up Gson, logging and the crash handler, creates the working
 * folders, and then starts the Baidu map SDK and JPush. Static fields share location, city, login
 * and token data across the app. The activity registry lets code find an open screen by its exact
 * class, or close all of them and end the process.
 */
package com.selmenix.android_new_energy_car.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.google.gson.Gson;
import com.selmenix.android_new_energy_car.domain.AccessTokenResultInfo;
import com.selmenix.android_new_energy_car.domain.AcctResultInfo;
import com.selmenix.android_new_energy_car.domain.UserResultInfo;
import com.selmenix.android_new_energy_car.fragment.MineFragment;
import com.selmenix.android_new_energy_car.fragment.OrderFragment;
import com.selmenix.android_new_energy_car.service.SharePreferenceService;
import com.selmenix.android_new_energy_car.util.CrashHandler;
import com.selmenix.android_new_energy_car.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class JdaApplication extends Application {
	/**
	 * Plain ArrayList shared by the whole process. Nothing stops the same Activity from being
	 * added twice, and remove drops only the first copy.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	public static BDLocation location;
	public static String city, cityCode;
	public static Context context;
	public static OrderFragment orderFragment;
	public static MineFragment mineFragment;
	public static boolean isLogin = false;
	public static String loginMobile = null;
	// 访问令牌信息
	public static AccessTokenResultInfo accessTokenResultInfo = null;
	// 用户登录信息
	public static UserResultInfo userResultInfo;
	//用户账户信息
	public static AcctResultInfo acctResultInfo;

	private static final String TAG = "JPush";

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that the static context is usable by everything started below it.
		context = this;
		// 初始化gson
		gson = new Gson();
		// 初使化日志系统
		PropertyConfigurator.getConfigurator(this).configure();
		// Registered after logging is configured and before the folders and SDKs are set up, so
		// failures in those later steps reach the crash handler.
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);
		// 创建文件夹
		FileUtil.createOrReplaceDir(Content.SDCARDHOME);
		FileUtil.createOrReplaceDir(Content.SDCARDCACHE);
		FileUtil.createOrReplaceDir(Content.SDCARDIMAGE);
		FileUtil.createOrReplaceDir(Content.SDCARDFILE);
		FileUtil.createOrReplaceDir(Content.SDCARDIMAGEUPLOADCACHE);
		// 在使用 SDK 各组件之前初始化 context 信息,传入 ApplicationContext
		SDKInitializer.initialize(this);

		// Debug logging is switched on before init, so JPush's startup output is logged too.
		JPushInterface.setDebugMode(true); // 设置开启日志
		JPushInterface.init(this); // 初始化 JPush
	}

	/**
	 * Returns the live static list, not a copy, so any change a caller makes affects the registry.
	 */
	public List<Activity> getActivitys() {
		return activities;
	}

	/**
	 * Replaces the static list with the caller's own list object, and later add and remove calls
	 * change that object.
	 */
	public void setActivitys(List<Activity> activitys) {
		JdaApplication.activities = activitys;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 判断activity是否存在
	 */
	public static boolean isExitActivity(Class<?> clazz) {
		// Matches only the exact runtime class, so a subclass of clazz does not count. A null
		// clazz never matches and gives false.
		boolean result = false;
		for (Activity activity : activities) {
			if (activity.getClass().equals(clazz)) {
				result = true;
				Log.e("存在", "activity " + clazz);
				break;
			}
		}
		return result;
	}

	public static Activity getActivity(Class<?> clazz) {
		Activity act = null;
		// Returns the first match in order of addition, or null when clazz is null or no open
		// activity has that class.
		if (clazz != null) {
			for (Activity activity : activities) {
				if (activity.getClass().equals(clazz)) {
					act = activity;
					break;
				}
			}
		}
		return act;
	}

	/**
	 * 退出应用程序
	 */
	public static void exipApp() {
		// Each non-null activity gets finish(), and then System.exit(0) ends the process. Entries
		// are not removed from the list here.
		for (Activity activity : activities) {
			if (activity != null) {
				activity.finish();
			}
		}
		System.exit(0);
	}


	/**
	 * Created when the class loads, so it exists before onCreate and can be used by static code.
	 */
	public static final  Logger    logger = LoggerFactory.getLogger(JdaApplication.class);
	/**
	 * Stays null until onCreate assigns it.
	 */
	public static com.google.gson.Gson gson;
	public static  SharePreferenceService SharePreferenceService;
	/**
	 * minCharge and minColony start as null and are not assigned in this class.
	 */
	public static String minCharge = null;
	public static String minColony = null;
}
