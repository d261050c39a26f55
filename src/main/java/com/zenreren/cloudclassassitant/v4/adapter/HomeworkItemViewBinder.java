/*
 * Shows homework entries in a multitype list where each row is a title bar that can expand into a
 * detail panel. onCreateViewHolder inflates the row and caches its views in HomeworkViewHolder.
 * onBindViewHolder fills them from a HomeworkItemV523 on every bind, and rebuilds the file and
 * student-submission child views each time. Clicks are not handled here. They go to the
 * HomeworkActionListener passed to the constructor: a position for toggling, or the item for
 * detail and submission screens. The expanded state is read from item.isOpen(), so the listener
 * must change that flag and rebind the row for a toggle to show.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.bean.HomeworkItemV523;
import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523;
import com.zenreren.cloudclassassitant.v4.view.FileViewV523;
import com.zenreren.cloudclassassitant.v4.view.StudentSubmitViewV523;

import me.drakeet.multitype.ItemViewBinder;

public class HomeworkItemViewBinder extends ItemViewBinder<HomeworkItemV523, HomeworkItemViewBinder.HomeworkViewHolder> {

    /**
     * May be null; every click handler below checks it before calling, so a null listener just
     * makes clicks do nothing.
     */
    private HomeworkActionListener listener;

    public HomeworkItemViewBinder(HomeworkActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull HomeworkViewHolder holder, @NonNull HomeworkItemV523 item) {
        // Keeps only the part before the first space, so "A B" becomes "A". A null or empty time
        // is left as is, and the concatenation below then prints "null" or nothing before the
        // suffix.
        String date = item.getCreateTime();
        if (!TextUtils.isEmpty(date)) {
            if (date.contains(" ")) {
                date = date.split(" ")[0];
            }
        }
        String title = date + "的作业 - " + item.getTaskName();
        holder.titleText.setText(title);
        holder.titleText.setOnClickListener(v -> {
            if (listener != null) {
                // The position is looked up when the click happens, not captured at bind time, so
                // it stays correct after rows above are inserted or removed.
                int index = getPosition(holder);
                listener.onPositionClick(index);
            }
        });
        holder.toggleIcon.setOnClickListener(v -> {
            if (listener != null) {
                int index = getPosition(holder);
                listener.onPositionClick(index);
            }
        });
        // The panel opens only when the item is flagged open and its detail has been loaded; an
        // open item without detail still renders collapsed.
        if (item.isOpen() && item.getTaskDetailBeanV523() != null) {
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.toggleIcon.setImageResource(R.drawable.homework_arrow_up);
            TaskDetailBeanV523 taskDetail = item.getTaskDetailBeanV523();
            int commitCount = item.getCommitStudentCount();
            holder.commitCountText.setText(commitCount + "人");
            int uncommitCount = item.getUnCommitStudentCount();
            holder.uncommitCountText.setText(uncommitCount + "人");
            // 作业介绍
            holder.introText.setText(item.getTaskIntro());
            // 文件夹,添加文件视图
            holder.fileContainer.removeAllViews();
            if (taskDetail.getFileList() != null) {
                for (int i = 0; i < taskDetail.getFileList().size(); i++) {
                    // Every file entry gets its own FileViewV523 with its URL and name, in list
                    // order.
                    String imageUrl = taskDetail.getFileList().get(i).getFileUrl();
                    FileViewV523 fileView = new FileViewV523(holder.itemView.getContext());
                    fileView.setFile(imageUrl,
                            taskDetail.getFileList().get(i).getFileName());
                    holder.fileContainer.addView(fileView);
                }
            }
            // 添加学生的提交情况视图
            holder.answerContainer.removeAllViews();
            if (taskDetail.getAnswerList() != null) {
                for (int i = 0; i < taskDetail.getAnswerList().size(); i++) {
                    TaskDetailBeanV523.AnswerListDTO answer
                            = taskDetail.getAnswerList().get(i);
                    StudentSubmitViewV523 submitView = new StudentSubmitViewV523(holder.itemView.getContext());
                    // Numbering is 1-based: the first answer is shown as 1.
                    submitView.setUser(i + 1, answer);
                    holder.answerContainer.addView(submitView);
                    submitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only items whose answer type is 2 react to a student tap; for any
                            // other type the click does nothing.
                            if (item.getAnswerType() == 2) {
                                // 判断提交情况
                                if (answer.getIsCommit() == 1) {
                                    if (listener != null) {
                                        // The whole homework item is passed, not the tapped
                                        // student's answer.
                                        listener.onSubmitClick(item);
                                    }
                                } else {
                                    ToastUtils.showShort("未提交作业!");
                                }
                            }
                        }
                    });
                }
            }
        } else {
            // Collapsed rows skip filling the counts, intro and child views, so those keep
            // whatever a previous bind left until the row is opened again.
            holder.detailLayout.setVisibility(View.GONE);
            holder.toggleIcon.setImageResource(R.drawable.homework_arrow_down);
        }

        // Listeners are reattached on every bind so each lambda captures the item currently shown,
        // not one from an earlier recycled bind.
        holder.linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDetailClick(item);
            }
        });
        // setFlags replaces every paint flag with underline alone, which drops anti-aliasing; the
        // next line turns it back on.
        holder.linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.linkText.getPaint().setAntiAlias(true);
        // The status text and both count labels all lead to the same submission callback.
        holder.submitText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSubmitClick(item);
            }
        });
        holder.commitCountText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSubmitClick(item);
            }
        });
        holder.uncommitCountText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSubmitClick(item);
            }
        });
    }


    @NonNull
    @Override
    protected HomeworkViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is not attached to the parent here; RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.item_in_time_homework_list_v523_v2, parent, false);
        return new HomeworkViewHolder(view);
    }


    /**
     * Looks up each child view once per inflated row so binds do not repeat findViewById.
     */
    static class HomeworkViewHolder extends RecyclerView.ViewHolder {


        TextView titleText;
        private final TextView commitCountText;
        private final TextView uncommitCountText;
        private final TextView linkText;
        private final TextView introText;
        private final LinearLayout fileContainer;
        private final LinearLayout answerContainer;
        private final ConstraintLayout detailLayout;
        private final ImageView toggleIcon;
        private final TextView submitText;

        HomeworkViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            commitCountText = itemView.findViewById(R.id.commit_count_text);
            uncommitCountText = itemView.findViewById(R.id.uncommit_count_text);
            linkText = itemView.findViewById(R.id.text_link);
            introText = itemView.findViewById(R.id.intro_text);
            fileContainer = itemView.findViewById(R.id.linear_file_container);
            answerContainer = itemView.findViewById(R.id.layout_student_commit_status_container);
            detailLayout = itemView.findViewById(R.id.layout_content);
            toggleIcon = itemView.findViewById(R.id.image_toggle);
            submitText = itemView.findViewById(R.id.tv_status);
        }
    }


    /**
     * Callbacks for the host: onPositionClick gets an adapter position for toggling, and the other
     * two get the bound item.
     */
    public interface HomeworkActionListener {
        void onPositionClick(int position);

        void onDetailClick(HomeworkItemV523 item);

        void onSubmitClick(HomeworkItemV523 item);
    }


}
