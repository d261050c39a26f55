/*
 * Lets the user bind or change the account's security email. The current address comes from the
 * FLAG_EMAIL intent extra. init sets isHaveEmail and isFirst from that extra, and setState lays
 * out one of two modes: change mode needs the old and the new address, and bind mode uses only the
 * etOldEmail field. Taps on tvFinish go through onClick to dealOperate, which validates the input
 * and builds the parameter for setSecEmail; the reply goes to setSecEmailDataParse. After a
 * success, exit returns SafeActivity.SAFE_RESULT_CODE_SUCCESS to the caller.
 */
package com.zenreren.useraccount.securitysetting.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.CallBackManager;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.useraccount.userinfosetting.utils.NetParamsUtils;
import com.zenreren.useraccount.userinfosetting.utils.StringUtil;
import com.zenreren.useraccount.userinfosetting.view.ProDialog;

import app.util.HttpJsonClient;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

public class EmailActivity extends AsBaseActivity implements View.OnClickListener{

	private TextView tvLeftOld;
	private EditText etOldEmail;
	private LinearLayout llNewEmail;
	private TextView tvLeftNew;
	private EditText etNewEmail;
	private TextView tvFinish;
	
	/**邮箱*/
	private String email;
	/**标识*/
	public static final String FLAG_EMAIL = "email";
	
	/**是否是邮箱起始状态*/
	private boolean isFirst;
	
	/**是否已经有绑定的邮箱*/
	private boolean isHaveEmail = false;
	

	/**是否设置密保安全邮箱成功*/
	private boolean isSetSuccess = false;
	
