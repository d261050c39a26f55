/*
 * Validates the old password, a new one and its confirmation, then sends a change request. Both
 * passwords are hashed with StringCodec.md5Hex and sent together with the device's local IP. The
 * tvFinish view and the title's right-hand text both run dealPwdEvent, which calls modifyPwd on
 * valid input. modifyPwdDataParse maps the numeric result to a toast. On success it returns
 * SafeActivity.SAFE_RESULT_CODE_SUCCESS and posts a notice on UserInfoRxBus.
 */
package com.zenreren.useraccount.securitysetting.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.rxbus.UserInfoRxBus;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.CallBackManager;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.useraccount.userinfosetting.utils.NetParamsUtils;
import com.zenreren.useraccount.userinfosetting.view.ProDialog;

import app.util.HttpJsonClient;
import app.util.StringCodec;
import app.util.TextUtil;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

/**
 * 修改密码界面
 *
 */
public class PwdModifyActivity extends AsBaseActivity implements View.OnClickListener{

	private EditText mOldEditText;
	private EditText mNewEditText;
	private EditText mAffirmEditText;
	
	private ProDialog proDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useraccount_activity_userinfo_securitysetting_pwd);
		init();
		
	}
	
	/**初始化*/
	private void init()
	{
		setCenterTitle(R.string.manager_safe_pwd);
		setLeftEvent(this);
		mOldEditText = (EditText) findViewById(R.id.pwdOld);
		mNewEditText = (EditText) findViewById(R.id.pwdNew);
		mAffirmEditText = (EditText) findViewById(R.id.pwdAffaim);

		findViewById(R.id.tvFinish).setOnClickListener(this);
		
		findViewById(R.id.linearlayout).setOnClickListener(this);  

		// This action hides the keyboard before validating; tvFinish validates without doing so.
		setRightText("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				dealPwdEvent();
			}
		});
	}
	
	
	
	@Override
	protected void onDestroy() 
	{
		if(proDialog != null && proDialog.isShowing())
		{
			proDialog.cancel();
		}
		super.onDestroy();
	}


	/**
	 * 处理修改登录密码的事件 
	 */
	private void dealPwdEvent()
	{
		// Input is trimmed, so leading and trailing spaces are never part of the hashed password.
		String oldPwd = mOldEditText.getText().toString().trim();
		String newPwd = mNewEditText.getText().toString().trim();
		String affaim = mAffirmEditText.getText().toString().trim();
		// Checks stop at the first failure, each with its own toast. Empty fields are checked
		// first, then the old password with isValidPassword6To20, then the new one with
		// isValidPassword8To20 and isMixedCharacters, and last the match with the confirmation.
		if(TextUtils.isEmpty(oldPwd))
		{
			toast(R.string.manager_safe_pwd_toast_originpwd_null);
			return;
		}
		
		if(TextUtils.isEmpty(newPwd))
		{
			toast(R.string.manager_safe_pwd_toast_newpwd_null);
			return;
		}
		
		if(TextUtils.isEmpty(affaim))
		{
			toast(R.string.manager_safe_pwd_toast_confirmpwd_null);
			return;
		}
		if (!TextUtil.isValidPassword6To20(oldPwd)) {
			toast(R.string.old_password_no_part2);
			return;
		}
		if(!TextUtil.isValidPassword8To20(newPwd))
		{
			toast(R.string.password_no_part);
			return;
		}
		if (!TextUtil.isMixedCharacters(newPwd)) {
			toast(R.string.new_password_no_part);
			return;
		}
		if(!newPwd.equals(affaim))
		{
			toast(R.string.manager_safe_pwd_toast_notequals);
			return;
		}

		// A null local IP is sent as an empty string, so the parameter array never holds null.
		String ip = new HttpJsonClient().getLocalIpAddress();
		if(ip==null){
			ip="";
		}
		String pm = NetParamsUtils.getRequestPm(new String[]{StringCodec.md5Hex(oldPwd) , StringCodec.md5Hex(newPwd) , ip});
		modifyPwd(pm);
	}

	/**
	 * 修改密码
	 */
	private void modifyPwd(String pm)
	{
		showProcessDialog();
        Retrofit retrofit=RetrofitServiceManager.getStringRetrofit(address);
        // A network error, or any reply other than result 1, only shows a toast and leaves the
        // screen open for another try.
        new UserinfoStringLoader(retrofit).updatePwd("UpdatePwd",Personalset.token,pm)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        modifyPwdDataParse(s);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast(R.string.manager_safe_pwd_toast_fail);
                    }
                });
    }

	/**
	 * 修改密码数据解析
	 */
	private void modifyPwdDataParse(String json){

		if (!TextUtils.isEmpty(json)){

			JsonObject jsitem = HttpJsonClient.getResult(json).getAsJsonObject();
			int error = jsitem.get("error").getAsInt();
			if (error==0){
				
				JsonObject data = jsitem.get("data").getAsJsonObject();
				// A result of -1 gets the pwderror toast and 2 means old and new are the same; 1
				// is success, and 0 or any other value is a plain failure.
				int result =data.get("result").getAsInt();
				if(result==-1)
				{
					toast(R.string.manager_safe_pwd_toast_pwderror);
				}
				else if(result==0)
				{
					toast(R.string.manager_safe_pwd_toast_fail);
				}
				else if(result==1)
				{
					toast(R.string.manager_safe_pwd_toast_success);
					// The result code is set before finish so that SafeActivity reloads; the bus
					// post still runs, since finish does not end this method.
					setResult(SafeActivity.SAFE_RESULT_CODE_SUCCESS);
					finish();
					//修改用户密码成功通知
					UserInfoRxBus.getDefault().post("PWD_CHANGE_SUCCESS");
				}
				else if(result==2){
					toast(R.string.manager_pwd_failed_old_new_same);
				}
				else{
					toast(R.string.manager_safe_pwd_toast_fail);
				}
			}
			else  if(error==3){
				toast(R.string.manager_token_invalid);
				CallBackManager.getInstance().invalid(error);

			}
			else{
				toast(R.string.manager_safe_pwd_toast_fail);
			}
		}
		else{
			toast(R.string.manager_safe_pwd_toast_fail);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvFinish) {
			dealPwdEvent();
		} else if (id == R.id.linearlayout) {
			hideKeyboard();
		} else if (id == R.id.iv_authentication_Left) {
			// Leaving through the back icon sets no result, so the caller does not reload.
			finish();
		}
	}

	
}
