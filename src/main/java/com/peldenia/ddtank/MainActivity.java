/*
 * Hosts a Cocos2d-x game and relays game requests to a GameSdkActivity instance. Most static
 * request methods store their arguments in static fields and post a numbered Message to
 * staticHandler, whose handleMessage reads those fields and calls the matching SDK method.
 * staticHandler and mGameSdkActivity are created in onCreate, so every static request method needs
 * onCreate to have run first. A second, per-instance handler shows or hides the loading dialog and
 * handles exit. Lifecycle callbacks are forwarded to the SDK, hold a screen-dim wake lock while
 * resumed and keep the UI immersive. updateCLib installs replacement native libraries and restarts
 * the process.
 */
package com.peldenia.ddtank;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.peldenia.ddtank.localNotification.LocalNotificationHelper;
import com.fenvotix.gamesdk.GameSdkActivity;
import com.sdk.common.FacebookSocialService;
import com.sdk.common.SDKSharingVO;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

import utils.common.ApkUtils;
import utils.common.AppHelper;
import utils.common.AppJniHelper;
import utils.common.CrashActivity;
import utils.common.FileUtils;
import utils.common.IApp;

public class MainActivity extends Cocos2dxActivity implements IApp {
	private static final String TAG = MainActivity.class.getName();
	/**
	 * Message code handled by the instance handler, which calls ConfirmExit.
	 */
	private static final int MSG_EXIT_GAME = 999;
	/**
	 * Static so the static request methods can reach it; it is null until onCreate builds it.
	 */
	private static GameSdkActivity mGameSdkActivity = null;
	private static Handler staticHandler = null;
	Context mContext;
	public Cocos2dxGLSurfaceView mGLView;
	private boolean isAppForeground = true;
	/**
	 * These fields carry arguments from a request method to staticHandler. They are read when the
	 * message is handled, not when it is posted, so two quick calls of the same kind both run with
	 * the later values.
	 */
	private static boolean mToolBarVisible = false;
	private static String mProductID = "";
	private static String mPayExtInfo = "";
	private static String mCustomInfo = "";
	private static String mLoginType = "Guest";
	private static String mProductIDs = "";
	private static String mBindingToPlatformExtInfo = "";
	private static String mBindingToPlatformType = "";
	private static String mUnbindedAccount = "";
	private static String mUnBindedPlatformType = "";
	private static String mJsonDataString = "";
	/**
	 * One shared object that doSdkSharing overwrites in place before posting message 10001.
	 */
	private static SDKSharingVO mSdkSharingVO = new SDKSharingVO();
	private static final int REQUEST_CONTACTS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inherited field set before super.onCreate so the engine's text-input dialog uses this
		// style.
		editDialogStyle = R.style.CocosEditDialog;
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		// The second call replaces the flags set just above; the result is low profile plus hidden
		// navigation.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		// The native libraries and the JNI helper are set up before super.onCreate runs.
		loadCLib();
		AppJniHelper.init(this);
		super.onCreate(savedInstanceState);
		mContext = this;
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Log.i(TAG, "MainActivity onCreate()");
		// The SDK's current activity is registered before the SDK object is constructed and init
		// is called.
		GameSdkActivity.setCurrentActivity(this);
		mGameSdkActivity = new GameSdkActivity();
		LocalNotificationHelper.setCurrentActivity(this);
		LocalNotificationHelper.setIsEnterForeground(true);
		mGameSdkActivity.init();
		Log.i(TAG, "MainActivity mGameSdkActivity()");
		FacebookSocialService.init(this);
		// Dispatches SDK calls requested from native code onto the UI thread
		staticHandler = new Handler() {
			public void handleMessage(Message msg) {
				// If the handling thread has been interrupted, the request is dropped but the base
				// handler still runs.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
						case 0:
							mGameSdkActivity.initSDK();
							break;
						case 1:
							mGameSdkActivity.Login(mLoginType);
							break;
						case 3:
							mGameSdkActivity.setShowFloatButton(mToolBarVisible);
							break;
						case 4:
							// Payment arguments come from msg.obj, an array of productID then
							// extInfo, so each pay request keeps its own values.
							String[] pay = (String[]) msg.obj;
							mGameSdkActivity.pay(pay[0], pay[1]);
							break;
						case 5:
							GameSdkActivity.openAccountManager();
							break;
						case 6:
							mGameSdkActivity.logout();
							break;
						case 7:
							mGameSdkActivity.gotoGame(mJsonDataString);
							break;
						case 8:
							mGameSdkActivity.requestProductDetails(mProductIDs);
							break;
						case 9:
							mGameSdkActivity.bindingToPlatform(mBindingToPlatformType, mBindingToPlatformExtInfo);
							break;
						case 10:
							mGameSdkActivity.queryBindedAccount();
							break;
						case 11:
							mGameSdkActivity.unBindAccount(mUnbindedAccount, mUnBindedPlatformType);
							break;
						case 10001:
							mGameSdkActivity.sharing(mSdkSharingVO);
							break;
						default:
							break;
					}
				}
				super.handleMessage(msg);
			}
		};
		showLoading();
	}

	public static void doLoadedComplete() {}

	/**
	 * The static copies are written as well, but the handler reads the array attached to the
	 * message.
	 */
	public static void sendMessageAsynPay(String productID, String extInfo) {
		mPayExtInfo = extInfo;
		mProductID = productID;
		Message msg = new Message();
		msg.what = 4;
		msg.obj = new String[] { productID, extInfo };
		staticHandler.sendMessage(msg);
	}

	public static void sendMessageInitSdk() {
		Message msg = new Message();
		msg.what = 0;
		staticHandler.sendMessage(msg);
	}

	public static void sendMessageLogin(String loginType) {
		mLoginType = loginType;
		Message msg = new Message();
		msg.what = 1;
		staticHandler.sendMessage(msg);
	}

	/**
	 * 获取产品详情
	 * 
	 * @param productIDs
	 */
	public static void requestProductDetails(String productIDs) {
		mProductIDs = productIDs;
		Message msg = new Message();
		msg.what = 8;
		staticHandler.sendMessage(msg);
	}

	/**
	 * 显示小管家图标
	 * 
	 * @param show
	 * @param roleId
	 * @param serverId
	 * @param roleLevel
	 */
	public static void sendMessageShowFloatButton(boolean show, String roleId, String serverId, String roleLevel) {
		// The role fields are written on the SDK object from the calling thread before message 3
		// is posted.
		mToolBarVisible = show;
		mGameSdkActivity.m_roleIdString = roleId;
		mGameSdkActivity.m_serverIdString = serverId;
		mGameSdkActivity.m_roleLevelString = roleLevel;
		Message msg = new Message();
		msg.what = 3;
		staticHandler.sendMessage(msg);
	}

	public static void sendMessageCreateFloatButton() {
		Message msg = new Message();
		msg.what = 2;
		staticHandler.sendMessage(msg);
	}

	public static boolean sendMessageIsDebug() {
		// Always reports a non-debug build.
		return false;
	}

	public static void sendMessageEnterPlatform() {
		Message msg = new Message();
		msg.what = 5;
		staticHandler.sendMessage(msg);
	}

	public static void sendMessageLogout() {
		Message msg = new Message();
		msg.what = 6;
		staticHandler.sendMessage(msg);
	}

	public static void sendMessageGotoGame(String jsonDataString) {
		mJsonDataString = jsonDataString;
		Message msg = new Message();
		msg.what = 7;
		staticHandler.sendMessage(msg);
	}

	public static void bindingToPlatform(String platformType, String bindingToPlatformExtInfo) {
		mBindingToPlatformType = platformType;
		mBindingToPlatformExtInfo = bindingToPlatformExtInfo;
		Message msg = new Message();
		msg.what = 9;
		staticHandler.sendMessage(msg);
	}

	public static void queryBindedAccount() {
		Message msg = new Message();
		msg.what = 10;
		staticHandler.sendMessage(msg);
	}

	public static void unBindAccount(String unBindedAccount, String unBindedPlatformType) {
		mUnbindedAccount = unBindedAccount;
		mUnBindedPlatformType = unBindedPlatformType;
		Message msg = new Message();
		msg.what = 11;
		staticHandler.sendMessage(msg);
	}

	public static void doSdkTrackEvent(String eventTag, String eventKey, String eventValue) {
		mGameSdkActivity.doSdkTrackEvent(eventTag, eventKey, eventValue);
	}

	public static void doSdkSharing(String link, String name, String caption, String description, String picture) {
		mSdkSharingVO._link = link;
		mSdkSharingVO._name = name;
		mSdkSharingVO._caption = caption;
		mSdkSharingVO._description = description;
		mSdkSharingVO._picture = picture;

		Message msg = new Message();
		msg.what = 10001;
		staticHandler.sendMessage(msg);
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String permissions[], int[] grantResults) {
		// When the SDK reports that it consumed the result, the superclass is not called.
		if (mGameSdkActivity
				.requestPermissionsResult(requestCode, permissions, grantResults)) {

		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		mGameSdkActivity.onStart();
	}

	@Override
	protected void onDestroy() {
		// The notifications are started before teardown, and System.exit(0) at the end kills the
		// process. ConfirmExit and exit_game reach this method by calling it directly.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		LocalNotificationHelper.startLocalNotifications();
		LocalNotificationHelper.setIsEnterForeground(false);
		super.onDestroy();
		mGameSdkActivity.onDestroy();
		System.gc();
		System.exit(0);
	}

	/**
	 * Loads native code from the path string stored by AppHelper. A string such as "a.so;b.so"
	 * loads a.so then b.so by absolute path. An empty string loads the bundled "ddtank" then
	 * "game" libraries by name.
	 */
	private void loadCLib() {
		String clibPath = AppHelper.getInstance().getClibPath(this);
		if (!clibPath.equals("")) {
			String[] clibPaths = clibPath.split(";");
			int len = clibPaths.length;
			for (int i = 0; i < len; i++) {
				System.load(clibPaths[i]);
			}
		} else {
			System.loadLibrary("ddtank");
			System.loadLibrary("game");
		}
	}

	// 判断当前应用程序处于前台还是后台
	public boolean isAppOnForeground() {
		// Returns true only if a running process whose name equals this package name has
		// IMPORTANCE_FOREGROUND. A null process list gives false.
		ActivityManager activityManager = (ActivityManager)
				getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance
					== ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs exit and the loading dialog on the thread that created the activity. Codes 99999 and
	 * 100000 show and hide the dialog.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_EXIT_GAME) { // 退出游戏
				ConfirmExit();
			} else if (msg.what == 99999) { // 显示加载条
				AppHelper.getInstance().showLoading(mContext,
						R.string.app_name, mContext.getResources().getString(R.string.loading));
			} else if (msg.what == 100000) { // 隐藏加载条
				AppHelper.getInstance().hideLoading();
			}
			super.handleMessage(msg);
		}
	};

	public void ConfirmExit() {
		onDestroy();
	}

	public void exit_game() {
		onDestroy();
	}

	@Override
	public void showLoading() {
		// Called at the end of onCreate so the dialog appears while the game starts.
		handler.sendEmptyMessage(99999);
	}

	@Override
	public void hideLoading() {
		handler.sendEmptyMessage(100000);
	}

	@Override
	public void updateCLib(String clibPath, String version) {
		try {
			String[] clibPaths = clibPath.split(";");
			StringBuffer buff = new StringBuffer();
			int len = clibPaths.length;
			for (int i = 0; i < len; i++) {
				String path = clibPaths[i];
				File lfile = new File(path);
				if (!lfile.exists() || !lfile.isFile())
					continue;
				String addDir = AppHelper.getInstance().getClibAdddir();
				String dstDir = Cocos2dxHelper.getCocos2dxWritablePath() + addDir;
				new File(dstDir).mkdirs();
				String name = lfile.getName().replace(".so", "");
				String ndkPath = dstDir + name + version + ".so";
				FileUtils.copyFile(lfile, ndkPath);
				lfile.delete();
				buff.append(ndkPath).append(";");
			}

			// The path list is saved and the app restarted only if at least one file was copied.
			// An IOException skips both, leaving the earlier stored paths in place.
			if (clibPaths.length > 0 && buff.length() > 0) {
				String index = buff.toString();
				// Drops the trailing ';' so the stored string splits cleanly in loadCLib.
				index = index.substring(0, index.length() - 1);
				AppHelper.getInstance().setClibPath(this, index);
				Log.d(TAG, "update clib " + index);
				restartApp();
			}
		} catch (IOException e) {
			Log.e(TAG, "update clib copy file fail", e);
		}
	}

	public void restartApp() {
		// Schedules this activity to launch 1000 ms from now, then ends and kills the current
		// process so the new libraries load at the next start.
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
				PendingIntent.getActivity(this, 0, new Intent(this, this.getClass()), 0));

		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void installApk(String path) {
		ApkUtils.install(path, this);
	}

	@Override
	public void exitGame() {
		Message msg = new Message();
		msg.what = MSG_EXIT_GAME;
		handler.sendMessage(msg);
	}

	@Override
	public void onNativeCrashed() {
		// The exception is only printed to mark the place in the log; it is not thrown.
		Throwable t = new RuntimeException("crashed here (native trace should follow after the Java trace)");
		t.printStackTrace();
		Intent intent = new Intent(this, CrashActivity.class);
		// CrashActivity receives the log upload address under the "url" extra.
		intent.putExtra("url", AppJniHelper.getLogUploadUrl());
		startActivity(intent);
	}

	@Override
	public void payCallback(boolean isSuccess) {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both the SDK and the Facebook service.
		mGameSdkActivity.activityResult(requestCode, resultCode, data);
		FacebookSocialService.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mGameSdkActivity != null) {
			mGameSdkActivity.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGameSdkActivity != null) {
			mGameSdkActivity.onResume();
		}
		// The launching intent's data URI, which may be null, is passed to the Facebook service on
		// every resume.
		Uri analysicUrl = getIntent().getData();
		FacebookSocialService.setAnalysicSoruceURL(analysicUrl);
		// lock wakelock
		try {
			// At most one wake lock is held. onPause releases it and sets it to null, so each
			// resume acquires a fresh one.
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
				wakeLock.acquire();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mGameSdkActivity != null) {
			mGameSdkActivity.onPause();
		}
		try {
			// unlock wakelock
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is cleared only when no foreground process with this package name remains.
		if (!isAppOnForeground())
			isAppForeground = false;
		if (mGameSdkActivity != null) {
			mGameSdkActivity.onStop();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// When focus returns, switches to sticky immersive full screen, replacing the flags
			// set in onCreate and onResume.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			);
		}
	}

	/**
	 * Acquired in onResume and released in onPause.
	 */
	private PowerManager.WakeLock wakeLock = null;
}
