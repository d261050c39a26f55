/*
 * Binds course cards in a multitype list: cover image, teacher name and avatar, and a status area
 * chosen from the live state that CourseKindHelper derives from the item's live status. Each bind
 * first hides every status widget, then shows the ones for that state. The same state, captured at
 * bind time, picks what a tap does: the info popup for not-started courses, the live player for
 * live ones and the playback player otherwise.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.coorchice.library.SuperTextView;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.common.CourseState;
import com.zenreren.cloudclassassitant.v4.ui.CourseBodPlayActivityV4;
import com.zenreren.cloudclassassitant.v4.ui.LivePlayActivityV4;
import com.zenreren.cloudclassassitant.v4.view.CourseInfoPopup;
import com.zenreren.cloudclassassitant.v4.view.PlayingView;

import course.CourseKindHelper;
import me.drakeet.multitype.ItemViewBinder;

public class ListBeanItemViewBinderV4 extends ItemViewBinder<ExcellentCourseBeanV4, ListBeanItemViewBinderV4.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ExcellentCourseBeanV4 item) {
        if (!TextUtils.isEmpty(item.getCoverImg())) {
            Glide.with(holder.itemView).load(item.getCoverImg()).into(holder.coverView);
        } else {
            // Without a cover URL the default image is loaded at its original width and a height
            // of 500dp.
            Glide.with(holder.itemView).load(R.drawable.default_course_img).override(Target.SIZE_ORIGINAL, SizeUtils.dp2px(500)).into(holder.coverView);
        }
        // Status widgets, course name and live icon all start hidden because recycled holders may
        // still show another course's state.
        holder.statusLabel.setVisibility(View.GONE);
        holder.previewLabel.setVisibility(View.GONE);
        holder.playingView.setVisibility(View.GONE);
        holder.courseNameView.setVisibility(View.GONE);
        holder.courseNameView.setText(item.getCourseName());
        holder.teacherNameView.setText(item.getTeacherName());
        Glide.with(holder.itemView).load(item.getTeacherPhoto()).into(holder.teacherAvatar);
        holder.liveIcon.setVisibility(View.GONE);
        // Computed once per bind; the click listener below uses this value, so a later status
        // change shows only after a rebind.
        int type = CourseKindHelper.getLiveState(item.getLiveStatus());
        // Completed courses show the live icon and the course name, with no status label.
        if (type == CourseState.COURSE_COMPLETE) {
            holder.liveIcon.setVisibility(View.VISIBLE);
            holder.statusLabel.setVisibility(View.GONE);
            holder.courseNameView.setVisibility(View.VISIBLE);
        } else if (type == CourseState.COURSE_LIVE) {
            holder.statusLabel.setCompoundDrawablesWithIntrinsicBounds(holder.statusLabel.getResources().getDrawable(R.drawable.online_icon_v4), null, null, null);
            holder.playingView.setVisibility(View.VISIBLE);
            holder.statusLabel.setVisibility(View.VISIBLE);
            holder.statusLabel.setText("正在直播");
        } else {
            holder.statusLabel.setVisibility(View.VISIBLE);
            holder.previewLabel.setVisibility(View.VISIBLE);
            holder.previewLabel.setText("预告");
            holder.statusLabel.setCompoundDrawablesWithIntrinsicBounds(holder.statusLabel.getResources().getDrawable(R.drawable.clock_icon_v4), null, null, null);
            // Drops everything up to the first '-', so a yyyy-MM-dd date becomes MM-dd; without a
            // '-' indexOf gives -1 and the whole string is kept.
            String date0 = item.getClassDate().substring(item.getClassDate().indexOf("-") + 1);
            holder.statusLabel.setText(date0 + " " + item.getStartTime());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only COURSE_NOT_STARTED opens the popup; any other state that is not live goes
                // to playback, even if the card shows the preview tag.
                if (type == CourseState.COURSE_NOT_STARTED) {
                    new CourseInfoPopup(holder.itemView.getContext(), item).showAtLocation(holder.statusLabel, Gravity.CENTER, 0, 0);
                } else {
                    if (type == CourseState.COURSE_LIVE) {
                        LivePlayActivityV4.launchActivity(holder.itemView.getContext(), item.getCourseId(), item.getType());
                    } else {
                        CourseBodPlayActivityV4.start(holder.itemView.getContext(), item.getCourseId(), item.getType());
                    }
                }

            }
        });

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.course_item_list_v4, viewGroup, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;

        private SuperTextView statusLabel;
        private SuperTextView previewLabel;
        private PlayingView playingView;
        private TextView courseNameView;
        private TextView teacherNameView;
        private ImageView teacherAvatar;
        private ImageView liveIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.cover_view);
            statusLabel = (SuperTextView) itemView.findViewById(R.id.stv_status_label);
            previewLabel = itemView.findViewById(R.id.tips);
            playingView = (PlayingView) itemView.findViewById(R.id.playing_view);
            courseNameView = (TextView) itemView.findViewById(R.id.tv_course_name);
            teacherNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            teacherAvatar = (ImageView) itemView.findViewById(R.id.iv_teacher_avatar);
            liveIcon = (ImageView) itemView.findViewById(R.id.iv_live);
        }
    }
}
