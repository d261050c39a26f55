/*
 * One device panel of type light, curtain, amplifier or air conditioner, chosen by an integer XML
 * attribute. It shows a label icon and title plus open and close buttons drawn by
 * SwitchCircleAnim. Amplifier and air-conditioner panels also get a volume or temperature control
 * added to the control row. User actions leave through LotCallback, while stopSwitch, updateIcon,
 * updateAmpVolume and updateAirCondition push device state back in and redraw the buttons and
 * icon. The switch-state field is only stored and read by its own setter and getter.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenreren.cloudclassassitant.R;

public class LotControlView extends FrameLayout {


    /**
     * Type codes read from attribute index 2; each selects the extra control and the icon pair in
     * updateIcon. Any other value, including the default 0, gets no extra control and falls into
     * updateIcon's last branch.
     */
    public static final int LOT_LIGHT = 1;
    public static final int LOT_CURTAIN = 2;
    public static final int LOT_AMP = 3;
    public static final int LOT_AIR_CONDITION = 4;


    private String title;//标题
    private int bg;//功能图标
    private TextView ivLabelText;//功能标题
    private ImageView ivLabelImage;//功能图标
    private LinearLayout llcontrol;//控制部件
    private SwitchCircleAnim ivOpen;//开动画
    private SwitchCircleAnim ivClose;//关动画

    private AirConditionControlView mAirConditionControlView;//空调控制
    private VolumeRectView mVolumeRectView;//音量控制

    private LotCallback mLotCallback;

    private Context mContext;

    private int mLotType; //控制器类型

    private int mSwitchState = 0;// 1:打开 0：关闭

    private ImageView mivNoDevice;//无设备时图标

    public LotControlView(Context context) {
        this(context, null);
    }


    public LotControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LotControlItem);

        // Attributes are read by raw index: 1 is the title, 0 the icon resource (0 if absent), and
        // 2 the type (0 if absent). The values are copied into fields, so recycling the array next
        // is fine.
        title = a.getString(1);
        bg = a.getResourceId(0, 0);
        mLotType = a.getInteger(2, 0);
        a.recycle();


        this.mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.lot_control_view, null, false);
        addView(view);


        // Must run after the fields above are set, since init applies bg, title and mLotType.
        init(view);
    }

    private void init(View view) {
        ivLabelText = view.findViewById(R.id.iv_label_text);
        ivLabelImage = view.findViewById(R.id.iv_label_image);
        llcontrol = view.findViewById(R.id.ll_control);
        mivNoDevice = view.findViewById(R.id.iv_no_device);
        ivOpen = view.findViewById(R.id.iv_open_button);
        ivClose = view.findViewById(R.id.iv_close_button);


        ivLabelImage.setImageResource(bg);
        ivLabelText.setText(title);


        if (mLotType == LOT_AMP) {
            //音量控制
            mVolumeRectView = new VolumeRectView(getContext());
            // Built in code and appended to the control row, so only amplifier panels have a
            // VolumeRectView; updateAmpVolume null-checks it for the other types.
            llcontrol.addView(mVolumeRectView);
            mVolumeRectView.setmVolumeCallback(new VolumeRectView.VolumeCallback() {
                @Override
                public void onVolumeChanged(int volume) {

                    // Forwards each volume change unchanged, tagged with LOT_AMP.
                    mLotCallback.onValueChanged(LOT_AMP, volume);
                }
            });

        } else if (mLotType == LOT_AIR_CONDITION) {
            //空调，设置温度
            mAirConditionControlView = new AirConditionControlView(getContext());
            // As with the volume control, only air-conditioner panels get this view, so
            // updateAirCondition null-checks it.
            llcontrol.addView(mAirConditionControlView);
            mAirConditionControlView.setVisibility(VISIBLE);
            mAirConditionControlView.setAirCallback(new AirConditionControlView.TemperatureCallback() {
                @Override
                public void onTemperatureChanged(int temperature) {

                    mLotCallback.onValueChanged(LOT_AIR_CONDITION, temperature);
                }
            });
        }


        setListener();

        // The panel always starts looking closed, with the close button focused and the open
        // button stopped, whatever mLotType is.
        ivClose.setFocusState("关闭");//默认关闭
        ivOpen.stop("开启");


    }


    private void setListener() {
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button animations change before the callback runs; stopSwitch(1) can later
                // stop this open animation.
                LotControlView.this.ivOpen.start("开启");
                LotControlView.this.ivClose.stop("关闭");
                if (mLotCallback != null) {
                    mLotCallback.open();
                }


            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the callback runs before the animations change, the reverse of the open
                // handler.
                if (mLotCallback != null) {
                    mLotCallback.close();
                }
                LotControlView.this.ivOpen.stop("开启");
                LotControlView.this.ivClose.start("关闭");
            }
        });
    }

    public LotControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }


    /**
     * 获取开关状态
     * 1:打开 0：关闭
     *
     * @return
     */
    public int getSwitchState() {
        return mSwitchState;
    }

    public void setSwitchState(int state) {

        this.mSwitchState = state;

    }


    /**
     * 缺少对应设备时
     */
    public void setNoDevices() {
        // Hides the buttons, icon and control row with INVISIBLE, which keeps their space, and
        // shows the no-device icon. The title stays visible, and nothing in this class reverses
        // the change.
        ivOpen.setVisibility(INVISIBLE);
        ivClose.setVisibility(INVISIBLE);
        ivLabelImage.setVisibility(INVISIBLE);
        llcontrol.setVisibility(INVISIBLE);

        mivNoDevice.setVisibility(VISIBLE);
    }

    /**
     * 停止开关动画
     *
     * @param state //1: 开启 ；0：关闭
     */
    public void stopSwitch(int state) {
        // A state of 0 stops the close animation, and any other value stops the open one.
        // updateIcon then tests for exactly 1, so stopSwitch(2) stops the open animation but draws
        // the closed state.
        if (state == 0) {
            ivClose.stop("关闭");
        } else {
            ivOpen.stop("开启");
        }
        updateIcon(state);
    }


    /**
     * 更新音量状态
     *
     * @param volume 音量
     */
    public void updateAmpVolume(int volume) {
        if (mVolumeRectView != null) {

            // Incoming volume is doubled before display, so 30 becomes progress 60.
            mVolumeRectView.updateProgress(volume * 2);
        }


    }

    /**
     * 更新空调控制状态
     *
     * @param temperature 温度
     */
    public void updateAirCondition(int temperature) {

        if (mAirConditionControlView != null) {

            // The temperature goes to setNumber unchanged, with no range check here.
            mAirConditionControlView.setNumber(temperature);
        }


    }


    /**
     * 更新图标
     */
    public void updateIcon(int switchState) {


        // Only 1 means on, and any other value draws the off state. Within each branch the icon is
        // picked by type, and unlisted types share the last raw resource id. The buttons are then
        // set so the matching one is focused and the other stopped.
        if (switchState == 1) {
            if (mLotType == LOT_LIGHT) {
                ivLabelImage.setImageResource(2131231373);
            } else if (mLotType == LOT_CURTAIN) {
                ivLabelImage.setImageResource(2131231371);
            } else if (mLotType == LOT_AMP) {
                ivLabelImage.setImageResource(2131231369);
            } else {
                ivLabelImage.setImageResource(2131231367);
            }
            ivOpen.setFocusState("开启");
            ivClose.stop("关闭");


        } else {
            if (mLotType == LOT_LIGHT) {
                ivLabelImage.setImageResource(2131231372);
            } else if (mLotType == LOT_CURTAIN) {
                ivLabelImage.setImageResource(2131231370);
            } else if (mLotType == LOT_AMP) {
                ivLabelImage.setImageResource(2131231368);
            } else {
                ivLabelImage.setImageResource(2131231366);
            }
            ivClose.setFocusState("关闭");
            ivOpen.stop("开启");


        }
    }

    /**
     * The callback can be set after construction; the open and close handlers skip it while it is
     * null.
     */
    public void setmLotCallback(LotCallback mLotCallback) {
        this.mLotCallback = mLotCallback;
    }

    /**
     * open and close come from the buttons. onValueChanged comes from the extra control, with
     * LOT_AMP or LOT_AIR_CONDITION as its type.
     */
    public interface LotCallback {

        void open();

        void close();

        /**
         * @param type  控制器类型
         * @param value 调节后的值
         */
        void onValueChanged(int type, int value);


    }
}
