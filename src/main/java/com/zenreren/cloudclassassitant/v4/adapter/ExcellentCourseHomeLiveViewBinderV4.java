/*
 * Renders one course card whose badge and tap action depend on the live state derived from the
 * item's live status. A finished course shows its name, a live course shows a green flag and the
 * playing indicator, and any other state shows a "预告" tag with an orange flag and the short date
 * and time. The state is computed once per bind and captured by the click listener. Not-started
 * items open a CourseInfoPopup, live items open LivePlayActivityV4, and the rest open
 * CourseBodPlayActivityV4.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.common.CourseState;
import com.zenreren.cloudclassassitant.v4.ui.CourseBodPlayActivityV4;
import com.zenreren.cloudclassassitant.v4.ui.LivePlayActivityV4;
import com.zenreren.cloudclassassitant.v4.view.CourseInfoPopup;
import com.zenreren.cloudclassassitant.v4.view.PlayingView;

import me.drakeet.multitype.ItemViewBinder;

import course.CourseKindHelper;

/**
 * @description 精品课首页直播课程
 */
public class ExcellentCourseHomeLiveViewBinderV4 extends ItemViewBinder<ExcellentCourseBeanV4, ExcellentCourseHomeLiveViewBinderV4.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ExcellentCourseBeanV4 item) {
        // 图片
        if (!TextUtils.isEmpty(item.getCoverImg())) {
            // No Glide options are applied here, so covers get no placeholder or corner transform,
            // unlike the other binders.
            Glide.with(holder.itemView).load(item.getCoverImg()).into(holder.coverImage);
        } else {
            Glide.with(holder.itemView)
                    .load(R.drawable.big_conver)
                    .into(holder.coverImage);
        }
        // Holders are recycled, so all three markers are hidden first and each state branch turns
        // on only what it uses.
        holder.statusText.setVisibility(View.GONE);
        holder.previewText.setVisibility(View.GONE);
        holder.playingIndicator.setVisibility(View.GONE);
        // State 1 is finished, 2 is live, and any other value is shown as a preview.
        final int state = CourseKindHelper.getLiveState(item.getLiveStatus());
        // The finished branch clears the compound drawable so a flag left on a recycled holder by
        // another state disappears.
        if (state == CourseState.COURSE_COMPLETE) {
            // 已完课
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.statusText.setText(item.getCourseName());
        } else if (state == CourseState.COURSE_LIVE) {
            // 正在直播
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(holder.statusText.getResources().getDrawable(R.drawable.bg_course_flag_green), null, null, null);
            // The live branch shows the green flag together with the playing indicator. The
            // preview tag stays hidden.
            holder.playingIndicator.setVisibility(View.VISIBLE);
            // 正在直播
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("正在直播");
        } else {
            // 预告
            holder.statusText.setVisibility(View.VISIBLE);
            // The preview branch shows both the "预告" tag and the status text, the latter with an
            // orange flag and the date.
            holder.previewText.setVisibility(View.VISIBLE);
            holder.previewText.setText("预告");
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(holder.statusText.getResources().getDrawable(R.drawable.bg_course_flag_orange), null, null, null);
            // 时间转化
            String date = item.getClassDate().substring(item.getClassDate().indexOf("-") + 1);
            // The date is cut after its first hyphen, so "YYYY-MM-DD" with start time "HH:mm"
            // reads "MM-DD HH:mm".
            holder.statusText.setText(date + " " + item.getStartTime());
        }

        // state is final, so the click acts on the state seen at bind time. A preview with state 3
        // opens an info popup anchored on the status text instead of navigating.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only COURSE_NOT_STARTED opens the popup. Any state that is neither not-started
                // nor live, finished included, goes to the playback page.
                if (state == CourseState.COURSE_NOT_STARTED) {
                    // 预告弹出预告提示
                    CourseInfoPopup courseInfoPopup = new CourseInfoPopup(holder.itemView.getContext(), item);
                    // The popup is centred with zero offsets. The status text only provides the
                    // window token.
                    courseInfoPopup.showAtLocation(holder.statusText, Gravity.CENTER, 0, 0);

                } else {
                    if (state == CourseState.COURSE_LIVE) {
                        // 直播跳转直播页
                        LivePlayActivityV4.launchActivity(holder.itemView.getContext(), item.getCourseId(),item.getType());
                    } else {
                        // 已完课
                        CourseBodPlayActivityV4.start(holder.itemView.getContext(), item.getCourseId(),item.getType());
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // This binder builds no request options, so creating a holder needs nothing besides
        // inflation.
        return new ViewHolder(inflater.inflate(R.layout.item_course_card_live, parent, false));
    }

    /**
     * Caches the cover, the two badge texts and the playing indicator for the live card layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final SuperTextView statusText;
        private final SuperTextView previewText;
        private final PlayingView playingIndicator;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.img_cover);
            // 标记信息
            statusText = (SuperTextView) itemView.findViewById(R.id.tv_status);
            previewText = (SuperTextView) itemView.findViewById(R.id.tv_preview);
            //播放状态指示器
            playingIndicator = (PlayingView) itemView.findViewById(R.id.vertical_play_tag_view);

        }
    }
}
