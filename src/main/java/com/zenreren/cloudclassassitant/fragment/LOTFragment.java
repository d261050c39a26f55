/*
 * Drives a classroom IoT panel: it looks up the IoT server addresses, then loads environment
 * readings, device states and the room's device list, and shows them in control and reading views
 * that are inflated lazily from a ViewStub. The load chain runs in a fixed order:
 * fetchLotServerAddress (with a school-scoped fallback), then loadEnvironmentInfo,
 * refreshDeviceStatus and loadRoomInfo, and each step starts the next on success. The addresses
 * live in the static fields ConstDefine.LotUrl and ConstDefine.LotE01Url, which other screens can
 * also read. The lookup writes them, showLoadError clears LotUrl, and onResume reloads only while
 * LotUrl is set. Open, close and value callbacks on the control views post room commands through
 * sendRoomCommand, which updates the view from the reply.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;

import logging.AppLog;

import alratia.api.CloudApiCalls;

import com.allen.library.RxHttpUtils;
import com.allen.library.observer.CommonObserver;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.base.authentication.base.Constant;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.ApiService;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.app.RoomInfoBean;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.model.DevicesStatusBean;
import com.zenreren.cloudclassassitant.model.LotResultBean;
import com.zenreren.cloudclassassitant.util.FileUtils;
import app.util.StringCodec;
import com.zenreren.cloudclassassitant.v4.bean.SystemIdInfoBean;
import com.zenreren.cloudclassassitant.v4.common.BasicPlatformResultV4;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.zenreren.cloudclassassitant.view.EnergyView;
import com.zenreren.cloudclassassitant.view.LotControlView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.RxSchedulers2;

import record.RecordManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The view fields stay null until initControls inflates the stub, so code that touches them must
 * run after initControls.
 */
public class LOTFragment extends NewLazyFragment {

    /**
     * These switchable controls get their callbacks in bindControlCallbacks, and device status
     * replies set their icons.
     */
    private LotControlView lightView;
    private LotControlView curtainView;
    private ViewStub viewStub;
    private EmptyView emptyView;
    private LotControlView ampView;
    private LotControlView airConditionView;
    /**
     * These reading tiles are filled by updateEnvironment from entries whose RE_Type matches.
     */
    private EnergyView CO2View;
    private EnergyView lightLevelView;
    private EnergyView humidityView;
    private EnergyView temperatureView;
    private EnergyView pm25View;
    /**
     * This field is non-null once the stub has been inflated. It guards initControls, because a
     * ViewStub can be inflated only once.
     */
    private View inflatedView;

