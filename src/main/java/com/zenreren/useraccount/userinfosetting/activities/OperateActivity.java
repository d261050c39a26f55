/*
 * Lets the user edit one field of a Person profile (short name, telephone, email, QQ, Weixin,
 * Weibo, Renren or signature) and submits it to the server. The caller passes the Person and a
 * string resource id as extras, and that id picks the field in every branch: it sets the title and
 * hint, picks the getter in getAttr, and picks the validator and setter in dealModifyEvent. A
 * valid edit is written into person, then all nine fields go to the server through setUserInfo.
 * PersonInfoModify reads the reply, and on success the updated Person is returned through the
 * activity result before finishing.
 */
package com.zenreren.useraccount.userinfosetting.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.bean.Person;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.useraccount.userinfosetting.utils.NetParamsUtils;
import com.zenreren.useraccount.userinfosetting.utils.StringUtil;
import com.zenreren.useraccount.userinfosetting.view.ProDialog;

import app.util.HttpJsonClient;
import app.util.ToastUtil2;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

/**
 * 这里是设置界面<br>
 * 【FLAG_PERSON】 :{@link Person } <br>
 * 【FLAG_STRING_ID】 :int string资源id
 */
public class OperateActivity extends AsBaseActivity implements View.OnClickListener {

	public static final String FLAG_PERSON = "person";
	public static final String FLAG_STRING_ID = "stringID";

	private EditText editText;
	/**
	 * Resource id of the field label being edited (from FLAG_STRING_ID, -1 if absent); it is
	 * compared against the R.string.manager_person_* ids throughout.
	 */
	private int stringID;
	/**
	 * Value shown when the screen opened; dealModifyEvent compares the trimmed input to it to
	 * detect "no change".
	 */
	private String currentStr;
	private Person person;
	private ProDialog proDialog;
	private TextView tvFinish;
	private TextView tv_userinfo_person_operate_hint;

	/**
	 * 得到当前属性的值
	 * 
	 */
	private String getAttr() {
		// A missing Person, or an id matching none of the eight fields, yields "" so the edit box
		// starts empty.
		if (person == null) {
			return "";
		}
		if (stringID == R.string.manager_person_shortName) {
			return person.getShortName();
		} else if (stringID == R.string.manager_person_telephone) {
			return person.getTelephone();
		} else if (stringID == R.string.manager_person_email) {
			return person.getEmail();
		} else if (stringID == R.string.manager_person_qq) {
			return person.getQQ();
		} else if (stringID == R.string.manager_person_weixin) {
			return person.getWeixin();
		} else if (stringID == R.string.manager_person_weibo) {
			return person.getWeibo();
		} else if (stringID == R.string.manager_person_renren) {
			return person.getRenren();
		} else if (stringID == R.string.manager_person_sign) {
			return person.getSign();
		} else {
			return "";
		}
	}

	/**
	 * 解析返回数据结果
	 * 
	 * @param result
	 */
	private void PersonInfoModify(String result) {
		if (!TextUtils.isEmpty(result)) {
			JsonObject jobjRoot = HttpJsonClient.getResult(result)
					.getAsJsonObject();
			// Only error == 0 goes on to read data.result; any other error code shows a generic
			// failure without a field name.
			if (jobjRoot.get("error").getAsInt() == 0) {
				JsonObject jdata = jobjRoot.get("data").getAsJsonObject();
				int ret = jdata.get("result").getAsInt();
				// The server code decides the message: -1 is a short-name error, 0 a failure and 1
				// a success, and the last two are prefixed with the field label. Any other value
				// shows nothing and leaves the screen open.
				if (ret == -1) {
					toast(R.string.manager_person_toast_shortname_error);
				} else if (ret == 0) {
					toast(getResources().getString(stringID) + getResources().getString(R.string.manager_person_toast_modify_fail));
				} else if (ret == 1) {
					toast(getResources().getString(stringID) + getResources().getString(R.string.manager_person_toast_modify));
					
					// person already holds the new value (set in dealModifyEvent), so the caller
					// receives the edited object under FLAG_PERSON.
					Intent data = new Intent();
					data.putExtra(FLAG_PERSON, person);
					
					setResult(RESULT_CANCELED, data);
					
					finish();
				}
			} else {
				toast(R.string.manager_person_toast_modify_fail);
			}
		} else {
			toast(R.string.network_timeout);
		}
	}

