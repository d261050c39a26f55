/*
 * An emoji picker panel that inflates a layout holding a 12-column RecyclerView of emotion names
 * and a delete button, and writes each pick into the EditText given through setEdittext. Each
 * constructor runs init, which loads the emotion data via EmotionUtils, wires the delete button
 * and fills the grid before adding the content to this FrameLayout. A pick inserts the emotion
 * name at the cursor, rebuilds the whole text through SpanStringUtils.getEmotionContent and moves
 * the cursor past the insert. Delete sends a DEL key-down event. setEdittext must run before any
 * tap, since both handlers use that field.
 */
package com.zenreren.themetalk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenreren.themetalk.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.themetalk.adapter.EmotionAdapterV4;
import com.zenreren.themetalk.adapter.EmotionGridViewAdapter;
import com.zenreren.themetalk.adapter.EmotionPagerAdapter;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.themetalk.expression.EmotionUtils;
import com.zenreren.themetalk.expression.SpanStringUtils;
import com.zenreren.themetalk.helper.DisplayKeyboardUtils;
import com.zenreren.themetalk.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class EmotionView extends FrameLayout {
    private static final String TAG = "EmotionView";
    private Context mContext;
    private EditText mEditTextinput;
    private ViewPager vp_complate_emotion;
    private EmojiIndicatorView ll_point_group;
    private EmotionPagerAdapter emotionPagerGvAdapter;
    /**
     * Selects which emoji map feeds the grid list, the GridView adapter and the span conversion;
     * it is fixed at the classic type.
     */
    private int emotion_map_type = EmotionUtils.EMOTION_CLASSIC_TYPE;

    public EmotionView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Builds one 7-column GridView page from the given names; padding serves both as the inner
     * padding and as the spacing between cells, and itemWidth and itemHeight size the whole grid.
     */
    private GridView createEmotionGridView(List<String> emotionNames, int gvWidth, int padding, int itemWidth, int itemHeight) {
        GridView gridView = new GridView(mContext);
        gridView.setSelector(android.R.color.transparent);//屏蔽GirdView默认点击效果
        gridView.setNumColumns(7);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        gridView.setAdapter(new EmotionGridViewAdapter(mContext, emotionNames, itemWidth, emotion_map_type));
        gridView.setOnItemClickListener(emotionItemClickListener);
        return gridView;
    }

    /**
     * Click handler for GridView pages; it acts only when the adapter is an
     * EmotionGridViewAdapter, whose last cell is treated as the delete key.
     */
    public AdapterView.OnItemClickListener emotionItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter adapter = parent.getAdapter();
            if (adapter instanceof EmotionGridViewAdapter) {
                EmotionGridViewAdapter emotionGvAdapter = (EmotionGridViewAdapter) adapter;
                //如果是删除键，模拟删除
                if (position == emotionGvAdapter.getCount() - 1) {
                    // Only ACTION_DOWN is sent, which the EditText handles as one backspace at the
                    // cursor.
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mEditTextinput.dispatchKeyEvent(event);
                } else {
                    String emotionName = emotionGvAdapter.getItem(position);
                    // The name is inserted into a plain-string copy, and setText then replaces the
                    // whole content, so earlier emotion names are converted again too; for
                    // example, with the cursor at 3 and a 4-character name, the cursor lands at 7.
                    int index = mEditTextinput.getSelectionStart();
                    StringBuilder stringBuilder = new StringBuilder(mEditTextinput.getText().toString());
                    stringBuilder.insert(index, emotionName);
                    mEditTextinput.setText(SpanStringUtils.getEmotionContent(emotion_map_type, mContext, mEditTextinput, stringBuilder.toString()));
                    int newCursorIndex = index + emotionName.length();
                    //设置新的光标所在位置
                    mEditTextinput.setSelection(newCursorIndex);
                }
            }
        }
    };

    public EmotionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmotionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private LinearLayout mEmotionPanel;
    private RecyclerView mEmotionRecyclerView;
    private ImageView mIvDelete;

    private void init(Context context) {
        // mContext must be set first because readJsonlist, initEmotion and isTablet all read it.
        this.mContext = context;
        //初始化表情
        EmotionUtils.readJsonlist(mContext);
        // Inflated with no parent, so the layout params are supplied explicitly at addView,
        // filling this view both ways.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popu_emotion_v4, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mEmotionPanel = contentView.findViewById(R.id.v_panel);
        mEmotionRecyclerView = contentView.findViewById(R.id.rv_emotion);
        mIvDelete = contentView.findViewById(R.id.iv_delete_emotion);
        // Same delete behaviour as the last GridView cell: one DEL key-down dispatched to the
        // bound EditText.
        mIvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                mEditTextinput.dispatchKeyEvent(event);
            }
        });
        // The grid is filled while the content is still detached; addView afterwards attaches the
        // ready panel.
        initEmotion();
        addView(contentView, layoutParams);
    }

    /**
     * 初始化表图
     */
    private void initEmotion() {
        // The list order follows the map's keySet iteration; the same list goes to the adapter and
        // to the click handler, so positions map back to the same names.
        List<String> list = new ArrayList<>();
        for (String item : EmotionUtils.getEmojiMap(emotion_map_type).keySet()) {
            list.add(item);
        }

        //屏幕的宽的px
        int screenWidthPixels = DisplayUtils.getScreenWidthPixels(mContext);
        //emotion最外出的padding值
        int emotionPadding = DisplayUtils.dp2px(mContext, 12.0F);
        //moredots在屏幕占的比例
        int bottomDotsHeight = (screenWidthPixels - emotionPadding * 8) / (isTablet() ? 7 : 6) * 3;//3代表高3行
        //gridview的高
        int gvHeight = bottomDotsHeight + emotionPadding * 9;

        BaseRecyclerAdapter<String> adapter = new EmotionAdapterV4(R.layout.item_emotion_v4, list);
        // The column count is 12 on all devices; isTablet only affects the height estimate below.
        mEmotionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 12));
        mEmotionRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes the same list the adapter displays; the insert and cursor
                // steps match those of the GridView handler.
                String emotionName = list.get(position);
                int index = mEditTextinput.getSelectionStart();
                StringBuilder stringBuilder = new StringBuilder(mEditTextinput.getText().toString());
                stringBuilder.insert(index, emotionName);
                mEditTextinput.setText(SpanStringUtils.getEmotionContent(emotion_map_type, mContext, mEditTextinput, stringBuilder.toString()));
                int newCursorIndex = index + emotionName.length();
                //设置新的光标所在位置
                mEditTextinput.setSelection(newCursorIndex);
            }

            // A long press is ignored.
            @Override
            public void onLongClick(int position) {

            }
        });
        // gvHeight is only logged; for example, on a 1080 px screen with 12 dp = 36 px on a phone,
        // (1080 - 288) / 6 * 3 = 396, then 396 + 324 = 720.
        Log.i("EmotionView", "initEmotion: gvHeight " + gvHeight + "  keyboardheight " + DisplayKeyboardUtils.getDefaultKeyboardHeight());

    }

    /**
     * 通过传入的height，动态设置EmotionPanel的高度
     *
     * @param height
     */
    public void updateEmotionPanelHeight(int height) {
        // Nothing happens before layout params exist, and unchanged heights are skipped, so
        // setLayoutParams only requests a layout when the height really changes.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams.height != height) {
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * 是否大尺寸屏幕
     *
     * @return true 平板 false 手机
     */
    public boolean isTablet() {
        // The size bits of screenLayout are masked out, so both large and extra-large screens
        // count as tablets.
        return ((mContext.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * The listener keeps the previous page in its own field, starting at 0, so the indicator
     * animates from the old page to the new one. The ViewPager and the indicator must already be
     * set before this is called.
     */
    protected void initIndicaterListener() {
        vp_complate_emotion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int oldPagerPos = 0;

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int currentPage, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                ll_point_group.playByStartPointToNext(oldPagerPos, index);
                oldPagerPos = index;
            }
        });
    }

    /**
     * The stored EditText is the target of every insert and delete; until this is called, both
     * click paths have no field to write to.
     */
    public void setEdittext(EditText editText) {
        this.mEditTextinput = editText;
    }

}
