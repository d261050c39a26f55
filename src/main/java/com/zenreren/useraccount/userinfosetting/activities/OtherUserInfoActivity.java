/*
 * Shows a read-only profile for the user id passed in the FLAG_USERID extra. onCreate builds a
 * GetUserInfo GET URL from address, the id and the shared token, and runs NetGetPersonInfoAsync to
 * fetch it. The task shows a progress dialog before the request and parses the JSON reply
 * afterwards. The parsed Person then fills the list adapter, the avatar and the name, id and group
 * labels. Three view states (no data, normal, error) toggle the same hint view, header and list.
 */
package com.zenreren.useraccount.userinfosetting.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import com.google.gson.JsonObject;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.adapter.OtherInfoAdapter;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.bean.Person;
import com.zenreren.useraccount.userinfosetting.utils.ImageUtil;
import com.zenreren.useraccount.userinfosetting.utils.ZxGsonUtil;
import com.zenreren.useraccount.userinfosetting.view.CircularImageView;
import com.zenreren.useraccount.userinfosetting.view.ProDialog;

import app.util.HttpJsonClient;

public class OtherUserInfoActivity extends AsBaseActivity {

	public static final String FLAG_USERID = "userID";
	public static final String FLAG_IS_CURRENT = "isCurrent";

	/* UI */
	private LinearLayout ll_userinfo_otheruserinfo_top;
	private TextView tv_userinfo_otheruserinfo;
	private ListView listView;

	private TextView tvUserName, tvUserId, tvClassName;

	private CircularImageView civ_accountset_otheruserinfo;

	private ProDialog proDialog;

	private OtherInfoAdapter infoAdapter;

	/* View End */

	private String userID;

	private Person person;
	
	private BitmapUtils bitmapUtils;
	
	/**
	 * Read from FLAG_IS_CURRENT in onCreate, defaulting to false.
	 */
	protected boolean isCurrent = false;

	private class NetGetPersonInfoAsync extends AsyncTask<String, Void, String> {

		private String json = null;

		@Override
		protected String doInBackground(String... params) {
			// When offline the request is skipped and null is returned, which onPostExecute shows
			// as the error view.
			if (new HttpJsonClient().getNetworkType(OtherUserInfoActivity.this) == 0) {
				return json;
			}
			json = HttpJsonClient.doGet(params[0]);
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// proDialog was assigned in onPreExecute, so it is non-null here.
			if (proDialog.isShowing()) {
				proDialog.cancel();
			}

			if (!TextUtils.isEmpty(result)) {
				try {
					JsonObject jObjRoot = HttpJsonClient.getResult(result)
							.getAsJsonObject();

					if (jObjRoot.get("error").getAsInt() == 0) {
						// The no-data view is set first and only replaced when data holds a
						// non-empty object.
						noDataView();
					
						// Compares the raw JSON text, so only an exact "{}" counts as empty.
						if (!jObjRoot.get("data").toString().equals("{}")) {
							normalView();
							person = new ZxGsonUtil().jsonToObject(jObjRoot
									.get("data").toString(), Person.class);
							// The result of decode replaces person before any field is displayed.
							person = person.decode(person);
							infoAdapter.notifyList(person);
							bitmapUtils.display(civ_accountset_otheruserinfo, person.getPhotoPath(), new ImageUtil.BaseBitmapCallBack());
							tvUserName.setText(person.getUserName());
							tvUserId.setText(person.getUserID());
							tvClassName.setText(person.getGroupName());
						}

					} else {
						noDataView();
					}

				} catch (Exception e) {
					errorView();
					e.printStackTrace();
					Log.e("cloud", e.getMessage());
				}
			} else {
				errorView();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (proDialog == null) {
				proDialog = ProDialog.show(OtherUserInfoActivity.this);
			} else {
				proDialog.show();
			}
		}

	}

	private void noDataView() {
		tv_userinfo_otheruserinfo.setVisibility(View.VISIBLE);
		tv_userinfo_otheruserinfo.setCompoundDrawables(null, draw_nodata_view, null, null);
		ll_userinfo_otheruserinfo_top.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	}
	
	private void normalView() {
		tv_userinfo_otheruserinfo.setVisibility(View.GONE);
		ll_userinfo_otheruserinfo_top.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
	}
	private void errorView(){
		tv_userinfo_otheruserinfo.setVisibility(View.VISIBLE);
		tv_userinfo_otheruserinfo.setCompoundDrawables(null, draw_error_view, null, null);
		ll_userinfo_otheruserinfo_top.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useraccount_activity_userinfo_userinfosetting_otherperson);
		// init runs first because errorView and the other view-state methods use the views it
		// looks up.
		init();
		userID= getIntent().getStringExtra(FLAG_USERID);
		isCurrent= getIntent().getBooleanExtra(FLAG_IS_CURRENT, false);
		// Without a user id no request is made and the error view is shown.
		if (TextUtils.isEmpty(userID)) {
			errorView();
			return;
		}
		
		bitmapUtils = ImageUtil.create(this, Personalset.PHOTOPATH);
		
		
		String strRequest = address
				+ "UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx"
				+ new HttpJsonClient().buildQuery("GetUserInfo", new String[] { userID })
				+ "&token=" + Personalset.token;
		// The URL is the base address, the service path, the buildQuery result for GetUserInfo
		// with the id, then "&token=" and the shared token.
		new NetGetPersonInfoAsync().execute(strRequest);
	}

	private void init() {

		tv_userinfo_otheruserinfo = (TextView) findViewById(R.id.tv_userinfo_top_hint);
		ll_userinfo_otheruserinfo_top = (LinearLayout) findViewById(R.id.ll_userinfo_otheruserinfo_top);
		listView = (ListView) findViewById(R.id.lv_otherperson_info);
		tvUserName = (TextView) findViewById(R.id.tv_accountset_otheruserinfo_name);
		tvUserId = (TextView) findViewById(R.id.tv_accountset_otheruserinfoID);
		tvClassName = (TextView) findViewById(R.id.tv_accountset_otheruserinfoClassName);
		civ_accountset_otheruserinfo = (CircularImageView) findViewById(R.id.civ_accountset_otheruserinfo);
		
		setCenterTitle(R.string.manager_person_actionbar_title);

		setLeftEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				exit();

			}
		});

		// The adapter starts with person still null and receives the loaded Person later through
		// notifyList.
		infoAdapter = new OtherInfoAdapter(this, person);

		listView.setAdapter(infoAdapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 退出操作
	 */
	private void exit(){
		finish();
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	@Override
	protected void onDestroy() {
		// Closes a dialog still showing when the activity ends mid-request.
		if (proDialog != null && proDialog.isShowing()) {// 如果有正在加载进度条
			proDialog.cancel();
		}
		super.onDestroy();
	}

}