	/**
	 * 对于修改信息的处理
	 */
	private void dealModifyEvent() {
		hideKeyboard();
		// A network type of 0 is treated as offline, so no validation or request happens.
		if (new HttpJsonClient().getNetworkType(this) == 0) {
			toast("请检查网络!");
			return;
		}
		String text = editText.getText().toString().trim();
		// The input is trimmed but currentStr is not, so a stored value with surrounding spaces
		// never counts as unchanged.
		if (text.equals(currentStr)) {
			toast(R.string.manager_person_toast_nomodify);
			return;
		}
		boolean bIsOk = false;
		if (stringID == R.string.manager_person_shortName) {
			// Only code 1 rejects the short name; every other return value from checkShortName is
			// accepted.
			int code = StringUtil.checkShortName(text);
			if (code == 1) {
				toast(R.string.manager_person_toast_shortname);
				return;
			} else {
				// The setter runs before the request, so person keeps the new value even if the
				// server later refuses it.
				person.setShortName(text);
				bIsOk = true;
			}
		} else if (stringID == R.string.manager_person_telephone) {
			if (StringUtil.checkTelephone(text)) {
				person.setTelephone(text);
				bIsOk = true;
			} else {
				toast(R.string.manager_person_toast_telephone);
				return;
			}
		} else if (stringID == R.string.manager_person_email) {
			if (StringUtil.checkEmail(text)) {
				person.setEmail(text);
				bIsOk = true;
			} else {
				toast(R.string.manager_person_toast_email);
				return;
			}
		} else if (stringID == R.string.manager_person_qq) {
			if (StringUtil.checkQQ(text)) {
				person.setQQ(text);
				bIsOk = true;
			} else {
				toast(R.string.manager_person_toast_qq);
				return;
			}
		} else if (stringID == R.string.manager_person_weixin) {
			if (StringUtil.checkWeiXin(text)) {
				person.setWeixin(text);
				bIsOk = true;
			} else {
				toast(R.string.manager_person_toast_weixin);
				return;
			}
		} else if (stringID == R.string.manager_person_weibo) {
			if (StringUtil.checkSina(text)) {
				person.setWeibo(text);
				bIsOk = true;
			} else {
				toast(R.string.manager_person_toast_weibo);
				return;
			}
		} else if (stringID == R.string.manager_person_renren) {
			if (StringUtil.checkRenren(text)) {
				person.setRenren(text);
				bIsOk = true;
			} else {
				toast(R.string.manager_person_toast_renren);
				return;
			}

		} else if (stringID == R.string.manager_person_sign) {
			// The signature has no format check, only a non-empty check.
			if (!TextUtils.isEmpty(text)) {
				person.setSign(text);
				bIsOk = true;
			} else {
				toast(R.string.manager_person_taost_sign);
				return;
			}

		}
		// bIsOk stays false when stringID matches no field, so nothing is sent.
		if (bIsOk) {
			// Every field is sent in this fixed order (photo, short name, sign, telephone, email,
			// QQ, Weixin, Weibo, Renren), not only the edited one; the server receives the whole
			// profile.
			setUserInfo(NetParamsUtils.getRequestPm(new String[] {
					person.getPhotoPath(), person.getShortName(),
					person.getSign(), person.getTelephone(),
					person.getEmail(), person.getQQ(), person.getWeixin(),
					person.getWeibo(), person.getRenren() }, true));
		}

	}

	/**
	 * 隐藏进度条
	 */
	private void dismissProDialogDialog() {
		// Only called after showProcesssDialog has created proDialog, so it is non-null here.
		if (proDialog.isShowing()) {
			proDialog.cancel();
		}
	}

