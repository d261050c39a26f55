/*
 * Shows one class material at a time from a list passed in the launching intent, with a drawing
 * overlay (tpview) for pen and eraser on top. init reads the list and start index, then
 * showMaterial picks a viewer fragment from the URL's file type, calls applyTitleLayout and swaps
 * the fragment in through switchFragment; PPT and unknown types instead hide the current fragment
 * and show a text notice. The file-list popup and incoming TCP_MESSAGE events both replace the
 * shown item, and both go through showMaterial and materialAdapter. The tool buttons share
 * currentTool and drawingWasVisible with updateToolButtons so the overlay mode and button styles
 * stay in step. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.zenreren.cloudclassassitant.ui;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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

import logging.AppLog;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.cloudclassassitant.adapter.MaterialAdapter;
import com.zenreren.cloudclassassitant.common.MaterialType;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.fragment.AudioFragment;
import com.zenreren.cloudclassassitant.fragment.ImageviewFragment;
import com.zenreren.cloudclassassitant.fragment.PdfFragment;
import com.zenreren.cloudclassassitant.fragment.VideoFragment;
import com.zenreren.cloudclassassitant.fragment.WebviewFragment;
import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523.FileListDTO;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.FileUtils;
import com.zenreren.cloudclassassitant.util.OpenFileUtils;
import com.zenreren.cloudclassassitant.util.TCPParseUtils;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.TPView;
import com.zenreren.useraccount.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 文件显示页面
 * 文件：图片、网页、音频、视频、PDF文档，PPT 通过外部程序打开
 */

