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

/**
 * A course list card: cover, teacher, counts and a title built by server version. A tap opens the
 * play screen.
 */
public class MicroListItemViewBinderV4 extends ItemViewBinder<ExcellentCourseBeanV4,
        MicroListItemViewBinderV4.ViewHolder> {

    /**
     * This is built in onCreateViewHolder and shared by all holders. Binding relies on a holder
     * having been created first, which RecyclerView ensures.
     */
    private RequestOptions requestOptions;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull
            final ExcellentCourseBeanV4 course) {
        if (!TextUtils.isEmpty(course.getCoverImg())) {
            Glide.with(holder.itemView)
                    .asBitmap()
                    .load(course.getCoverImg())
                    .apply(requestOptions)
                    .into(holder.coverImage);
        } else {
            // With no cover URL, a bundled drawable uses the same options, so it gets the same
            // corners and placeholder.
            Glide.with(holder.itemView)
                    .asBitmap()
                    .load(2131231405)
                    .apply(requestOptions)
                    .into(holder.coverImage);
        }
        // Every optional view is hidden first, then only the count and time views are shown again.
        // Status, rank, note, classroom and playing stay hidden in this binder.
        holder.statusView.setVisibility(View.GONE);
        holder.rankView.setVisibility(View.GONE);
        holder.noteView.setVisibility(View.GONE);
        holder.collectCountView.setVisibility(View.GONE);
        holder.viewCountView.setVisibility(View.GONE);
        holder.recommendView.setVisibility(View.GONE);
        holder.classroomView.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);
        holder.playingView.setVisibility(View.GONE);

        // The avatar source is getTeacherPhoto first, then getTeacherPhotoUrl, then a bundled
        // default. Empty strings count as missing.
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
                    .load(2131231282)
                    .into(holder.teacherAvatar);
        }
        holder.teacherName.setText(course.getTeacherName());
        // This gives date and start time joined by one space, e.g. "2020-05-01 08:00".
        holder.timeView.setText(course.getClassDate() + " " + course.getStartTime());
        CourseKindHelper.getLiveState(course.getLiveStatus());
        holder.titleView.setText(course.getCourseName());
        holder.collectCountView.setVisibility(View.VISIBLE);
        holder.viewCountView.setVisibility(View.VISIBLE);
        holder.recommendView.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.VISIBLE);
        holder.classroomView.setText(course.getClassroomName());
        holder.recommendView.setText(course.getRecommendNums() + "");
        holder.viewCountView.setText(course.getViewNums() + "");
        holder.collectCountView.setText(course.getCollectNums() + "");

        // From server 6411 up, the title is the college, a space, then the course in 《》, e.g.
        // "Arts 《Poetry》". Older servers put grade and subject together with no gap between them,
        // e.g. "Grade 7Math 《Poetry》".
        if (ConstDefine.SERVER_VERSION >= 6411) {
            holder.titleView.setText(String.format("%s \u300a%s\u300b", course

                    .getCollegeName(), course.getCourseName()));
        } else {
            holder.titleView.setText(String.format("%s%s \u300a%s\u300b", course.getGradeName(),

                    course.getSubjectName(), course.getCourseName()));
        }
        // The listener is set again on every bind so a recycled card opens its current course.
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
        // Each created holder rebuilds the shared options with a placeholder shown while the cover
        // loads. Later binds of all holders use the newest set.
        View root = inflater.inflate(2131493161, parent, false);
        CornerTransformV4 transformation = new
                CornerTransformV4(root.getContext(), SizeUtils.dp2px(8));
        transformation.setNeedCorner(true, true, false, false);
        requestOptions = new RequestOptions()
                .placeholder(2131231734)
                .transform(transformation);

        return new ViewHolder(root);
    }

    /**
     * Holds the card's views, looked up once per inflated layout.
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
            coverImage = itemView.findViewById(2131297088);
            titleView = itemView.findViewById(2131298043);
            statusView = itemView.findViewById(2131297841);
            classroomView = itemView.findViewById(2131297988);
            timeView = itemView.findViewById(R.id.tv_time);
            recommendView = itemView.findViewById(2131298364);
            viewCountView = itemView.findViewById(2131298397);
            collectCountView = itemView.findViewById(2131298153);
            rankView = itemView.findViewById(2131297989);
            noteView = itemView.findViewById(2131298366);
            playingView = itemView.findViewById(2131298471);

            teacherAvatar = itemView.findViewById(2131297119);
            teacherName = itemView.findViewById(2131298393);
        }
    }
}
