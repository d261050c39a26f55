/*
 * Runs a phone-side session with a PC over the shared TcpUtil connection. On create it asks the PC
 * for its details. When the PC answers with an MT_GeneralConnect message carrying JSON, that JSON
 * is copied into global ConstDefine settings and a ScreenProjectionManager is built from them.
 * Taps then start or stop projection, pick one image to upload, or disconnect. The projecting flag
 * is changed by the tap handler, the manager's callbacks and PC messages. An uploaded photo's URL
 * is sent back to the PC, and destroying the activity closes the TCP link and stops any
 * projection.
 */
package com.zenreren.cloudclassassitant.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.frank.screenprojection.ScreenProjectionManager;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.ApiService;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.Glide4Engine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.UploadResultV522;
import com.zenreren.cloudclassassitant.model.ClassBasicInfoBean;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.app.Result;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.AppLog;
import record.RecordManager;
import projection.ErrorListener;
import rx.RxSchedulers2;

public class SpecialClassAssistantActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvDisconnectPc;
    private TextView tvConnectedRoom;
    private ImageView ivMessage;
    private TextView tvScreenProjection;
    private ImageView ivBack;
    private TextView tvStatus;
    /**
     * Null until the PC's connect message reaches applyClassInfo; onClick and onDestroy test for
     * null before using it.
     */
    private ScreenProjectionManager screenProjection;
    /**
     * Decides whether the projection button starts or stops. It is set true only in onStart.
     */
    private boolean projecting=false;
    /**
     * Parsed from the PC's connect message; uploadPhoto returns without doing anything while this
     * is still null.
     */
    private ClassBasicInfoBean classInfo;
    /**
     * Created once in init and shared by the projection, upload and failure paths, each of which
     * dismisses it when done.
     */
    private KProgressHUD progressHud;
    private TextView tvTakePhoto;

    /**
     * Needs the views from initView, so onCreate must call initView first.
     */
    private void init(){
        tvStatus.setText("点击投屏按钮开始投屏");
        tvScreenProjection.setVisibility(View.VISIBLE);
        tvTakePhoto.setVisibility(View.VISIBLE);
        tvConnectedRoom.setVisibility(View.INVISIBLE);
        tvScreenProjection.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        tvDisconnectPc.setOnClickListener(this);
        progressHud = new KProgressHUD(this);
        tvTakePhoto.setOnClickListener(this);
        // Asks the PC for its details, as "MP_GET_PCINFO|<mac>|<ip>"; the answer comes back later
        // as a TCP event handled in receiveMessage.
        TcpUtil.getInstance().sendMessage("MP_GET_PCINFO|"+ConstDefine.localMac+"|"+ConstDefine.localIp);

    }

    private void initView(){
        tvDisconnectPc = findViewById(R.id.tv_disconnect_pc);
        tvConnectedRoom = findViewById(R.id.tv_connected_room);
        ivMessage = findViewById(R.id.iv_message);
        tvScreenProjection = findViewById(R.id.tv_screen_projection);
        ivBack = findViewById(R.id.iv_back);
        tvStatus = findViewById(R.id.tv_status);
        // This id comes from a different module's R class, and onClick compares against that same
        // class when it dispatches the tap.
        tvTakePhoto = findViewById(com.zenreren.useraccount.R.id.tv_take_photo);

    }

    /**
     * Deserializes the PC's JSON and spreads it into static ConstDefine fields that other code
     * reads for TCP, FTP and projection. The FTP host and the projection host are both taken from
     * the PC's IP.
     */
    private void applyClassInfo(String meetInfo){
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Type type=new TypeToken<ClassBasicInfoBean>(){}.getType();
        classInfo =gson.fromJson(meetInfo,type);
        ConstDefine.tcp_ip = classInfo.getPcIp();
        ConstDefine.tcp_port = classInfo.getPcPort();
        ConstDefine.ftp_user = classInfo.getFtpUserName();
        ConstDefine.ftp_password = classInfo.getFtpPassword();
        ConstDefine.ftp_ip = classInfo.getPcIp();
        ConstDefine.ftp_port = classInfo.getFtpPort();
        ConstDefine.ftp_path = classInfo.getFtpPath();
        ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
        ConstDefine.screen_projection_port = classInfo.getScreenProjectionPort();
        //手机投屏服务 设置分辨率
        ConstDefine.pcheight = classInfo.getPcHeight() > 1080 ? 1080 : classInfo.getPcHeight();
        // The projection height is capped at 1080, and whenever the cap is reached the width is
        // forced to 1728. For example, a 2560x1440 PC gives 1728x1080, a 1920x1080 PC also gives
        // 1728x1080, and a 1366x768 PC keeps 1366x768.
        ConstDefine.pcwidth = ConstDefine.pcheight == 1080 ? 1728 : classInfo.getPcWidth();
        //实际屏幕分辨率
        ConstDefine.pcScreenwidth = classInfo.getPcWidth();
        ConstDefine.pcScreenheight = classInfo.getPcHeight();
        // Built last so the manager reads the ConstDefine values assigned just above.
        initScreenProjection();
    }

    /**
     * Opens the image picker locked to landscape, with images only in both the camera and the
     * album. For example, on a 1920-pixel-wide screen the expected grid cell is 1920/5-5 = 379.
     */
    private void openImagePicker(){
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofImage());
        AlbumSetting albumSetting = new AlbumSetting(true)
            .mimeTypeSet(MimeType.ofImage()) //照片显示
            .countable(true) //照片是否显示数字
            .showSingleMediaType(true)  // 是否只有一个多媒体类型
            .gridExpectedSize(ScreenUtils.getScreenWidth() / 5 - 5) //预期大小
            .originalEnable(true) //原图
            .maxOriginalSize(10);
        GlobalSetting globalSetting = MultiMediaSetting.from(this).choose(MimeType.ofAll());
        globalSetting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        globalSetting.albumSetting(albumSetting);
        globalSetting.cameraSetting(cameraSetting);
        // Request code 236 here must match the check in onActivityResult, or the picked file is
        // never uploaded.
        globalSetting.allStrategy(new SaveStrategy(true, "com.zenreren.cloudclassassitant.fileprovider",
            "zenreren/temp"))
            .imageEngine(new Glide4Engine())
            .maxSelectablePerMediaType(1, 1, 1, 0, 0, 0, 0)
            .forResult(236);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled picker, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 236) {
            // Only the first returned file is logged and uploaded.
            List<LocalFile> result = MultiMediaSetting.obtainLocalFileResult(data);
            if (result != null)
                AppLog.e(result.get(0).getPath());
            uploadPhoto(result.get(0).getPath());
        }
    }

    @Override
    public void onClick(View v) {
        // The three clickable views are told apart by id. The back icon gets no listener in init,
        // so it never reaches this method.
        if (v.getId() == R.id.tv_screen_projection) {
            // A tap while idle only starts connecting; projecting turns true later in onStart.
            if (screenProjection == null) return;
            if (projecting == false) {
                progressHud.setLabel("正在连接投屏...").setCancellable(false).show();
                screenProjection.startProjection();
            } else {
                // Stopping takes effect at once: the flag, status text and icon are reset here,
                // not in a callback, and the PC is told with MP_MOBILESCREEN_EXIT.
                projecting = false;
                tvStatus.setText("点击投屏按钮开始投屏");
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.screen_projection_icon), null);
                screenProjection.stopProjection();
                TcpUtil.getInstance().sendMessage("MP_MOBILESCREEN_EXIT");
            }
        }else if (v.getId() == com.zenreren.useraccount.R.id.tv_take_photo) {
            openImagePicker();
        }else if (v.getId() == R.id.tv_disconnect_pc){
            showDisconnectDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_class_assis);
        // Registered before init sends its request, so TCP replies posted as events have a
        // subscriber waiting for them.
        EventBus.getDefault().register(this);
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes the singleton TCP connection that every send in this activity goes through.
        TcpUtil.getInstance().disconnect();
        if (progressHud != null&&progressHud.isShowing()){
            progressHud.dismiss();
        }
        // only created once the PC info has arrived
        if (screenProjection != null) {
            screenProjection.stopProjection();
        }
    }

    /**
     * Uploads one image file for the current meeting and, on success, tells the PC where it was
     * stored. It returns silently if the file is missing or no class info has arrived yet.
     */
    public void uploadPhoto(String path) {
        File file = new File(path);
        if (!file.exists() || classInfo == null) return;
        // The byte count is taken once and reused both as an upload parameter and in the TCP
        // notice.
        int fileSize = (int) file.length();
        AppLog.e("filesize " + fileSize+"file.length() "+file.length());
        progressHud.setLabel("正在上传图片").show().setCancellable(false);
        // The base URL comes from the SPECIAL_UPLOAD_URL preference, with a built-in default used
        // when that key is absent.
        RecordManager.getInstance().config().setBaseUrl(SPUtils.getInstance().getString("SPECIAL_UPLOAD_URL", "http://203.0.113.10:18080/"));
        Map<String, RequestBody> files = new HashMap<>();
        // The map key closes the quoted part name and appends a filename attribute, so the
        // multipart header carries both the field name file and the photo's own name.
        files.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        com.allen.library.RxHttpUtils.createApi(ApiService.class).upload(files, classInfo.getMeetingId(), fileSize)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new com.allen.library.observer.CommonObserver<Result<UploadResultV522>>() {
                    // On failure the error is only logged and the HUD closed; nothing is sent to
                    // the PC.
                    @Override
                    protected void onError(String message) {
                        AppLog.e(message);
                        progressHud.dismiss();
                    }

                    @Override
                    public void onSuccess(Result<UploadResultV522> result) {
                        AppLog.d();
                        progressHud.dismiss();
                        // Only code 0 counts as success; any other code just closes the HUD with
                        // no message.
                        if (result.getCode() == 0) {
                            // For example, a urlPath of a/b.jpg and a size of 2048 send
                            // "PC_GeneralClient_Upload_Photo|a/b.jpg|2048".
                            TcpUtil.getInstance().sendMessage("PC_GeneralClient_Upload_Photo|" + result.getData().getUrlPath() + "|" + fileSize);
                            ToastUtils.showShort("图片上传成功");
                        }
                    }
                });
    }

    /**
     * Runs on the main thread and handles only TCP_MESSAGE events. The command is the second
     * "|"-separated field, and the payload is the third.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent msg){
        AppLog.e(msg.getMsgType());
        if (msg.getMsgType().equals("TCP_MESSAGE")){
            String message = (String) msg.getObject();
            AppLog.e(message);
            String[] msginfo = message.split("\\|");
            // For example, "X|MT_GeneralConnect|{...}" gives the command MT_GeneralConnect with
            // the JSON as msginfo[2]. A message with no "|" gives an empty command, which matches
            // no branch.
            String cmd = msginfo.length > 1 ? msginfo[1] : "";
            if (cmd.equals("MT_GeneralConnect")){
                applyClassInfo(msginfo[2]);
                // Replies with the phone's MAC, IP and the device name read from the secure
                // setting bluetooth_name, joined by "|".
                TcpUtil.getInstance().sendMessage("PC_GeneralConnect|"+ConstDefine.localMac+"|"+ConstDefine.localIp+"|"+ Settings.Secure.getString(getContentResolver(), "bluetooth_name"));
            }else if (cmd.equals("MT_PCSCREEN_EXIT")){
                // The PC ended projection on its side, so the local state and icon are reset
                // without sending an exit message back.
                projecting = false;
                screenProjection.stopProjection();
                tvStatus.setText("投屏");
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.screen_projection_icon), null);
            }else if (cmd.equals("MT_DISCONNECT_PAD")){
                ToastUtils.showShort("PC端已断开连接!");
                // finish leads to onDestroy, which closes the TCP link and stops projection.
                finish();
            }
        }
    }

    /**
     * Wires the manager's callbacks to the UI; this is the only place projecting becomes true.
     */
    private void initScreenProjection() {
        screenProjection = new ScreenProjectionManager(this, ConstDefine.pcwidth, ConstDefine.pcheight, ConstDefine.screen_projection_ip, ConstDefine.screen_projection_port, new ErrorListener() {
            @Override
            public void onStart() {
                // Sends MP_START_SCREEN to the PC, starts recording and swaps the button to its
                // stop icon.
                projecting = true;
                progressHud.dismiss();
                tvStatus.setText("正在投屏中...");
                TcpUtil.getInstance().sendMessage("MP_START_SCREEN");
                screenProjection.startRecording();
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.stop_screen_projection_icon), null);
            }

            @Override
            public void onMessage(String error) {
                // Shows a toast saying the screen-capture permission could not be obtained, and
                // closes the activity.
                ToastUtils.showShort("获取屏幕镜像权限失败！");
                tvStatus.setText("点击投屏按钮开始投屏");
                progressHud.dismiss();
                finish();
            }

            @Override
            public void fail() {
                projecting = false;
                // The toast and HUD dismissal are posted through the button so they run on the
                // main thread.
                tvScreenProjection.post(new Runnable() {
                    @Override
                    public void run() {
                        progressHud.dismiss();
                        ToastUtils.showShort("投屏连接失败！");
                    }
                });
            }
        });
    }

    /**
     * Asks for confirmation before disconnecting; cancelling leaves everything as it is.
     */
    private void showDisconnectDialog(){
        DialogUtil.showDisconnectScreen(this,"确认断开连接？",new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                //发送断开连接信号
                TcpUtil.getInstance().sendMessage("MP_DISCONNECT_PC");
                // The disconnect message is sent before finish, because onDestroy then closes the
                // TCP connection it travels on.
                finish();
            }

            @Override
            public void callCancel() {
            }
        });
    }
}
