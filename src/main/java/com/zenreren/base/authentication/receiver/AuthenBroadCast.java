/*
 * Handles login-state broadcasts whose action matches the one LoginOperate supplies, reading the
 * sending package and the event name from extras. A "loginSuccess" event always refreshes
 * TokenManager info. When the sender is another package, a login success also reloads stored user
 * data through FileManager, while "loginOut" clears TokenService.tokenValid, wipes FileManager
 * memory and calls TokenManager.invalid(1).
 */
package com.zenreren.base.authentication.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenreren.base.authentication.base.FileManager;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.base.authentication.base.TokenManager;
import com.zenreren.base.authentication.service.TokenService;

public class AuthenBroadCast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(new LoginOperate(context).getAction())) {
			String flagAction = intent.getStringExtra("flagAction");
			String flagPackage = intent.getStringExtra("flagPackage");
			Log.d("flag", "收到包名为：" + flagPackage + "的广播，Action是" + flagAction);
			if ("loginSuccess".equals(flagAction)){
				TokenManager.getInstance().infoRefresh();
			}
			// Only broadcasts from a different package reach the reload or logout steps; this
			// app's own broadcasts stop after the refresh above.
			if (!context.getPackageName().equals(flagPackage)) {
				if ("loginSuccess".equals(flagAction)) {
					FileManager.getInstence().read();
					Log.d("flag", "!!!!!!!!!!!!" + context.getPackageName() + "用户信息已经刷新");
				} else if ("loginOut".equals(flagAction)) {
					TokenService.tokenValid = false;
					FileManager.getInstence().clearMemory();
					TokenManager.getInstance().invalid(1);
					Log.d("flag", "!!!!!!!!!!!!" + context.getPackageName() + "通知其他应用退出");
				}
			}
		}
	}
}
