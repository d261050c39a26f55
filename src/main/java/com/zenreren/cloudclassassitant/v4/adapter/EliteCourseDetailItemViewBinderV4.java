/*
 * Binds a featured course into a card whose layout depends on the live state. The live state is
 * derived from the bean's live status, and the course kind from its type. Every optional view is
 * hidden first. The state branch then shows its own set: counts and times for live or finished
 * courses, a "预告" tag with location and date range for ones not yet started. The kind then adjusts
 * the teacher line and the title. The same state decides what a tap opens: the live player,
 * recorded playback, or an info popup.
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
import com.coorchice.library.SuperTextView;
import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.common.CornerTransformV4;
import com.zenreren.cloudclassassitant.v4.common.CourseState;
import com.zenreren.cloudclassassitant.v4.common.CourseType;
import com.zenreren.cloudclassassitant.v4.ui.CourseBodPlayActivityV4;
import com.zenreren.cloudclassassitant.v4.ui.LivePlayActivityV4;
import com.zenreren.cloudclassassitant.v4.view.CourseInfoPopup;
import com.zenreren.cloudclassassitant.v4.view.PlayingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

import com.bumptech.glide.request.RequestOptions;

import course.CourseKindHelper;

/**
 * 优秀课程列表项
 */

public class EliteCourseDetailItemViewBinderV4 extends ItemViewBinder<ExcellentCourseBeanV4, EliteCourseDetailItemViewBinderV4.ViewHolder> {


    /**
     * Built in onCreateViewHolder and reused by every cover load, so creation must happen before
     * binding.
     */
    private RequestOptions requestOptions;

