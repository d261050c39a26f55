/*
 * Shows the account's security settings and opens screens to change the password, the security
 * questions and the security email. getSecInfo fetches the current state, and secInfoDataParse
 * stores the password state, the question list and the email. onClick passes that data to
 * PwdModifyActivity, PwdQueActivity or EmailActivity. A child returning SAFE_RESULT_CODE_SUCCESS
 * triggers a fresh getSecInfo, and a token-invalid reply makes the next onResume fetch again.
 */
package com.zenreren.useraccount.securitysetting.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.securitysetting.bean.Que;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.CallBackManager;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.useraccount.userinfosetting.utils.ZxGsonUtil;
import com.zenreren.useraccount.userinfosetting.view.ProDialog;

import java.util.ArrayList;
import java.util.List;

import app.util.HttpJsonClient;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

public class SafeActivity extends AsBaseActivity implements View.OnClickListener{

	private final int REQUEST_EMAIL = 0;
	private final int REQUEST_QUE = 1;
	private final int REQUEST_PWD = 2;
	private final int REQUEST_THIRD = 3;
	
	/**返回码*/
	public static final int SAFE_RESULT_CODE_SUCCESS = 3;
	
	/**邮箱*/
	private String email;
	/**密保问题*/
	private ArrayList<Que> queList;
	/**密码状态*/
	private int pwdState = -1;
	
	private TextView mEmailTextView;//邮箱
	private TextView tHint;
	private boolean[] mLoginPlatform = new boolean[5];//第三方登录状态
	/**Token是否失效*/
	private boolean isTokenInvalid = false;
	
