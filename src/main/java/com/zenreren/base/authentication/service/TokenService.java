/*
 * Once created, a JobIntentService starts an endless loop on a single-thread executor that checks
 * the token every 60 seconds while the static tokenValid flag is true. Each result is posted to a
 * main-looper Handler. A result of 0 becomes a TokenManager invalidation and clears tokenValid,
 * but only when this app owns the top task; otherwise it is just logged. Enqueued work only
 * acquires a partial wake lock, which onDestroy releases while also shutting down the executor and
 * dropping pending messages. The flag is shared with AuthenBroadCast, which clears it on logout.
 */
package com.zenreren.base.authentication.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.base.authentication.base.FileManager;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.base.authentication.base.TokenManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.AppLog;

public class TokenService extends JobIntentService {


	/**
	 * While false, the loop makes no network calls and the handler only logs; it is cleared here
	 * on invalidation and by logout broadcasts.
	 */
	public static boolean tokenValid = true;

	/**
	 * Set in onCreate and not cleared by onDestroy.
	 */
	public static boolean serviceStarted=false;

	public static long lastCheckTime;

	private LoginOperate loginOperate;
	private ExecutorService executor;

	PowerManager.WakeLock wakeLock;


	@SuppressLint("InvalidWakeLockTag")
	private void acquireWakeLock() {
		if (null == wakeLock) {
			PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
			//PowerManager.PARTIAL_WAKE_LOCK：保持CPU运行，屏幕可以关闭。
			wakeLock = pm.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
			if (null != wakeLock) {
				wakeLock.acquire();
			}
		}
	}

	/**
	 * Looks at the top activity of the most recent task; a null or empty task list counts as
	 * foreground, so invalidation goes ahead when this cannot be determined.
	 */
	private boolean isAppForeground(Context mContext) {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// 参数1：表示最多的任务数，一般为1即可
		if (am.getRunningTasks(1) == null || am.getRunningTasks(1).size() == 0) {
			return true;
		}
		ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;
		String packageName = componentName.getPackageName();

		return packageName != null && packageName.equals(getPackageName());
	}


	@Override
	public void onCreate() {
		super.onCreate();
		loginOperate = new LoginOperate(getApplicationContext());

		//设置标识
		serviceStarted=true;
		AppLog.errorTag("TokenService","TokenServices启动了!!");

		// A single thread runs the loop, so two checks never run at the same time.
		executor = Executors.newSingleThreadExecutor();
		executor.execute(tokenCheckTask);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("TokenService", "TokenService onDestroy: ");
		executor.shutdown();
		executor = null;

		checkHandler.removeCallbacksAndMessages(null);
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Runs on the main thread, so TokenManager.invalid is always called from there, whichever
	 * thread ran the check.
	 */
	private final Handler checkHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (tokenValid) {
				AppLog.errorTag("TokenService",
						"handleMessage令牌检测结果=" + msg.arg1 + " (0 无效； 1 有效；-1 没网；-2 超时,-5应用在后台运行，-4将销毁服务)");

				// 4369：令牌检测结果
				if (msg.what == 4369 && msg.arg1 == 0) {
					if (isAppForeground(getApplicationContext())) {
						TokenManager.getInstance().invalid(0);
						// Clearing the flag stops further network checks in the loop and makes
						// later messages log only.
						tokenValid = false;
					} else {
						AppLog.errorTag("TokenService", "当前应用处于后台状态令牌已失效");
					}
				}
			}else{
				AppLog.errorTag("TokenService","已检测到令牌失效");
			}
		}
	};

	Runnable tokenCheckTask = new Runnable() {
		@Override
		public void run() {
			// The loop never exits, and it sleeps 60 seconds even while tokenValid is false, so
			// the flag is re-read once a minute.
			while (true) {
				if (tokenValid) {
					Message msg = new Message();
					String address = FileManager.getInstence().getAddress();

					// The check is skipped only when both address and token are empty; if either
					// one is present, tokenCheck runs, possibly with an empty address.
					if (TextUtils.isEmpty(address) && TextUtils.isEmpty(CurrentUser.Token)) {
						// 8738：没有地址和令牌，不做检测
						msg.what = 8738;
						// MAX_VALUE here only fills arg1; the handler ignores what 8738.
						msg.arg1 = Integer.MAX_VALUE;
					} else {
						int result = loginOperate.tokenCheck(address);
						msg.what = 4369;
						msg.arg1 = result;
					}

					checkHandler.sendMessage(msg);
				}

				try {
					Thread.sleep(60*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};




	/**
	 * Convenience method for enqueuing work in to this service.
	 */
	static public void startTokenWork(Context context, Intent work) {
		// JobIntentService needs the same job id (10131) for all work enqueued to this class.
		enqueueWork(context, TokenService.class, 10131, work);
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		// The work item only takes the wake lock; the check loop is started separately in
		// onCreate.
		acquireWakeLock();
	}
}
