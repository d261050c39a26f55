/*
 * Renders one course card: cover image, course name, teacher name, a short date with start time
 * and the teacher's avatar. Tapping the card opens CourseBodPlayActivityV4 with the item's course
 * id and type. onCreateViewHolder inflates the card and builds the rounded-corner Glide options.
 * onBindViewHolder then applies those options to every cover load, so binding depends on at least
 * one holder having been created first, which RecyclerView guarantees.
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
import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.common.CornerTransformV4;
import com.zenreren.cloudclassassitant.v4.ui.CourseBodPlayActivityV4;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @description 精品课首页名师课程
 */
public class EliteCourseHomeFamousCourseItemViewBinderV4 extends ItemViewBinder<ExcellentCourseBeanV4, EliteCourseHomeFamousCourseItemViewBinderV4.ViewHolder> {
    /**
     * Shared by all holders of this binder and reassigned on each onCreateViewHolder call. Every
     * assignment builds the same placeholder and corner transform, so whichever instance is
     * current gives the same result.
     */
    private RequestOptions glideOptions;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ExcellentCourseBeanV4 item) {
        // 图片
        if (!TextUtils.isEmpty(item.getCoverImg())) {
            Glide.with(holder.itemView).asBitmap().load(item.getCoverImg()).apply(glideOptions).into(holder.coverImage);
        } else {
            // Fallback cover when the item has no cover URL. At server version 6411 or above, type
            // 3 gets the _tea drawable and any other type gets _stu. Below 6411, type 2 gets
            // _famous and any other type gets _tea.
            if (ConstDefine.SERVER_VERSION >= 6411) {
                if (item.getType() == 3) {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.bg_course_default_cover_tea).apply(glideOptions).into(holder.coverImage);
                } else {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.bg_course_default_cover_stu).apply(glideOptions).into(holder.coverImage);
                }
            } else {
                if (item.getType() == 2) {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.bg_course_default_cover_famous).apply(glideOptions).into(holder.coverImage);
                } else {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.bg_course_default_cover_tea).apply(glideOptions).into(holder.coverImage);
                }
            }

        }
        holder.courseNameText.setText(item.getCourseName());
        holder.teacherNameText.setText(item.getClassName());
        // 时间转化
        String date = item.getClassDate().substring(item.getClassDate().indexOf("-") + 1);
        holder.timeText.setText(date + " " + item.getStartTime());

        // The avatar load skips glideOptions, so it gets neither the placeholder nor the rounded
        // corners.
        Glide.with(holder.itemView).load(item.getTeacherPhotoUrl()).into(holder.teacherAvatar);

        holder.teacherNameText.setText(item.getTeacherName());

        // A new listener replaces the old one on every bind, so a recycled holder always opens the
        // course it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseBodPlayActivityV4.start(holder.itemView.getContext(), item.getCourseId(),item.getType());
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.item_course_card_famous, parent, false));
        // 8dp radius converted to pixels. Only the first two of the transform's four corner flags
        // are switched on.
        CornerTransformV4 cornerTransform = new CornerTransformV4(viewHolder.itemView.getContext(), SizeUtils.dp2px(8));
        cornerTransform.setNeedCorner(true, true, false, false);
        glideOptions = new RequestOptions().placeholder(R.drawable.ic_holder_img_rect)
                .transform(cornerTransform);
        return viewHolder;
    }

    /**
     * Looks up the five card views once per inflated layout so each bind only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView courseNameText;
        private final TextView timeText;
        private final TextView teacherNameText;
        private final ImageView teacherAvatar;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.img_cover);
            courseNameText = (TextView) itemView.findViewById(R.id.tv_course_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            teacherNameText = (TextView) itemView.findViewById(R.id.tv_tec_name);

            teacherAvatar = (ImageView) itemView.findViewById(R.id.ic_tec_photo);
        }
    }
}