	/**
	 * 初始化UI数据
	 */
	private void init() {

		setCenterTitle(stringID);
		setLeftEvent(this);

		editText = (EditText) this.findViewById(R.id.editText);
		// Default hint is "请输入" + label + "号码"; the checks below override it for signature, short
		// name and telephone, and email gets the same text again.
		try {
			editText.setHint("请输入"
					+ this.getResources().getString(stringID) + "号码");
		} catch (Resources.NotFoundException e) {
			Log.e("Userinfo", e.getMessage() + e.getCause());
		}
		if (stringID == R.string.manager_person_sign) {
			editText.setHint("请输入"
					+ this.getResources().getString(stringID));
		}
		if (stringID == R.string.manager_person_email) {
			editText.setHint("请输入"
					+ this.getResources().getString(stringID) + "号码");
		}
		if (stringID == R.string.manager_person_shortName) {
			editText.setHint("" + this.getResources()
					.getString(R.string.manager_person_hint_shortname_rejust));
		}

		if (stringID == R.string.manager_person_telephone) {
			editText.setHint("请输入"
					+ this.getResources().getString(stringID));
		}

		editText.setHintTextColor(Color.parseColor("#808080"));

		tvFinish = (TextView) this.findViewById(R.id.tvFinish);
		tv_userinfo_person_operate_hint = (TextView) this
				.findViewById(R.id.tv_userinfo_top_hint);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		// The signature gets a three-line, top-left aligned box; the other fields stay single-line
		// and vertically centred.
		if (stringID == R.string.manager_person_sign) {
			editText.setLines(3);
			editText.setGravity(Gravity.TOP | Gravity.LEFT);
		}

		// Filled before setFilters runs in onCreate, so the initial value is not cut to 30
		// characters or stripped by emojiFilter.
		currentStr = getAttr();
		editText.setText(currentStr);

		tvFinish.setOnClickListener(this);

		findViewById(R.id.linearlayout).setOnClickListener(this);
		// The right-hand "完成" action and tvFinish both lead to dealModifyEvent.
		setRightText("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dealModifyEvent();
			}
		});

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.useraccount_activity_userinfo_userinfosetting_person_operate);

		// Both extras are read before init, because init uses stringID for the title, hint and
		// initial text.
		person = getIntent().getParcelableExtra(FLAG_PERSON);
		stringID = getIntent().getIntExtra(FLAG_STRING_ID, -1);

		init();
		
		// Caps input at 30 characters and drops pasted or typed text containing surrogate
		// characters.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30),emojiFilter});
		
		// Without a Person the edit box and finish button are hidden and a hint explains the
		// missing parameters.
		if (person == null) {
			noDataView();
			tv_userinfo_person_operate_hint
					.setText(R.string.pass_params_failed);
			return;
		} 
		if(stringID==R.string.manager_person_sign){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					dip2px(OperateActivity.this, 120));
			editText.setLayoutParams(params);
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Matches the 30-character LengthFilter, so the toast shows on every change
					// once the limit is reached.
					if (s.toString().length() >=30) {
						ToastUtil2.showToast(OperateActivity.this, "签名最大长度为30个字符!", Toast.LENGTH_SHORT);
					} 
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
		}

	}

	/**
	 * 显示进度条对话框
	 */
	private void showProcesssDialog() {
		// The dialog is created once and reused on later submissions.
		if (proDialog == null) {
			proDialog = ProDialog.show(this);
		} else {
			proDialog.show();
		}
	}

	/**
	 * 提交修改后的用户信息
	 * 
	 * @param pmStr
	 *            参数信息,需要自己组装。可以借助API的工具类
	 */
	private void setUserInfo(String pmStr) {
		showProcesssDialog();
		// 开始用Retrofit
		Retrofit retrofit = RetrofitServiceManager
				.getStringRetrofit(address); // 设置网络请求的Url地址
		UserinfoStringLoader userinfoLoader = new UserinfoStringLoader(
				retrofit);
		userinfoLoader
				.setUserinfo(
						"SetUserInfo",
						Personalset.token, pmStr)
				// 就是rx 完成 了异步 和将数据传进去
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String response) throws Exception {
						// Both the success and the error path close the dialog before handling the
						// outcome.
						dismissProDialogDialog();
						PersonInfoModify(response);
					}
				}, new Consumer<Throwable>() {

					@Override
					public void accept(Throwable throwable) throws Exception {

						// 异常处理
						dismissProDialogDialog();
						toast(R.string.network_timeout);
					}

				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvFinish) {
			dealModifyEvent();
		} else if (id == R.id.linearlayout) {
			// Tapping the background layout only hides the keyboard.
			hideKeyboard();
		} else if (id == R.id.iv_authentication_Left) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		if (proDialog != null && proDialog.isShowing()) {// 如果有正在加载进度条
			proDialog.cancel();
		}
		super.onDestroy();
	}

	private void noDataView() {
		tv_userinfo_person_operate_hint.setVisibility(View.VISIBLE);
		tv_userinfo_person_operate_hint.setCompoundDrawables(null,
				draw_nodata_view, null, null);
		editText.setVisibility(View.GONE);
		tvFinish.setVisibility(View.GONE);
	}
	/**
	 * Returning "" rejects the whole inserted chunk if any char is a surrogate (a code point
	 * outside the Basic Multilingual Plane, as most emoji are); returning null keeps the input
	 * unchanged.
	 */
	public  InputFilter emojiFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				int type = Character.getType(source.charAt(i));
				if (type == Character.SURROGATE) {
					return "";
				}
			}
			return null;
		}
	};
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncation, e.g. 10 dp at density 1.5 gives
	 * (int)15.5 = 15.
	 */
	public int dip2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (dpValue * scale + 0.5f);  
	}  

	/**
	 * Inverse of dip2px with the same rounding, e.g. 45 px at density 2.0 gives (int)23.0 = 23.
	 */
	public int px2dip(Context context, float pxValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (pxValue / scale + 0.5f);  
	} 
}
