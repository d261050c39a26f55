/*
 * Renders one detailed course row: cover, teacher avatar and name, a formatted course title and a
 * set of optional fields picked by live state. Finished and live courses show time and the
 * recommend, view and collect counts. A live course also gets a green "直播中" tag and the playing
 * indicator. Any other state shows "未开始" with classroom and date-time. The state computed during
 * bind is captured by the click listener, which navigates only for live and finished courses. The
 * rounded-corner Glide options are built in onCreateViewHolder and reused for every cover.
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
import com.zenreren.cloudclassassitant.v4.common.CourseState;
import com.zenreren.cloudclassassitant.v4.ui.CourseBodPlayActivityV4;
import com.zenreren.cloudclassassitant.v4.ui.LivePlayActivityV4;
import com.zenreren.cloudclassassitant.v4.view.PlayingView;

import me.drakeet.multitype.ItemViewBinder;

import course.CourseKindHelper;

/**
 * @description 名师风采详情  view binder
 */
public class FamousTeacherCourseDetailItemViewBinderV4 extends ItemViewBinder<ExcellentCourseBeanV4, FamousTeacherCourseDetailItemViewBinderV4.ViewHolder> {
    /**
     * Recreated with the same placeholder and transform on each onCreateViewHolder call, and used
     * by every cover load in onBindViewHolder.
     */
    private RequestOptions glideOptions;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ExcellentCourseBeanV4 item) {
        // 图片
        if (!TextUtils.isEmpty(item.getCoverImg())) {
            Glide.with(holder.itemView).asBitmap().load(item.getCoverImg()).apply(glideOptions).into(holder.coverImage);
        } else {
            // Fallback cover when no URL is given: _stu at server version 6411 or above, _famous
            // below.
            if (ConstDefine.SERVER_VERSION >= 6411) {
                Glide.with(holder.itemView).asBitmap().load(R.drawable.bg_course_default_cover_stu).apply(glideOptions).into(holder.coverImage);
            } else {
                Glide.with(holder.itemView).asBitmap().load(R.drawable.bg_course_default_cover_famous).apply(glideOptions).into(holder.coverImage);
            }
        }

        // 老师头像
        if (!TextUtils.isEmpty(item.getTeacherPhotoUrl())) {
            // An empty photo URL falls back to the user_icon drawable. The avatar load never uses
            // the corner options.
            Glide.with(holder.itemView).load(item.getTeacherPhotoUrl()).into(holder.teacherAvatar);
        } else {
            Glide.with(holder.itemView).load(R.drawable.user_icon).into(holder.teacherAvatar);
        }

        // Every optional view starts hidden so a recycled holder drops the previous state's layout,
        // and each branch below shows its own set. The teacher name is the only one always shown.
        holder.statusTag.setVisibility(View.GONE);
        holder.classroomText.setVisibility(View.GONE);
        holder.dateTimeText.setVisibility(View.GONE);
        holder.collectNumText.setVisibility(View.GONE);
        holder.viewNumText.setVisibility(View.GONE);
        holder.recommendNumText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.teacherNameText.setVisibility(View.GONE);

        // The playing indicator is reset with the other optional views and turned back on only for
        // the live state.
        holder.playingIndicator.setVisibility(View.GONE);

        // Default time text is the full class date plus start time. The live branch replaces it
        // with "start-end", and the preview branch keeps it hidden.
        holder.timeText.setText(item.getClassDate() + " " + item.getStartTime());
        holder.teacherNameText.setText(item.getTeacherName());
        holder.teacherNameText.setVisibility(View.VISIBLE);

        // Computed once and captured by the click listener, so a tap acts on the state at bind
        // time.
        final int state = CourseKindHelper.getLiveState(item.getLiveStatus());
        // States 1 and 2 share the counts layout. State 1 gets the orange flag but its tag stays
        // hidden; only state 2 shows the tag, as "直播中" with the green flag.
        if (state == CourseState.COURSE_COMPLETE || state == CourseState.COURSE_LIVE) {
            // 已完课或直播中
            holder.courseNameText.setText(item.getCourseName());
            // The counts are turned into text by string concatenation, so a count of 12 displays
            // as "12".
            holder.recommendNumText.setVisibility(View.VISIBLE);
            holder.viewNumText.setVisibility(View.VISIBLE);
            holder.collectNumText.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            if (state == CourseState.COURSE_LIVE) {
                // 直播
                holder.timeText.setText(item.getStartTime() + "-" + item.getEndTime());
            }
            holder.recommendNumText.setText("" + item.getRecommendNums() + "");
            holder.viewNumText.setText("" + item.getViewNums() + "");
            holder.collectNumText.setText("" + item.getCollectNums() + "");

            // The orange flag is applied for both states. The live block then replaces it with the
            // green flag.
            holder.statusTag.setCompoundDrawablesWithIntrinsicBounds(holder.statusTag.getResources().getDrawable(R.drawable.bg_course_flag_orange), null, null, null);
            if (state == CourseState.COURSE_LIVE) {
                holder.playingIndicator.setVisibility(View.VISIBLE);
                // 直播
                holder.statusTag.setVisibility(View.VISIBLE);
                holder.statusTag.setCompoundDrawablesWithIntrinsicBounds(holder.statusTag.getResources().getDrawable(R.drawable.bg_course_flag_green), null, null, null);
                holder.statusTag.setText("直播中");
            }
        } else {
            // 预告
            holder.courseNameText.setText(item.getCourseName());
            // The preview branch swaps the counts for classroom and date-time and shows the tag as
            // "未开始".
            holder.classroomText.setVisibility(View.VISIBLE);
            holder.dateTimeText.setVisibility(View.VISIBLE);
            holder.statusTag.setVisibility(View.VISIBLE);
            holder.statusTag.setText("未开始");
            holder.classroomText.setText(item.getClassroomName());
            // substring(5) drops the first five characters, so "YYYY-MM-DD" becomes "MM-DD",
            // followed by " start-end". A date shorter than five characters throws
            // StringIndexOutOfBoundsException.
            holder.dateTimeText.setText(item.getClassDate().substring(5) + " " + item.getStartTime() + "-" + item.getEndTime());
        }
        // Runs after both branches and replaces the plain course name they set. At 6411 or above
        // it reads "college 《course》"; below that it reads "gradesubject 《course》" with no space
        // between grade and subject.
        if (ConstDefine.SERVER_VERSION >= 6411) {
            holder.courseNameText.setText(String.format("%s 《%s》", item.getCollegeName(), item.getCourseName()));
        } else {
            holder.courseNameText.setText(String.format("%s%s 《%s》", item.getGradeName(), item.getSubjectName(), item.getCourseName()));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only states 1 and 2 navigate; preview items ignore the click.
                if (state == CourseState.COURSE_LIVE) {
                    // 直播跳转直播页
                    LivePlayActivityV4.launchActivity(holder.itemView.getContext(), item.getCourseId(),item.getType());
                } else if (state == CourseState.COURSE_COMPLETE) {
                    // 跳转课程详情页（已完课）
                    CourseBodPlayActivityV4.start(holder.itemView.getContext(), item.getCourseId(),item.getType());
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates the detail layout and sets up an 8dp corner transform, flagging only the first
        // two of its four corners.
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.item_course_detail_famous, parent, false));
        CornerTransformV4 cornerTransform = new CornerTransformV4(viewHolder.itemView.getContext(), SizeUtils.dp2px(8));
        cornerTransform.setNeedCorner(true, true, false, false);
        glideOptions = new RequestOptions().placeholder(R.drawable.ic_holder_img_rect)
                .transform(cornerTransform);
        return viewHolder;
    }

    /**
     * The title goes into the view with id tv_tec_name, and the status tag is the view with id
     * tv_preview. teacherAvatar is the only field that is not final.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView courseNameText;
        private final SuperTextView statusTag;
        private final TextView teacherNameText;
        private final TextView timeText;
        private final TextView recommendNumText;
        private final TextView viewNumText;
        private final TextView collectNumText;
        private final TextView classroomText;
        private final TextView dateTimeText;
        private final PlayingView playingIndicator;
        private ImageView teacherAvatar;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.img_cover);
            courseNameText = (TextView) itemView.findViewById(R.id.tv_tec_name);
            statusTag = (SuperTextView) itemView.findViewById(R.id.tv_preview);
            teacherNameText = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            recommendNumText = (TextView) itemView.findViewById(R.id.tv_recommend_num);
            viewNumText = (TextView) itemView.findViewById(R.id.tv_view_num);
            collectNumText = (TextView) itemView.findViewById(R.id.tv_collect_num);
            classroomText = (TextView) itemView.findViewById(R.id.tv_classroom);
            dateTimeText = (TextView) itemView.findViewById(R.id.tv_date_time);
            //播放状态指示器
            playingIndicator = (PlayingView) itemView.findViewById(R.id.vertical_play_tag_view);
            teacherAvatar = itemView.findViewById(R.id.img_teacher_photo);
        }
    }
}
