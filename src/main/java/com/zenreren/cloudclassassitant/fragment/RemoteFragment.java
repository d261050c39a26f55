/*
 * Hosts the remote-control screen: it shows class materials received over TCP, lets the user
 * switch between them and annotate them on a drawing board, and starts or stops screen projection
 * through ScreenProjectionManager. Material lists arrive as EventBus TCP_MESSAGE events and are
 * parsed by loadMaterialList. loadMaterial then picks one of six child fragments by file type, and
 * switchFragment swaps it into fl_container. The projecting flag is shared by the projection
 * button, the ScreenProjectionManager callbacks, the TCP exit handler and setPenToolsVisible,
 * which uses it to gate the pen tools. Views are bound in initView and released in onDestroyView,
 * and EventBus registration spans onCreate to onDestroy.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.frank.screenprojection.ScreenProjectionManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.adapter.MaterialAdapter;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MaterialType;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523.FileListDTO;
import com.zenreren.cloudclassassitant.model.TeachMaterialBean;
import com.zenreren.cloudclassassitant.ui.PcScreenSyncActivity;
import com.zenreren.cloudclassassitant.ui.TouchPadActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.FileUtils;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.IMGColorGroup;
import com.zenreren.cloudclassassitant.view.TPView;
import com.zenreren.useraccount.R;

import java.util.ArrayList;
import java.util.List;

import com.github.sahasbhop.apng.ApngImageLoader;
import com.github.sahasbhop.apng.drawable.ApngDrawable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import projection.ErrorListener;

/**
 * Overrides the initView, initData and getLayoutId hooks declared by NewLazyFragment, and receives
 * EventBus messages through receiveMessage.
 */
public class RemoteFragment extends NewLazyFragment {

    /**
     * Shows the file name of the selected material, or "远程操控" once the material list becomes
     * empty.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * 移动触控
     */
    private TextView tvTouchPad;

    /**
     * PC屏幕同步
     */
    private TextView tvPcScreenSync;

    /**
     * Root layout whose constraint set applyMaterialLayout clones and rewrites to move the content
     * area.
     */
    @BindView(R.id.clmaterialroot)
    ConstraintLayout clmaterialroot;


    /**
     * Title bar above the material. onResume pads its top by the status bar height, and it is
     * hidden in fullscreen mode and while the video seek bar is hidden.
     */
    @BindView(R.id.clMaterial_showTitle)
    ConstraintLayout clMaterialShowTitle;

    /**
     * Bottom tool bar. It is hidden while a finger is down on the drawing board and shown again on
     * release.
     */
    @BindView(R.id.clremote_tools)
    ConstraintLayout clremoteTools;

    /**
     * Pen toolbar toggled by iv_tool. Its visibility also decides whether the PPT fragment shows
     * its own controls.
     */
    @BindView(R.id.clPenTool)
    ConstraintLayout clPenTool;


    /**
     * Button that opens or closes the pen toolbar. It is made visible when projection starts and
     * hidden when projection ends.
     */
    @BindView(R.id.iv_tool)
    ImageView ivTool;

    /**
     * Hosts the APNG projection animation. It stays GONE until updateProjectionAnimation starts
     * the animation.
     */
    @BindView(R.id.tv_projection)
    ImageView ivProjection;

    /**
     * Looked up manually in initView rather than bound. Its text, colour and icon mirror the
     * projection state.
     */
    private TextView tvScreenProjection;

    /**
     * Drawing board for pen and eraser strokes. Its visibility is switched between VISIBLE and
     * GONE by the pen tools.
     */
    @BindView(R.id.tpview)
    TPView tpview;

    /**
     * 返回
     */
    @BindView(R.id.tv_material_return)
    TextView tvMaterialReturn;

    /**
     * 切换资料
     */
    @BindView(R.id.tv_switch_material)
    TextView tvSwitchMaterial;

    /**
     * 暂无上课资料
     */
    @BindView(R.id.tv_no_support)
    TextView tvNoSupport;

    /**
     * 画笔按钮
     */
    @BindView(R.id.tv_pen)
    TextView tvPen;

    /**
     * 橡皮按钮
     */
    @BindView(R.id.tv_erase)
    TextView tvErase;


    /**
     * 撤销
     */
    @BindView(R.id.tv_revoke)
    TextView tvRevoke;

    /**
     * 反撤销
     */
    @BindView(R.id.tv_unrevoke)
    TextView tvUnrevoke;

    /**
     * 清屏
     */
    @BindView(R.id.tv_brush_clear)
    TextView tvBrushClear;

    /**
     * Container in which switchFragment adds, shows and hides the material fragments.
     */
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Last colour picked in the colour group. Zero is treated as "nothing picked yet", so
     * initPaintControls restores only a non-zero value.
     */
    private int paintColor;


