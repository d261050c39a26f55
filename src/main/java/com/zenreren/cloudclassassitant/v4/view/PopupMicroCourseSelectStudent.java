/*
 * Shows a bottom-sliding picker of students grouped under the keys of the map passed in, each
 * group an expandable list with per-student checkboxes and a group checkbox. onViewCreated builds
 * one MultiCheckGenre per key, derives each group's none/half/all state from the students' isCheck
 * flags into groupStates, hands that map to the adapter, and reapplies the flags as child checks.
 * Group checkbox changes go through setGroupChecked, while child clicks and selectStudent go
 * through updateGroupState, which recounts checked children. Confirm dismisses and then notifies
 * the listener, and the picked students are read back with getSelectedStudents from the genres'
 * check state rather than from the isCheck flags.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.zenreren.cloudclassassitant.v4.adapter.multicheck.MultiCheckGenre;
import com.zenreren.cloudclassassitant.v4.adapter.multicheck.MultiCheckGenreAdapter;
import com.zenreren.cloudclassassitant.v4.bean.StudentBean;
import com.zenreren.cloudclassassitant.v4.common.CheckState;
import com.zenreren.useraccount.R;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PopupMicroCourseSelectStudent extends BasePopupWindow {
    private TextView cancelText;
    private TextView titleText;
    private TextView confirmText;
    private RecyclerView recyclerView;
    private List<MultiCheckGenre> genres = new ArrayList<>();
    /**
     * Replaced by the constructor argument and must be non-null, because onViewCreated iterates
     * its keys; each group is built from the list stored under its key, and restoreCheckedStates
     * relies on indexes matching between that list and the group's items.
     */
    private HashMap<String, List<StudentBean>> studentsByGenre = new HashMap<>();
    private MultiCheckGenreAdapter adapter;
    private List<StudentBean> selectedStudents = new ArrayList<>();
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    // 0 = 未选中, 1 = 部分选中, 2 = 全选
    private HashMap<String, Integer> groupStates = new HashMap<>();

    /**
     * Data and listener are assigned before setContentView, so they are already set by the time
     * onViewCreated reads them.
     */
    public PopupMicroCourseSelectStudent(Context context, HashMap<String, List<StudentBean>> data, OnConfirmListener listener) {
        super(context);
        this.studentsByGenre = data;
        this.listener = listener;
        setContentView(R.layout.popup_microcourse_select_students);
    }


    /**
     * Checks or unchecks every child of each group whose title matches, by index. It does not
     * touch groupStates, so the group checkbox listener stores the new group state before calling
     * it.
     */
    private void setGroupChecked(String groupTitle, boolean isChecked) {
        for (MultiCheckGenre genre : genres) {
            if (genre.getTitle().equals(groupTitle)) {
                for (int i = 0; i < genre.getItems().size(); i++) {
                    if (isChecked) {
                        genre.checkChild(i);
                    } else {
                        genre.unCheckChild(i);
                    }
                }
                // 更新适配器
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Builds a fresh list on each call, walking groups in genres order and children by index, and
     * keeps each child the genre reports as checked. Before onViewCreated has run, genres is
     * empty, so the result is empty. Example: groups [A: s1 checked, s2 not] and [B: s3 checked]
     * give [s1, s3].
     */
    public List<StudentBean> getSelectedStudents() {
        selectedStudents = new ArrayList<>();
        // 遍历所有分组
        for (int i = 0; i < genres.size(); i++) {
            MultiCheckGenre genre = genres.get(i);
            // 遍历该分组下的所有学生
            for (int j = 0; j < genre.getItems().size(); j++) {
                // 获取选中状态
                boolean isChecked = genre.isChildChecked(j);
                if (isChecked) {
                    StudentBean student = (StudentBean) genre.getItems().get(j);
                    selectedStudents.add(student);
                }
            }
        }
        return selectedStudents;
    }

    /**
     * 恢复选中状态
     */
    public void restoreCheckedStates() {
        // Copies each student's isCheck flag into its genre by index, only ever checking and never
        // unchecking, so children already checked stay checked. The lookup by genre title always
        // finds a list, because the genres were built from the keys of studentsByGenre.
        for (int i = 0; i < genres.size(); i++) {
            MultiCheckGenre genre = genres.get(i);
            List<StudentBean> students = this.studentsByGenre.get(genre.getTitle());
            // 遍历该分组下的所有学生
            for (int j = 0; j < students.size(); j++) {
                // 获取选中状态
                boolean isChecked = students.get(j).isCheck();
                if (isChecked) {
                    genre.checkChild(j);
                }
            }
        }
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View contentView) {
        super.onViewCreated(contentView);
        cancelText = findViewById(R.id.tv_cancel);
        titleText = findViewById(R.id.tv_title);

        confirmText = findViewById(R.id.tv_confirm);
        recyclerView = findViewById(R.id.recycler_view);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // With no item animator, the full refreshes from notifyDataSetChanged redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);


        // One group per map key; HashMap gives no defined key order, so the order of groups on
        // screen is not fixed by the input.
        for (String title : studentsByGenre.keySet()) {
            MultiCheckGenre multiCheckGenre = new MultiCheckGenre(title, studentsByGenre.get(title), R.drawable.arrow);
            genres.add(multiCheckGenre);
        }

        // 遍历分组，判断是否全选
        for (MultiCheckGenre genre : genres) {
            List<StudentBean> students = this.studentsByGenre.get(genre.getTitle());
            int checkedCount = 0;
            // 遍历该分组下的所有学生
            for (int j = 0; j < students.size(); j++) {
                // 获取选中状态
                boolean isChecked = students.get(j).isCheck();
                if (isChecked) {
                    checkedCount++;
                }

            }

            int checkedState = CheckState.CHECK_NONE;
            // The all-checked test comes first, so an empty group (0 of 0 checked) is marked
            // CHECK_ALL. Example: 3 students with 2 checked gives CHECK_HALF, 3 of 3 gives
            // CHECK_ALL, 0 of 3 gives CHECK_NONE.
            if (checkedCount == students.size()) {
                // 全选
                checkedState = CheckState.CHECK_ALL;
            } else if (checkedCount == 0) {
                // 未选中
                checkedState = CheckState.CHECK_NONE;
            } else {
                // 部分选中
                checkedState = CheckState.CHECK_HALF;
            }

            groupStates.put(genre.getTitle(), checkedState);
        }


        // The adapter receives the groupStates map filled above, so the initial none/half/all
        // marks are present when the list is first bound.
        adapter = new MultiCheckGenreAdapter(genres, groupStates);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.clearChoices();


        // A group checkbox toggle sets the group straight to CHECK_ALL or CHECK_NONE, passes the
        // map to the adapter, then makes every child match through setGroupChecked, so the group
        // state and its children agree without a recount.
        adapter.setListener(new MultiCheckGenreAdapter.CheckChangeListener() {
            @Override
            public void onCheckChanged(String groupTitle, boolean isChecked) {
                AppLog.e(groupTitle + " " + isChecked);
                if (isChecked) {
                    groupStates.put(groupTitle, CheckState.CHECK_ALL);
                } else {
                    groupStates.put(groupTitle, CheckState.CHECK_NONE);
                }

                adapter.setCheckStates(groupStates);
                // 修改该分组及其子项的选中状态
                setGroupChecked(groupTitle, isChecked);
            }
        });

        // A single child toggle can move its group between none, half and all, so the group state
        // is recounted from all of that group's children.
        adapter.setChildClickListener(new OnCheckChildClickListener() {
            @Override
            public void onCheckChildCLick(View view, boolean isChecked, CheckedExpandableGroup group, int childIndex) {
                AppLog.e("group.getTitle()" + group.getTitle() + " " + childIndex);
                // 更新分组状态
                updateGroupState(group.getTitle(), childIndex);
            }


        });


        adapter.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(int flatPos) {
                return false;
            }
        });

        adapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
            @Override
            public void onGroupExpanded(ExpandableGroup group) {
            }

            @Override
            public void onGroupCollapsed(ExpandableGroup group) {
            }
        });

        // Dismisses before notifying; the genres keep their check state after dismissal, so the
        // listener can still call getSelectedStudents. A null listener just closes the popup.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Cancel only dismisses; checks made so far stay in the genres and are still returned by
        // getSelectedStudents.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        restoreCheckedStates();


    }

    /**
     * Finds the first child in any group whose userId equals the given student's, unchecks it,
     * recounts that group's state and refreshes. It stops at the first match and does nothing if
     * no child matches.
     */
    public void selectStudent(StudentBean studentBean) {
        for (MultiCheckGenre multiCheckGenre : genres) {
            for (int i = 0; i < multiCheckGenre.getItems().size(); i++) {
                if (((StudentBean) multiCheckGenre.getItems().get(i)).getUserId().equals(studentBean.getUserId())) {
                    multiCheckGenre.unCheckChild(i);
                    updateGroupState(multiCheckGenre.getTitle(), i);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Recounts the checked children of the first group with this title, stores CHECK_ALL,
     * CHECK_NONE or CHECK_HALF in groupStates, then does a full refresh. Example: 4 children with
     * 1 checked gives CHECK_HALF. As in onViewCreated, an empty group counts as CHECK_ALL because
     * the all test comes first.
     */
    public void updateGroupState(String groupTitle, int childIndex) {
        // 遍历所有分组
        for (MultiCheckGenre genre : genres) {
            if (genre.getTitle().equals(groupTitle)) {
                int checkedCount = 0;
                // 统计该分组下选中的项目数
                for (int i = 0; i < genre.getItems().size(); i++) {
                    if (genre.isChildChecked(i)) {  // 检查每个子项是否被选中
                        checkedCount++;
                    }
                }

                // 根据选中数量更新状态
                int state;
                if (checkedCount == genre.getItems().size()) {
                    state = CheckState.CHECK_ALL;  // 全部选中
                } else if (checkedCount == 0) {
                    state = CheckState.CHECK_NONE;  // 全部未选中
                } else {
                    state = CheckState.CHECK_HALF;  // 半选状态
                }
                AppLog.e("checkState " + state);
                // 更新状态映射
                groupStates.put(genre.getTitle(), state);
                // 刷新UI
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides the popup in from the bottom edge, and the dismiss animation below slides it back
        // out to the bottom.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }
}