	private ProDialog proDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useraccount_activity_userinfo_securitysetting_email);
		init();
	}

	//--------------------------------初始化界面----------------------------
	
	/**初始化*/
	private void init()
	{
		setCenterTitle(R.string.manager_safe_email_set);
		setLeftEvent(this);
		tvLeftOld = (TextView) findViewById(R.id.tvLeftOld);
		etOldEmail = (EditText) findViewById(R.id.etOldEmail);
		llNewEmail = (LinearLayout) findViewById(R.id.llNewEmail);
		tvLeftNew = (TextView) findViewById(R.id.tvLeftNew);
		etNewEmail = (EditText) findViewById(R.id.etNewEmail);
		tvFinish = (TextView) findViewById(R.id.tvFinish);
		tvFinish.setOnClickListener(this);
		
		findViewById(R.id.linearlayout).setOnClickListener(this);
		
		// A null extra and an empty one both count as no bound email; SafeActivity passes null
		// when the server sent a JSON null SecEmail.
		email = getIntent().getStringExtra(FLAG_EMAIL);
		if (!TextUtils.isEmpty(email)) {
			isHaveEmail = true;
		} else {
			isHaveEmail = false;
		}
		// With an email bound, the screen is ready to submit at once. Without one, isFirst starts
		// false, so the first tap on tvFinish only turns the button into a finish button and
		// changes the hint, and the next tap submits.
		isFirst = isHaveEmail;
		
		
		setState();
	}
	/**
	 * 根据邮箱的格式，设置输入提示
	 */
	private void setState()
	{
		if(isHaveEmail)
		{//已经绑定了邮箱
			// The stored address only appears masked as the hint, never as the field's text, so
			// the user must type the old address in full.
			String hiddenEmail = getHideEmail(email);
			String OldEmailLeft = getString(R.string.manager_safe_email_old)+getString(R.string.manager_safe_email_nor);
			tvLeftOld.setText(OldEmailLeft);
			etOldEmail.setHint(hiddenEmail);
			llNewEmail.setVisibility(View.VISIBLE);
			String newEmailLeft = getString(R.string.manager_safe_email_new)+getString(R.string.manager_safe_email_nor);
			tvLeftNew.setText(newEmailLeft);
		}
		else
		{
			// In bind mode the new address is typed into etOldEmail, and its label is hidden.
			tvFinish.setText(R.string.manager_safe_email_bindemail);
			tvLeftOld.setVisibility(View.GONE);
			etOldEmail.setHint(R.string.manager_safe_email_hintoldnomemail);
		}
	}

	
	//----------------------------操作---------------------------
	
	@Override
	protected void onDestroy() 
	{
		if(proDialog != null && proDialog.isShowing())
		{
			proDialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		if(id == R.id.tvFinish)
		{//点击完成
			if(!isFirst)
			{
				tvFinish.setText(R.string.finish);
				etOldEmail.setHint(R.string.manager_safe_email_input);
				isFirst = true;
			}
			else
			{
				dealOperate();
			}
		}
		else if(id == R.id.iv_authentication_Left)
		{//点击返回键
			exit();
		}
		else if(id == R.id.linearlayout)
		{
			hideKeyboard();
		}

	}
	/**
	 * 对各种操作进行处理
	 */
	private void dealOperate()
	{
		
		
		// Both fields are checked for emptiness first and only then for StringUtil.checkEmail
		// format, so an empty new address is reported before a badly formed old one.
		if(isHaveEmail)
		{//已经绑定了邮箱
			String oldEmail = etOldEmail.getText().toString().trim();
			String newEmail = etNewEmail.getText().toString().trim();
			if(TextUtils.isEmpty(oldEmail))
			{
				toast(getString(R.string.manager_safe_email_toast_null));
				return;
			}
			if(TextUtils.isEmpty(newEmail))
			{
				toast(getString(R.string.manager_safe_email_input_new));
				return;
			}
			
			if(!StringUtil.checkEmail(oldEmail))
			{
				toast(getString(R.string.manager_safe_email_old)+getString(R.string.manager_safe_email_toast_type));
				return;
			}
			if(!StringUtil.checkEmail(newEmail))
			{
				toast(getString(R.string.manager_safe_email_new)+getString(R.string.manager_safe_email_toast_type));
				return;
			}
			// The parameter array here is "1", the old address and the new one; bind mode below
			// sends "0", an empty string and the typed address.
			String pm = NetParamsUtils.getRequestPm(new String[]{"1" , oldEmail , newEmail});
			setSecEmail(pm);
		}
		else
		{
			String oldEmail = etOldEmail.getText().toString().trim();
			if(TextUtils.isEmpty(oldEmail))
			{
				toast(R.string.manager_safe_email_input);
				return;
			}
			if(!StringUtil.checkEmail(oldEmail))
			{
				toast(R.string.manager_safe_email_toast_type);
				return;
			}
			String pm = NetParamsUtils.getRequestPm(new String[]{"0" , "" , oldEmail});
			setSecEmail(pm);
		}
	}
	
	/**
	 * 设置安全中心中的邮箱
	 */
	private void setSecEmail(String pm)
	{
		showProcessDialog();
		// Uses the address field inherited from AsBaseActivity. On a reply the parse runs before
		// the dialog is dismissed; on an error the dialog is dismissed and a network-timeout toast
		// is shown.
		Retrofit retrofit=RetrofitServiceManager.getStringRetrofit(address);
		new UserinfoStringLoader(retrofit).setSecEmail("SetSecEmail",Personalset.token,pm)
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String s) throws Exception {
						setSecEmailDataParse(s);
						dismissProcessDialog();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						dismissProcessDialog();
						toast(R.string.network_timeout);
					}
				});
	}
	/**
	 * 设置安全邮箱结果的解析
	 */
	private void setSecEmailDataParse(String json)
	{
		if(!TextUtils.isEmpty(json))
		{
			// An error of 0 lets data.result decide the outcome, 3 reports an invalid token to
			// CallBackManager, and any other value is a failure; an empty reply counts as a
			// timeout.
			JsonObject jsitem = HttpJsonClient.getResult(json).getAsJsonObject();
			int error = jsitem.get("error").getAsInt();
			if(error==0)
			{
				JsonObject data = jsitem.get("data").getAsJsonObject();
				String result = data.get("result").getAsString();
				// The comparison ignores case, so "TRUE" also succeeds. Only here does
				// isSetSuccess become true, and exit then reports the success.
				if("true".equalsIgnoreCase(result))
				{
					toast(R.string.manager_safe_email_toast_success);
					isSetSuccess = true;
					exit();
				}
				else
				{
					toast(R.string.manager_safe_email_toast_fail);
				}
			}
			else if(error==3){
				toast(R.string.manager_token_invalid);
				CallBackManager.getInstance().invalid(error);
			}
			else
			{
				toast(R.string.manager_safe_email_toast_fail);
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
	
	//-------------------------------重写方法-----------------------------------
	
	@Override
	public void onBackPressed() {
		exit();
	}
	
	/**
	 * 退出界面
	 */
	private void exit()
	{
		// The back press, the back icon and a successful save all leave through here, so the
		// success code is set only once the server has accepted the email.
		if(isSetSuccess)
		{
			setResult(SafeActivity.SAFE_RESULT_CODE_SUCCESS);
		}
		finish();
	}
}
