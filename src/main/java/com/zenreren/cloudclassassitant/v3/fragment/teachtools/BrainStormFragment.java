/*
 * Lets a teacher compose a brainstorm topic with up to four images and start it on the PC side
 * over TCP, switching between a waiting layout and a running layout. When images are attached,
 * they are uploaded over FTP one after another, and the start message is sent only after the last
 * upload succeeds. The running/waiting state comes from pipe-separated TCP replies delivered
 * through EventBus to receiveMessage. The fragment asks for that state once in initData and again
 * when Watch is tapped. selectedImageList is shared by the picker limit, the upload chain (indexed
 * by imgIndex), the delete dialog and the submitted file list.
 */
package com.zenreren.cloudclassassitant.v3.fragment.teachtools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.Glide4Engine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.model.FtpInfoBean;
import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523.FileListDTO;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.FtpUploadUtil;
import com.zenreren.cloudclassassitant.util.ImagePreviewUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.adapter.ImageShowListAdapter;
import com.zenreren.cloudclassassitant.v3.bean.BrainStormBean;
import com.zenreren.cloudclassassitant.v3.ui.BrainStormActivity;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrainStormFragment extends NewLazyFragment {
    private TextView tvTitle;
    private EditText etTopic;
    private SuperButton btnSubmit;
    private ImageView iv_add;
    private ImageView iv_delete;
    private ConstraintLayout cl_brain_storm_running;
    private SuperButton btn_brain_storm_watch;
    private SuperButton btn_brain_storm_stop;
    private ConstraintLayout cl_brain_storm_wait;
    private RecyclerView imgRecyclerView;

    /**
     * Replaced by the group list from each state reply; submitBrainStorm sends whatever was last
     * received, or this empty list if no reply came yet.
     */
    private List<String> groupData = new ArrayList();
    private KProgressHUD uploadProgressHud;
    /**
     * Last state parsed from a PT_BrainStormState reply; it stays null until the first such reply
     * and is what the Watch button passes on.
     */
    private BrainStormBean stormState;
    /**
     * Path the delete dialog removes; set by the adapter's click and delete callbacks before the
     * dialog opens.
     */
    private String selectedPath = "";
    private ImageShowListAdapter imageAdapter;
    private List<String> selectedImageList = new ArrayList<>();
    /**
     * Index in selectedImageList of the image now uploading; it must be 0 when a submit starts, so
     * failure and submitBrainStorm both reset it.
     */
    private int imgIndex = 0;

    /**
     * Both callbacks record the path first, because showDeleteImageDialog removes selectedPath
     * rather than taking an argument.
     */
    private ImageShowListAdapter.ImageActionListener imageClickListener = new ImageShowListAdapter.ImageActionListener() {
        @Override
        public void onImageClick(String imagePath) {
            selectedPath = imagePath;
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(imagePath);
            ImagePreviewUtil.show(getContext(), imageList);
        }

        @Override
        public void onImageDelete(String imagePath) {
            selectedPath = imagePath;
            showDeleteImageDialog();
        }
    };

    @Override
    protected void initData() {
        super.initData();
        etTopic.setFilters(new InputFilter[]{emojiFilter});
        uploadProgressHud = new KProgressHUD(getActivity());
        // Registered before the state query below so the reply can reach receiveMessage.
        EventBus.getDefault().register(this);
        TcpUtil.getInstance().sendMessage("MP_BrainStorm|GetBrainStormState");

        imageAdapter = new ImageShowListAdapter(selectedImageList, imageClickListener, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRecyclerView.setLayoutManager(layoutManager);
        imgRecyclerView.setAdapter(imageAdapter);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit needs either non-blank text or at least one image; with images,
                // submitBrainStorm runs only from the last upload's success callback.
                if (selectedImageList.size() == 0 && etTopic.getText().toString().trim().equals(""))
                    ToastUtils.showShort("内容不能为空");
                else {
                    if (selectedImageList.size() == 0)
                        submitBrainStorm();
                    else {
                        uploadImage(selectedImageList.get(0));
                    }
                }
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePicker();
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteImageDialog();
            }
        });
        // Any touch on the root view hides the keyboard; returning false lets the touch continue
        // its normal dispatch.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideSoftInput(etTopic);
                return false;
            }
        });
        btn_brain_storm_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until the delayed launch below runs, so repeated taps cannot open
                // several screens.
                btn_brain_storm_watch.setEnabled(false);
                TcpUtil.getInstance().sendMessage("MP_BrainStorm|GetBrainStormState");
                // The 200 ms wait gives the state reply requested above time to refresh stormState
                // before it goes into the intent; a slower reply leaves the previous value, or
                // null.
                btn_brain_storm_watch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), BrainStormActivity.class);
                        intent.putExtra("data", stormState);
                        startActivity(intent);
                        btn_brain_storm_watch.setEnabled(true);
                    }
                }, 200);
            }
        });
        btn_brain_storm_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TcpUtil.getInstance().sendMessage("MP_BrainStorm|Stop");
                // Switches to the waiting layout at once, without waiting for a confirmation from
                // the PC side.
                setRunningState(false);
            }
        });
    }

    private void openImagePicker() {

        // 相机的配置
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofImage());

        // 相册的配置
        AlbumSetting albumSetting = new AlbumSetting(true)
                .mimeTypeSet(MimeType.ofImage())
                .countable(true)
                .showSingleMediaType(true)
                .gridExpectedSize(ScreenUtils.getScreenWidth() / 5 - 5)
                .originalEnable(true)
                .maxOriginalSize(10);

        // Results come back to onActivityResult under request code 236, the case handled there.
        GlobalSetting globalSetting = MultiMediaSetting.from(getActivity())
                .choose(MimeType.ofAll());
        globalSetting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        globalSetting.albumSetting(albumSetting);
        globalSetting.cameraSetting(cameraSetting);

        globalSetting
                .allStrategy(new SaveStrategy(true, "com.zenreren.cloudclassassitant.fileprovider", "zenreren/temp"))
                .imageEngine(new Glide4Engine())
                // 已选图片与新选图片合计最多4张
                .maxSelectablePerMediaType(4 - selectedImageList.size(), 4 - selectedImageList.size(), 1, 0, 0, 0, 0)
                .forResult(236);
    }

    /**
     * Uploads one file, and on success calls itself for the next index. With 3 images, the
     * successes move imgIndex to 1, then 2, then 3; at 3 it equals the list size, so the HUD is
     * dismissed and submitBrainStorm runs.
     */
    private void uploadImage(String file) {
        // The HUD is shown once, at the start of the chain; the recursive calls find it already
        // showing and skip this.
        if (!uploadProgressHud.isShowing())
            uploadProgressHud.setLabel("正在上传图片...").setCancellable(false).show();
        FtpInfoBean ftpInfoBean = new FtpInfoBean();
        ftpInfoBean.setFtpIp(ConstDefine.ftp_ip);
        ftpInfoBean.setFtpPort(ConstDefine.ftp_port);
        ftpInfoBean.setUserName(ConstDefine.ftp_user);
        ftpInfoBean.setUserPwd(ConstDefine.ftp_password);
        ftpInfoBean.setPhyPath(ConstDefine.ftp_path);
        new FtpUploadUtil(ftpInfoBean, file, new FtpUploadUtil.FileUploadCallback() {
            @Override
            public void uploadFail() {
                // Resetting the index makes a retry start again from the first image, so images
                // that already uploaded are sent again.
                imgIndex = 0;
                uploadProgressHud.dismiss();
                ToastUtils.showShort("上传图片失败，请重试！");
            }

            @Override
            public void uploadSuccess() {
                imgIndex++;
                if (imgIndex < selectedImageList.size()) {
                    uploadImage(selectedImageList.get(imgIndex));
                } else {
                    uploadProgressHud.dismiss();
                    submitBrainStorm();
                }
            }
        }).upload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brainstorm;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        etTopic = (EditText) view.findViewById(R.id.et_brain_storm);
        btnSubmit = (SuperButton) view.findViewById(R.id.btn_submit_brain_storm);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        cl_brain_storm_running = (ConstraintLayout) view.findViewById(R.id.cl_brain_storm_running);
        btn_brain_storm_watch = (SuperButton) view.findViewById(R.id.btn_brain_storm_watch);
        btn_brain_storm_stop = (SuperButton) view.findViewById(R.id.btn_brain_storm_stop);
        cl_brain_storm_wait = (ConstraintLayout) view.findViewById(R.id.cl_brain_storm_wait);
        imgRecyclerView = (RecyclerView) view.findViewById(R.id.rv_img_list);
    }


    /**
     * Builds the start bean from the current text, the chosen images and the last received
     * groupData. It opens BrainStormActivity locally with that bean and sends the same bean as
     * JSON to the PC side.
     */
    private void submitBrainStorm() {
        // Re-shows the add button, which is hidden once four images are chosen.
        iv_add.setVisibility(View.VISIBLE);
        BrainStormBean brainStorm = new BrainStormBean();
        brainStorm.setGroupdata(groupData);
        // receiveMessage splits TCP messages on "|", so any pipe in the topic is swapped for the
        // letter Я before the topic is placed in a pipe-separated message.
        brainStorm.setTopic(etTopic.getText().toString().replaceAll("\\|", "Я"));
        // Fourteen digits, year down to second, in the device's local time.
        brainStorm.setPublishTime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        for (int i = 0; i < selectedImageList.size(); i++) {
            FileListDTO bean = new FileListDTO();
            // The entry carries the local picker path and its bare file name.
            bean.setFileUrl(selectedImageList.get(i));
            bean.setFileName(FileUtils.getFileName(selectedImageList.get(i)));
            brainStorm.getFileList().add(bean);
        }
        imgIndex = 0;
        Intent intent = new Intent(getActivity(), BrainStormActivity.class);
        intent.putExtra("data", brainStorm);
        startActivity(intent);
        // The message has three pipe-separated fields, with the bean's JSON as the third.
        TcpUtil.getInstance().sendMessage("MP_BrainStorm|Start|" + new Gson().toJson(brainStorm));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the selection unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 236:
                List<LocalFile> localFiles = MultiMediaSetting.obtainLocalFileResult(data);
                if (localFiles != null)
                    AppLog.e(localFiles.get(0).getPath());
                for (int i = 0; i < localFiles.size(); i++) {
                    // Paths already in the list are skipped, so picking the same image twice keeps
                    // a single entry.
                    if (!selectedImageList.contains(localFiles.get(i).getPath()))
                        selectedImageList.add(localFiles.get(i).getPath());
                }
                imageAdapter.updateData(selectedImageList);

                // Hidden at exactly 4; showDeleteImageDialog shows the button again once the count
                // drops below 4.
                if (selectedImageList.size() == 4)
                    iv_add.setVisibility(View.GONE);

                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        selectedImageList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        if (event.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String msg = (String) event.getObject();

            AppLog.e(msg);
            // Field 1 is the message type. For PT_BrainStormState, field 2 is the running flag and
            // field 3 is the state JSON, so a message like x|PT_BrainStormState|1|{...} shows the
            // running layout.
            String vals[] = msg.split("\\|");
            String msgType = vals[1];
            if ("PT_BrainStormState".equals(msgType)) {
                Gson gson = new Gson();
                stormState = gson.fromJson(vals[3], new TypeToken<BrainStormBean>() {
                }.getType());
                // Replaces the local group list, so the next submit sends the groups from this
                // reply.
                groupData = stormState.getGroupdata();
                if (vals[2].equals("1"))
                    setRunningState(true);
                else
                    setRunningState(false);
            }
            // A message of the form x|ClassActivity|BrainStorm|Stop returns the fragment to the
            // waiting layout.
            if ("ClassActivity".equals(msgType)) {
                if ("BrainStorm".equals(vals[2])) {
                    if ("Stop".equals(vals[3])) {
                        setRunningState(false);
                    }
                }
            }
        }
    }

    /**
     * The two layouts are exclusive. Running hides Submit with INVISIBLE, which keeps its space;
     * waiting removes the running controls with GONE.
     */
    private void setRunningState(boolean isRunning) {
        if (isRunning) {
            cl_brain_storm_running.setVisibility(View.VISIBLE);
            btn_brain_storm_watch.setVisibility(View.VISIBLE);
            btn_brain_storm_stop.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.INVISIBLE);
            cl_brain_storm_wait.setVisibility(View.INVISIBLE);
        } else {
            btnSubmit.setVisibility(View.VISIBLE);
            cl_brain_storm_wait.setVisibility(View.VISIBLE);
            cl_brain_storm_running.setVisibility(View.GONE);
            btn_brain_storm_watch.setVisibility(View.GONE);
            btn_brain_storm_stop.setVisibility(View.GONE);
        }
    }

    /**
     * If any character of the inserted text matches, the whole insertion is dropped by returning
     * "" and a toast is shown; returning null keeps the input unchanged, per the InputFilter
     * contract.
     */
    InputFilter emojiFilter = new InputFilter() {

        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.showShort("不支持输入表情");
                return "";
            }
            return null;
        }
    };

    /**
     * On confirm, removes selectedPath from the list by value and refreshes the adapter; cancel
     * leaves everything unchanged.
     */
    private void showDeleteImageDialog() {
        DialogUtil.showDisconnectScreen(getActivity(), "确定删除图片吗？", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                selectedImageList.remove(selectedPath);
                imageAdapter.updateData(selectedImageList);
                if (selectedImageList.size() < 4)
                    iv_add.setVisibility(View.VISIBLE);
            }

            @Override
            public void callCancel() {

            }
        });
    }
}
