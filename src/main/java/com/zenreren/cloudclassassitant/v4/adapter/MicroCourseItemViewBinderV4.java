/*
 * Turns ExcellentCourseBeanV4 items into micro-course cards for a multitype list.
 * onCreateViewHolder inflates the card, and its ViewHolder looks up the child views once.
 * onBindViewHolder then fills those views for each item as rows are recycled. Every card takes its
 * height from one pixel value kept on the binder. A tap on the dedicated click icon goes to an
 * optional CourseClickListener, while a tap on the rest of the card opens MicroCoursePlayActivity
 * for that course.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.coorchice.library.SuperTextView;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.ui.MicroCoursePlayActivity;
import com.zhongjh.albumcamerarecorder.R;

import me.drakeet.multitype.ItemViewBinder;

public class MicroCourseItemViewBinderV4 extends ItemViewBinder<ExcellentCourseBeanV4,
        MicroCourseItemViewBinderV4.ViewHolder> {

    /**
     * Card height in pixels: 104dp converted for the current screen density. The one value serves
     * every row this binder binds.
     */
    private int coverHeight = SizeUtils.dp2px(104);
    private CourseClickListener listener;

    /**
     * The listener may be null, in which case taps on the click icon are ignored.
     */
    public MicroCourseItemViewBinderV4(CourseClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull
            final ExcellentCourseBeanV4 course) {
        holder.getAdapterPosition();
        // The height is written on every bind, so a recycled card picks up any value set through
        // setCoverHeight since it was last bound.
        ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
        layoutParams.height = coverHeight;
        holder.cardView.setLayoutParams(layoutParams);
        // Covers are center-cropped first and then given 8dp rounded corners. An empty or null URL
        // loads the bundled default cover with the same transforms, rather than leaving the
        // previous item's image in a recycled row.
        if (!TextUtils.isEmpty(course.getCoverImg())) {
            Glide.with(holder.itemView)
                    .load(course.getCoverImg())
                    .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(8)))
                    .into(holder.coverImage);
        } else {
            Glide.with(holder.itemView)
                    .load(R.drawable.open_class_cover_default_d)
                    .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(8)))
                    .into(holder.coverImage);
        }
        holder.titleView.setText(course.getCourseName());
        holder.viewCountView.setText(course.getSeeNum() + "");
        // These three views are hidden on every bind, and nothing here shows them again.
        holder.tagView.setVisibility(View.GONE);
        holder.badgeIcon.setVisibility(View.GONE);
        holder.editIcon.setVisibility(View.GONE);
        //回复个数
        holder.replyCountView.setText(course.getReplyNum() + "");
        //查看个数
        String seeNumText = course.getSeeNum() + "";
        // Rebuilds the view count as a span that replaces the plain text set above. For a text
        // such as 12/30, indexOf gives 2, so the color parsed from the hex string covers only 12.
        // Without a slash no span is added and the text keeps the view's own color.
        SpannableString seeNumSpan = new SpannableString(seeNumText);
        if (seeNumText.indexOf("/") >= 0) {
            seeNumSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, seeNumText.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.viewCountView.setText(seeNumSpan);
        //推荐数
        holder.recommendCountView.setText(course.getRecommendNums() + "");
        // Listeners are set on each bind so the closures capture the course now in this row.
        // setOnClickListener replaces the listener left from the row's previous item.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCourseClick(course);
                }
            }
        });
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
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_micro_course_v4,
                parent, false);
        return new ViewHolder(root);
    }

    /**
     * Takes pixels. Rows already on screen keep their old height until they are bound again.
     */
    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;
        private final TextView titleView;
        private final ImageView clickView;
        private CardView cardView;
        private TextView replyCountView, viewCountView;
        private SuperTextView tagView;
        private ImageView badgeIcon;
        private ImageView editIcon;
        private TextView recommendCountView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.img_open_class_cover);
            titleView = itemView.findViewById(R.id.tv_micro_course_title);
            clickView = itemView.findViewById(R.id.iv_micro_course_click);
            replyCountView = itemView.findViewById(R.id.tv_micro_course_reply);
            viewCountView = itemView.findViewById(R.id.tv_open_class_view_count);
            tagView = itemView.findViewById(R.id.stv_micro_course_tag);
            badgeIcon = itemView.findViewById(R.id.iv_filter_close);
            editIcon = itemView.findViewById(R.id.iv_edit);
            recommendCountView = itemView.findViewById(R.id.tv_open_class_collect_count);
            cardView = itemView.findViewById(R.id.card_micro_course);
        }
    }

    /**
     * Callback for taps on a card's click icon, receiving the bound course.
     */
    public interface CourseClickListener {
        void onCourseClick(ExcellentCourseBeanV4 course);
    }
}
