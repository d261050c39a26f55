/*
 * Titled horizontal list section that shows a capped number of course beans with a "more" link.
 * The constructor reads a course type and a title from XML attributes, and the type decides which
 * item binder the MultiTypeAdapter uses for ExcellentCourseBeanV4 rows. setList replaces the
 * shared Items list. It shows the empty view when there is nothing, or trims the list to
 * SHOW_MORE_NUM and reveals the more link when there is more. Clicks on the more link go to the
 * MoreClickListener set through setCallBack, if any.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.DeviceUtils;
import com.zenreren.cloudclassassitant.v4.adapter.EliteCourseHomeFamousCourseItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.adapter.EliteCourseMainMyCourseItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.adapter.ExcellentCourseHomeLiveViewBinderV4;
import com.zenreren.cloudclassassitant.v4.adapter.ListBeanItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.useraccount.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RecommendViewV522 extends FrameLayout {

    private final TextView tv_title;
    private final RecyclerView rv_list;
    private final TextView tv_more;


    private final TextView empty_view_list;
    private MoreClickListener callBack;
    private int SHOW_NUM = 2;
    /**
     * Maximum number of items setList keeps; it becomes 4 once a list is set on an open-class
     * section and stays 4 for later calls.
     */
    private int SHOW_MORE_NUM = 6;

    /**
     * Set once from the XML attribute and compared with the four type constants below; a value
     * matching none of them registers no binder.
     */
    private int mCourseType;
    private final int COURSE_TYPE_MY_LIVE = 0; //直播精品课堂

    private final int COURSE_TYPE_MY_COURSE = 1; //我的课程

    private final int COURSE_TYPE_FAMOUS_COURSE = 2; //名师授课

    private final int COURSE_TYPE_OPEN_CLASS = 3; //开放班级

    /**
     * This is the same list object handed to the adapter, so setList changes it in place and then
     * notifies the adapter.
     */
    private final Items mCourseItems;
    private final MultiTypeAdapter mCourseAdapter;

    public RecommendViewV522(@NonNull Context context) {
        this(context, null);
    }

    public RecommendViewV522(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendViewV522(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false and then added explicitly, so the layout becomes one
        // child of this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_recommend_v522, this, false);
        addView(view);
        tv_title = view.findViewById(R.id.tv_title);
        rv_list = view.findViewById(R.id.rv_list);
        tv_more = view.findViewById(R.id.tv_more);
        empty_view_list = view.findViewById(R.id.empty_view_list);

        if (DeviceUtils.isTablet()) {
            SHOW_NUM = 3;
        }

        // Indices into the styleable array: index 0 is read as the course type, defaulting to 0,
        // which is COURSE_TYPE_MY_LIVE, and index 1 as the title; attrs is null when the
        // one-argument constructor is used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.zenreren.cloudclassassitant.R.styleable.RecommandViewV522);
        String text = typedArray.getString(1);
        int typeInt = typedArray.getInt(0, 0);
        // Recycled as soon as both values are read, since the TypedArray is not needed afterwards.
        typedArray.recycle();

        mCourseType = typeInt;
        mCourseItems = new Items();
        mCourseAdapter = new MultiTypeAdapter();
        // Every branch uses a horizontal LinearLayoutManager; only the binder registered for
        // ExcellentCourseBeanV4 differs by type.
        if (mCourseType == COURSE_TYPE_MY_COURSE) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_list.setLayoutManager(manager);
            mCourseAdapter.register(ExcellentCourseBeanV4.class, new EliteCourseMainMyCourseItemViewBinderV4());
        } else if (mCourseType == COURSE_TYPE_OPEN_CLASS) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_list.setLayoutManager(manager);
            mCourseAdapter.register(ExcellentCourseBeanV4.class, new ListBeanItemViewBinderV4());
        } else if (mCourseType == COURSE_TYPE_MY_LIVE) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_list.setLayoutManager(manager);
            mCourseAdapter.register(ExcellentCourseBeanV4.class, new ExcellentCourseHomeLiveViewBinderV4());
        } else if (mCourseType == COURSE_TYPE_FAMOUS_COURSE) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_list.setLayoutManager(manager);
            mCourseAdapter.register(ExcellentCourseBeanV4.class, new EliteCourseHomeFamousCourseItemViewBinderV4());
        }
        // The adapter is bound to the empty Items list here, so later setList calls only need
        // notifyDataSetChanged.
        mCourseAdapter.setItems(mCourseItems);
        rv_list.setAdapter(mCourseAdapter);

        // A null or empty title keeps whatever text the layout already shows.
        setTopText(text);


        tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes a tap on the more link do nothing until setCallBack has
                // been called.
                if (callBack != null) {
                    callBack.onMoreClick();
                }
            }
        });
    }

    public void setTopText(String text) {
        if (!TextUtils.isEmpty(text)) {
            tv_title.setText(text);
        }
    }

    public void setList(List<ExcellentCourseBeanV4> list) {
        // Cleared first so a null or empty list leaves the section empty instead of showing
        // earlier items.
        mCourseItems.clear();
        if (list != null && !list.isEmpty()) {
            mCourseItems.addAll(list);
        }
        if (mCourseItems.isEmpty()) { //没有数据
            empty_view_list.setText("");
            empty_view_list.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the more link's space in the layout.
            tv_more.setVisibility(INVISIBLE);
        } else {  //有数据
            empty_view_list.setVisibility(GONE);

            if (mCourseType == COURSE_TYPE_OPEN_CLASS) {
                SHOW_MORE_NUM = 4;
            }
            // Trim example: a my-course section given 7 beans has 7 > 6, so the more link appears
            // and only the first 6 are kept; an open-class section given 5 beans keeps 4; exactly
            // SHOW_MORE_NUM items shows them all with no more link.
            if (mCourseItems.size() > SHOW_MORE_NUM) {
                tv_more.setVisibility(VISIBLE);
                mCourseItems.clear();
                for (int i = 0; i < SHOW_MORE_NUM; i++) {
                    // Refilled from the argument list, which is non-null here because the items
                    // were non-empty.
                    mCourseItems.add(list.get(i));
                }
            } else {
                tv_more.setVisibility(INVISIBLE);
            }
        }
        mCourseAdapter.notifyDataSetChanged();
    }

    public void setCallBack(MoreClickListener callBack) {
        this.callBack = callBack;
    }

    public interface MoreClickListener {
        void onMoreClick();
    }
}
