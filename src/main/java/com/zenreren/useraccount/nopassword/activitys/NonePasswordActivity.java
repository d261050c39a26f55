/*
 * Shows the devices that a user account has bound for password-free login, and lets the user bind
 * this device or unbind any device. onCreate reads the user id and name from the intent, wires the
 * views, then fetches the bound-device list. That list is split into this device, matched by
 * installation id, and the other devices, which fill a RecyclerView. Each network call builds a
 * token-carrying Retrofit and a DeviceLoader, shows a progress dialog and dismisses it in both the
 * success and the error consumer. The current-device button's label also acts as its mode.
 */
package com.zenreren.useraccount.nopassword.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.base.authentication.utils.java_env.LoginJavaResult;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.library.AccountInfo;
import com.zenreren.useraccount.library.DeviceBindAccountInfo;
import com.zenreren.useraccount.library.EquipmentUtil;
import com.zenreren.useraccount.nopassword.adapter.NotCurrentDeviceAdapter;
import com.zenreren.useraccount.nopassword.bean.Device;
import com.zenreren.useraccount.nopassword.net.DeviceLoader;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.Personalset;

import java.util.ArrayList;
import java.util.List;

import app.util.InstallationId;
import app.util.ToastUtil2;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

public class NonePasswordActivity extends AsBaseActivity {