    /**
     * 判断日期是否是本年
     */
    public static boolean isCurrentYear(String dateString) {
        // Parses with the device's default locale and time zone. Text that doesn't parse as
        // yyyy-MM-dd prints a stack trace and returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();

        try {
            Date date = sdf.parse(dateString);
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // Compared with the current year from a fresh Calendar, so the answer changes when the
            // year rolls over.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            return year == currentYear;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ExcellentCourseBeanV4 bean) {


        // Final so the click listener can capture it; it drives the cover, the visible views and
        // the tap action.
        final int status = CourseKindHelper.getLiveState(bean.getLiveStatus());


        if (!TextUtils.isEmpty(bean.getCoverImg())) {
            Glide.with(holder.itemView).asBitmap()
                    .load(bean.getCoverImg())
                    .apply(requestOptions)
                    .into(holder.coverImage);
        } else {

            // Without a cover URL, finished courses get one default image and every other state
            // gets the other.
            if (status == CourseState.COURSE_COMPLETE) {

                Glide.with(holder.itemView).asBitmap()
                        .load(R.drawable.v4_school_custom_img)
                        .apply(requestOptions)
                        .into(holder.coverImage);


            } else {
                Glide.with(holder.itemView).asBitmap()
                        .load(R.drawable.v4_class_custom_img)
                        .apply(requestOptions)
                        .into(holder.coverImage);

            }

        }


        // Holders are recycled, so every optional view is reset to hidden. Each state branch below
        // reveals only what it needs.
        holder.statusBadge.setVisibility(View.GONE);
        holder.locationText.setVisibility(View.GONE);
        holder.dateRangeText.setVisibility(View.GONE);
        holder.teacherText.setVisibility(View.GONE);
        holder.viewCount.setVisibility(View.GONE);
        holder.recommendCount.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.collectCount.setVisibility(View.GONE);
        holder.playingView.setVisibility(View.GONE);
        holder.liveTag.setVisibility(View.GONE);

        // substring(5) drops the "yyyy-" part of a yyyy-MM-dd date, leaving "MM-dd" before the
        // times, so classDate needs at least five characters.
        holder.timeText.setText(bean.getClassDate().substring(5) + " " + bean.getStartTime() + "-" + bean.getEndTime()); //月日和时间

        if (status == CourseState.COURSE_COMPLETE || status == CourseState.COURSE_LIVE) {

            holder.courseName.setText(bean.getCourseName());
            holder.recommendCount.setVisibility(View.VISIBLE);
            holder.viewCount.setVisibility(View.VISIBLE);
            holder.collectCount.setVisibility(View.VISIBLE);
            holder.teacherText.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            // A raw live status of 2 shows only the start and end times, with no date.
            if (bean.getLiveStatus() == 2) {
                holder.timeText.setText(bean.getStartTime() + "-" + bean.getEndTime());
            }

            holder.teacherText.setText(bean.getClassroomName());
            holder.recommendCount.setText(bean.getRecommendNums() + "");
            holder.viewCount.setText(bean.getViewNums() + "");
            holder.collectCount.setText(bean.getCollectNums() + "");

            // The review icon is the default. It is swapped for the live icon below, and the badge
            // is shown only in the live case.
            holder.statusBadge.setCompoundDrawablesWithIntrinsicBounds(holder.statusBadge.getResources().getDrawable(R.drawable.course_review), null, null, null);


            if (status == CourseState.COURSE_LIVE) {
                holder.playingView.setVisibility(View.VISIBLE);
                holder.statusBadge.setVisibility(View.VISIBLE);
                holder.statusBadge.setCompoundDrawablesWithIntrinsicBounds(holder.statusBadge.getResources().getDrawable(R.drawable.course_live), null, null, null); // 直播中图标
                holder.statusBadge.setText("直播中");

            }

        } else if (status == CourseState.COURSE_NOT_STARTED) {


            // Not-started courses show the "预告" tag, classroom and date range instead of the
            // counts and time line.
            holder.courseName.setText(bean.getCourseName());
            holder.locationText.setVisibility(View.VISIBLE);
            holder.dateRangeText.setVisibility(View.VISIBLE);

            holder.statusBadge.setVisibility(View.GONE);
            holder.liveTag.setVisibility(View.VISIBLE);
            holder.liveTag.setText("预告");
            holder.statusBadge.setText("未开始");

            holder.locationText.setText(bean.getClassroomName());
            // The year is dropped from the date range only when the class falls in the current
            // year; otherwise the full date is kept.
            if (isCurrentYear(bean.getClassDate())) {
                holder.dateRangeText.setText(bean.getClassDate().substring(5) + " " + bean.getStartTime() + "-" + bean.getEndTime());
            } else {
                holder.dateRangeText.setText(bean.getClassDate() + " " + bean.getStartTime() + "-" + bean.getEndTime());
            }


        }


        // The teacher line defaults to the teacher icon. Famous-teacher courses swap it for the
        // share icon and replace the classroom name with the teacher's name.
        holder.teacherText.setCompoundDrawablesWithIntrinsicBounds(holder.teacherText.getResources().getDrawable(R.drawable.teacher_icon_course), null, null, null);
        final int kind = CourseKindHelper.getCourseKind(bean.getType());

        if (kind == CourseType.COURSE_FAMOUS_TEACHER) {


            holder.teacherText.setCompoundDrawablesWithIntrinsicBounds(holder.teacherText.getResources().getDrawable(R.drawable.v4_share_icon), null, null, null);

            holder.teacherText.setText(bean.getTeacherName());

            holder.courseName.setText(bean.getCourseName());


        } else if (kind == CourseType.COURSE_COMMON) {

            holder.courseName.setText(bean.getCourseName());


        } else if (kind == CourseType.COURSE_OPEN_CLASS) {

            // Open classes get a composite title, for example teacher·gradeSubject  <<course>>.
            holder.courseName.setText(bean.getTeacherName() + "·" + bean.getGradeName() + bean.getSubjectName() + "  " + "<<" + bean.getCourseName() + ">>");


        }


        // Live courses open the live player and finished ones open playback. Any other state shows
        // an info popup; teacherText is passed only to supply the window it is centred in.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (status == CourseState.COURSE_LIVE) {
                    // 直播课程
                    LivePlayActivityV4.launchActivity(holder.itemView.getContext(), bean.getCourseId(), bean.getType());

                } else if (status == CourseState.COURSE_COMPLETE) {

                    CourseBodPlayActivityV4.start(holder.itemView.getContext(), bean.getCourseId(), bean.getType());

                } else {

                    CourseInfoPopup popup = new CourseInfoPopup(holder.itemView.getContext(), bean);
                    popup.showAtLocation(holder.teacherText, Gravity.CENTER, 0, 0);
                }

            }
        });

    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // Each new holder rebuilds the shared cover options with an 8 dp radius rounding the first
        // two corners and the default placeholder.
        View view = inflater.inflate(R.layout.v4_item_course_view_collect, parent, false);
        CornerTransformV4 cornerTransform = new CornerTransformV4(view.getContext(), SizeUtils.dp2px(8.0F));
        cornerTransform.setNeedCorner(true, true, false, false);
        requestOptions = new RequestOptions().placeholder(R.drawable.default_img).transform(cornerTransform);
        return new ViewHolder(view);
    }


    /**
     * Caches the card's child views. Several of them are toggled on each bind according to the
     * course state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private final ImageView coverImage;  //课程封面
        private final TextView courseName;  //课程名字

        private final TextView teacherText; //老师的姓名or班级
        private final SuperTextView statusBadge;  //状态显示容器
        private final TextView timeText; //时间显示容器


        private final TextView viewCount; //播放数量
        private final TextView collectCount; //收藏数量
        private final TextView recommendCount;//推荐次数

        private final TextView locationText;//地点
        private final TextView dateRangeText;//日期

        private final PlayingView playingView;

        private final SuperTextView liveTag;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.iv_cover);

            courseName = itemView.findViewById(R.id.tv_title);
            statusBadge = itemView.findViewById(R.id.tv_status_badge);
            teacherText = itemView.findViewById(R.id.tv_teacher);
            timeText = itemView.findViewById(R.id.tv_time);
            recommendCount = itemView.findViewById(R.id.tv_recommend_count);
            viewCount = itemView.findViewById(R.id.tv_view_count);
            collectCount = itemView.findViewById(R.id.tv_count);
            locationText = itemView.findViewById(R.id.tv_location);
            dateRangeText = itemView.findViewById(R.id.tv_date_range);


            playingView = itemView.findViewById(R.id.playing_view);

            liveTag = itemView.findViewById(R.id.tv_live_status);


        }
    }
}