public class MaterialShowActivity extends BaseActivity {

    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.tv_material_return)
    TextView tvMaterialReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_no_support)
    TextView tvNoSupport;
    /**
     * Bound by a raw resource id rather than an R constant; the same number appears in
     * onViewClicked and in the binding class, so all three must stay equal.
     */
    @BindView(2131297197)
    ImageView tvSwitchMaterial;
    @BindView(R.id.tp_view)
    TPView tpview;
    @BindView(R.id.cl_material_show_title)
    ConstraintLayout clMaterialShowTitle;
    @BindView(R.id.tv_pen)
    TextView tvPen;
    @BindView(R.id.tv_erase)
    TextView tvErase;
    @BindView(R.id.tv_revoke)
    TextView tvRevoke;
    @BindView(R.id.tv_unrevoke)
    TextView tvUnrevoke;
    @BindView(R.id.iv_tool)
    ImageView ivTool;
    @BindView(R.id.cl_tool)
    ConstraintLayout clTool;
    @BindView(R.id.clmaterialroot)
    ConstraintLayout clmaterialroot;
    /**
     * Set only by switchFragment and null until the first material is shown; hideCurrentFragment
     * hides it but leaves this reference in place.
     */
    private Fragment currentFragment;
    /**
     * Each viewer fragment is created once in init and reused; showMaterial loads the new URL into
     * the same instance before switching to it.
     */
    private ImageviewFragment imageviewFragment;
    private WebviewFragment webviewFragment;
    private PdfFragment pdfFragment;
    private VideoFragment videoFragment;
    private AudioFragment audioFragment;

    /**
     * Replaced, not appended to, by the intent extra in init and by a parsed TCP file list; the
     * popup click handler indexes whichever list is current.
     */
    private List<FileListDTO> materialList = new ArrayList<>();
    private PopupWindow fileListPopup;
    private MaterialAdapter materialAdapter;
    /**
     * Index into materialList of the item shown, taken from the "index" extra (default 0) or from
     * a TCP message.
     */
    private int currentIndex;

    private ImageView ivBack;

    String screenshotPath = Environment.getExternalStorageDirectory().toString() + "/screenshort/" +
            "test.jpg";

    String testVideoPath = Environment.getExternalStorageDirectory().toString() + "/" + 2 + ".mp4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materialshow);
        ButterKnife.bind(this);
        // receiveMessage is the subscriber; this must be balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        AppLog.e(" " + SizeUtils.px2dp(54) + " " + BarUtils.getStatusBarHeight());
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Must run after ButterKnife.bind, because init uses the bound tpview, tvTitle,
        // tvNoSupport and tvErase.
        init();

    }

    private void init() {
        imageviewFragment = ImageviewFragment.newInstance();
        webviewFragment = WebviewFragment.newInstance();
        videoFragment = VideoFragment.newInstance();
        audioFragment = AudioFragment.newInstance();
        pdfFragment = PdfFragment.newInstance();
        tpview.initBitmap("whiteboard");
        currentIndex = getIntent().getIntExtra("index", 0);
        // The extra is cast without a type check, so the launcher has to put a serializable List
        // of FileListDTO under "data".
        materialList = (List<FileListDTO>) getIntent().getSerializableExtra("data");
        // 初始化资料列表适配器
        materialAdapter = new MaterialAdapter(materialList);
        // With a non-empty list the start item is highlighted in the adapter and shown; otherwise
        // only the empty-list notice appears and no fragment is added.
        if (materialList != null && materialList.size() > 0) {
            materialAdapter.setSelectedPosition(currentIndex);
            materialAdapter.notifyDataSetChanged();

            showMaterial(materialList.get(currentIndex).getFileUrl());

            tvTitle.setText(materialList.get(currentIndex).getFileName());

        } else {
            tvNoSupport.setText("暂无上课资料");
            tvNoSupport.setVisibility(View.VISIBLE);
        }
        // 长按清屏
        tvErase.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                tpview.clear(); //清空涂鸦
                return true;
            }
        });


    }


    /**
     * Hiding rather than removing keeps the fragment's state, so switchFragment can later show it
     * again; currentFragment still points at it.
     */
    private void hideCurrentFragment() {
        if (currentFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(currentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Rebuilds constraints from the root's current state on each call. With isVideo true (video
     * and audio) the container's top is tied to the parent's top, so content runs under the title
     * bar; otherwise the title's top margin is set to 0 and the container starts at the title
     * bar's bottom.
     */
    private void applyTitleLayout(boolean isVideo) {
        AppLog.d();
        clMaterialShowTitle.setVisibility(View.VISIBLE);
        ConstraintSet set = new ConstraintSet();
        set.clone(clmaterialroot);
        if (isVideo) {
            clMaterialShowTitle.setBackgroundResource(2131100155);
            set.connect(R.id.fl_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP);
        } else {
            clMaterialShowTitle.setBackgroundResource(R.drawable.bg_title);
            set.setMargin(clMaterialShowTitle.getId(), ConstraintSet.TOP, SizeUtils.dp2px(0));
            set.connect(R.id.fl_container, ConstraintSet.TOP, R.id.cl_material_show_title,
                    ConstraintSet.BOTTOM);
        }
        // Without this the cloned set changes nothing; it writes the edited constraints back onto
        // the root layout.
        set.applyTo(clmaterialroot);
    }

    /**
     * 根据内容显示资料所在页面布局 并且加载资料
     *
     * @param url 资料地址
     */
    private void showMaterial(String url) {
        AppLog.e(url);
        // The type comes from the URL alone; the notice is hidden first so that only the branches
        // that need it turn it back on.
        MaterialType materialType = FileUtils.whatFileType(url);
        tvNoSupport.setVisibility(View.GONE);
        if (materialType.equals(MaterialType.VIDEO)) {
            applyTitleLayout(true);
            videoFragment.setVideoUrl(url);
            switchFragment(videoFragment, "VideoFragment");
        } else if (materialType.equals(MaterialType.IMAGE)) {
            applyTitleLayout(false);
            imageviewFragment.loadImage(url);
            switchFragment(imageviewFragment, "ImageviewFragment");
        } else if (materialType.equals(MaterialType.HTML)) {
            applyTitleLayout(false);
            webviewFragment.loadUrl(url);
            switchFragment(webviewFragment, "WebviewFragment");
        }else if(materialType.equals(MaterialType.AUDIO)){
            applyTitleLayout(true);
            audioFragment.loadAudio(url);
            switchFragment(audioFragment, "AudioFragment");
        }else if(materialType.equals(MaterialType.PDF)){
            applyTitleLayout(false);
            pdfFragment.setPdfUrl(url);
            switchFragment(pdfFragment, "PdfFragment");
        }else if(materialType.equals(MaterialType.PPT)){
            applyTitleLayout(false);
            // PPT is not rendered in a fragment: the notice becomes a tap target that opens the
            // URL in an external app when the checked package is installed, and shows a toast
            // otherwise.
            hideCurrentFragment();
            tvNoSupport.setText("点击跳转到外部程序打开");
            tvNoSupport.setVisibility(View.VISIBLE);
            tvNoSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if(OpenFileUtils.isAppInstalled(MaterialShowActivity.this,"cn.wps.moffice_eng")){
                       OpenFileUtils.openfile(url,MaterialShowActivity.this);
                   }else{
                       Toast.makeText(MaterialShowActivity.this, "请安WPS后进行预览", Toast.LENGTH_SHORT).show();
                   }
                }
            });
        }else {
            applyTitleLayout(false);
            hideCurrentFragment();
            tvNoSupport.setVisibility(View.VISIBLE);
            tvNoSupport.setText("不支持此资料显示！");
            // Clears a listener left by an earlier PPT item, so tapping the unsupported notice
            // does not open the previous file.
            tvNoSupport.setOnClickListener(null);
        }
    }

    /**
     * 显示或者隐藏 切换窗口
     */
    private void toggleFileListPopup() {
        // The first call builds the popup, shows it at the title bar's top-right corner and wires
        // its listeners; later calls dismiss it if showing, otherwise show it again. The popup's
        // list uses materialAdapter, so selection and data changes made by init or by TCP show up
        // in it. The caller hides the switch button first and the dismiss listener brings it back.
        AppLog.d();
        if (fileListPopup == null) {
            // 宽度 260dp 转为 px
            fileListPopup = new PopupWindow(SizeUtils.dp2px(260), ViewGroup.LayoutParams.MATCH_PARENT);
            View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fl_layout_file_list, null);
            RecyclerView rcvFileList = contentView.findViewById(R.id.rcv_file_list);
            rcvFileList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            rcvFileList.setAdapter(materialAdapter);
            // A background drawable together with focusable lets a touch outside the popup or the
            // back key dismiss it.
            fileListPopup.setBackgroundDrawable(new BitmapDrawable());
            fileListPopup.setFocusable(true);
            fileListPopup.setContentView(contentView);
            fileListPopup.setClippingEnabled(false); // 设置显示在虚拟按键上
            // 首次显示
            fileListPopup.showAtLocation(clMaterialShowTitle, Gravity.TOP | Gravity.RIGHT, 0, 0);
            // 设置文件点击事件
            materialAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    AppLog.e(position);
                    fileListPopup.dismiss();
                    // 根据对应的URL加载对应的资料
                    tvTitle.setText(materialList.get(position).getFileName());
                    showMaterial(materialList.get(position).getFileUrl());
                    materialAdapter.setSelectedPosition(position);
                    materialAdapter.notifyDataSetChanged();
                    // 发送给云端信息
                    TcpUtil.getInstance().sendMessage("PC_GeneralFileChange|" + materialList.get(position).getFileName());
                }

                @Override
                public void onLongClick(int position) {
                }
            });
            // Restores the switch button however the popup is closed, whether by a list click, a
            // second toggle or an outside touch.
            fileListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvSwitchMaterial.setVisibility(View.VISIBLE);
                }
            });
        } else if (fileListPopup.isShowing()) {
            fileListPopup.dismiss();
        } else {
            fileListPopup.showAtLocation(clMaterialShowTitle, Gravity.TOP | Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * First call: adds the fragment with its tag and records it. Different fragment: hides the
     * current one and adds (without a tag) or shows the new one. Same fragment: shows it only if
     * hidden, which happens after a PPT or unknown item called hideCurrentFragment. Example:
     * image, then PPT, then image again takes that last path and re-shows the image fragment.
     * Commits allow state loss so a switch after the state is saved does not throw.
     */
    private void switchFragment(Fragment fragment, String fragmentName) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == null) {
            // After this commit the same-fragment branch below runs; a just-added fragment is not
            // hidden, so the used transaction is not committed a second time.
            fragmentTransaction.add(R.id.fl_container, fragment, fragmentName).commitAllowingStateLoss();
            currentFragment = fragment;
        }

        //判断需要显示的Fragment是否是当前正在显示的Fragment
        if (currentFragment != fragment) {
            //判断需要显示的Fragment是否被添加
            //若没有被添加，则隐藏当前的Fragment,添加显示需要显示的Fragment
            //如果被添加了，则隐藏当前的Fragment,显示需要显示的Fragment
            if (!fragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.fl_container, fragment).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            //同时 最后需要将currentFragment设置成需要显示的Fragment
            currentFragment = fragment;
        } else {
            if (fragment.isHidden()) {
                fragmentTransaction.show(currentFragment).commitAllowingStateLoss();
            }
        }
    }


    /**
     * Receives every ButterKnife-wired click; the switch button is matched by the same raw id it
     * is bound with.
     */
    @OnClick({R.id.tv_material_return, 2131297197, R.id.tv_pen, R.id.tv_erase, R.id.tv_revoke, R.id.tv_unrevoke, R.id.iv_tool})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_material_return:
                confirmExit();
                break;
            case 2131297197:
                tvSwitchMaterial.setVisibility(View.GONE);
                toggleFileListPopup();
                break;
            case R.id.tv_pen:
                // Pen clicks cycle: overlay gone shows it in pen mode; eraser mode switches back
                // to pen; pen mode with overlay shown resets the pen style (code 3) and hides the
                // overlay, leaving currentTool as pen.
                if (tpview.getVisibility() == View.GONE) {
                    currentTool = modePen;
                    tpview.setVisibility(View.VISIBLE);
                    updateToolButtons(1);
                } else if (currentTool == modeEraser) {
                    // 从橡皮切回画笔
                    currentTool = modePen;
                    updateToolButtons(1);
                } else {
                    // 再次点击画笔 → 收起画板
                    updateToolButtons(3);
                    tpview.setVisibility(View.GONE);
                }
                break;


            // Only changes the mode and styles; it does not make a hidden overlay visible.
            case R.id.tv_erase:
                currentTool = modeEraser;
                updateToolButtons(2);
                break;
            case R.id.tv_revoke:
                tpview.revoke();
                break;
            case R.id.tv_unrevoke:
                tpview.unRevoked();
                break;
            case R.id.iv_tool:
                // Hiding the tool panel records whether the overlay was visible and hides it;
                // showing the panel restores the overlay only in that case. Example: overlay
                // visible, panel hidden gives true and overlay gone; panel shown again makes the
                // overlay visible.
                if (clTool.getVisibility() == View.VISIBLE) {
                    clTool.setVisibility(View.GONE);
                    drawingWasVisible = tpview.getVisibility() == View.VISIBLE;
                    tpview.setVisibility(View.GONE);
                } else {
                    clTool.setVisibility(View.VISIBLE);
                    if (drawingWasVisible) {
                        tpview.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * currentTool uses 0 and 1, while updateToolButtons takes 1, 2 or 3 and passes 1 or 2 to
     * tpview.setModel; the two numberings are separate.
     */
    private final int modePen = 0;
    private final int modeEraser  = 1;
    // 0=画笔 1=橡皮
    private int  currentTool = modePen;




    /**
     * Written only when the tool panel is hidden and read only when it is shown again.
     */
    private boolean drawingWasVisible = false;
    /**
     * 按钮统一风格
     *
     * @param tool 1=画笔 2=橡皮 3=收起画笔
     */
private void updateToolButtons(int tool) {
    if (tool == 1) {
        // 橡皮恢复默认
        tvErase.setCompoundDrawablesWithIntrinsicBounds(
                null, getResources().getDrawable(R.drawable.ic_erase), null, null);
        // 画笔焦点
        tvPen.setCompoundDrawablesWithIntrinsicBounds(
                null, getResources().getDrawable(R.drawable.ic_pen_focus), null, null);
        tvErase.setTextColor(getResources().getColor(R.color.gray_6A81A3));
        tvPen.setTextColor(getResources().getColor(R.color.white));
        tvPen.setBackground(ContextCompat.getDrawable(this, 2131231937));
        tvErase.setBackgroundResource(2131100075);            // 恢复
        tpview.setModel(1);
    } else if (tool == 2) {
        tvErase.setCompoundDrawablesWithIntrinsicBounds(
                null, getResources().getDrawable(com.zenreren.themetalk.R.drawable.ic_erase_focus), null, null);
        // 画笔恢复默认
        tvPen.setCompoundDrawablesWithIntrinsicBounds(
                null, getResources().getDrawable(R.drawable.ic_pen), null, null);
        tvPen.setTextColor(getResources().getColor(R.color.gray_6A81A3));
        tvErase.setTextColor(getResources().getColor(R.color.white));
        tvErase.setBackgroundResource(2131100073);
        tvPen.setBackground(ContextCompat.getDrawable(this, 2131231938));
        tpview.setModel(2);
    } else if (tool == 3) {
        // 收起画笔：恢复画笔按钮默认样式
        tvPen.setCompoundDrawablesWithIntrinsicBounds(
                null, getResources().getDrawable(R.drawable.ic_pen), null, null);
        tvPen.setBackground(ContextCompat.getDrawable(this, 2131231938));// 恢复默认背景
        tvPen.setTextColor(getResources().getColor(R.color.gray_6A81A3));   // 恢复默认色
    }
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering TCP and video events to a finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void receiveMessage(MessageEvent messageEvent) {
        // TCP text is split on '|' and the second field is the command. For PT_GeneralFileList the
        // whole string is parsed into a list and the fourth field is a 1-based index. Example:
        // fields x, PT_GeneralFileList, y, 3 give index 2; a missing or non-numeric fourth field
        // gives -1. A null or empty list finishes the activity.
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String str = (String) messageEvent.getObject();
            AppLog.e(str);
            // split takes a regular expression, so the pipe must be escaped.
            String[] parts = str.split("\\|");
            if (parts.length < 2) {
                return;
            }
            String cmd = parts[1];
            if (cmd.equals("PT_GeneralFileList")) {
                List<FileListDTO> list = TCPParseUtils.parseShowTcpData(str);
                int index = -1;
                if (parts.length > 3) {
                    try {
                        index = Integer.parseInt(parts[3]) - 1;
                    } catch (NumberFormatException e) {
                        index = -1;
                    }
                }
                if (list != null && list.size() > 0) {
                    // An index outside the new list drops the whole message, keeping the old list
                    // and the item on screen.
                    if (index < 0 || index >= list.size()) {
                        return;
                    }
                    materialList = list;
                    currentIndex = index;
                    showMaterial(materialList.get(currentIndex).getFileUrl());
                    tvTitle.setText(materialList.get(currentIndex).getFileName());
                    // 更新数据
                    materialAdapter.updateData(materialList);
                    materialAdapter.notifyDataSetChanged();
                } else {
                    finish();
                }

            }
        } else if (messageEvent.getMsgType().equals("MSG_VIDEO_SEEK_VISIBLE")) {
            clMaterialShowTitle.setVisibility(View.VISIBLE);
        } else if (messageEvent.getMsgType().equals("MSG_VIDEO_SEEK_HIDE")) {
            clMaterialShowTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes only when the dialog is confirmed; cancel leaves the page as it is. The return
     * button and the back key both come here.
     */
    private void confirmExit() {
        DialogUtil.showDisconnectScreen(this, "确定退出吗？", new DialogUtil.DialogCallback() {
            @Override
            public void callCancel() {
            }

            @Override
            public void callSure() {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the page without the dialog.
        confirmExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
