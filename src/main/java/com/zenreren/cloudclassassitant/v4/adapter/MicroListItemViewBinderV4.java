/*
 * Binds ExcellentCourseBeanV4 items into the open-class detail card layout for a micro-course list
 * in the multitype library. onCreateViewHolder builds the shared Glide request options as well as
 * the holder, and onBindViewHolder relies on those options when loading the cover. Each bind hides
 * every optional view, then shows the counts and time again and fills in the teacher, title and
 * counters. A tap on the card opens MicroCoursePlayActivity with the bound course.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.common.CornerTransformV4;
import com.zenreren.cloudclassassitant.v4.ui.MicroCoursePlayActivity;
import com.zenreren.cloudclassassitant.v4.view.PlayingView;

import course.CourseKindHelper;

import me.drakeet.multitype.ItemViewBinder;

public class MicroListItemViewBinderV4 extends ItemViewBinder<ExcellentCourseBeanV4,
        MicroListItemViewBinderV4.ViewHolder> {

    /**
     * Set in onCreateViewHolder, and RecyclerView creates a holder before binding it, so the field
     * is filled by the first bind. Every new holder replaces it with options built the same way.
     */
    private RequestOptions requestOptions;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull
            final ExcellentCourseBeanV4 course) {
        // Both branches load as a bitmap with the shared options, so the placeholder and corner
        // transform apply to the bundled default cover too.
        if (!TextUtils.isEmpty(course.getCoverImg())) {
            Glide.with(holder.itemView)
                    .asBitmap()
                    .load(course.getCoverImg())
                    .apply(requestOptions)
                    .into(holder.coverImage);
        } else {
            Glide.with(holder.itemView)
                    .asBitmap()
                    .load(R.drawable.open_class_cover_default_d)
                    .apply(requestOptions)
                    .into(holder.coverImage);
        }
        // Resets visibility for a recycled row before any view is shown again below.
        holder.statusView.setVisibility(View.GONE);
        holder.rankView.setVisibility(View.GONE);
        holder.noteView.setVisibility(View.GONE);
        holder.collectCountView.setVisibility(View.GONE);
        holder.viewCountView.setVisibility(View.GONE);
        holder.recommendView.setVisibility(View.GONE);
        holder.classroomView.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);
        holder.playingView.setVisibility(View.GONE);

        // The avatar source falls back in order: getTeacherPhoto, then getTeacherPhotoUrl, then
        // the bundled default teacher image.
        if (!TextUtils.isEmpty(course.getTeacherPhoto())) {
            Glide.with(holder.itemView).load(
                    course.getTeacherPhoto()).into(holder.teacherAvatar);
        } else if (!TextUtils.isEmpty(course.getTeacherPhotoUrl())) {
            Glide
                    .with(holder.itemView)
                    .load(course.getTeacherPhotoUrl())
                    .into(holder.teacherAvatar);
        } else {
            Glide
                    .with(holder.itemView)
                    .load(R.drawable.open_class_teacher_default)
                    .into(holder.teacherAvatar);
        }
        holder.teacherName.setText(course.getTeacherName());
        holder.timeView.setText(course.getClassDate() + " " + course.getStartTime());
        CourseKindHelper.getLiveState(course.getLiveStatus());
        // This plain title is replaced by the formatted one below.
        holder.titleView.setText(course.getCourseName());
        // Of the views hidden above, only these four come back. Status, rank, note, classroom and
        // the playing view stay hidden on this card.
        holder.collectCountView.setVisibility(View.VISIBLE);
        holder.viewCountView.setVisibility(View.VISIBLE);
        holder.recommendView.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.VISIBLE);
        holder.classroomView.setText(course.getClassroomName());
        holder.recommendView.setText(course.getRecommendNums() + "");
        holder.viewCountView.setText(course.getViewNums() + "");
        holder.collectCountView.setText(course.getCollectNums() + "");

        if (ConstDefine.SERVER_VERSION >= 6411) {
            holder.titleView.setText(String.format("%s \u300a%s\u300b", course

                    .getCollegeName(), course.getCourseName()));
        } else {
            holder.titleView.setText(String.format("%s%s \u300a%s\u300b", course.getGradeName(),

                    course.getSubjectName(), course.getCourseName()));
        }
        // Every course opens MicroCoursePlayActivity here, whatever its live state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MicroCoursePlayActivity.launchWithData(
                        holder.itemView.getContext(), course);
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull
                                   LayoutInflater inflater, @NonNull ViewGroup
            parent) {
        View root = inflater.inflate(R.layout.item_open_class_detail_v4, parent, false);
        // Rounds corners with an 8dp radius. The four flags passed as true, true, false, false
        // choose which corners CornerTransformV4 rounds.
        CornerTransformV4 transformation = new
                CornerTransformV4(root.getContext(), SizeUtils.dp2px(8));
        transformation.setNeedCorner(true, true, false, false);
        // The placeholder shows while a cover loads, and the transform is applied to every cover
        // this binder loads.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.open_class_cover_placeholder)
                .transform(transformation);

        return new ViewHolder(root);
    }

    /**
     * Holds the card's views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;
        private final TextView titleView;
        private final SuperTextView statusView;
        private final TextView classroomView;
        private final TextView timeView;
        private final TextView recommendView;
        private final TextView viewCountView;
        private final TextView collectCountView;
        private final TextView rankView;
        private final TextView noteView;
        private final PlayingView playingView;
        private ImageView teacherAvatar;
        private final TextView teacherName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.img_open_class_cover);
            titleView = itemView.findViewById(R.id.tv_open_class_title);
            statusView = itemView.findViewById(R.id.stv_open_class_status);
            classroomView = itemView.findViewById(R.id.tv_open_class_classroom);
            timeView = itemView.findViewById(R.id.tv_time);
            recommendView = itemView.findViewById(R.id.tv_open_class_recommend);
            viewCountView = itemView.findViewById(R.id.tv_open_class_view_count);
            collectCountView = itemView.findViewById(R.id.tv_open_class_collect_count);
            rankView = itemView.findViewById(R.id.tv_open_class_rank);
            noteView = itemView.findViewById(R.id.tv_open_class_note);
            playingView = itemView.findViewById(R.id.open_class_playing_view);

            teacherAvatar = itemView.findViewById(R.id.iv_open_class_teacher_avatar);
            teacherName = itemView.findViewById(R.id.tv_open_class_teacher_name);
        }
    }
}