	private TextView mTvCurrentDeviceName;
	private TextView mTvBindCurrentDevice;
	private RecyclerView mRecyclerNoCurrentDevice;
	/**
	 * Backing list for mAdapter, which is built on this same list. It is therefore cleared,
	 * refilled or shrunk in place and followed by notifyDataSetChanged rather than replaced.
	 */
	private List<Device> mNoCurrentDeviceData;
	private NotCurrentDeviceAdapter mAdapter;
	private LinearLayout mLlBindCurrentDevice;
	private View mViewBindDeviceLine;
	private LinearLayout mLlOtherDevice;
	/**
	 * Sent as the device name when binding, and shown as the name right after a successful bind.
	 */
	private String mCurrentModel;
	/**
	 * Installation id for this device, compared case-insensitively with each bound device's id.
	 */
	private String mCurrentDeviceId;
	private String mUserId;
	private String mUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useraccount_activity_no_password);
		mUserId = getIntent().getStringExtra("getuserId");
		mUserName = getIntent().getStringExtra("getUserName");
		// If either extra is missing, only a toast is shown. initView and the fetch are skipped,
		// so the layout stays unwired and no request is made.
		if(TextUtils.isEmpty(mUserId)||TextUtils.isEmpty(mUserName)){
			ToastUtil2.showToast(getApplicationContext(),"参数传递错误！",Toast.LENGTH_SHORT);
			return;
		}
		initView();
		getDataFromNet();
	}

	private void initView() {
		setCenterTitle("免密码登录设置");
		setLeftEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mNoCurrentDeviceData = new ArrayList<>();
		mCurrentDeviceId = InstallationId.getId();
		mTvCurrentDeviceName = (TextView) findViewById(R.id.tv_current_device_name);
		mTvBindCurrentDevice = (TextView) findViewById(R.id.tv_bind_current_device);
		mRecyclerNoCurrentDevice = (RecyclerView) findViewById(R.id.recyler_no_current_device);
		mLlOtherDevice = (LinearLayout) findViewById(R.id.ll_other_device);

		mAdapter = new NotCurrentDeviceAdapter(R.layout.useraccount_item_not_current_device,mNoCurrentDeviceData);
		mRecyclerNoCurrentDevice.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerNoCurrentDevice.setAdapter(mAdapter);


		mCurrentModel = EquipmentUtil.getSystemModel();
		mTvBindCurrentDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is the only state that picks the action, and it is set by
				// showCurrentDeviceBindStatus and showCurrentDeviceNoBindStatus. Those strings
				// must match these exactly; any other text makes the click do nothing.
				String action = mTvBindCurrentDevice.getText().toString().trim();
				if(action.equalsIgnoreCase("绑定本机")){
					bindCurrentDevice();
				}else if(action.equalsIgnoreCase("解除绑定")){
					unBindDevice(mCurrentDeviceId,new UnBindListener() {
						@Override
						public void unBindSuccess() {
							// Reverting the labels makes the next click bind again. The locally
							// saved account is also dropped, because it was written when the bound
							// state was shown.
							showCurrentDeviceNoBindStatus();
							DeviceBindAccountInfo.removeAccountInfo(getApplicationContext());
						}
					});
				}
			}
		});

		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				Device bean = mNoCurrentDeviceData.get(position);
				// bean is captured at click time, and the success callback runs only after the
				// request returns.
				unBindDevice(bean.getDeviceID(), new UnBindListener() {
					@Override
					public void unBindSuccess() {
						// After success, the row is found again by id rather than by the click
						// position. If several rows match, the last match wins.
						int index = 0;
						for (int i = 0;i<mNoCurrentDeviceData.size();i++){
							if(mNoCurrentDeviceData.get(i).getDeviceID().equalsIgnoreCase(bean.getDeviceID())){
								index = i;
							}
						}
						mNoCurrentDeviceData.remove(index);
						mAdapter.notifyDataSetChanged();
						// Removing the last other device hides the whole other-device section, the
						// same as the fetch does for an empty remainder.
						if(mNoCurrentDeviceData.size()==0){
							mLlOtherDevice.setVisibility(View.GONE);
						}
					}
				});
			}
		});

	}

	private void bindCurrentDevice() {
		showProcessDialog();
		Retrofit retrofit = RetrofitServiceManager.getGsonTokenRetrofit(address, Personalset.token);
		DeviceLoader loader = new DeviceLoader(retrofit);
		loader.bindCurrentDevice(mUserId,mCurrentDeviceId,mCurrentModel)
				.subscribe(new Consumer<LoginJavaResult<String>>() {
					@Override
					public void accept(LoginJavaResult<String> stringBaseResult) throws Exception {
						dismissProcessDialog();
						int statusCode = stringBaseResult.getStatusCode();
						// On success, a Device is built from local values instead of server data.
						// showCurrentDeviceBindStatus then flips the button to unbind mode and
						// saves the account locally.
						if(statusCode==200){//绑定成功
							ToastUtil2.showToast(getApplicationContext(),"设备绑定成功！",Toast.LENGTH_SHORT);
							Device deviceObj = new Device();
							deviceObj.setDeviceID(mCurrentDeviceId);
							deviceObj.setDeviceName(mCurrentModel);
							showCurrentDeviceBindStatus(deviceObj);
						}else{//绑定失败
							int errCode = stringBaseResult.getErrCode();
							//该账号已经绑定过该设备
							if(errCode==-2){
								ToastUtil2.showToast(getApplicationContext(),"该账号已绑定了该设备!",Toast.LENGTH_SHORT);
							}else if(errCode==-3){//该设备已经被其他账号绑定
								ToastUtil2.showToast(getApplicationContext(),"该设备已绑定其他账号!",Toast.LENGTH_SHORT);
							}else{
								// Any other error code falls back to the server message.
								ToastUtil2.showToast(getApplicationContext(),stringBaseResult.getMsg(),Toast.LENGTH_SHORT);
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						dismissProcessDialog();
						ToastUtil2.showToast(getApplicationContext(),"网络连接失败！",Toast.LENGTH_SHORT);
					}
				});
	}

	private void getDataFromNet() {
		showProcessDialog();
		Retrofit retrofit = RetrofitServiceManager.getGsonTokenRetrofit(address, Personalset.token);
		DeviceLoader loader = new DeviceLoader(retrofit);
		loader.getBindDevices(mUserId)
				.subscribe(new Consumer<LoginJavaResult<List<Device>>>() {
					@Override
					public void accept(LoginJavaResult<List<Device>> baseResult) throws Exception {
						dismissProcessDialog();
						Integer statusCode = baseResult.getStatusCode();
						String msg = baseResult.getMsg();
						if(statusCode==200){//获取到用户绑定的设备列表
							List<Device> data = baseResult.getData();
							// A null or empty list is treated as nothing bound. In this branch the
							// other-device section's visibility is left as it was.
							if(data!=null&&data.size()!=0){
								Device currentDevice = null;
								// Cleared before refilling so that a repeated fetch does not
								// duplicate rows.
								mNoCurrentDeviceData.clear();
								for (Device datum : data) {
									String deviceId = datum.getDeviceID();
									// Matching ignores case, so a server id "ABC" with a local id
									// "abc" counts as this device and is kept out of the list.
									if(deviceId.equalsIgnoreCase(mCurrentDeviceId)){//绑定了当前设备
										currentDevice = datum;
									}else{
										mNoCurrentDeviceData.add(datum);
									}
								}
								//判断当前设备是否绑定
								if(currentDevice==null){//没有绑定当前设备
									showCurrentDeviceNoBindStatus();
								}else{//绑定当前设备
									showCurrentDeviceBindStatus(currentDevice);
								}
								//判断绑定设备列表长度
								if(mNoCurrentDeviceData.size()==0){
									mLlOtherDevice.setVisibility(View.GONE);
								}else{
									mLlOtherDevice.setVisibility(View.VISIBLE);
									// The adapter is refreshed only when there is something to
									// show. An empty list just hides the section.
									mAdapter.notifyDataSetChanged();
								}
							}else{//该账户也没有绑定设备信息
								showCurrentDeviceNoBindStatus();
							}
						}else{
							// On a non-200 status only the message is shown, and the
							// current-device views keep their layout defaults.
							ToastUtil2.showToast(getApplicationContext(),msg,Toast.LENGTH_SHORT);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						dismissProcessDialog();
						ToastUtil2.showToast(getApplicationContext(),"网络连接失败！",Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * Shows the bound state and also saves the account id and name locally. This runs both after a
	 * fetch that finds this device and after a successful bind.
	 */
	private void showCurrentDeviceBindStatus(Device currentDevice) {
		mTvCurrentDeviceName.setText(currentDevice.getDeviceName());
		mTvCurrentDeviceName.setTextColor(getResources().getColor(R.color.cpuseraccount_bind_thir_text_color));
		mTvBindCurrentDevice.setText("解除绑定");
		mTvBindCurrentDevice.setTextColor(getResources().getColor(R.color.cpuseraccount_unbind_color));
		//保存绑定账号信息
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.setAccountId(mUserId);
		accountInfo.setAccountName(mUserName);
		DeviceBindAccountInfo.saveAccountInfo(this,accountInfo);
	}

	/**
	 * Updates only the views, and nothing is saved or removed here. The unbind callback removes
	 * the stored account itself. A fetch that finds this device unbound does not remove it.
	 */
	private void showCurrentDeviceNoBindStatus() {
		mTvCurrentDeviceName.setText("暂未绑定");
		mTvBindCurrentDevice.setText("绑定本机");
		mTvCurrentDeviceName.setTextColor(getResources().getColor(R.color.cpuseraccount_unbind_thir_text_color));
		mTvBindCurrentDevice.setTextColor(getResources().getColor(R.color.cpuseraccount_bind_color));
	}

	/**
	 * Shared by the current-device button and the list rows; deviceID selects which binding to
	 * drop. The listener runs only on status 200, so the callers change the UI only after the
	 * server confirms.
	 */
	private void unBindDevice(String deviceID, final UnBindListener unBindListener) {
		showProcessDialog();
		Retrofit retrofit = RetrofitServiceManager.getGsonTokenRetrofit(address, Personalset.token);
		DeviceLoader loader = new DeviceLoader(retrofit);
		loader.unBindDevice(mUserId, deviceID)
				.subscribe(new Consumer<LoginJavaResult<String>>() {
					@Override
					public void accept(LoginJavaResult<String> baseResult) throws Exception {
						dismissProcessDialog();
						int statusCode = baseResult.getStatusCode();
						if(statusCode==200){//解绑成功
							ToastUtil2.showToast(getApplicationContext(),"解绑成功！",Toast.LENGTH_SHORT);
							unBindListener.unBindSuccess();
						}else{//解绑失败
							int errCode = baseResult.getErrCode();
							// Any other error code falls back to the server message.
							if(errCode==-2){//设备与账号无绑定关系
								ToastUtil2.showToast(getApplicationContext(),"您未绑定过该设备!",Toast.LENGTH_SHORT);
							}else{
								ToastUtil2.showToast(getApplicationContext(),baseResult.getMsg(),Toast.LENGTH_SHORT);
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						dismissProcessDialog();
						ToastUtil2.showToast(getApplicationContext(),"网络连接失败！",Toast.LENGTH_SHORT);
					}
				});
	}


	/**
	 * Lets each caller supply its own post-unbind UI update: resetting the current-device labels,
	 * or removing a row from the list.
	 */
	private interface UnBindListener{
		void unBindSuccess();
	}
}