    /**
     * Each material fragment is created once in initView and reused for every file of its type;
     * switchFragment only hides or shows them.
     */
    private ImageviewFragment imageFragment;
    private VideoFragment videoFragment;
    private WebviewFragment webFragment;
    private AudioFragment audioFragment;
    private PdfFragment pdfFragment;
    private PPTControlFragment pptFragment;

    /**
     * Fragment currently shown in fl_container, or null before the first switchFragment call.
     */
    private Fragment currentFragment;

    /**
     * Holds the ButterKnife binding made in initView so that onDestroyView can release it.
     */
    private Unbinder unbinder;

    /**
     * Created lazily on the first toggleMaterialPopup call and reused after that.
     */
    private PopupWindow materialPopup;

    /**
     * 0 means pen and 1 means eraser. togglePaintMode reads it to decide whether a pen tap
     * switches back to the pen or closes the board.
     */
    private int toolMode;

    private final int initialModel = 0;
    private final int secondaryModel = 1;

    /**
     * Replaced wholesale by loadMaterialList, which also hands the new list to the adapter.
     * Indices sent back over TCP refer to this list.
     */
    private List<FileListDTO> materialList = new ArrayList<>();

    String screenshotPath = Environment.getExternalStorageDirectory().toString() + "/screenshort/test.jpg";
    String testVideoPath = Environment.getExternalStorageDirectory().toString() + "/2.mp4";

    private MaterialAdapter materialAdapter;

    /**
     * Index of the material selected by the remote side, taken from the parsed TeachMaterialBean.
     * It is used only after isValidMaterialIndex accepts it.
     */
    private int currentIndex;

    /**
     * Panel holding the colour and size radio groups that initPaintControls wires to the board.
     */
    private View paintPanel;

    /**
     * 关闭画笔工具前画板是否可见
     */
    private boolean paintWasShown = false;

    /**
     * Creates the adapter and the projection manager, loads any material already received, and
     * wires the board's touch handling.
     */
    @Override
    protected void initData() {
        super.initData();
        AppLog.debug();
        materialAdapter = new MaterialAdapter(materialList);
        // Audio is recorded only on Android 10 (Q) or later and only when the global flag is set.
        // On older releases the flag is ignored.
        boolean isRecordAudio = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ConstDefine.isRecordAudio;
        // The callbacks below drive the projection button state. onStart is the only place where
        // recording actually begins.
        screenProjector = new ScreenProjectionManager(getActivity(), ConstDefine.pcwidth, ConstDefine.pcheight,
                ConstDefine.screen_projection_ip, ConstDefine.screen_projection_port, isRecordAudio, new ErrorListener() {
            // The connection succeeded. The UI switches to the projecting state, the PC is told to
            // start with MP_START_SCREEN, and then recording and the animation begin.
            @Override
            public void onStart() {
                AppLog.debug();
                ivTool.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new MessageEvent("MSG_PROJECTION_START", null));
                tvScreenProjection.setText("投屏中...");
                tvScreenProjection.setTextColor(Color.parseColor("#ff9900"));
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_screen_projection_cancel), null, null);
                projecting = true;
                // 开始投屏
                TcpUtil.getInstance().sendMessage("MP_START_SCREEN");
                screenProjector.startRecording();
                // The animation is not running at this point, so this toggle starts it.
                updateProjectionAnimation();
            }