    /**
     * Holds the latest room info received through applyRoomInfo or the non-V2 branch of
     * loadRoomInfo.
     */
    private RoomInfoBean roomInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lot;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Only the stub is looked up here. The controls inside it do not exist until initControls
        // inflates it.
        viewStub = view.findViewById(R.id.lot_controls);
    }

    @Override
    protected void initData() {
        super.initData();
        // The progress indicator shown here is dismissed later by the failure branches or by
        // refreshDeviceStatus.
        progressHud.setLabel("正在获取数据...").show();
        fetchLotServerAddress();
    }

    private void fetchLotServerAddress() {
        // Without a classroom id, no request is sent and the error view with its retry action is
        // shown instead.
        if (TextUtils.isEmpty(ConstDefine.classBasicInfoBean.getClassRoomId())) {
            progressHud.dismiss();
            showLoadError();
            return;
        }
        // This first lookup passes an empty school id. If it yields no E00 address, the
        // school-scoped lookup follows.
        CloudApiCalls.loadSubSystems("", StringCodec.md5Reversed("000"), "",
                "", new LgyResultCallback<BasicPlatformResultV4<List<SystemIdInfoBean>>>() {
                    @Override
                    public void onSuccess(BasicPlatformResultV4<List<SystemIdInfoBean>> result) {
                        // The reply must have error code 0 and a non-empty list; anything else
                        // counts as a load failure.
                        if (result.getErrCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                            // Every entry is scanned. E00 sets LotUrl and E01 sets LotE01Url, and
                            // a later duplicate overwrites an earlier one. For example, [E01:a,
                            // E00:b, E00:c] leaves LotUrl=c and LotE01Url=a.
                            for (int i = 0; i < result.getData().size(); i++) {
                                if (result.getData().get(i).getSysID().equals("E00")) {
                                    ConstDefine.LotUrl = result.getData().get(i).getWsSvrAddr();
                                } else if (result.getData().get(i).getSysID().equals("E01")) {
                                    ConstDefine.LotE01Url = result.getData().get(i).getWsSvrAddr();
                                }
                            }
                            // With no E00 address known, the lookup is repeated for the current
                            // school rather than failing at once.
                            if (TextUtils.isEmpty(ConstDefine.LotUrl)) {
                                fetchLotServerAddressForSchool();
                                return;
                            }
                            // The E00 address becomes RecordManager's base URL before the
                            // environment request starts the rest of the chain.
                            RecordManager.getInstance().config().setBaseUrl(ConstDefine.LotUrl);
                            loadEnvironmentInfo();

                        } else {
                            progressHud.dismiss();
                            showLoadError();
                        }

                    }

                    @Override
                    public void onFail(String s) {
                        // A lookup failure is handled the same way as an empty reply: the progress
                        // indicator goes away and the error view appears.
                        AppLog.e(s);
                        progressHud.dismiss();
                        showLoadError();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initControls() {
        // Only the first call inflates and binds. Later calls return at once, so listeners are
        // never attached twice.
        if (inflatedView == null) {
            AppLog.e(Thread.currentThread().getId());
            inflatedView = viewStub.inflate();
            // Lookups go through contentView, which finds the children once the inflated layout
            // has taken the stub's place in the hierarchy.
            lightView = contentView.findViewById(R.id.light_view);
            curtainView = contentView.findViewById(R.id.curtain_view);
            emptyView = contentView.findViewById(R.id.empty_view);
            ampView = contentView.findViewById(R.id.amp_view);
            airConditionView = contentView.findViewById(R.id.air_condition);
            pm25View = contentView.findViewById(R.id.energy_pm25);
            lightLevelView = contentView.findViewById(R.id.energy_lightLevel);
            temperatureView = contentView.findViewById(R.id.energy_temperature);
            CO2View = contentView.findViewById(R.id.energy_co2);
            humidityView = contentView.findViewById(R.id.energy_humidity);
            emptyView.setErrorText("");
            // Callbacks are bound inside the guard, so each control gets exactly one listener.
            bindControlCallbacks();
        }

    }

    /**
     * Posts one room command to Manage_Room_IoT and syncs lotView with the reply. state is 1 for
     * open and 0 for close, and -1 is used only for amplifier volume with a null view. A null
     * lotView means the reply updates no view.
     */
    private void sendRoomCommand(String command, LotControlView lotView, final int state) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sec_code", "");
        jsonObject.addProperty("sys_id", "");

        JsonArray jsonArray = new JsonArray();
        JsonObject commandItem = new JsonObject();
        commandItem.addProperty("room_id", ConstDefine.classBasicInfoBean.getClassRoomId());
        commandItem.addProperty("command", command);
        commandItem.addProperty("user_id", ConstDefine.classBasicInfoBean.getTeacherId());
        jsonArray.add(commandItem);
        jsonObject.add("commands", jsonArray);

        // Example body:
        // {"sec_code":"","sys_id":"","commands":[{"room_id":"12","command":"<text>","user_id":"t7"}]},
        // using the current classroom and teacher ids.
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);

        RxHttpUtils.createApi(ApiService.class)
                .Manage_Room_IoT(body)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<LotResultBean>>() {
                    @Override
                    protected void onError(String msg) {
                        AppLog.e(msg);
                        // On a transport error the switch stops at the requested state but the
                        // icon shows the opposite. For example, a failed open (state 1) calls
                        // stopSwitch(1) and then updateIcon(0), so the icon matches the unchanged
                        // device.
                        int revertedState = state == 0 ? 1 : 0;
                        // Value changes send no view
                        if (lotView != null) {
                            lotView.stopSwitch(state);
                            lotView.updateIcon(revertedState);
                        }
                        ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("");
                    }

                    @Override
                    protected void onSuccess(Result<LotResultBean> result) {
                        AppLog.d();
                        // There are three outcomes. With code 0 and data success, the view takes
                        // the new state. With code 0 and data failure, it reverts and shows the
                        // data's content text. With a non-zero code, it reverts and shows the
                        // result message.
                        if (result != null && result.getCode() == 0) {
                            if (result.getData().isSuccess()) {
                                if (lotView != null) {
                                    lotView.setSwitchState(state);
                                    lotView.updateIcon(state);
                                    // Closing the amplifier resets its volume to 0, and closing
                                    // the air conditioner passes 0. Opening the amplifier
                                    // re-queries device status to read its real volume, and
                                    // opening the air conditioner passes -1. Views are told apart
                                    // by reference to the fields.
                                    if (state == 0) {
                                        if (lotView.equals(ampView)) {
                                            ampView.updateAmpVolume(0);
                                        } else if(lotView.equals(airConditionView)){
                                            airConditionView.updateAirCondition(0);
                                        }
                                    } else {
                                        if (lotView.equals(ampView)) {
                                            refreshDeviceStatus();
                                        } else if(lotView.equals(airConditionView)){
                                            airConditionView.updateAirCondition(-1);
                                        }
                                    }

                                }
                            } else {
                                if (lotView != null) {
                                    // Reverts to the state before the request. For example, a
                                    // refused open (state 1) sets the switch back to 0.
                                    lotView.setSwitchState(state == 0 ? 1 : 0);
                                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(result.getData().getContent());
                                    lotView.stopSwitch(state == 0 ? 1 : 0);
                                }
                            }
                        } else {
                            // A non-zero result code shows the server message. The view, if any,
                            // is then reverted exactly as for a refused command.
                            ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(result.getMessage());
                            if (lotView != null) {
                                lotView.setSwitchState(state == 0 ? 1 : 0);
                                ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("");
                                lotView.stopSwitch(state == 0 ? 1 : 0);
                            }
                        }

                    }

                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }
                });
    }

    /**
     * Walks the environment entries and sends each of the four known types to its tile; entries of
     * other types are skipped. Each value is parsed as a whole integer, so a value like "23.5"
     * makes Integer.valueOf throw NumberFormatException. The value is then checked against an
     * upper and a lower bound to pick the state label.
     */
    private void updateEnvironment(List<RoomInfoBean.EnvironmentsBean> environments) {
        for (int i = 0; i < environments.size(); i++) {
            if (environments.get(i).getRE_Type().equals("CO2")) {
                String state = "";
                int v = Integer.valueOf(environments.get(i).getRE_Value());
                // The CO2 bounds are 50 to 300, with the above-300 and below-50 branches checked
                // in that order. A value inside the bounds keeps the default label.
                if (v > 300) {
                    state = "";
                } else if (v < 50) {
                    state = "";
                }
                CO2View.setInfo(state, v, "");

            } else if (environments.get(i).getRE_Type().equals("LightLevel")) {
                String state = "";
                int v = Integer.valueOf(environments.get(i).getRE_Value());
                // The light level bounds are 35 to 75. For example, 80 takes the upper branch, 20
                // the lower, and 50 neither.
                if (v > 75) {
                    state = "";
                } else if (v < 35) {
                    state = "";
                }
                lightLevelView.setInfo(state, v, "");
            } else if (environments.get(i).getRE_Type().equals("Humidity")) {
                String state = "";
                int v = Integer.valueOf(environments.get(i).getRE_Value());
                // The humidity bounds are 40 to 80. Humidity is the only tile here that passes a
                // "%" unit.
                if (v > 80) {
                    state = "";
                } else if (v < 40) {
                    state = "";
                }
                humidityView.setInfo(state, v, "%");
            } else if (environments.get(i).getRE_Type().equals("Temperature")) {
                String state = "";
                int v = Integer.valueOf(environments.get(i).getRE_Value());
                // The temperature bounds are 16 to 27. For example, 30 takes the upper branch, 10
                // the lower, and 20 keeps the default label.
                if (v > 27) {
                    state = "";
                } else if (v < 16) {
                    state = "";
                }
                temperatureView.setInfo(state, v, "");
            }
        }

    }


    /**
     * Wires each control's open and close to a fixed command text, with state 1 for open and 0 for
     * close. Only the amplifier and the air conditioner send commands on value changes.
     */
    private void bindControlCallbacks() {
        lightView.setmLotCallback(new LotControlView.LotCallback() {
            @Override
            public void open() {
                AppLog.e("");
                // The view passed here is the one that sendRoomCommand updates when the reply
                // arrives.
                sendRoomCommand("一键打开灯光", lightView, 1);

            }

            @Override
            public void close() {
                sendRoomCommand("一键关闭灯光", lightView, 0);
            }

            @Override
            public void onValueChanged(int oldValue, int newValue) {

            }
        });
        curtainView.setmLotCallback(new LotControlView.LotCallback() {
            @Override
            public void open() {
                AppLog.e("");
                sendRoomCommand("一键打开窗帘", curtainView, 1);

            }

            @Override
            public void close() {
                sendRoomCommand("一键关闭窗帘", curtainView, 0);
            }

            @Override
            public void onValueChanged(int oldValue, int newValue) {

            }
        });
        ampView.setmLotCallback(new LotControlView.LotCallback() {
            @Override
            public void open() {
                sendRoomCommand("一键打开功放", ampView, 1);

            }

            @Override
            public void close() {
                sendRoomCommand("一键关闭功放", ampView, 0);
            }

            @Override
            public void onValueChanged(int oldValue, int newValue) {
                // Sends half the slider value as the command text, using integer division, with no
                // view to update. For example, newValue 75 sends "37".
                sendRoomCommand(newValue / 2 + "", null, -1);
                AppLog.e(newValue);
            }

        });
        airConditionView.setmLotCallback(new LotControlView.LotCallback() {
            @Override
            public void open() {
                sendRoomCommand("一键打开空调" , airConditionView, 1);

            }

            @Override
            public void close() {
                sendRoomCommand("一键关闭空调", airConditionView, 0);
            }

            @Override
            public void onValueChanged(int oldValue, int newValue) {
                // Appends the new value to the temperature command and reuses state 1, so a
                // successful reply leaves the switch on. For example, newValue 24 sends the
                // command text followed by "24".
                sendRoomCommand("一键空调温度"+newValue + "", airConditionView, 1);
            }
        });
    }

    /**
     * Clearing LotUrl stops onResume from reloading until a lookup succeeds again. The controls
     * are inflated first because emptyView does not exist before that. Retry restarts from the
     * address lookup.
     */
    private void showLoadError() {
        ConstDefine.LotUrl = null;
        ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("");
        initControls();
        emptyView.showError(new EmptyView.RetryListener() {
            @Override
            public void onRetry() {
                fetchLotServerAddress();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when an address is already known; otherwise the reload is left to the
        // lookup path.
        if (ConstDefine.LotUrl != null) {
            progressHud.setLabel("正在获取数据...").show();
            RecordManager.getInstance().config().setBaseUrl(ConstDefine.LotUrl);
            loadEnvironmentInfo();
        }
        AppLog.d();
    }

    /**
     * Fetches the room's environment readings. On code 0 it fills the tiles and moves on to
     * refreshDeviceStatus, which dismisses the progress indicator. On a non-zero code or an error
     * it shows the error view, whose retry repeats this request.
     */
    private void loadEnvironmentInfo() {
        RxHttpUtils.createApi(ApiService.class)
                .GetRoomEnvironmentInfo(ConstDefine.classBasicInfoBean.getClassRoomId())
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<RoomInfoBean.EnvironmentsBean>>>() {
                    @Override
                    protected void onSuccess(Result<List<RoomInfoBean.EnvironmentsBean>> result) {
                        AppLog.e(result.getData());
                        // The tiles are inflated before any result is applied, because
                        // updateEnvironment and emptyView need them to exist.
                        initControls();
                        if (result.getCode() == 0) {
                            updateEnvironment(result.getData());

                            refreshDeviceStatus();
                        } else {
                            ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(result.getMessage());
                            progressHud.dismiss();
                            emptyView.showError(new EmptyView.RetryListener() {
                                @Override
                                public void onRetry() {
                                    loadEnvironmentInfo();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        AppLog.e(msg);
                        // Network errors are also written to the HTTP log file, tagged with the
                        // endpoint name.
                        FileUtils.writeLogFile("GetRoomEnvironmentInfo " +msg, FileUtils.LOG_HTTP);
                        ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("");
                        progressHud.dismiss();
                        initControls();


                        emptyView.showError(new EmptyView.RetryListener() {
                            @Override
                            public void onRetry() {
                                loadEnvironmentInfo();
                            }
                        });
                    }

                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }
                });

    }

    /**
     * Stores the room info and marks a control as having no devices when its type name is absent
     * from the serialized device list. For example, a list with only LIGHT and CURTAIN devices
     * marks the air conditioner and the amplifier. A match anywhere in the JSON text counts. The
     * amplifier control is tied to POWERSTRIP.
     */
    private void applyRoomInfo(RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
        if (this.roomInfo != null) {
            List<RoomInfoBean.DeviceBean.DevicesBean> devicesList = this.roomInfo.getDevice().getDevices();
            // A null device list leaves every control unchanged.
            if (devicesList == null) {
                return;
            }
            String json = new Gson().toJson(devicesList).toString();
            AppLog.e(json);
            if (!json.contains("LIGHT")) {
                lightView.setNoDevices();
            }
            if (!json.contains("CURTAIN")) {
                curtainView.setNoDevices();
            }
            if (!json.contains("AIRCONDITIONER")) {
                airConditionView.setNoDevices();
            }
            if (!json.contains("POWERSTRIP")) {
                ampView.setNoDevices();
            }
            for (int i = 0; i < devicesList.size(); i++) {
                devicesList.get(i).getDeviceType().equals("LIGHT");
            }
        } else {
            // Null room info shows the error view, and its retry repeats loadRoomInfo.
            ToastUtils.showShort("");
            emptyView.showError(new EmptyView.RetryListener() {
                @Override
                public void onRetry() {
                    loadRoomInfo();
                }
            });
        }

    }

    /**
     * Reads each device's current state and sets the controls from it, then moves on to
     * loadRoomInfo. Constant.IS_JAVA_ENV picks between getDeviceStatus and getDeviceStatusV2, and
     * both parse the same formats. Amplifier and air conditioner states are pipe-separated fields;
     * light and curtain states are a single integer.
     */
    private void refreshDeviceStatus() {
        if (!Constant.IS_JAVA_ENV) {
            RxHttpUtils.createApi(ApiService.class)
                    .getDeviceStatus(ConstDefine.classBasicInfoBean.getClassRoomId())
                    .compose(RxSchedulers2.ioMain())
                    .subscribe(new CommonObserver<Result<DevicesStatusBean>>() {
                        @Override
                        protected void onSuccess(Result<DevicesStatusBean> result) {
                            DevicesStatusBean devicesStatusBean = result.getData();
                            // Missing status data ends the chain at the error view, and its retry
                            // restarts from loadEnvironmentInfo.
                            if (devicesStatusBean==null){
                                progressHud.dismiss();
                                ToastUtils.make().setGravity(Gravity.CENTER, SizeUtils.dp2px(25.0F), -SizeUtils.dp2px(25.0F))
                                        .show("");
                                emptyView.showError(new EmptyView.RetryListener() {
                                    @Override
                                    public void onRetry() {
                                        loadEnvironmentInfo();
                                    }
                                });
                                return;
                            }
                            // The error view is hidden and the progress indicator dismissed before
                            // the controls are updated, so a successful reply clears an earlier
                            // error.
                            emptyView.hide();
                            progressHud.dismiss();
                            for (int i = 0; i < devicesStatusBean.getDeviceStatus().size(); i++) {
                                if (devicesStatusBean.getDeviceStatus().get(i).getDeviceType().equals("POWERAMPLIFIER")) {
                                    String val = devicesStatusBean.getDeviceStatus().get(i).getDeviceStatus();
                                    // The pipe is escaped because split takes a regular
                                    // expression. For example, "1|40" gives power 1 and sets
                                    // volume 40; "0|40" sets volume 0. Either way the icon takes
                                    // the power field.
                                    int s = Integer.valueOf(val.split("\\|")[0]);

                                    if (s != 1) {
                                        ampView.updateAmpVolume(0);
                                    } else {
                                        ampView.updateAmpVolume(Integer.valueOf(val.split("\\|")[1]));
                                    }
                                    ampView.updateIcon(s);

                                } else if (devicesStatusBean.getDeviceStatus().get(i).getDeviceType().equals("AIRCONDITIONER")) {
                                    String val = devicesStatusBean.getDeviceStatus().get(i).getDeviceStatus();
                                    // Field 2 goes to updateAirCondition and field 0 to the icon.
                                    // For example, "1|a|26" sets 26 and icon 1. A status with
                                    // fewer than three fields throws
                                    // ArrayIndexOutOfBoundsException.
                                    airConditionView.updateAirCondition(Integer.valueOf(val.split("\\|")[2]));
                                    airConditionView.updateIcon(Integer.valueOf(val.split("\\|")[0]));
                                } else if (devicesStatusBean.getDeviceStatus().get(i).getDeviceType().equals("LIGHT")) {
                                    String val = devicesStatusBean.getDeviceStatus().get(i).getDeviceStatus();
                                    lightView.updateIcon(Integer.valueOf(val));

                                } else if (devicesStatusBean.getDeviceStatus().get(i).getDeviceType().equals("CURTAIN")) {
                                    String val = devicesStatusBean.getDeviceStatus().get(i).getDeviceStatus();
                                    curtainView.updateIcon(Integer.valueOf(val));

                                }
                            }
                            // Room info is loaded after the status icons are set, so its no-device
                            // marks are applied last.
                            loadRoomInfo();

                        }

                        @Override
                        protected void onError(String msg) {
                            AppLog.e(msg);
                            FileUtils.writeLogFile("getDevicesStatus " +msg, FileUtils.LOG_HTTP);
                            ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("");
                            progressHud.dismiss();
                        }

                        @Override
                        protected boolean isHideToast() {
                            return true;
                        }
                    });
        } else {
            // The V2 request passes the current time in seconds and a value computed from the
            // timestamp string by StringCodec.md5Reversed.
            String ts = System.currentTimeMillis() / 1000l + "";
            RxHttpUtils.createApi(ApiService.class)
                    .getDeviceStatusV2(ConstDefine.classBasicInfoBean.getClassRoomId(), System.currentTimeMillis() / 1000l + "", "", StringCodec.md5Reversed(ts))
                    .compose(RxSchedulers2.ioMain())
                    .subscribe(new CommonObserver<Result<DevicesStatusBean>>() {
                        @Override
                        protected void onSuccess(Result<DevicesStatusBean> result) {
                            // Unlike the first branch, this one checks both the data and its
                            // status list for null before reading them.
                            List<DevicesStatusBean.DeviceStatusBean> deviceStatusList = result.getData() == null ? null : result.getData().getDeviceStatus();
                            if (deviceStatusList==null){
                                progressHud.dismiss();
                                ToastUtils.make().setGravity(Gravity.CENTER, SizeUtils.dp2px(25.0F), -SizeUtils.dp2px(25.0F))
                                        .show("");
                                emptyView.showError(new EmptyView.RetryListener() {
                                    @Override
                                    public void onRetry() {
                                        loadEnvironmentInfo();
                                    }
                                });
                                return;
                            }
                            emptyView.hide();
                            progressHud.dismiss();
                            for (int i = 0; i < deviceStatusList.size(); i++) {
                                if (deviceStatusList.get(i).getDeviceType().equals("POWERAMPLIFIER")) {
                                    String val = deviceStatusList.get(i).getDeviceStatus();
                                    int s = Integer.valueOf(val.split("\\|")[0]);

                                    if (s != 1) {
                                        ampView.updateAmpVolume(0);
                                    } else {
                                        ampView.updateAmpVolume(Integer.valueOf(val.split("\\|")[1]));
                                    }
                                    ampView.updateIcon(s);

                                } else if (deviceStatusList.get(i).getDeviceType().equals("AIRCONDITIONER")) {
                                    String val = deviceStatusList.get(i).getDeviceStatus();
                                    airConditionView.updateAirCondition(Integer.valueOf(val.split("\\|")[2]));
                                    airConditionView.updateIcon(Integer.valueOf(val.split("\\|")[0]));
                                } else if (deviceStatusList.get(i).getDeviceType().equals("LIGHT")) {
                                    String val = deviceStatusList.get(i).getDeviceStatus();
                                    lightView.updateIcon(Integer.valueOf(val));

                                } else if (deviceStatusList.get(i).getDeviceType().equals("CURTAIN")) {
                                    String val = deviceStatusList.get(i).getDeviceStatus();
                                    curtainView.updateIcon(Integer.valueOf(val));

                                }
                            }
                            // As in the first branch, the room device list is fetched after the
                            // status icons are applied.
                            loadRoomInfo();

                        }

                        @Override
                        protected void onError(String msg) {
                            AppLog.e(msg);
                            FileUtils.writeLogFile("getDevicesStatus " +msg, FileUtils.LOG_HTTP);
                            ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("");
                            progressHud.dismiss();
                        }

                        @Override
                        protected boolean isHideToast() {
                            return true;
                        }
                    });
        }

    }

    /**
     * Fetches the room's device list through one of two clients chosen by Constant.IS_JAVA_ENV.
     * The classroom id is parsed as an int, so a non-numeric id throws NumberFormatException
     * before any request is sent.
     */
    private void loadRoomInfo() {
        if (!Constant.IS_JAVA_ENV) {
            RxHttpUtils.createApi(ApiService.class)
                    .getRoomInfo(Integer.valueOf(ConstDefine.classBasicInfoBean.getClassRoomId()), 16)
                    .compose(RxSchedulers2.ioMain())

                    .subscribe(new CommonObserver<Result<RoomInfoBean>>() {
                        @Override
                        protected void onSuccess(Result<RoomInfoBean> result) {
                            // This branch does not check the result code. It applies the no-device
                            // marks inline, following the same rules as applyRoomInfo.
                            AppLog.e(result.getData());
                            roomInfo = result.getData();
                            if (roomInfo != null) {
                                List<RoomInfoBean.DeviceBean.DevicesBean> devicesList = roomInfo.getDevice().getDevices();
                                if (devicesList == null) {
                                    return;
                                }
                                String json = new Gson().toJson(devicesList).toString();
                                AppLog.e(json);
                                if (!json.contains("LIGHT")) {
                                    lightView.setNoDevices();
                                }
                                if (!json.contains("CURTAIN")) {
                                    curtainView.setNoDevices();
                                }
                                if (!json.contains("AIRCONDITIONER")) {
                                    airConditionView.setNoDevices();
                                }
                                if (!json.contains("POWERSTRIP")) {
                                    ampView.setNoDevices();
                                }
                                for (int i = 0; i < devicesList.size(); i++) {
                                    devicesList.get(i).getDeviceType().equals("LIGHT");
                                }
                            }


                        }

                        @Override
                        protected void onError(String msg) {
                            AppLog.e(msg);
                            ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("");
                        }

                        @Override
                        protected boolean isHideToast() {
                            return true;
                        }
                    });
        } else {
            // The V2 branch builds its own client with 5-second connect, read and write timeouts
            // and full body logging, instead of using RxHttpUtils.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(5L, TimeUnit.SECONDS);
            builder.readTimeout(5L, TimeUnit.SECONDS);
            builder.writeTimeout(5L, TimeUnit.SECONDS);
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient httpClient = builder.addInterceptor(httpLoggingInterceptor).build();
            // Retrofit rejects a base URL it cannot parse, so this branch depends on the lookup
            // having found an E01 address.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ConstDefine.LotE01Url)
                    .client(httpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            ApiService service = retrofit.create(ApiService.class);
            // These headers are passed into getRoomInfoV2 as a map, together with the room id.
            HashMap<String,String> headers=new HashMap<>();
            headers.put("Authorization",StringCodec.md5Reversed(""));
            headers.put("","");
            service.getRoomInfoV2(Integer.valueOf(ConstDefine.classBasicInfoBean.getClassRoomId()),16, headers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Result<RoomInfoBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Result<RoomInfoBean> result) {
                            // Only code 0 is applied. A null result falls through to the "Unknown
                            // error" message.
                            if (result!=null&&result.getCode() == 0) {
                                applyRoomInfo(result.getData());
                            } else {
                                String msg = result != null ? result.getMessage() : "Unknown error";
                                ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(msg);

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport failure shows the error view, and its retry repeats only
                            // this room info request.
                            ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(e.getMessage());
                            emptyView.showError(new EmptyView.RetryListener() {
                                @Override
                                public void onRetry() {
                                    loadRoomInfo();
                                }
                            });

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }


    ///////////学校

    private void fetchLotServerAddressForSchool() {
        // Repeats the sub-system lookup scoped to CurrentUser.SchoolID and parses the reply the
        // same way. If E00 is still missing it shows the error view instead of looking up again,
        // so an automatic attempt chain makes at most two lookups.
        CloudApiCalls.loadSubSystems("", StringCodec.md5Reversed("000"), "",
                CurrentUser.SchoolID, new LgyResultCallback<BasicPlatformResultV4<List<SystemIdInfoBean>>>() {
                    @Override
                    public void onSuccess(BasicPlatformResultV4<List<SystemIdInfoBean>> result) {
                        if (result.getErrCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                if (result.getData().get(i).getSysID().equals("E00")) {
                                    ConstDefine.LotUrl = result.getData().get(i).getWsSvrAddr();
                                } else if (result.getData().get(i).getSysID().equals("E01")) {
                                    ConstDefine.LotE01Url = result.getData().get(i).getWsSvrAddr();
                                }
                            }
                            // No E00 address even at school scope means the IoT panel cannot load.
                            // showLoadError clears LotUrl and offers a retry from the first
                            // lookup.
                            if (TextUtils.isEmpty(ConstDefine.LotUrl)) {
                                progressHud.dismiss();
                                showLoadError();
                                return;
                            }
                            RecordManager.getInstance().config().setBaseUrl(ConstDefine.LotUrl);
                            loadEnvironmentInfo();

                        } else {
                            progressHud.dismiss();
                            showLoadError();
                        }

                    }

                    @Override
                    public void onFail(String s) {
                        AppLog.e(s);
                        progressHud.dismiss();
                        showLoadError();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
