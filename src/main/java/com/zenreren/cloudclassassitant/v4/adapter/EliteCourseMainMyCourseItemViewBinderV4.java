/*
 * Renders one course card on the student layout: cover, course name, a class or teacher label with
 * a matching leading icon, and a short date with start time. Tapping the card opens
 * CourseBodPlayActivityV4 with the course id and type. The rounded-corner Glide options are built
 * in onCreateViewHolder and reused for every cover load in onBindViewHolder. For type 2 items the
 * label is switched to the teacher name; for other types it keeps the class name, with a
 * placeholder text when that name is empty.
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
 * @description 精品课首页我的课程
 */
public class EliteCourseMainMyCourseItemViewBinderV4 extends ItemViewBinder<ExcellentCourseBeanV4, EliteCourseMainMyCourseItemViewBinderV4.ViewHolder> {
    /**
     * Rebuilt identically on each onCreateViewHolder call and read by every bind. It is non-null
     * at bind time because a holder is always created before it is bound.
     */
    private RequestOptions glideOptions;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ExcellentCourseBeanV4 item) {
        if (!TextUtils.isEmpty(item.getCoverImg())) {
            // 图片
            Glide.with(holder.itemView).asBitmap().load(item.getCoverImg()).apply(glideOptions).into(holder.coverImage);
        } else {
            // Fallback cover when no URL is given. At 6411 or above, type 3 uses _stu1 and other
            // types use _stu. Below 6411, type 2 uses _stu and other types use _stu1.
            if (ConstDefine.SERVER_VERSION >= 6411) {
                if (item.getType() == 3) {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.bg_course_default_cover_stu1).apply(glideOptions).into(holder.coverImage);
                } else {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.bg_course_default_cover_stu).apply(glideOptions).into(holder.coverImage);
                }
            } else {
                if (item.getType() == 2) {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.bg_course_default_cover_stu).apply(glideOptions).into(holder.coverImage);
                } else {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.bg_course_default_cover_stu1).apply(glideOptions).into(holder.coverImage);
                }
            }
        }
        holder.courseNameText.setText(item.getCourseName());
        holder.classNameText.setText(item.getClassName());
        // The substring after the first hyphen drops the leading segment, so "YYYY-MM-DD" becomes
        // "MM-DD". A date without a hyphen is kept whole, because indexOf gives -1 and the start
        // index becomes 0.
        String date = item.getClassDate().substring(item.getClassDate().indexOf("-") + 1);
        holder.timeText.setText(date + " " + item.getStartTime());

        // The icon is set in both branches so a recycled holder never keeps the other type's icon.
        // For type 2 the class name set just above is replaced by the teacher name.
        if (item.getType() == 2) {
            holder.classNameText.setCompoundDrawablesWithIntrinsicBounds(holder.classNameText.getResources().getDrawable(R.drawable.ic_teacher), null, null, null);
            holder.classNameText.setText(item.getTeacherName());
        } else {
            holder.classNameText.setCompoundDrawablesWithIntrinsicBounds(holder.classNameText.getResources().getDrawable(R.drawable.bg_course_class), null, null, null);
        }
        // Runs after the type switch. A type 2 item keeps the teacher name, while any other type
        // with an empty class name shows "未知班级" in place of the blank.
        if (TextUtils.isEmpty(item.getClassName())) {
            if (item.getType() == 2) {
                holder.classNameText.setText(item.getTeacherName());
            } else {
                holder.classNameText.setText("未知班级");
            }
        }
        // The type is passed along with the id, so the playback page receives the same type that
        // chose this card's icon and label.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                CourseBodPlayActivityV4.start(holder.itemView.getContext(), item.getCourseId(),item.getType());
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Uses the student card layout with the same 8dp corner transform, flagging only the first
        // two of its four corners.
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.item_course_card_student, parent, false));
        CornerTransformV4 cornerTransform = new CornerTransformV4(viewHolder.itemView.getContext(), SizeUtils.dp2px(8));
        cornerTransform.setNeedCorner(true, true, false, false);
        glideOptions = new RequestOptions().placeholder(R.drawable.ic_holder_img_rect)
                .transform(cornerTransform);
        return viewHolder;
    }

    /**
     * Holds the four views this binder fills. The label uses the tv_tec_name id even when it shows
     * a class name.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView courseNameText;
        private final TextView timeText;
        private final TextView classNameText;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.img_cover);
            courseNameText = (TextView) itemView.findViewById(R.id.tv_course_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            classNameText = (TextView) itemView.findViewById(R.id.tv_tec_name);
        }
    }
}
