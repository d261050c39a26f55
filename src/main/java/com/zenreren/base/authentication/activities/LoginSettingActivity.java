/*
 * Lets the user choose, check and save the server address that login uses, in one of two modes
 * picked by two radio buttons: a cloud entry from a remote list, or a campus address. A campus
 * address can come from a school list screen (request 17), a QR scan (request 34, which needs
 * camera permission) or a manual input dialog. Submitting compares the chosen address with the
 * saved one, runs a reachability check off the main thread, and only on success writes the address
 * and its type and finishes with result 85. Until an address is saved, both back and the left
 * title action offer to quit the whole app.
 */
package com.zenreren.base.authentication.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.FileManager;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.base.authentication.bean.AddressType;
import com.zenreren.base.authentication.bean.CloudAddressBean;
import com.zenreren.base.authentication.bean.SchoolAddress;
import com.zenreren.base.authentication.library.DialogUtil;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.base.authentication.view.PickerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.signup.AuthLoader;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.util.ToastUtil2;

import retrofit2.Retrofit;

/**
 * Class:  设置服务器地址页面
 */
public class LoginSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Picker dialog for cloud entries; it is built on the first call of showCloudAddressPicker and
     * then reused, so later calls show the list and listeners from that first build.
     */
    private Dialog cloudDialog;
    /*----控件------*/
    private TextView hintText;
    private LinearLayout addressLayout;
    private TextView addressText;
    private TextView schoolText;
    private TextView typeHintText;
    private FrameLayout typeOneLayout;
    private FrameLayout typeTwoLayout;
    private FrameLayout typeThreeLayout;
    private RadioButton classYunRadio;
    private RadioButton smartCampusRadio;
    private RelativeLayout yunAddressLayout;
    private TextView yunAddressText;
    private Button sureButton;
    private LinearLayout roomModelLayout;
    /*----地址信息-----*/
    //云地址信息
    private SchoolAddress yunAddress;     //云地址
    /**
     * Address already saved, read in initSettingState; empty means nothing is configured yet,
     * which turns back and the left title action into an exit prompt.
     */
    private String baseAddress;    //BaseAddress
    /**
     * Saved type of baseAddress, or null when none was stored; submitAddress uses its school name
     * to tell whether the same address still means a change.
     */
    private AddressType currentAddressType;
    /**
     * Filled only by the picker's scroll listener, so it stays empty until the user scrolls; the
     * sure handler then falls back to the default row.
     */
    private String selectedCloudName;
    /*------工具--------*/
    private LoginOperate loginOperate;
    /**
     * At most one reachability check runs; a new check cancels the old one, and onDestroy cancels
     * any check still running.
     */
    private AsyncTask<Void, Void, Integer> checkTask;
    /**
     * Subscription for the cloud list request, kept so onDestroy can dispose it and stop callbacks
     * to a destroyed screen.
     */
    private Disposable cloudAddressDisposable;
    private AddressOperater addressOperater;
    private AddressType yunAddressType;    //云地址的信息
    /**
     * Campus mode keeps its own address and type pair, separate from yunAddress and
     * yunAddressType, so switching radios does not lose either choice; submitAddress reads the
     * pair that matches the checked radio.
     */
    private SchoolAddress selectedAddress;   //状态改变后的学校或服务器地址
    private AddressType selectedAddressType; //状态改变后的地址的类型


    /*-------方法---------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity_login_setting);
        // Views must be bound before setupPage reads the saved state, since initSettingState
        // writes straight into them.
        setupPage();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_top_to_bottom_exit);
    }

    @Override
    protected void onDestroy() {
        // Cancels the running check and disposes the cloud request so their callbacks do not touch
        // views or show dialogs after the activity is gone.
        super.onDestroy();
        if (checkTask != null) {
            checkTask.cancel(true);
            checkTask = null;
        }
        if (cloudAddressDisposable != null) {
            cloudAddressDisposable.dispose();
            cloudAddressDisposable = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (TextUtils.isEmpty(baseAddress)) {
                DialogUtil.showHintDialog(this, "您尚未配置服务器地址,确定要退出吗?", new DialogUtil.SureClickListener() {
                    @Override
                    public void sure(AlertDialog dialog) {
                        dialog.dismiss();
                        exitApp(LoginSettingActivity.this);
                    }
                });
                return true;
            }
            else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void showAddressAndCheck(final String address, final AddressType addressType) {
        showProcessDialog();
        if (checkTask != null) {
            checkTask.cancel(true);
            checkTask = null;
        }
        checkTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // addressCheck blocks, so it runs in doInBackground; 6000 is passed as its second
                // argument, and the integer it returns picks the toast below.
                return loginOperate.addressCheck(address, 6000);
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                dismissProcessDialog();
                // Each code gets its own toast: -2 timeout, -1 no network, 0 failure, 1 success.
                // Any other value only closes the progress dialog, and nothing is saved.
                switch (result) {
                    case -2:
                        toast(R.string.authentication_network_timeout);
                        break;
                    case -1:
                        toast(R.string.authentication_network_no_network);
                        break;
                    case 0:
                        toast(R.string.authentication_serverset_fail);
                        break;
                    case 1:
                        toast(R.string.authentication_serverset_right);
                        // Saving only after a passed check keeps unreachable addresses out of
                        // storage.
                        saveAddress(address, addressType);
                        break;
                }
            }
        };
        checkTask.execute();
    }


    //修改地址
    private void submitAddress() {

        // 选择了云地址
        if (classYunRadio.isChecked()) {
            if (yunAddress == null || TextUtils.isEmpty(yunAddress.getSchoolAddress())) {
                ToastUtil2.showToast(getActivityContext().getApplicationContext(), "服务器地址不能为空!", Toast.LENGTH_SHORT);
            } else {
                if (yunAddressType != null) {
                    //检查地址状态是否改变
                    if (yunAddress.getSchoolAddress().equalsIgnoreCase(baseAddress)) {
                        // The same URL as the saved one still counts as a change when no type was
                        // saved or the cloud name differs, because then the stored type needs
                        // rewriting; only the same URL with the same name is reported as
                        // unchanged.
                        if (currentAddressType == null) {
                            showAddressAndCheck(yunAddress.getSchoolAddress(), yunAddressType);
                        } else if (yunAddressType.getSchoolName().equalsIgnoreCase(currentAddressType.getSchoolName())) {
                            ToastUtil2.showToastRes(getActivityContext().getApplicationContext(), R.string.authentication_serverset_serverNotChange, Toast.LENGTH_SHORT);
                        } else {
                            showAddressAndCheck(yunAddress.getSchoolAddress(), yunAddressType);
                        }
                    } else {
                        showAddressAndCheck(yunAddress.getSchoolAddress(), yunAddressType);
                    }
                }
            }

        } else {  //选择了智慧校园
            // Campus mode gives the same empty-address toast before any type-specific checks.
            if (selectedAddress == null || TextUtils.isEmpty(selectedAddress.getSchoolAddress())) {
                ToastUtil2.showToast(getActivityContext().getApplicationContext(), "服务器地址不能为空!", Toast.LENGTH_SHORT);
            } else {
                if (selectedAddressType != null) {
                    if (selectedAddressType.getType() == AddressType.FROM_INPUT) {
                        // A typed or scanned address is compared by URL alone, ignoring case. An
                        // address equal to the string stored under UNCHECKED_SERVER_ADDRESS in
                        // SPUtils, or to its default, is saved without any reachability check.
                        // Anything else goes through the check.
                        if (selectedAddress.getSchoolAddress().equalsIgnoreCase(baseAddress)) {
                            ToastUtil2.showToastRes(getActivityContext().getApplicationContext(), R.string.authentication_serverset_serverNotChange, Toast.LENGTH_SHORT);
                        } else if (selectedAddress.getSchoolAddress().equals(SPUtils.getInstance().getString("UNCHECKED_SERVER_ADDRESS", "http://203.0.113.10:10352/"))) {
                            //该地址不做连通性检查,直接保存
                            saveAddress(selectedAddress.getSchoolAddress(), selectedAddressType);
                        } else {
                            showAddressAndCheck(selectedAddress.getSchoolAddress(), selectedAddressType);
                        }
                    } else {
                        //检查是不是改变怀的地址
                        if (selectedAddress.getSchoolAddress().equalsIgnoreCase(baseAddress)) {
                            // For an address from the school list, an unchanged URL counts as
                            // unchanged when no type was saved or the school name matches; a
                            // different school name on the same URL still runs the check.
                            if (currentAddressType == null) {
                                ToastUtil2.showToastRes(getActivityContext().getApplicationContext(), R.string.authentication_serverset_serverNotChange, Toast.LENGTH_SHORT);
                            } else if (selectedAddressType.getSchoolName().equalsIgnoreCase(currentAddressType.getSchoolName())) {
                                ToastUtil2.showToastRes(getActivityContext().getApplicationContext(), R.string.authentication_serverset_serverNotChange, Toast.LENGTH_SHORT);
                            } else {
                                showAddressAndCheck(selectedAddress.getSchoolAddress(), selectedAddressType);
                            }
                        } else {
                            showAddressAndCheck(selectedAddress.getSchoolAddress(), selectedAddressType);
                        }
                    }
                } else {
                    // With no type at all, only the URL decides. If it is checked and saved, a
                    // null type is passed to saveAddress and written with the address.
                    if (selectedAddress.getSchoolAddress().equalsIgnoreCase(baseAddress)) {
                        ToastUtil2.showToastRes(getActivityContext().getApplicationContext(), R.string.authentication_serverset_serverNotChange, Toast.LENGTH_SHORT);
                    } else {
                        showAddressAndCheck(selectedAddress.getSchoolAddress(), selectedAddressType);
                    }
                }
            }
        } // end else
    }

    private void saveAddress(final String address, final AddressType addressType) {
        // Writes the address, then its type, then updates FileManager's address, and only then
        // sets result 85 and closes; an IOException from any step skips the later steps and shows
        // the write-failure toast.
        try {
            addressOperater.writeAddress(address);
            addressOperater.writeAddressType(addressType);
            FileManager.getInstence().setAddress(address);
            setResult(85);
            finish();
        } catch (PackageManager.NameNotFoundException e) {
        } catch (IOException e) {
            toast(R.string.authentication_serverset_write_fail);
        }
        // Runs after success and after failure alike, so the keyboard is hidden either way.
        hideKeyboard();
    }

    @SuppressLint({"StaticFieldLeak", "CheckResult"})
    private void loadCloudAddresses() {
        showProcessDialog();
        // The list URL is read from SPUtils under CLOUD_ADDRESS_LIST_URL, so it can be changed
        // without touching this code.
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(SPUtils.getInstance().getString("CLOUD_ADDRESS_LIST_URL", "http://cloudaddress.example:12345/"));

        final AuthLoader mLoader = new AuthLoader(retrofit);

        // A non-empty list opens the picker; a null or empty list only shows a toast.
        cloudAddressDisposable = mLoader.getCloudAddress().subscribe(new Consumer<CloudAddressBean>() {
            @Override
            public void accept(CloudAddressBean cloudAddressBean) throws Exception {
                dismissProcessDialog();
                List<CloudAddressBean.DataBean> cloudAddresses = cloudAddressBean.getData();

                if (cloudAddresses != null && cloudAddresses.size() > 0) {
                    showCloudAddressPicker(cloudAddresses);
                } else {
                    ToastUtil2.showToast(getActivityContext().getApplicationContext(), "暂无可选的云地址!", Toast.LENGTH_SHORT);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On a request error the progress dialog is closed and no message is shown.
                dismissProcessDialog();
            }
        });

    }

    //修改地址
    private void showAddressInputDialog() {
        // Builds the manual input dialog. The text field holds the host without its scheme, and
        // the scheme is shown in a separate label that the switch icon toggles.
        View view = View.inflate(this, R.layout.authentication_login_setting_edit, null);
        final EditText editText = view.findViewById(R.id.edt_input_server);
        ImageView switcherView = view.findViewById(R.id.iv_switch_host);
        final TextView hostText = view.findViewById(R.id.tv_host);
        TextView cancelText = view.findViewById(R.id.tv_cancel);
        TextView sureText = view.findViewById(R.id.tv_sure);
        //create Dialog
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
        //Set the address showed
        if (selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getSchoolAddress())) {
            String address = selectedAddress.getSchoolAddress();
            editText.setText(stripProtocol(address));
            if (address.startsWith("http://")) {
                hostText.setText("http");
            } else if (address.startsWith("https://")) {
                hostText.setText("https");
            } else {
                hostText.setText("http");
            }
        }
        //set the listener
        switcherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anything other than "http" switches to "http", so the label only ever flips
                // between the two values.
                String text = hostText.getText().toString().trim();
                if (text.equalsIgnoreCase("http")) {
                    hostText.setText("https");
                } else {
                    hostText.setText("http");
                }
            }
        });
        //set the Width
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Dialog width is the screen width minus the cpauthen_dp_72 dimension; the transparent
            // background lets the layout draw its own shape.
            window.setLayout(getResources().getDisplayMetrics().widthPixels
                    - getResources().getDimensionPixelSize(R.dimen.cpauthen_dp_72), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rawText = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(rawText)) {
                    dialog.dismiss();
                    hintText.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    typeHintText.setText("您可以通过以下三种方式进行修改:");
                    String address = (rawText.startsWith("http://") || rawText.startsWith("https://"))
                            ? rawText : hostText.getText().toString().trim() + "://" + rawText;
                    address = normalizeUrl(address);
                    addressText.setText(address);
                    schoolText.setText("");
                    schoolText.setVisibility(View.GONE);
                    SchoolAddress schoolAddress = new SchoolAddress();
                    schoolAddress.setSchoolAddress(address);
                    schoolAddress.setSchoolName("");
                    // Only the campus pair is updated, and the radio buttons are left alone, so
                    // this address is submitted only while campus mode is checked.
                    selectedAddress = schoolAddress;
                    AddressType addressType = new AddressType();
                    addressType.setType(AddressType.FROM_INPUT);
                    addressType.setSchoolName("");
                    selectedAddressType = addressType;
                } else {
                    ToastUtil2.showToast(getActivityContext().getApplicationContext(), "服务器地址不能为空!", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The picker shows the names in reverse order of addressList, and its default row is 1 for an
     * even count and 0 for an odd count.
     */
    private void showCloudAddressPicker(final List<CloudAddressBean.DataBean> addressList) {
        if (cloudDialog == null) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.authentication_dialog_selected_area_clould_adress, null);
            PickerView cloudAddressPickerView = view.findViewById(R.id.pv_manager_safe_dialog_choosequestion);

            ArrayList<String> datas = new ArrayList<>();
            // Filled from the last entry to the first, so picker row i holds addressList entry
            // size-1-i.
            for (int i = addressList.size() - 1; i >= 0; i--) {
                datas.add(addressList.get(i).getKTCloudName());
            }
            cloudAddressPickerView.setData(datas);

            View sureTextView = view.findViewById(R.id.tvSure);
            sureTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the picker was never scrolled, selectedCloudName is empty, and the name
                    // of the entry shown at the picker's default index is used.
                    if (TextUtils.isEmpty(selectedCloudName) && addressList.size() >= 0) {
                        // Maps the picker's default row back to the list. With 4 entries the row
                        // is 1, so entry 4-1-1 = 2 is used; with 3 entries the row is 0, giving
                        // entry 2.
                        int defaultIndex = addressList.size() % 2 == 0 ? 1 : 0;
                        selectedCloudName = addressList.get(addressList.size() - 1 - defaultIndex).getKTCloudName();
                    }

                    if (selectedCloudName != null) {
                        String url = "";
                        String cloudName = "";
                        // Matches the chosen name against every entry without stopping early, so
                        // with duplicate names the last matching entry supplies the URL.
                        for (int i = 0; i < addressList.size(); i++) {
                            if (selectedCloudName.toString().equals(addressList.get(i).getKTCloudName())) {
                                url = addressList.get(i).getUrl();
                                cloudName = addressList.get(i).getKTCloudName();
                            }
                        }

                        // An entry without a URL just closes the dialog and keeps the previous
                        // cloud choice.
                        if (TextUtils.isEmpty(url)) {
                            cloudDialog.dismiss();
                        } else {
                            cloudDialog.dismiss();
                            yunAddress = new SchoolAddress();
                            yunAddress.setSchoolAddress(url);
                            yunAddress.setSchoolName(cloudName);

                            // Only the cloud pair is replaced; submitAddress reads this pair when
                            // the cloud radio is checked.
                            yunAddressType = new AddressType();
                            yunAddressType.setSchoolName(yunAddress.getSchoolName());
                            yunAddressType.setType(AddressType.FROM_SELECT_CLASS_YUN);

                            yunAddressText.setText(cloudName);


                        }

                    } else {
                        cloudDialog.dismiss();
                    }

                }
            });

            view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cloudDialog.dismiss();
                }
            });

            cloudAddressPickerView.setSelectedListener(new PickerView.OnItemSelectListener() {
                @Override
                public void onItemSelect(String text) {
                    selectedCloudName = text;
                }
            });

            // Must agree with the defaultIndex formula in the sure handler, or an unscrolled
            // confirm would resolve to a different entry than the one on screen.
            if (addressList.size() % 2 == 0) {
                cloudAddressPickerView.setDefault(1);
            } else {
                cloudAddressPickerView.setDefault(0);
            }

            cloudDialog = new AlertDialog.Builder(this).setView(view).create();
        }

        cloudDialog.show();

    }


    private void openScanner() {
        // Opens the scanner with request 34 when the camera is already granted; otherwise it asks
        // first.
        if (XXPermissions.isHasPermission(this, "android.permission.CAMERA")) {
            Intent intent = new Intent(this, com.zenreren.base.authentication.activities.ScanAddressActivity.class);
            startActivityForResult(intent, 34);
        } else {
            XXPermissions.with(this).permission("android.permission.CAMERA") // 权限组（单个权限直接传入权限字符串即可）
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> permissions, boolean allGranted) {
                            Intent intent = new Intent(LoginSettingActivity.this, com.zenreren.base.authentication.activities.ScanAddressActivity.class);
                            startActivityForResult(intent, 34);
                        }

                        @Override
                        public void noPermission(List<String> permissions, boolean never) {
                            Toast.makeText(LoginSettingActivity.this, "您拒绝的相机权限！将导致扫描功能无法使用", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }


    /**
     * 结束应用
     */
    public static void exitApp(Context mContext) {
        // Finishes and removes every task of this app, then kills its own process; System.exit
        // runs only if the process is still alive at that point.
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager
                .getAppTasks()) {
            task.finishAndRemoveTask();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private void initSettingState() {//需要获取地址信息.设置相对应的view

        // Creates the helpers, then reads the saved address; the branches below set the radios,
        // the visible views and the pair submitAddress compares against.
        loginOperate = new LoginOperate(this);
        addressOperater = new AddressOperater(this);
        baseAddress = addressOperater.getBaseAddress();

        //---------判断之前是否设置过地址---------
        if (TextUtils.isEmpty(baseAddress)) {
            classYunRadio.setChecked(false);
            smartCampusRadio.setChecked(true);
            hintText.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            typeHintText.setText("您可以通过以下三种方式进行设置:");
            // On first setup the left title action becomes the same exit prompt that back shows.
            setLeftTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showHintDialog(LoginSettingActivity.this, "您尚未配置服务器地址,确定要退出吗?", new DialogUtil.SureClickListener() {
                        @Override
                        public void sure(AlertDialog dialog) {
                            dialog.dismiss();
                            exitApp(LoginSettingActivity.this);
                        }
                    });
                }
            });

        }
        //----------不是首次配置--------------
        else {
            // Once an address is saved, the screen gets a plain close button instead of the exit
            // prompt.
            setExitButton("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            hintText.setVisibility(View.GONE);
            typeHintText.setText("您可以通过以下三种方式进行修改:");
            // Restores the saved type so the matching radio and the matching address pair start
            // filled, letting an unchanged submit be spotted as unchanged.
            currentAddressType = addressOperater.getAddressType();
            if (currentAddressType != null) { //不是首次配置，且地址类型信息不为空
                // A saved type other than these three values leaves the radios and the address
                // views as the layout sets them.
                switch (currentAddressType.getType()) {
                    case AddressType.FROM_SELECT_CLASS_YUN:
                        classYunRadio.setChecked(true);
                        smartCampusRadio.setChecked(false);
                        yunAddressLayout.setVisibility(View.VISIBLE);
                        roomModelLayout.setVisibility(View.INVISIBLE);
                        yunAddressText.setText(currentAddressType.getSchoolName());
                        //更改yunAddress和yunAddressType便于提交
                        yunAddress = new SchoolAddress();
                        yunAddress.setSchoolAddress(baseAddress);
                        yunAddress.setSchoolName(currentAddressType.getSchoolName());
                        yunAddressType = currentAddressType;
                        break;
                    case AddressType.FROM_SELECT_SCHOOL:
                        addressLayout.setVisibility(View.VISIBLE);
                        classYunRadio.setChecked(false);
                        smartCampusRadio.setChecked(true);
                        yunAddressLayout.setVisibility(View.GONE);
                        roomModelLayout.setVisibility(View.VISIBLE);
                        addressText.setText(baseAddress);
                        schoolText.setVisibility(View.VISIBLE);
                        schoolText.setText("(" + currentAddressType.getSchoolName() + ")");
                        //更改selectedAddress和selectedAddressType便于提交
                        SchoolAddress schoolAddress = new SchoolAddress();
                        schoolAddress.setSchoolAddress(baseAddress);
                        schoolAddress.setSchoolName(currentAddressType.getSchoolName());
                        selectedAddress = schoolAddress;
                        selectedAddressType = currentAddressType;
                        break;
                    case AddressType.FROM_INPUT:
                        addressLayout.setVisibility(View.VISIBLE);
                        classYunRadio.setChecked(false);
                        smartCampusRadio.setChecked(true);
                        yunAddressLayout.setVisibility(View.GONE);
                        roomModelLayout.setVisibility(View.VISIBLE);
                        addressText.setText(baseAddress);
                        schoolText.setVisibility(View.GONE);
                        SchoolAddress schoolAddress2 = new SchoolAddress();
                        schoolAddress2.setSchoolAddress(baseAddress);
                        schoolAddress2.setSchoolName("");
                        selectedAddress = schoolAddress2;
                        selectedAddressType = currentAddressType;
                        break;
                }
            }
            //不是首次配置,但是地址类型信息为空
            else {
                // An address with no saved type is treated like a first setup: baseAddress is
                // cleared, which also turns back into the exit prompt, and cloud mode is
                // preselected.
                baseAddress = null;
                classYunRadio.setChecked(true);
                smartCampusRadio.setChecked(false);
                yunAddressLayout.setVisibility(View.VISIBLE);
                roomModelLayout.setVisibility(View.INVISIBLE);
                hintText.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
                typeHintText.setText("您可以通过以下三种方式进行设置:");
                setLeftTextListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.showHintDialog(LoginSettingActivity.this, "您尚未配置服务器地址,确定要退出吗?", new DialogUtil.SureClickListener() {
                            @Override
                            public void sure(AlertDialog dialog) {
                                dialog.dismiss();
                                exitApp(LoginSettingActivity.this);
                            }
                        });
                    }
                });
            }
        }
    }

    private void setupPage() {
        // The page title is set between binding the views and restoring the saved state.
        initView();
        setCenterTitle("登录设置");
        initSettingState();
    }

    /**
     * Add Http Head And "/"end
     *
     * @param address
     * @return address
     */
    private String normalizeUrl(String address) {
        String result = address;
        if (!(address.startsWith("http://") || address.startsWith("https://"))) {
            result = "http://" + result;
        }
        // Tests the input, not result; that gives the same answer here because prepending a scheme
        // never changes the end of the string.
        if (!address.endsWith("/")) {
            result = result + "/";
        }
        return result;
    }

    /**
     * Strip the httpUrl prefix if has
     *
     * @param address
     * @return address
     */
    private String stripProtocol(String address) {
        String result = address;
        if (address.startsWith("http://")) {
            result = address.substring(7);
        } else if (address.startsWith("https://")) {
            result = address.substring(8);
        }
        // The slash test looks at the original string; that still works because removing the
        // prefix only shortens the front of the string.
        if (address.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the school list screen, started with request 17, which returns result code
        // 34 and the school's name and address as extras.
        if (requestCode == 17 && resultCode == 34) {
            hintText.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            typeHintText.setText("您可以通过以下三种方式进行修改:");
            // The address is used as returned, without normalizeUrl, and is saved as
            // FROM_SELECT_SCHOOL together with the school name.
            String name = data.getStringExtra("SchoolName");
            String address = data.getStringExtra("SchoolAddress");
            //set the School and address and addressType
            SchoolAddress schoolAddress = new SchoolAddress();
            schoolAddress.setSchoolName(name);
            schoolAddress.setSchoolAddress(address);
            AddressType addressType = new AddressType();
            addressType.setType(AddressType.FROM_SELECT_SCHOOL);
            addressType.setSchoolName(name);
            selectedAddressType = addressType;
            selectedAddress = schoolAddress;
            //set view
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(address);
            schoolText.setText("(" + name + ")");
            schoolText.setVisibility(View.VISIBLE);
        }
        // Result from the scanner, started with request 34.
        if (requestCode == 34 && resultCode == RESULT_OK) {
            String scanAdress = data.getStringExtra("key_scan_ip");
            hintText.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            typeHintText.setText("您可以通过以下三种方式进行修改:");
            // The scanned text gets the same scheme and slash normalisation as typed input.
            String address = normalizeUrl(scanAdress);
            addressText.setText(address);
            schoolText.setText("");
            schoolText.setVisibility(View.GONE);
            SchoolAddress schoolAddress = new SchoolAddress();
            schoolAddress.setSchoolAddress(address);
            schoolAddress.setSchoolName("");
            selectedAddress = schoolAddress;
            AddressType type = new AddressType();
            // A scanned address is stored as FROM_INPUT, so on submit it follows the typed-address
            // rules, including skipping the check for the UNCHECKED_SERVER_ADDRESS value.
            type.setType(AddressType.FROM_INPUT);
            type.setSchoolName("");
            selectedAddressType = type;
        }
    }

    private void initView() {
        hintText = findViewById(R.id.tv_login_setting_hint);
        addressLayout = findViewById(R.id.ll_set_address);
        addressText = findViewById(R.id.tv_select_address);
        schoolText = findViewById(R.id.tv_select_school);
        typeHintText = findViewById(R.id.tv_select_type_hint);
        typeOneLayout = findViewById(R.id.fl_type_one);
        typeTwoLayout = findViewById(R.id.fl_type_two);
        typeThreeLayout = findViewById(R.id.fl_type_three);
        sureButton = findViewById(R.id.btn_login_setting_sure);
        roomModelLayout = findViewById(R.id.ll_room_model);
        classYunRadio = findViewById(R.id.rb_model_class_yun);
        smartCampusRadio = findViewById(R.id.rb_model_smart_campus);
        yunAddressLayout = findViewById(R.id.rl_yun_address);
        yunAddressText = findViewById(R.id.tv_yun_address);
        // All clickable views share this activity as their listener, and onClick tells them apart
        // by view id.
        typeOneLayout.setOnClickListener(this);
        typeTwoLayout.setOnClickListener(this);
        typeThreeLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        classYunRadio.setOnClickListener(this);
        smartCampusRadio.setOnClickListener(this);
        yunAddressLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The first layout opens the school list (request 17), the second the scanner, and the
        // third the input dialog. The radios switch modes by hand, checking one and unchecking the
        // other. The cloud row loads the remote list.
        if (v.getId() == R.id.fl_type_one) {
            Intent intent = new Intent(this, com.zenreren.base.authentication.activities.SelectAllSchoolActivity.class);
            startActivityForResult(intent, 17);
        } else if (v.getId() == R.id.fl_type_three) {
            showAddressInputDialog();
        } else if (v.getId() == R.id.btn_login_setting_sure) {
            submitAddress();
        } else if (v.getId() == R.id.fl_type_two) {
            openScanner();
        } else if (v.getId() == R.id.rb_model_class_yun) {
            classYunRadio.setChecked(true);
            smartCampusRadio.setChecked(false);
            yunAddressLayout.setVisibility(View.VISIBLE);
            roomModelLayout.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.rb_model_smart_campus) {
            smartCampusRadio.setChecked(true);
            classYunRadio.setChecked(false);
            yunAddressLayout.setVisibility(View.GONE);
            roomModelLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.rl_yun_address) {
            loadCloudAddresses();
        }
    }

}