            // A reported error resets projecting and the label, but it does not stop the projector
            // or reset the text colour.
            @Override
            public void onMessage(String errorMessage) {
                projecting = false;
                tvScreenProjection.setText("移动投屏");
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_screen_projection), null, null);
                ToastUtils.showShort(errorMessage);
            }

            @Override
            public void fail() {
                stopProjection();
                ToastUtils.showShort("投屏连接失败，请稍后重试!");
            }
        });

        // A list received before this runs finds the adapter still null, so loadMaterialList skips
        // selecting it; this branch selects and loads currentIndex instead.
        if (materialList != null && materialList.size() > 0) {
            if (isValidMaterialIndex(currentIndex)) {
                materialAdapter.setSelectedPosition(currentIndex);
                materialAdapter.notifyDataSetChanged();
                loadMaterial(materialList.get(currentIndex).getFileUrl());
                tvTitle.setText(materialList.get(currentIndex).getFileName());
            }
        } else {
            tvNoSupport.setText("暂无上课资料");
            tvNoSupport.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_no_support), null, null);
            tvNoSupport.setVisibility(View.VISIBLE);
        }

        // The board hides the bottom tool bar during a stroke. For example, ACTION_DOWN hides it
        // and ACTION_UP shows it again, while move events leave it unchanged.
        tpview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    clremoteTools.setVisibility(View.GONE);

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    clremoteTools.setVisibility(View.VISIBLE);
                }
                //不消费事件，交由TPView自身处理
                return false;
            }
        });

        // Hidden before loading the APNG, so the animation view appears only after
        // updateProjectionAnimation starts it.
        ivProjection.setVisibility(View.GONE);
        ApngImageLoader.getInstance().displayImage("assets://apng/apng_screen_projection.png", ivProjection);

    }

    /**
     * Binds the views, creates the six material fragments and sets up the buttons. onDestroyView
     * releases the binding made here.
     */
    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        imageFragment = ImageviewFragment.newInstance();
        webFragment = WebviewFragment.newInstance();
        videoFragment = VideoFragment.newInstance();
        audioFragment = AudioFragment.newInstance();
        pdfFragment = PdfFragment.newInstance();
        pptFragment = PPTControlFragment.newInstance();

        tpview.initBitmap("whiteboard");

        tvTouchPad = view.findViewById(R.id.tv_touch_pad);
        tvPcScreenSync = view.findViewById(R.id.tv_pc_screen_sync);
        tvScreenProjection = view.findViewById(R.id.tv_screen_projection);

        paintPanel = view.findViewById(R.id.pen_group);

        AppLog.info(materialList.size());

        initPaintControls();

        tvTouchPad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Touch pad and PC screen sync both refuse to open while projection is active or
                // still connecting.
                if (projecting) {
                    ToastUtils.showShort("请先断开投屏！");
                    return;
                }
                Intent intent = new Intent(getActivity(), TouchPadActivity.class);
                startActivity(intent);
            }
        });

        tvPcScreenSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (projecting) {
                    ToastUtils.showShort("请先断开投屏！");
                    return;
                }
                Intent intent = new Intent(getActivity(), PcScreenSyncActivity.class);
                startActivity(intent);
            }
        });


        tvScreenProjection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // projecting is set before the connection finishes, so a second tap while
                // connecting opens the disconnect dialog instead of starting a new projection.
                if (!projecting) {
                    tvScreenProjection.setText("正在连接");
                    projecting = true;
                    screenProjector.startProjection();
                } else {

                    // Disconnecting requires confirmation. Cancel leaves projection running.
                    DialogUtil.showDisconnectScreen(getActivity(), "确认断开投屏？", new DialogUtil.DialogCallback() {
                        @Override
                        public void callSure() {
                            stopProjection();
                        }

                        @Override
                        public void callCancel() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Wires the colour and size groups to the board and restores the last picked colour when the
     * view is rebuilt.
     */
    private void initPaintControls() {
        IMGColorGroup colorGroup = paintPanel.findViewById(com.zhongjh.albumcamerarecorder.R.id.cg_colors);
        RadioGroup sizeGroup = paintPanel.findViewById(R.id.cg_paint_size);

        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AppLog.debug();
                paintColor = colorGroup.getCheckColor();
                tpview.setPaintColor(paintColor);
            }
        });
        sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AppLog.info(sizeGroup.getCheckedRadioButtonId());
                // Maps each size button to a stroke width: small gives 4, medium 6 and large 10.
                // Any other id leaves the width unchanged.
                if (sizeGroup.getCheckedRadioButtonId() == R.id.rb_paint_size_small) {
                    tpview.setPaintSzie(4);
                } else if (sizeGroup.getCheckedRadioButtonId() == R.id.rb_paint_size_medium) {
                    tpview.setPaintSzie(6);
                } else if (sizeGroup.getCheckedRadioButtonId() == R.id.rb_paint_size_Large) {
                    tpview.setPaintSzie(10);
                }

            }
        });

        //已选过画笔颜色时恢复该颜色
        if (paintColor != 0) {
            //变更组中颜色
            colorGroup.setCheckColor(paintColor);
        }


    }

    /**
     * Registers for EventBus here so that TCP material lists are received for the fragment's whole
     * lifetime, not just while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    /**
     * Unregisters from EventBus, stops and releases the projector, and dismisses the material
     * popup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The projector is nulled after unbind so that later code can tell it has been released.
        if (screenProjector != null){
            screenProjector.stopProjection();
            screenProjector.unbind();
            screenProjector = null;
        }
        if (materialPopup != null) {
            if (materialPopup.isShowing()) {
                materialPopup.dismiss();
                materialPopup = null;
            }
        }
    }

    /**
     * Releases the ButterKnife views bound in initView. The fragment itself may outlive its view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * The first call builds the popup and shows it. Later calls show it when hidden and dismiss it
     * when showing.
     */
    private void toggleMaterialPopup() {
        AppLog.debug();
        if (materialPopup == null) { //未初始化，新建资料Popup
            // The popup is 260dp wide, takes the full height, and is anchored to the top-right of
            // the title bar.
            materialPopup = new PopupWindow(SizeUtils.dp2px(260.0F), ViewGroup.LayoutParams.MATCH_PARENT);
            materialPopup.setAnimationStyle(R.style.AlraTiaTheme_Popout);
            View v= LayoutInflater.from(getContext()).inflate(R.layout.layout_material_popup,null);
            RecyclerView rvMaterial = v.findViewById(R.id.rv_material);
            rvMaterial.setLayoutManager(new LinearLayoutManager(getContext()));
            rvMaterial.setAdapter(materialAdapter);
            materialPopup.setBackgroundDrawable(new BitmapDrawable()); //点击外部消失
            materialPopup.setFocusable(true);
            materialPopup.setContentView(v);  //设置布局内容
            materialPopup.setClippingEnabled(false);//允许超出屏幕边界显示
            materialPopup.showAtLocation(clMaterialShowTitle, Gravity.TOP | Gravity.RIGHT, 0, 0);


            // 点击列表项切换资料并关闭弹窗
            materialAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(int pos) {
                    AppLog.info(pos);
                    materialPopup.dismiss();
                    tvTitle.setText(materialList.get(pos).getFileName());
                    loadMaterial(materialList.get(pos).getFileUrl());
                    materialAdapter.setSelectedPosition(pos);
                    materialAdapter.notifyDataSetChanged();

                    // Reports the chosen index to the PC as "PC_GeneralFileChange|<pos>"; for
                    // example, picking the third item sends "PC_GeneralFileChange|2".
                    TcpUtil.getInstance().sendMessage("PC_GeneralFileChange|" + pos);
                }

                @Override
                public void onLongClick(int pos) {

                }
            });


            //窗口关闭事件
            materialPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Makes sure the switch button is visible whenever the popup closes, however
                    // it was closed.
                    tvSwitchMaterial.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // The item and dismiss listeners were attached when the popup was created, so
            // reopening only needs to show it again.
            if (materialPopup.isShowing()) {
                materialPopup.dismiss();
            } else {
                materialPopup.showAtLocation(clMaterialShowTitle, Gravity.TOP | Gravity.RIGHT, 0, 0);
            }

        }

    }


    /**
     * Dispatches clicks from the title bar, the pen toolbar and the tool button.
     */
    @OnClick({R.id.tv_material_return, R.id.tv_switch_material, R.id.tv_pen, R.id.tv_erase, R.id.tv_revoke, R.id.tv_unrevoke, R.id.iv_tool, R.id.tv_brush_clear})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_switch_material:
                // With an empty list the popup is not opened; a toast is shown instead.
                if(materialList.size()==0){
                    ToastUtils.showShort("暂无上课资料");
                    return;
                }
                toggleMaterialPopup();
                break;
            case R.id.tv_material_return:

                break;
            case R.id.iv_tool:
                // Closing the toolbar hides the board, brings back the bottom tools and the
                // empty-list notice, and lets the PPT fragment show its controls again.
                if (clPenTool.getVisibility() == View.VISIBLE) {
                    clPenTool.setVisibility(View.GONE);
                    if(materialList.size()==0){
                        tvNoSupport.setVisibility(View.VISIBLE);
                    }
                    // Records whether the board was visible before it is hidden.
                    paintWasShown = (tpview.getVisibility() == View.VISIBLE);
                    tpview.setVisibility(View.GONE);
                    clremoteTools.setVisibility(View.VISIBLE);

                    if (currentFragment != null && currentFragment.equals(pptFragment)) {
                        pptFragment.setControlsVisible(true);
                    }

                } else {
                    // Opening the toolbar forces the board to GONE first, so togglePaintMode takes
                    // its "show" branch, makes the board visible in pen mode, and the board is
                    // then wiped.
                    tvNoSupport.setVisibility(View.GONE);
                    clPenTool.setVisibility(View.VISIBLE);
                    tpview.setVisibility(View.GONE);
                    togglePaintMode();
                    tpview.clear();
                }
                break;
            case R.id.tv_revoke:
                tpview.revoke();
                break;
            case R.id.tv_unrevoke:
                tpview.unRevoked();
                break;
            case R.id.tv_pen:
                togglePaintMode();
                break;
            case R.id.tv_erase:
                // Eraser mode is stored as toolMode 1, while the button style uses mode 2. A later
                // pen tap reads toolMode 1 and switches back to the pen.
                toolMode = 1;
                updateToolButtons(2);
                break;
            case R.id.tv_brush_clear:
                tpview.clear();
                break;
        }
    }

    /**
     * Styles the pen and eraser buttons for mode 1 (pen), 2 (eraser) or 3 (board closed). Only
     * modes 1 and 2 change the board's drawing model.
     */
    private void updateToolButtons(int mode) {
        if (mode == 1) {
            //画笔模式
            tvErase.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_erase_unfocus), null, null);
            tvPen.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_pen_focus), null, null);

            tvErase.setTextColor(getResources().getColor(R.color.text_gray));
            tvPen.setTextColor(getResources().getColor(R.color.white));

            tvPen.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_tool_focus));

            tvErase.setBackgroundResource(R.color.transparent);

            // Board model 1 draws strokes; model 2 is set for the eraser below.
            tpview.setModel(1);
        } else if (mode == 2) {
            //橡皮模式
            tvErase.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.zenreren.themetalk.R.drawable.ic_erase_focus), null, null);
            tvPen.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_pen_unfocus), null, null);

            tvPen.setTextColor(getResources().getColor(R.color.text_gray));
            tvErase.setTextColor(getResources().getColor(R.color.white));

            tvErase.setBackgroundResource(R.color.erase_focus_bg);

            tvPen.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_tool));

            tpview.setModel(2);
        } else if (mode == 3) {
            //关闭
            tvPen.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_pen_unfocus), null, null);
            // Mode 3 only resets the pen button. The eraser button keeps whatever style it had.
            tvPen.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_tool));
            tvPen.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }


    /**
     * Shows the material at url in the fragment that matches its file type, and adjusts the layout
     * and pen tools to suit.
     */
    private void loadMaterial(String url) {
        AppLog.info(url);
        // Remembered so that loadMaterialList can keep the same file selected when a new list
        // arrives.
        currentMaterialUrl = url;
        MaterialType materialType = FileUtils.whatFileType(url);
        tvNoSupport.setVisibility(View.GONE); //不支持显示的布局隐藏
        clMaterialShowTitle.setVisibility(View.VISIBLE); //资料标题显示
        clremoteTools.setVisibility(View.VISIBLE);
        // Video and audio use the full-height layout and hide the pen tools. Image, web/text, PDF
        // and PPT sit below the title bar and allow the pen tools.
        if (materialType.equals(MaterialType.VIDEO)) {
            applyMaterialLayout(true);
            videoFragment.setVideoUrl(url);
            switchFragment(videoFragment, "VideoFragment");
            setPenToolsVisible(false);
        } else if (materialType.equals(MaterialType.IMAGE)) {
            setPenToolsVisible(true);
            applyMaterialLayout(false);
            imageFragment.loadImage(url);
            switchFragment(imageFragment, "ImageviewFragment");
        } else if (materialType.equals(MaterialType.HTML) || materialType.equals(MaterialType.TXT)) {
            setPenToolsVisible(true);
            applyMaterialLayout(false);
            webFragment.loadUrl(url);
            switchFragment(webFragment, "WebviewFragment");
        } else if (materialType.equals(MaterialType.AUDIO)) {
            setPenToolsVisible(false);
            applyMaterialLayout(true);
            audioFragment.loadAudio(url);

            switchFragment(audioFragment, "AudioFragment");
        } else if (materialType.equals(MaterialType.PDF)) {
            setPenToolsVisible(true);
            applyMaterialLayout(false);
            pdfFragment.setPdfUrl(url);
            switchFragment(pdfFragment, "PdfFragment");
        } else if (materialType.equals(MaterialType.PPT)) {
            setPenToolsVisible(true);
            applyMaterialLayout(false);
            switchFragment(pptFragment, "mPptControlFragment");
            // The PPT fragment shows its own controls only while the pen toolbar is hidden.
            // togglePaintMode and the iv_tool handler keep this rule.
            if (clPenTool.getVisibility() == View.VISIBLE) {
                pptFragment.setControlsVisible(false);
            } else {
                pptFragment.setControlsVisible(true);
            }
        } else {
            // Unsupported types hide the current fragment and show a notice in its place, without
            // changing currentFragment.
            applyMaterialLayout(false);
            hideCurrentFragment();
            tvNoSupport.setVisibility(View.VISIBLE);
            tvNoSupport.setText("不支持此资料显示！");
        }
    }


    /**
     * Shows fragment in fl_container, keeping the other material fragments added but hidden, so
     * they are not recreated on each switch.
     */
    private void switchFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        // On the very first call the fragment is added with its tag and becomes current, so the
        // check below sees it as the current one.
        if (currentFragment == null) {
            transaction.add(R.id.fl_container, fragment, tag).commitAllowingStateLoss();
            currentFragment = fragment;
        }


        // Switching to another fragment hides the old one and then either adds the new one or
        // shows it if it was added before.
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.fl_container, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        } else {
            // Reselecting the current fragment re-shows it if hideCurrentFragment hid it earlier,
            // for example after an unsupported file.
            if (fragment.isHidden()) {
                transaction.show(currentFragment).commitAllowingStateLoss();
            }
        }
    }


    /**
     * Tracks whether the title bar and bottom tools are shown; toggleToolsVisibility flips it.
     */
    private boolean misstateShow = true;//标题栏和工具栏是否显示

    /**
     * The board is GONE: show it in pen mode. Visible in eraser mode: switch to the pen. Visible
     * in pen mode: close the board.
     */
    private void togglePaintMode() {
        if (tpview.getVisibility() == View.GONE) {
            toolMode = 0;
            tpview.setVisibility(View.VISIBLE);
            updateToolButtons(1);
            if (currentFragment != null && currentFragment.equals(pptFragment)) {
                pptFragment.setControlsVisible(false);
            }
        } else {
            // toolMode 1 means the eraser is active, so a pen tap returns to drawing instead of
            // closing the board.
            if (toolMode == 1) {
                toolMode = 0;
                updateToolButtons(1);
            } else {
                //关闭界面
                updateToolButtons(3);
                // toolMode stays 0 here, so the next call reopens the board in pen mode.
                tpview.setVisibility(View.GONE);


            }
        }
    }


    /**
     * Hides the shown fragment but leaves currentFragment pointing at it, so switchFragment can
     * show it again later.
     */
    private void hideCurrentFragment() {
        if (currentFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 点击隐藏标题栏和工具栏
     */
    private void toggleToolsVisibility() {
        AppLog.info("misstateShow " + misstateShow);
        // Hiding plays the out animations. The bottom bar goes GONE at once, while the title bar
        // is removed and fullscreen set only when its animation ends.
        if (misstateShow) {
            misstateShow = false;
            Animation rlbottomOut = AnimationUtils.loadAnimation(getContext(), R.anim.out_btm);
            Animation rltopOut = AnimationUtils.loadAnimation(getContext(), R.anim.preview_up_out);
            clremoteTools.startAnimation(rlbottomOut);
            clMaterialShowTitle.startAnimation(rltopOut);
            clremoteTools.setVisibility(View.GONE);

            rltopOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clMaterialShowTitle.setVisibility(View.GONE);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


        } else {
            misstateShow = true;

            // Fullscreen is cleared before the bars animate back in, so the status bar returns
            // together with the title bar.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Animation rlbottomin = AnimationUtils.loadAnimation(getContext(), R.anim.in_btm);
            Animation rltopin = AnimationUtils.loadAnimation(getContext(), R.anim.preview_up_in);
            clMaterialShowTitle.startAnimation(rltopin);
            clremoteTools.startAnimation(rlbottomin);
            clMaterialShowTitle.setVisibility(View.VISIBLE);
            clremoteTools.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Last parsed material payload. It holds the list and the remote current index.
     */
    private TeachMaterialBean teachMaterial = new TeachMaterialBean();
    /**
     * URL of the material now shown. An empty string means nothing has been loaded, and it is
     * reset to empty when the list becomes empty.
     */
    private String currentMaterialUrl = "";

    /**
     * Parses a material list from JSON and updates the selection. A file already on screen stays
     * put if it is still in the new list.
     */
    private void loadMaterialList(String materialData) {

        // Gson builds the TeachMaterialBean from the JSON payload after the second "|" in a TCP
        // message.
        teachMaterial = new Gson().fromJson(materialData, new TypeToken<TeachMaterialBean>() {
        }.getType());
        materialList = teachMaterial.getMaterialBeanList();
        currentIndex = teachMaterial.getCurrentIndex();


        // The adapter is null until initData runs. In that case only the fields are updated, and
        // initData shows the list later.
        if (materialAdapter != null) {
            materialAdapter.updateData(materialList);
        }

        AppLog.info(materialList.size());
        if (materialList.size() > 0) {
            if (materialAdapter != null) {

                // A file is already shown, so its position is looked up by URL. If it is found,
                // only the highlight moves and nothing reloads.
                if (!currentMaterialUrl.equals("")) {

                    boolean contain = false;
                    for (int i = 0; i < materialList.size(); i++) {
                        if (currentMaterialUrl.equals(materialList.get(i).getFileUrl())) {
                            contain = true;
                            materialAdapter.setSelectedPosition(i);
                            materialAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // The shown file was removed from the list, so the remote current index is
                    // loaded instead, provided it is in range.
                    if (!contain && isValidMaterialIndex(currentIndex)) {
                        materialAdapter.setSelectedPosition(currentIndex);
                        materialAdapter.notifyDataSetChanged();
                        loadMaterial(materialList.get(currentIndex).getFileUrl());
                        tvTitle.setText(materialList.get(currentIndex).getFileName());
                    }
                } else if (isValidMaterialIndex(currentIndex)) {
                    // Nothing was loaded yet, so the remote current index is selected and loaded.
                    materialAdapter.setSelectedPosition(currentIndex);
                    materialAdapter.notifyDataSetChanged();
                    loadMaterial(materialList.get(currentIndex).getFileUrl());
                    tvTitle.setText(materialList.get(currentIndex).getFileName());
                }

            }
        }

        // An empty list clears the remembered URL, so the next non-empty list loads its current
        // index.
        if (materialList.size() == 0) {
            currentMaterialUrl = "";
        }
        // The tvTitle check skips the view reset while views are not bound yet.
        if (materialList.size() == 0 && tvTitle != null) {
            tvTitle.setText("远程操控");
            applyMaterialLayout(false);
            hideCurrentFragment();
            clremoteTools.setVisibility(View.VISIBLE);
            tvNoSupport.setVisibility(View.VISIBLE);
            tvNoSupport.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_no_support), null, null);
            tvNoSupport.setText("暂无上课资料");
        }
    }


    /**
     * Accepts 0 up to size-1; for example, with 3 materials, index 3 or -1 is rejected.
     */
    private boolean isValidMaterialIndex(int index) {
        return materialList != null && index >= 0 && index < materialList.size();
    }


    /**
     * Handles TCP messages plus app-wide UI and lifecycle events. Messages of other types are
     * ignored.
     */
    @Subscribe
    public void receiveMessage(MessageEvent messageEvent) {
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String msg = (String) messageEvent.getObject();
            AppLog.info(msg);
            // TCP messages are split on "|". data[1] is the action and data[2] the payload, so
            // "x|PT_GeneralFileList|{...}" loads the JSON in {...}.
            String[] data = msg.split("\\|");
            if (data.length < 2) {
                return;
            }
            // A file list and a file deletion are handled in the same way: the full new list is
            // reloaded.
            String action = data[1];
            if (action.equals("PT_GeneralFileList")) {
                //返回资料列表
                if (data.length > 2) {
                    loadMaterialList(data[2]);
                }
            } else if (action.equals("PT_GeneralFileDelete")) {
                //删除资料
                if (data.length > 2) {
                    loadMaterialList(data[2]);
                }
            } else if (action.equals("MT_PCSCREEN_EXIT")) {
                // The PC ended the projection. Unlike stopProjection, this path sends no
                // MP_MOBILESCREEN_EXIT and also wipes the board.
                if (projecting) {
                    EventBus.getDefault().post(new MessageEvent("MSG_PROJECTION_STOP", null));
                    projecting = false;
                    screenProjector.stopProjection();
                    tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_screen_projection), null, null);
                    tvScreenProjection.setText("移动投屏");
                    tvScreenProjection.setTextColor(Color.parseColor("#999999"));
                    ivTool.setVisibility(View.GONE);
                    clPenTool.setVisibility(View.GONE);
                    tpview.clear();
                    tpview.setVisibility(View.GONE);

                    stopProjectionAnimation();

                }

            }
        } else if (messageEvent.getMsgType().equals("MSG_VIDEO_SEEK_VISIBLE")) {
            // The video fragment's seek-bar visibility is mirrored on the title bar and the bottom
            // tools.
            clMaterialShowTitle.setVisibility(View.VISIBLE);
            clremoteTools.setVisibility(View.VISIBLE);
        } else if (messageEvent.getMsgType().equals("MSG_VIDEO_SEEK_HIDE")) {
            clMaterialShowTitle.setVisibility(View.GONE);
            clremoteTools.setVisibility(View.GONE);
        } else if (messageEvent.getMsgType().equals("MSG_IMAGE_ONCLICK")) {
            //点击图片事件
            toggleToolsVisibility();
        } else if(messageEvent.getMsgType().equals("APP_IS_BACKGROUND")){
            AppLog.debug();
            // While projecting, the projector is paused when the app goes to the background and
            // resumed when it returns.
            if (projecting) {
                screenProjector.setPaused(true);
            }
        }else if(messageEvent.getMsgType().equals("APP_IS_FOREGROUND")){
            AppLog.debug();
            if (projecting) {
                screenProjector.setPaused(false);
            }
        }
    }

    /**
     * 调整资料内容区域与标题栏的布局关系
     *
     * @param isVideo 为 true 时内容区顶部对齐父布局，否则位于标题栏下方
     */
    private void applyMaterialLayout(boolean isVideo) {
        // Video keeps a transparent title bar over content that reaches the top. Other types get
        // an opaque bar with the content placed below it.
        AppLog.debug();
        clMaterialShowTitle.setVisibility(View.VISIBLE);
        // The root's current constraints are cloned, so only the container's top edge and the
        // title margin change when the set is applied.
        ConstraintSet set = new ConstraintSet();
        set.clone(clmaterialroot);
        if (isVideo) {
            clMaterialShowTitle.setBackgroundResource(R.color.title_transparent);
            set.connect(R.id.fl_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        } else {
            clMaterialShowTitle.setBackgroundResource(R.drawable.bg_topbar_extra);
            set.setMargin(clMaterialShowTitle.getId(), ConstraintSet.TOP, SizeUtils.dp2px(0.0F));
            set.connect(R.id.fl_container, ConstraintSet.TOP, R.id.clMaterial_showTitle, ConstraintSet.BOTTOM);
        }
        set.applyTo(clmaterialroot);
    }


    /**
     * Pen tools are offered only while projecting; outside projection this method leaves every pen
     * view unchanged.
     */
    private void setPenToolsVisible(boolean visible) {
        if (!projecting) {
            return;
        }
        if (visible) {
            ivTool.setVisibility(View.VISIBLE);
            clPenTool.setVisibility(View.VISIBLE);
            tpview.setVisibility(View.VISIBLE);
        } else {
            ivTool.setVisibility(View.GONE);
            clPenTool.setVisibility(View.GONE);
            tpview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Created in initData and released and nulled in onDestroy.
     */
    private ScreenProjectionManager screenProjector;

    /**
     * True from the moment projection is requested or connected until it is stopped or reports an
     * error.
     */
    private boolean projecting = false;

    /**
     * Toggles the APNG: a running animation is stopped and hidden, and a stopped one is shown and
     * started with the "projecting" icon.
     */
    private void updateProjectionAnimation() {
        ApngDrawable drawable = ApngDrawable.getFromView(ivProjection);
        if (drawable == null) {
            return;
        }
        // A missing drawable, for example if the APNG has not loaded, makes this a no-op.
        if (drawable.isRunning()) {
            drawable.stop();
            ivProjection.setVisibility(View.GONE);
            tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_screen_projection), null, null);
        } else {
            tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_screen_projection_ing), null, null);
            ivProjection.setVisibility(View.VISIBLE);
            // 10000 plays keeps the animation looping for as long as projection normally lasts.
            drawable.setNumPlays(10000);
            drawable.start();
        }
    }

    /**
     * Calls the toggle only when the animation is running, so this method can only stop it, never
     * start it.
     */
    private void stopProjectionAnimation() {
        ApngDrawable drawable = ApngDrawable.getFromView(ivProjection);
        if (drawable != null && drawable.isRunning()) {
            updateProjectionAnimation();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote_control2;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.info(clMaterialShowTitle.getHeight() + " " + clMaterialShowTitle.getPaddingTop() + " " + BarUtils.getStatusBarHeight());

        // Padding by the status bar height is applied only while the top padding is 0, so repeated resumes do
        // not stack it.
        if (clMaterialShowTitle.getPaddingTop() == 0) {
            clMaterialShowTitle.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            clMaterialShowTitle.invalidate();
            AppLog.info(clMaterialShowTitle.getPaddingTop());
        }
    }

    /**
     * Video playback pauses when the fragment pauses; the other material types are left as they
     * are.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppLog.debug();
        if (currentFragment != null && currentFragment.equals(videoFragment))
            videoFragment.pausePlayback();
    }

    /**
     * The work is posted to tvScreenProjection so it runs on that view's UI thread, whichever
     * thread calls this. The UI is reset and MP_MOBILESCREEN_EXIT is sent before the projector
     * stops, and a running animation is stopped last.
     */
    private void stopProjection() {
        // Runs on the button's UI thread, so it is safe to call from projector callbacks that may
        // arrive on other threads.
        tvScreenProjection.post(new Runnable() {
            @Override
            public void run() {

                ivTool.setVisibility(View.GONE);
                clPenTool.setVisibility(View.GONE);
                tpview.setVisibility(View.GONE);
                EventBus.getDefault().post(new MessageEvent("MSG_PROJECTION_STOP", null));
                tvScreenProjection.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_screen_projection), null, null);
                tvScreenProjection.setText("移动投屏");
                tvScreenProjection.setTextColor(Color.parseColor("#999999"));
                tvScreenProjection.clearAnimation();
                TcpUtil.getInstance().sendMessage("MP_MOBILESCREEN_EXIT");
                // projecting is cleared before the projector stops, so nothing that checks the
                // flag during shutdown treats projection as still active.
                projecting = false;
                screenProjector.stopProjection();
                stopProjectionAnimation();
            }
        });

    }


}
