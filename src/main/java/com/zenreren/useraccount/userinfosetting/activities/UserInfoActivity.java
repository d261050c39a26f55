/*
 * Shows a user's profile as a list and, for the current user, lets entries be edited and the head
 * photo replaced. Loading runs from onCreate through getUserInfo to PersonInfoDataParse, which
 * fills the shared person and refreshes the adapter. A photo change runs through the permission
 * checks and showPicDialog, then gallery or camera, onActivityResult, cropImageUri,
 * uploadHeadPhoto, setUserinfo and finally PersonInfoModifyDataParse. The upload base address is
 * cut out of the loaded person's photo path, so a profile must be loaded first. exit reads
 * isUserInfoChange and uploadAddress to decide what result goes back to the caller.
 */
package com.zenreren.useraccount.userinfosetting.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.rxbus.UserInfoRxBus;
import com.zenreren.useraccount.userinfosetting.adapter.InfoAdapter;
import com.zenreren.useraccount.userinfosetting.base.CallBackManager;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.bean.InfoItem;
import com.zenreren.useraccount.userinfosetting.bean.Person;
import com.zenreren.useraccount.userinfosetting.bean.UpLoadHeadResultBean;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.useraccount.userinfosetting.utils.NetParamsUtils;
import com.zenreren.useraccount.userinfosetting.utils.PicOperater;
import app.util.TextUtil;
import app.util.ToastUtil2;
import com.zenreren.useraccount.userinfosetting.utils.ZxGsonUtil;
import com.zenreren.useraccount.userinfosetting.view.ProDialog;

import com.permissionx.guolindev.PermissionX;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Retrofit;

/**
 * 主要的个人信息页面：展示个人信息内容 操作条目
 */
public class UserInfoActivity extends AsBaseActivity {

	private final String TAG = "UserInfoActivity";
	/**
	 * Request codes let onActivityResult tell which launched screen is answering; the four values
	 * 0 to 3 are distinct.
	 */
	private final int REQUEST_OPERATE = 2;
	/**从相册中获取图片**/
	private final int REQUEST_IMAGE = 0;
	/**拍照获取新图片**/
	private final int REQUEST_IMAGE_CAMERA = 1;
	/**裁剪图片**/
	private final int REQUEST_CROP = 3;
	/**图片裁剪的宽和高**/
	private final int HEAD_WID = 500;
	private final int HEAD_HEI = 500;
	/**
	 * Directory on external storage that holds both the camera shot and the crop output; onCreate
	 * creates it when it is missing.
	 */
	private final String PHOTOPATH = Environment.getExternalStorageDirectory() + File.separator + "zenreren"
			+ File.separator + "manager" + File.separator + "head" + File.separator;
	/**相机**/
	private final String TEMP_CAMERA_PATH = PHOTOPATH + "tempcamera";
	/**裁剪的**/
	private final String TEMP_PATH = PHOTOPATH + "temp";

	/**
	 * Read from the intent under FLAG_USERID and reused by the reload handler.
	 */
	private String userID;
	private InfoAdapter infoAdapter;
	/**
	 * Null until the first successful load. It is replaced by each parsed reply and by the Person
	 * that OperateActivity returns; uploadHeadPhoto and exit dereference it.
	 */
	private Person person;
	private ListView listView;
	private TextView tv_userinfo_personinfo;
	private RelativeLayout rl_userinfo_top_hint;
	private ProDialog proDialog;
	private AlertDialog picDialog;
	private PicOperater picOperater;

	/**
	 * Set after any successful edit or photo change; exit returns result code 2 only when it is
	 * true.
	 */
	private boolean isUserInfoChange = false;

	// 图片使用的摄像头的Uri地址
	private Uri tempUri, tempCameraUri;
	private String uploadAddress;
	/**
	 * Taken from the intent. When it is false, list taps are ignored, so the page is read-only.
	 */
	protected boolean isCurrent = false;
	/**
	 * Gates the lifecycle logging in onCreate and onResume.
	 */
	private boolean isShowLog = true;

	/**
	 * Set when the profile load reports error 3.
	 */
	private boolean isTokenInvaild = false;

