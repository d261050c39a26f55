/*
 * Binds ExcellentCourseBeanV4 items into open-class detail cards for a multitype list and routes
 * taps by live state. onCreateViewHolder builds the Glide options that onBindViewHolder later uses
 * for covers given by URL. Items without a URL get a bundled cover chosen by course kind. Each
 * bind first hides every optional view, then shows the counts, the time and, for live or
 * not-started courses, a status label. The click listener captures the live state computed during
 * the bind and opens live playback, on-demand playback, or an info popup.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.common.CornerTransformV4;
import com.zenreren.cloudclassassitant.v4.common.CourseState;
import com.zenreren.cloudclassassitant.v4.common.CourseType;
import com.zenreren.cloudclassassitant.v4.ui.CourseBodPlayActivityV4;
import com.zenreren.cloudclassassitant.v4.ui.LivePlayActivityV4;
import com.zenreren.cloudclassassitant.v4.view.CourseInfoPopup;
import com.zenreren.cloudclassassitant.v4.view.PlayingView;

import course.CourseKindHelper;

import me.drakeet.multitype.ItemViewBinder;

public class OpenClassDetailItemViewBinderV4 extends ItemViewBinder<ExcellentCourseBeanV4,
        OpenClassDetailItemViewBinderV4.ViewHolder> {

    /**
     * Built in onCreateViewHolder and shared by every holder. Binding can read it because
     * RecyclerView creates a holder before binding it.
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
            // With no cover URL, a bundled cover is chosen by CourseKindHelper.getCourseKind, with
            // kinds 1 to 4 each having their own drawable. Any other kind starts no load here.
            switch (CourseKindHelper.getCourseKind(course.getType())) {
                // Fallback covers round all four corners with RoundedCorners(16), a radius in raw
                // pixels. URL covers instead use the 8dp radius and per-corner flags.
                case CourseType.COURSE_OPEN_CLASS:
                    Glide
                            .with(holder.itemView)
                            .asBitmap()
                            .load(R.drawable.open_class_cover_default_a)
                            .apply(RequestOptions
                                    .bitmapTransform
                                            (new
                                                    RoundedCorners(16)))
                            .into(holder.coverImage);
                    break;
                case CourseType.COURSE_FAMOUS_TEACHER:
                    Glide
                            .with(holder.itemView)
                            .asBitmap()
                            .load(R.drawable.open_class_cover_default_b)
                            .apply(RequestOptions
                                    .bitmapTransform
                                            (new
                                                    RoundedCorners(16)))
                            .into(holder.coverImage);
                    break;
                case CourseType.COURSE_MICRO:
                    Glide
                            .with(holder.itemView)
                            .asBitmap()
                            .load(R.drawable.open_class_cover_default_d)
                            .apply(RequestOptions
                                    .bitmapTransform
                                            (new
                                                    RoundedCorners(16)))
                            .into(holder.coverImage);
                    break;
                case CourseType.COURSE_COMMON:
                    Glide
                            .with(holder.itemView)
                            .asBitmap()
                            .load(R.drawable.open_class_cover_default_c)
                            .apply(RequestOptions
                                    .bitmapTransform
                                            (new
                                                    RoundedCorners(16)))
                            .into(holder.coverImage);
                    break;
                default:
                    // Clearing cancels any request still bound to this view, and blanking it keeps
                    // a recycled row from showing the prior item's cover.
                    Glide.with(holder.itemView).clear(holder.coverImage);
                    holder.coverImage.setImageDrawable(null);
                    break;
            }
        }
        // Visibility is reset for a recycled row before the shared views are shown again below.
        holder.statusView.setVisibility(View.GONE);
        holder.rankView.setVisibility(View.GONE);
        holder.noteView.setVisibility(View.GONE);
        holder.collectCountView.setVisibility(View.GONE);
        holder.viewCountView.setVisibility(View.GONE);
        holder.recommendView.setVisibility(View.GONE);
        holder.classroomView.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);
        holder.playingView.setVisibility(View.GONE);

        // The avatar falls back from getTeacherPhoto to getTeacherPhotoUrl, then to the bundled
        // default teacher image.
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
        // Final so the click listener below can read it. It is computed once per bind from the
        // item's raw live status.
        final int status = CourseKindHelper.getLiveState(course.getLiveStatus());
        holder.titleView.setText(course.getCourseName());
        // Counts and time come back here. Status, rank, note, classroom and the playing view stay
        // hidden unless a branch below shows them.
        holder.collectCountView.setVisibility(View.VISIBLE);
        holder.viewCountView.setVisibility(View.VISIBLE);
        holder.recommendView.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.VISIBLE);
        holder.classroomView.setText(course.getClassroomName());
        holder.recommendView.setText(course.getRecommendNums() + "");
        holder.viewCountView.setText(course.getViewNums() + "");
        holder.collectCountView.setText(course.getCollectNums() + "");
        // The status icon is reset to the default on every bind, so a row once bound to a live
        // course does not keep the live icon. The not-started branch relies on this default.
        holder.statusView.setCompoundDrawablesWithIntrinsicBounds
                (holder.statusView.getResources().getDrawable(R.drawable.open_class_status_default), null, null, null);
        // Live courses replace the date and start time with a start-end range; e.g. 08:00 and
        // 08:45 give 08:00-08:45. They also show the playing view, plus a status label reading 直播中
        // with the live icon.
        if (status == CourseState.COURSE_LIVE) {
            holder.timeView.setText(course.getStartTime() + "-" + course.getEndTime());
            holder.playingView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.VISIBLE);

            holder.statusView.setCompoundDrawablesWithIntrinsicBounds
                    (holder.statusView.getResources().getDrawable(R.drawable.open_class_status_live), null, null, null);
            holder.statusView.setText("直播中");
        } else if (status == CourseState.COURSE_NOT_STARTED) {

            // Not-started courses show the label 未开始 with the default icon. Any other state leaves
            // the status view hidden.
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("未开始");
        }

        if (ConstDefine.SERVER_VERSION >= 6411) {
            holder.titleView.setText(String.format("%s \u300a%s\u300b", course

                    .getCollegeName(), course.getCourseName()));
        } else {
            holder.titleView.setText(String.format("%s%s \u300a%s\u300b", course.getGradeName(),

                    course.getSubjectName(), course.getCourseName()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Live courses open LivePlayActivityV4 and completed ones open
                // CourseBodPlayActivityV4, both with course id and type. Every other state shows a
                // CourseInfoPopup instead.
                if (status == CourseState.COURSE_LIVE) {
                    LivePlayActivityV4.launchActivity(
                            holder.itemView.getContext(), course.getCourseId(), course.getType());
                } else {
                    if (status == CourseState.COURSE_COMPLETE) {
                        CourseBodPlayActivityV4.start(holder.itemView.getContext(), course.getCourseId(),
                                course.getType());
                    } else {
                        // classroomView only serves as the parent view passed to showAtLocation,
                        // with Gravity.CENTER and zero offsets.
                        CourseInfoPopup microPopup = new CourseInfoPopup(
                                holder.itemView
                                        .getContext(), course);
                        microPopup.showAtLocation(holder.classroomView, Gravity
                                .CENTER, 0, 0);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull
                                   LayoutInflater inflater, @NonNull ViewGroup
            parent) {
        View root = inflater.inflate(R.layout.item_open_class_detail_v4, parent, false);
        // Rounds an 8dp radius on the corners chosen by the flags true, true, false, false. The
        // placeholder shows while a URL cover loads.
        CornerTransformV4 transformation = new
                CornerTransformV4(root.getContext(), SizeUtils.dp2px(8));
        transformation.setNeedCorner(true, true, false, false);

        requestOptions = new RequestOptions()
                .placeholder(R.drawable.open_class_cover_placeholder)
                .transform(transformation);

        return new ViewHolder(root);
    }

    /**
     * Holds the card's views, looked up once per inflated row. This is the same layout that
     * MicroListItemViewBinderV4 inflates.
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