	private ProDialog proDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useraccount_activity_userinfo_securitysetting_safe);
		init();
		for (int i = 0; i < mLoginPlatform.length; i++) {
			mLoginPlatform[i] = false;
		}
		// queList exists before the first reply, so the question screen can open with an empty
		// list while the request runs or after it fails.
		queList = new ArrayList<Que>();
		getSecInfo("");
	}
	
	@Override
	protected void onDestroy() {
		if(proDialog != null && proDialog.isShowing())
		{
			proDialog.cancel();
		}
		super.onDestroy();
	}

	/**初始化*/
	private void init()
	{
		setLeftEvent(this);
		setCenterTitle(R.string.manager_safe_actionbar_title);
		findViewById(R.id.llPwd).setOnClickListener(this);
		LinearLayout llQue = (LinearLayout) findViewById(R.id.llQue);
		LinearLayout llEmail = (LinearLayout) findViewById(R.id.llEmail);
		// For UserType 0 or 6, the question and email rows are hidden and get no click listener,
		// so only the password row responds.
		if(Personalset.UserType == 0 || Personalset.UserType == 6)
		{
			llQue.setVisibility(View.GONE);
			llEmail.setVisibility(View.GONE);
		}
		else
		{
			llQue.setVisibility(View.VISIBLE);
			llEmail.setVisibility(View.VISIBLE);
			findViewById(R.id.llQue).setOnClickListener(this);
			findViewById(R.id.llEmail).setOnClickListener(this);
		}
	
		tHint = (TextView) findViewById(R.id.tHint);
		mEmailTextView = (TextView) findViewById(R.id.tvEmail);
	}
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		
		if(!TextUtils.isEmpty(email))
		{
			String hiddenEmail = getHideEmail(email);
			mEmailTextView.setText(hiddenEmail);
		}
		
	}
	
	/**
	 * 获取安全信息的结果
	 */
	private void secInfoDataParse(String json)
	{
		if(!TextUtils.isEmpty(json))
		{
			ZxGsonUtil gsonUtil = new ZxGsonUtil();
			JsonObject jsitem = HttpJsonClient.getResult(json).getAsJsonObject();
			int error = jsitem.get("error").getAsInt();
			if(error==0)
			{
				JsonObject data = jsitem.get("data").getAsJsonObject();
				// PwdState 0 shows the original-password hint; any other value clears it.
				pwdState = data.get("PwdState").getAsInt();
				if(pwdState == 0)
				{
					tHint.setText(R.string.manager_safe_originalpassword);
				}
				else
				{
					tHint.setText("");
				}
				
				// The toString of a JSON null is the text "null", so a null SecQue leaves queList
				// unchanged.
				String que = data.get("SecQue").toString();
				if(!"null".equalsIgnoreCase(que))
				{
					List<Que> parsedQueList = gsonUtil.jsonToList(que, Que.class);
					// This holds whenever parsedQueList is not null, so an empty server list also
					// clears the stored questions.
					if(parsedQueList != null && parsedQueList.size()>0 || (parsedQueList != null  && parsedQueList.size() == 0))
					{
						if(queList != null && queList.size()>0)
						{
							queList.clear();
						}
						queList.addAll(parsedQueList);
					}
				}
				
				// A JSON null becomes a null email. initData then skips the label, which keeps its
				// previous text, and EmailActivity opens in bind mode.
				email = data.get("SecEmail").isJsonNull() ? null : data.get("SecEmail").getAsString();
				
				
				initData();
			}
			else if(error==3){

				// The flag makes the next onResume repeat the request once and then clear itself.
				isTokenInvalid=true;

				CallBackManager.getInstance().invalid(error);
				toast(R.string.manager_token_invalid);
			}
			else
			{
				toast(R.string.manager_get_safeuserinfo_failed);
			}
		}
		else
		{
			toast(R.string.network_timeout);
		}
	}

	
	/**
	 * 得到隐藏的邮箱
	 */
	private String getHideEmail(String email)
	{
		StringBuilder sb = new StringBuilder("");
		if(!TextUtils.isEmpty(email))
		{
			String[] ar = email.split("@");
			if(ar.length>=2)
			{
				if(ar[0].length()<3)
				{
					sb.append(ar[0].substring(0 , 1));
					sb.append("****");
				}
				else
				{
					sb.append(ar[0].substring(0 , 3));
					sb.append("****");
				}
				sb.append("@");
				sb.append(ar[1]);
			}
		}
		return sb.toString();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llPwd) {
			Intent intentPwd = new Intent(SafeActivity.this , PwdModifyActivity.class);
			intentPwd.putExtra("address", address);
			startActivityForResult(intentPwd, REQUEST_PWD);
		} else if (id == R.id.llQue) {
			Intent modifyQue = new Intent(SafeActivity.this , PwdQueActivity.class);
			// The question list and the email, which may be null, come from the last successful
			// fetch.
			modifyQue.putParcelableArrayListExtra("queList", queList);
			modifyQue.putExtra("address", address);
			startActivityForResult(modifyQue, REQUEST_QUE);
		} else if (id == R.id.llEmail) {
			Intent modifyEmail = new Intent(SafeActivity.this , EmailActivity.class);
			modifyEmail.putExtra(EmailActivity.FLAG_EMAIL, email);
			modifyEmail.putExtra("address", address);
			startActivityForResult(modifyEmail, REQUEST_EMAIL);
		} else if (id == R.id.iv_authentication_Left) {
			finish();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is ignored, so a success result from any of the three child screens
		// reloads the security info.
		if(resultCode == SAFE_RESULT_CODE_SUCCESS)
		{
			getSecInfo("");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isTokenInvalid){
			getSecInfo("");
			isTokenInvalid=false;
		}
	}

	/**
	 * 根据申请方式得到安全信息
	 */
	private void getSecInfo(String account)
	{
		// On a reply the parse runs before the dialog is dismissed; on an error only the failure
		// toast appears, and isTokenInvalid stays unchanged.
		showProcessDialog();
		Retrofit retrofit=RetrofitServiceManager.getStringRetrofit(address);
		new UserinfoStringLoader(retrofit).getUserSecInfo("GetSecInfo",Personalset.token,account)
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String s) throws Exception {
						secInfoDataParse(s);
						dismissProcessDialog();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						dismissProcessDialog();
						toast(R.string.manager_get_safeuserinfo_failed);
					}
				});
	}
	
}