	/**
	 * Intent extra keys that callers use to pass the user ID and the current-user flag.
	 */
	public static final String FLAG_USERID = "userID";
	public static final String FLAG_IS_CURRENT = "isCurrent";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isShowLog) {
			Log.e(TAG, "OnCreate方法");
		}
		// 填充布局界面
		setContentView(R.layout.useraccount_activity_userinfo_userinfosetting_person);
		// Must run before the extras are checked, because errorView uses the views that init looks
		// up.
		init();

		userID = getIntent().getStringExtra(FLAG_USERID);
		isCurrent = getIntent().getBooleanExtra(FLAG_IS_CURRENT, false);
		// 用户ID或token为空, 显示错误界面
		if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(Personalset.token)) {
			// The early return also skips creating the photo directory and the URIs, so the photo
			// flow only works after a valid start.
			errorView();
			return;
		}
		// token有效, 获取个人信息数据
		getUserInfo(userID);

		/* 初始化拍照存放的路径 */
		File dir = new File(PHOTOPATH);
		// mkdirs creates the whole missing chain of parent directories.
		if (!dir.exists()) {
			dir.mkdirs();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			tempCameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(TEMP_CAMERA_PATH));
		} else {
			tempCameraUri = Uri.fromFile(new File(TEMP_CAMERA_PATH));
		}

		// The crop target stays a plain file URI. The upload later reads the same file through
		// TEMP_PATH.
		tempUri = Uri.fromFile(new File(TEMP_PATH));
	}

	/**
	 * 从服务器获取用户信息，更新页面显示
	 */
	private void getUserInfo(String userID) {
		// 显示获取数据加载框
		showProcessDialog();
		// address is inherited from the base activity and serves both loading and saving.
		Retrofit retrofit = RetrofitServiceManager.getStringRetrofit(address);
		UserinfoStringLoader loader = new UserinfoStringLoader(retrofit);

		// On success the dialog is dismissed and the reply is parsed. On failure the error view is
		// shown with a timeout line and a tap-to-reload line.
		loader.getUserInfo("GetUserInfo", Personalset.token, userID).subscribe(new Consumer<String>() {
			@Override
			public void accept(String json) throws Exception {
				dismissProcessDialog();
				PersonInfoDataParse(json);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProcessDialog();
				errorView();
				setReloadText(tv_userinfo_personinfo, R.string.network_timeout, R.string.manager_click_to_getrefreshdata);
			}
		});
	}

	/**
	 * 个人信息修改成功之后的返回，主要是判断是否成功，提示用户操作内容
	 * 
	 * @param json
	 *            返回的json数据list
	 */
	private void PersonInfoModifyDataParse(String json) {
		// An empty reply ends here with a failure toast.
		if (TextUtils.isEmpty(json)) {
			toast(R.string.manager_person_toast_modify_fail);
			return;
		}

		// 取消修改的加载框
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.dismiss();
		}

		try {
			JSONObject object = new JSONObject(json);
			// error 0 means the save was processed, and its outcome is in data.result. error 3
			// means the token is invalid and is forwarded to CallBackManager. Any other value is a
			// failure.
			int error = object.getInt("error");
			if (error == 0) {
				JSONObject data = object.getJSONObject("data");
				int result = data.getInt("result");
				// result -1 means the short name was rejected, 0 means the save failed and 1 means
				// it succeeded. Other values show nothing.
				if (result == -1) {
					toast(R.string.manager_person_toast_shortname_error);
				} else if (result == 0) {
					toast(R.string.manager_safe_que_update_headimg_failed);
				} else if (result == 1) {
					// 修改成功后更新查看页面
					toast(R.string.manager_safe_que_update_headimg_success);
					// The list is refreshed from the current person, which uploadHeadPhoto has
					// already given the new photo path.
					infoAdapter.genrateRandomUrl();
					infoAdapter.notifyList(person);
					isUserInfoChange = true;
					String photoPath = person.getPhotoPath();
					// A relative path gets the upload address put in front of it, so subscribers
					// receive a full address.
					if (!photoPath.startsWith("http")) {
						photoPath = getUploadAddress() + photoPath;
					}

					// 更新用户头像
					UserInfoRxBus.getDefault().post(photoPath, "updateHead");
				}
			} else if(error==3){
				toast(R.string.manager_person_toast_tokeninvalid);
				CallBackManager.getInstance().invalid(3);
			}else{
				toast(R.string.manager_person_toast_modify_fail);
			}

		} catch (Exception e) {
			e.printStackTrace();
			toast(R.string.manager_person_toast_modify_fail);
		}
	}

	/**
	 * 初始化父窗口
	 */
	private void init() {
		// 初始化根布局id
		tv_userinfo_personinfo = (TextView) findViewById(R.id.tv_userinfo_top_hint);
		rl_userinfo_top_hint = (RelativeLayout) findViewById(R.id.rl_userinfo_top_hint);
		listView = (ListView) findViewById(R.id.lv_userinfo_userinfosetting);
		// Taps are handled by InfoItemClickListener, which checks isCurrent first.
		listView.setOnItemClickListener(new InfoItemClickListener());

		// 设置actionBar
		setCenterTitle(R.string.manager_person_actionbar_title);
		setLeftEvent(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});

		// person is still null here. The adapter receives real data later through notifyList.
		infoAdapter = new InfoAdapter(this, person);
		listView.setAdapter(infoAdapter);
		picOperater = new PicOperater();
	}

	/**
	 * 个人信息数据解析
	 */
	private void PersonInfoDataParse(String json) {
		/*
		 * error 为 0：正常数据；error 为 3：token无效；其他：获取个人信息失败
		 */

		// 网络失败，返回数据为空
		if (TextUtils.isEmpty(json)) {
			errorView();
			setReloadText(tv_userinfo_personinfo, R.string.network_timeout, R.string.manager_click_to_getrefreshdata);
			return;
		}

		try {
			// 解析错误
			JsonObject obj = new JsonParser().parse((null == json ? "" : json.trim())).getAsJsonObject();
			// A missing "error" field makes this throw, which lands in the parse-error branch
			// below.
			int error = obj.get("error").getAsInt();
			if (error == 0) {

				// The no-data state is set first, and it is swapped for the list only when data is
				// not an empty object.
				noDataView();
				// 返回数据不为空时显示正常的界面
				if (!obj.get("data").toString().equals("{}")) {
					normalView();
					person = new ZxGsonUtil().jsonToObject(obj.get("data").toString(), Person.class);
					// The result of decode replaces person before the adapter is refreshed.
					person = person.decode(person);
					infoAdapter.notifyList(person);

					// 发送订阅 保存用户头像到内存
					UserInfoRxBus.getDefault().post(person.getPhotoPath(), "Update_Path");
				}

			} else if (error == 3) {

				noDataView();
				// Records the invalid token, shows the token-invalid text and notifies
				// CallBackManager with the same code.
				isTokenInvaild = true;
				tv_userinfo_personinfo.setText(R.string.manager_token_invalid);
				CallBackManager.getInstance().invalid(error);

			} else {
				// Any other error code shows the load-failed text with a reload hint.
				noDataView();
				setReloadText(tv_userinfo_personinfo, R.string.manager_get_userinfo_failed,
						R.string.manager_click_to_getrefreshdata);
			}
		} catch (Exception e) {
			// 返回数据为空或者其他原因导致的解析错误
			noDataView();
			// Malformed JSON, a missing field or a failing conversion all end here with the
			// parse-error text.
			setReloadText(tv_userinfo_personinfo, R.string.data_parse_error, R.string.manager_click_to_getrefreshdata);
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * errorView and noDataView differ only in the top drawable, which comes from the base
	 * activity; both hide the list.
	 */
	private void errorView() {
		rl_userinfo_top_hint.setVisibility(View.VISIBLE);
		tv_userinfo_personinfo.setVisibility(View.VISIBLE);
		tv_userinfo_personinfo.setCompoundDrawables(null, draw_error_view, null, null);
		listView.setVisibility(View.GONE);
	}

	private void noDataView() {
		rl_userinfo_top_hint.setVisibility(View.VISIBLE);
		tv_userinfo_personinfo.setVisibility(View.VISIBLE);
		tv_userinfo_personinfo.setCompoundDrawables(null, draw_nodata_view, null, null);
		listView.setVisibility(View.GONE);
	}

	/**
	 * The only state that shows the list and hides the hint area.
	 */
	private void normalView() {
		rl_userinfo_top_hint.setVisibility(View.GONE);
		tv_userinfo_personinfo.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds two lines: the first at text_size_18 and the second at text_size_16, all in
	 * color_949494. For example, with desc1 "AB" and desc2 "CDE" the text is 6 characters. The
	 * first span covers 0–2, the second covers 2–6 (the newline plus desc2), and the colour covers
	 * 0–6.
	 */
	private void setReloadText(TextView textView, int resid1, int resid2) {
		String desc1 = getResources().getString(resid1);
		String desc2 = getResources().getString(resid2);

		String str = desc1 + "\n" + desc2;
		SpannableString spannableString = new SpannableString(str);
		// 设置大小，18号
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_18));
		spannableString.setSpan(absoluteSizeSpan, 0, desc1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// 设置大小，16号
		absoluteSizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_16));
		spannableString.setSpan(absoluteSizeSpan, desc1.length(), desc1.length() + 1 + desc2.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// 设置字体颜色
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.color_949494));
		spannableString.setSpan(foregroundColorSpan, 0, desc1.length() + 1 + desc2.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(spannableString);
	}

	/**
	 * Row 0 is the head photo, and its tap leads to the picture dialog. Every other editable row
	 * opens OperateActivity.
	 */
	private class InfoItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!isCurrent) {
				return;
			}
			Intent intent = null;
			InfoItem item = infoAdapter.getItem(position);
			if (item != null) {
				if (position == 0) {

					if (item.isEdit()) {
						// When camera and storage-write permission are missing, they are requested
						// through XXPermissions. A grant opens the dialog, and a denial shows a
						// toast.
						if (!XXPermissions.isHasPermission(getApplicationContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {// false
              XXPermissions.with(UserInfoActivity.this).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
									.request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean all) {
                  showPicDialog();
                }
                @Override
                public void noPermission(List<String> denied, boolean never) {
                  ToastUtil2.showToast(getApplicationContext(), "您拒绝了授权且勾选了不再提醒，将导致无法使用更换头像功能", Toast.LENGTH_SHORT);
                }
              });

						} else {//true
              showPicDialog();
						}
					} else {
						// The item is not editable, so a toast replaces the dialog.
						ToastUtil2.showToast(getApplicationContext(), "系统未开启更换头像权限", Toast.LENGTH_SHORT);
					}
				} else {
					if (item.isEdit()) {
						intent = new Intent(UserInfoActivity.this, OperateActivity.class);

						// OperateActivity receives the person, the row's description as "stringID"
						// and the server address. Its result comes back under REQUEST_OPERATE.
						intent.putExtra("person", person);
						intent.putExtra("stringID", item.getDesc());
						intent.putExtra("address", address);
						startActivityForResult(intent, REQUEST_OPERATE);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 通过requestCode来识别是从修改界面返回界面的
		if (requestCode == REQUEST_OPERATE && data != null) {
			Person p = data.getParcelableExtra("person");
			if (p != null) {
				isUserInfoChange = true;
				person = p;
				infoAdapter.notifyList(p);
			}
		} else if (requestCode == REQUEST_IMAGE && data != null) {
			Uri originalUri = data.getData();
			cropImageUri(originalUri, tempUri);
		} else if (requestCode == REQUEST_IMAGE_CAMERA && resultCode != RESULT_CANCELED) {
			cropImageUri(tempCameraUri, tempUri);
		} else if (requestCode == REQUEST_CROP && data != null) {
			showProcessDialog();
			uploadHeadPhoto(TEMP_PATH);
		}
	}

	/**
	 * Shows a non-cancelable progress dialog for 1000 ms and then starts the crop through
	 * PicOperater. The crop reports back under REQUEST_CROP.
	 */
	private void cropImageUri(final Uri uri, final Uri outUri) {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.manager_person_toast_pre_clip));
		progressDialog.setCancelable(false);
		progressDialog.show();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				progressDialog.cancel();

				picOperater.cropImageUri(UserInfoActivity.this, uri, outUri, HEAD_WID, HEAD_HEI, REQUEST_CROP);
			}
		}, 1000);
	}

	@SuppressLint("CheckResult")
	private void uploadHeadPhoto(final String path) {
		// 设置请求地址
		String phtotoPath = person.getPhotoPath();
		Log.e(TAG, "phtotoPath=" + phtotoPath);
		if (TextUtils.isEmpty(phtotoPath)) {
			ToastUtil2.showToast(getApplicationContext(), "上传头像失败，未获取到上传地址!", Toast.LENGTH_SHORT);
			return;
		}

		if (phtotoPath.startsWith("http://")) {
			uploadAddress = TextUtil.substringSafe(phtotoPath, 0, phtotoPath.indexOf("UserInfo"));
		}

		// With no derived or preset address, nothing is uploaded.
		if (TextUtils.isEmpty(uploadAddress)) {
			return;
		}

		final String uploadUrl = uploadAddress + "Upload.ashx";
		if (TextUtils.isEmpty(path)) {
			return;
		}

		// The blocking OkHttp upload runs on the io scheduler, and its reply is handled on the
		// main thread.
		Observable
				.create(new ObservableOnSubscribe<String>() {
					@Override public void subscribe(ObservableEmitter<String> emitter) throws Exception {
						String result = picOperater.uploadByOkHttp(uploadUrl, Personalset.token, path);
						emitter.onNext(result);
						emitter.onComplete();
					}
				})
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
					@Override public void accept(String s) throws Exception {
						Log.e(TAG, "accept cause by:"+ s);
						if (TextUtils.isEmpty(s)) {
							dismissProcessDialog();
							toast("更换头像失败，未获取到返回值");
							return;
						}
						// Gson maps the reply to UpLoadHeadResultBean. A null bean is treated as a
						// missing reply.
						UpLoadHeadResultBean upLoadHeadResultBean = new Gson().fromJson(s, UpLoadHeadResultBean.class);
						if (upLoadHeadResultBean == null) {
							dismissProcessDialog();
							toast("更换头像失败，未获取到返回值");
							return;
						}

						// Status 200 means data holds the new photo path. The nine profile fields
						// are then packed in a fixed order, with the photo first, and saved
						// through SetUserInfo.
						if (upLoadHeadResultBean.getStatus() == 200) {
							person.setPhotoPath(upLoadHeadResultBean.getData());

							String pm = NetParamsUtils.getRequestPm(new String[] { person.getPhotoPath(), person.getShortName(),
									person.getSign(), person.getTelephone(), person.getEmail(), person.getQQ(), person.getWeixin(),
									person.getWeibo(), person.getRenren() });
							// 上传成功后提交新的头像地址
							dismissProcessDialog();
							setUserinfo(pm);
						} else {
							dismissProcessDialog();
							toast("更换头像失败," + upLoadHeadResultBean.getMessage());
						}
					}
				}, new Consumer<Throwable>() {
					@Override public void accept(Throwable throwable) throws Exception {
						Log.e(TAG, "cause by:" + throwable.getCause());
						// Any upload exception is shown in a toast with the throwable's message.
						toast("更换头像失败" + throwable.getMessage().toString());
						dismissProcessDialog();
					}
				});
	}

	/**
	 * 设置用户操作信息
	 * 
	 * @param pm
	 *            请求参数
	 */
	private void setUserinfo(String pm) {
		// 显示个人信息提交进度框
		showProcessDialog();
		Retrofit retrofit = RetrofitServiceManager.getStringRetrofit(address);

		UserinfoStringLoader stringLoader = new UserinfoStringLoader(retrofit);
		// Sends the SetUserInfo action with the token and the packed parameters. The reply goes to
		// PersonInfoModifyDataParse, and a failure shows the modify-failed toast.
		stringLoader.setUserinfo("SetUserInfo", Personalset.token, pm).subscribe(new Consumer<String>() {
			@Override
			public void accept(String s) throws Exception {
				dismissProcessDialog();
				PersonInfoModifyDataParse(s);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProcessDialog();
				toast(R.string.manager_person_toast_modify_fail);
			}
		});
	}

	/** 显示选择图片方式 */
	private void showPicDialog() {
		// The dialog is built once, anchored to the bottom, and reused. All three options share
		// the picClick listener.
		if (picDialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.useraccount_dialog_userinfosetting_person_pic, null);
			picDialog = new AlertDialog.Builder(this).setView(view).create();
			picDialog.getWindow().setGravity(Gravity.BOTTOM);
			View choose = view.findViewById(R.id.tvPicChoose);
			View take = view.findViewById(R.id.tvPicTake);
			View cancel = view.findViewById(R.id.tvCancel);

			choose.setOnClickListener(picClick);
			take.setOnClickListener(picClick);
			cancel.setOnClickListener(picClick);
		}
		picDialog.show();
	}

	/**
	 * Each option asks for permissions through PermissionX, showing the explain and
	 * forward-to-settings dialogs when needed. Choosing needs storage read and write, and taking a
	 * photo also needs the camera.
	 */
	private OnClickListener picClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tvPicChoose) {
				PermissionX.init(UserInfoActivity.this)
						.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
						.onExplainRequestReason(new ExplainReasonCallback() {
							@Override
							public void onExplainReason(@NonNull com.permissionx.guolindev.request.ExplainScope explainScope, @NonNull List<String> list) {
								explainScope.showRequestReasonDialog(list, "需要此权限", "确定", "取消");
							}
						})
						.onForwardToSettings(new ForwardToSettingsCallback() {
							@Override
							public void onForwardToSettings(@NonNull com.permissionx.guolindev.request.ForwardScope forwardScope, @NonNull List<String> list) {
								forwardScope.showForwardToSettingsDialog(list, "你需要在设置中开启这些权限", "确定", "取消");
							}
						})
						.request(new RequestCallback() {
							@Override
							public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
								if (allGranted) {
									//允许权限，执行回调方法
									Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									try {
										startActivityForResult(pickIntent, REQUEST_IMAGE);
									} catch (android.content.ActivityNotFoundException ex) {
										ex.printStackTrace();
										Log.e(TAG, ex.getMessage());
										toast(R.string.manager_safe_que_getlocalphoto_failed);
									}
								}else{
									ToastUtil2.showToast(UserInfoActivity.this, "权限未授予!", Toast.LENGTH_SHORT);
								}
							}
						});
			} else if (id == R.id.tvPicTake) {
				PermissionX.init(UserInfoActivity.this)
						.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
						.onExplainRequestReason(new ExplainReasonCallback() {
							@Override
							public void onExplainReason(@NonNull com.permissionx.guolindev.request.ExplainScope explainScope, @NonNull List<String> list) {
								explainScope.showRequestReasonDialog(list, "需要此权限", "确定", "取消");
							}
						})
						.onForwardToSettings(new ForwardToSettingsCallback() {
							@Override
							public void onForwardToSettings(@NonNull com.permissionx.guolindev.request.ForwardScope forwardScope, @NonNull List<String> list) {
								forwardScope.showForwardToSettingsDialog(list, "你需要在设置中开启这些权限", "确定", "取消");
							}
						})
						.request(new RequestCallback() {
							@Override
							public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
								if (allGranted) {
									//允许权限，执行回调方法
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// Grants read access on the FileProvider URI so the camera app
									// can use the EXTRA_OUTPUT target.
									intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									intent.putExtra(MediaStore.EXTRA_OUTPUT, tempCameraUri);
									try {
										startActivityForResult(intent, REQUEST_IMAGE_CAMERA);
									} catch (android.content.ActivityNotFoundException ex) {
										ex.printStackTrace();
										Log.e(TAG, ex.getMessage());
										toast(R.string.manager_safe_que_takephoto_failed);
									}catch (Exception e){
										Log.e(TAG, "cause by:拍照异常");
										e.printStackTrace();
									}
								}else{
									ToastUtil2.showToast(UserInfoActivity.this, "权限未授予!", Toast.LENGTH_SHORT);
								}
							}
						});
			}
			// The dialog is dismissed as soon as an option is tapped, before the permission result
			// arrives.
			picDialog.dismiss();
		}
	};

	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		// The caller receives result code 2 only when something was edited. The "photopath" extra
		// is added only once an upload address is known, and it is the stored photo path, prefixed
		// with that address when the path is relative.
		if (isUserInfoChange) {
			Intent intent = new Intent();
			if (!TextUtils.isEmpty(getUploadAddress())) {
				intent.putExtra("photopath", person.getPhotoPath().startsWith("http") ? person.getPhotoPath() : getUploadAddress() + person.getPhotoPath());
			}
			// Result code 2 is also the REQUEST_OPERATE value used by this class.
			setResult(2, intent);
		}
		finish();
	}

	/**
	 * Takes a View so it can act as a click handler, and reloads the profile for the stored
	 * userID.
	 */
	public void includeOnClickReLoadData(View v) {
		getUserInfo(userID);
	}

	@Override
	protected void onDestroy() {
		// Open dialogs are cancelled before the activity's window is destroyed, so they do not
		// leak the window.
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.cancel();
		}
		if (picDialog != null && picDialog.isShowing()) {
			picDialog.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Read by PersonInfoModifyDataParse and exit to turn relative photo paths into full addresses.
	 */
	public String getUploadAddress() {
		return uploadAddress;
	}

	public void setUploadAddress(String uploadAddress) {
		this.uploadAddress = uploadAddress;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isShowLog) {
			Log.e(TAG, "OnResume方法");
		}
	}
}
