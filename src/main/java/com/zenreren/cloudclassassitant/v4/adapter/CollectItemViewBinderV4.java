/*
 * Binds a favourited course into a card. It shows a cover, the date and start time, the classroom,
 * view, favourite and recommend counts, the teacher's avatar and name, and the course title.
 * onCreateViewHolder builds the shared Glide options (placeholder plus rounded corners) that every
 * cover load then applies, so it must run before any bind, which RecyclerView ensures. The course
 * kind is worked out once per bind and used both to pick a fallback cover and to choose which
 * player a tap opens.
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
import com.frank.videoedit.R;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.common.CornerTransformV4;
import com.zenreren.cloudclassassitant.v4.common.CourseType;
import com.zenreren.cloudclassassitant.v4.ui.CourseBodPlayActivityV4;
import com.zenreren.cloudclassassitant.v4.ui.MicroCoursePlayActivity;

import course.CourseKindHelper;

import me.drakeet.multitype.ItemViewBinder;

import com.bumptech.glide.request.RequestOptions;

/**
 * 我的收藏
 */

public class CollectItemViewBinderV4 extends ItemViewBinder<ExcellentCourseBeanV4, CollectItemViewBinderV4.ViewHolder> {



    /**
     * Overwritten each time a holder is created. Every instance is built the same way, so any one
     * of them serves all rows.
     */
    private RequestOptions requestOptions;



    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.v4_item_collect_course, parent, false);
        // An 8 dp radius is converted to pixels for this device. The flags round only the first
        // two of the four corners.
        CornerTransformV4 cornerTransform = new CornerTransformV4(view.getContext(), SizeUtils.dp2px(8.0F));
        cornerTransform.setNeedCorner(true, true, false, false);
        requestOptions = new RequestOptions().placeholder(R.drawable.default_img).transform(cornerTransform);
        return new ViewHolder(view);
    }

    /**
     * The cover comes from the bean's URL when present. Otherwise a default image is chosen by
     * course kind, and for kind 1 by whether the current user is the teacher. A kind outside 1–4
     * with no cover URL clears the cover.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ExcellentCourseBeanV4 bean) {

        // Final so the click listener below can capture it. The same value decides both the
        // fallback cover and the player.
        final int kind = CourseKindHelper.getCourseKind(bean.getType());

        if (!TextUtils.isEmpty(bean.getCoverImg())) {
            Glide.with(holder.itemView)
                    .asBitmap()
                    .load(bean.getCoverImg())
                    .apply(requestOptions)
                    .into(holder.coverImage);
        } else {
            if (kind == CourseType.COURSE_OPEN_CLASS) {

                Glide.with(holder.itemView)
                        .asBitmap()
                        .load(R.drawable.localrecod_img)
                        .apply(requestOptions)
                        .into(holder.coverImage);


            } else if (kind == CourseType.COURSE_FAMOUS_TEACHER) {

                // Same 6411 server-version split as elsewhere: newer servers get the boutique
                // image, older ones the micro image.
                if (ConstDefine.SERVER_VERSION >= 6411) {

                    Glide.with(holder.itemView)
                            .asBitmap()
                            .load(R.drawable.v4_school_boutique_img)
                            .apply(requestOptions)
                            .into(holder.coverImage);
                } else {
                    Glide.with(holder.itemView)
                            .asBitmap()
                            .load(R.drawable.v4_school_micro_img)
                            .apply(requestOptions)
                            .into(holder.coverImage);

                }
            } else if (kind == CourseType.COURSE_MICRO) {

                Glide.with(holder.itemView)
                        .asBitmap()
                        .load(R.drawable.micro_course_img)
                        .apply(requestOptions)
                        .into(holder.coverImage);


            } else if (kind == CourseType.COURSE_COMMON) {


                // A course whose teacher ID equals the signed-in user's ID gets the custom-course
                // image; anyone else's gets the class-resource image.
                if (bean.getTeacherId().equals(CurrentUser.UserID)) {

                    Glide.with(holder.itemView)
                            .asBitmap()
                            .load(R.drawable.v4_school_custom_img)
                            .apply(requestOptions)
                            .into(holder.coverImage);

                } else {


                    Glide.with(holder.itemView)
                            .asBitmap()
                            .load(R.drawable.v4_class_resouce_img)
                            .apply(requestOptions)
                            .into(holder.coverImage);
                }
            } else {
                // Clearing cancels any earlier load still aimed at this recycled view, so it can't
                // land later. Then the old bitmap is removed.
                Glide.with(holder.itemView).clear(holder.coverImage);
                holder.coverImage.setImageDrawable(null);
            }

        }



        // Date and start time are joined with one space.
        holder.dateText.setText(bean.getClassDate() + " " + bean.getStartTime());
        holder.tagText.setText(bean.getClassroomName());
        // Concatenating with "" turns each count into text before it is shown.
        holder.collectCount.setText(bean.getCollectNums() + "");
        holder.viewCount.setText(bean.getViewNums() + "");
        holder.recommendCount.setText(bean.getRecommendNums() + "");

        // The teacher name is set below; the classroom name goes to the location view above.
        Glide.with(holder.itemView)
                .load(bean.getTeacherPhotoUrl())
                .into(holder.teacherAvatar);
        holder.teacherName.setText(bean.getTeacherName());


        holder.courseName.setText(bean.getCourseName());


        // Micro courses open the micro player with the whole bean. Every other kind opens playback
        // with just the course ID and raw type.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (kind == CourseType.COURSE_MICRO) {
                    //微课
                    MicroCoursePlayActivity.launchWithData(holder.itemView.getContext(), bean);

                } else {

                    CourseBodPlayActivityV4.start(holder.itemView.getContext(), bean.getCourseId(), bean.getType());
                }


            }
        });


    }


    /**
     * Caches the card's child views, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {



        private final ImageView coverImage;  //课程封面
        private final ImageView teacherAvatar; //头像
        private final TextView courseName;  //课程名字
        private final TextView teacherName; //老师的姓名
        private final TextView tagText;
        private final TextView dateText; //课程日期
        private final TextView viewCount; //播放数量
        private final TextView collectCount; //收藏数量
        private final TextView recommendCount;//推荐次数
        private final TextView sideText;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.iv_cover);
            teacherAvatar = itemView.findViewById(R.id.iv_teacher_avatar);
            courseName = itemView.findViewById(R.id.tv_title);
            teacherName = itemView.findViewById(R.id.tv_teacher);
            dateText = itemView.findViewById(R.id.tv_time);
            collectCount = itemView.findViewById(R.id.tv_collect_count);
            viewCount = itemView.findViewById(R.id.tv_view_count);
            recommendCount = itemView.findViewById(R.id.tv_count);
            tagText = itemView.findViewById(R.id.tv_location);
            sideText = itemView.findViewById(R.id.tv_date_range);
        }
    }
}
