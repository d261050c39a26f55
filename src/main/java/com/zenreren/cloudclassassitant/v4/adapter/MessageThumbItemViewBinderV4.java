/*
 * Renders one "liked your course" notification row from a MessageThumbBean and wires its taps. The
 * cover comes from the bean's URL or from a default image chosen by the raw course type. How raw
 * types map to images and players depends on whether the server version is 6411 or above. A row
 * tap opens the live or micro player directly for some types and asks openCourse to check the play
 * status for the rest. An avatar tap opens the liker's home page.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;
import alratia.api.CloudApiCalls;
import course.CourseKindHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.v4.bean.MessageThumbBean;
import com.zenreren.cloudclassassitant.v4.common.CourseState;
import com.zenreren.cloudclassassitant.v4.common.CourseType;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.ui.CourseBodPlayActivityV4;
import com.zenreren.cloudclassassitant.v4.ui.LivePlayActivityV4;
import com.zenreren.cloudclassassitant.v4.ui.MicroCoursePlayActivity;
import com.zenreren.cloudclassassitant.v4.ui.PersonalHomePageActivityV4;
import com.zenreren.useraccount.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

import com.bumptech.glide.request.RequestOptions;

public class MessageThumbItemViewBinderV4 extends ItemViewBinder<MessageThumbBean, MessageThumbItemViewBinderV4.ViewHolder> {

    private final int typeUser = 1;
    private final int typeCourse = 2;
    private final int typeImage = 3;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_message_thumb_v4, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MessageThumbBean itemBean) {


        // Every course type gets some default image here. Types not matched below fall back to
        // message_cover_default_common, so the cover is never left empty.
        if (TextUtils.isEmpty(itemBean.getCoverImgUrl())) { // 没有封面时按课程类型加载默认封面

            // This branch uses the raw course type, not CourseKindHelper, and its numbering
            // depends on the server version. On servers at 6411 or above, type 1 gets the live
            // default and type 5 the open-class default. For example, a type 1 course shows the
            // live image here but the common image on an older server.
            if (ConstDefine.SERVER_VERSION >= 6411) {

                if (itemBean.getCourseType() == 5) {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.open_class_cover_default_a).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
                } else if (itemBean.getCourseType() == 2) {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.open_class_cover_default_b).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
                } else if (itemBean.getCourseType() == 4) {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.open_class_cover_default_d).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
                } else if (itemBean.getCourseType() == 1) {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.message_cover_default_live).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
                } else {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.message_cover_default_common).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);

                }

            } else {
                // On older servers, type 0 gets the live default, 2 the famous-teacher default, 3
                // open-class default a, and 4 open-class default d.
                if (itemBean.getCourseType() == 2) {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.message_cover_default_famous).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
                } else if (itemBean.getCourseType() == 3) {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.open_class_cover_default_a).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
                } else if (itemBean.getCourseType() == 4) {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.open_class_cover_default_d).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
                } else if (itemBean.getCourseType() == 0) {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.message_cover_default_live).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
                } else {
                    Glide.with(holder.itemView).asBitmap().load(R.drawable.message_cover_default_common).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
                }
            }
        } else {
            // A real cover URL is loaded with corners rounded by 16 pixels, the same rounding as
            // the defaults.
            Glide.with(holder.coverImageView.getContext()).load(itemBean.getCoverImgUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
        }
        holder.userNameView.setText(itemBean.getUserName());
        // The course name is inserted between the 《》 brackets of the "liked the course" text.
        holder.messageView.setText(String.format("点赞了课程《%s》", itemBean.getCourseName()));
        Glide.with(holder.avatarView.getContext()).load(itemBean.getPhotoUrl()).into(holder.avatarView);
        holder.timeView.setText(TimeUtils.getFriendlyTimeSpanByNow(itemBean.getCreateTime()));


        // The listener is set again on each bind so it captures the bean currently bound to this
        // recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The raw type meaning "live" follows the same split as the cover code: 1 on newer
                // servers, 0 on older ones. On newer servers every other type, micro included,
                // goes through openCourse.
                if (ConstDefine.SERVER_VERSION >= 6411) {
                    if (itemBean.getCourseType() == 1) {
                        LivePlayActivityV4.launchActivity(holder.avatarView.getContext(), itemBean.getCourseId(), itemBean.getCourseType());
                    } else {
                        openCourse(itemBean, holder.avatarView.getContext());

                    }
                } else {
                    // On older servers, type 4 opens the micro course player directly without a
                    // status request. Types other than 0 and 4 go through openCourse.
                    if (itemBean.getCourseType() == 0) {
                        LivePlayActivityV4.launchActivity(holder.avatarView.getContext(), itemBean.getCourseId(), itemBean.getCourseType());
                    } else if (itemBean.getCourseType() == 4) {
                        MicroCoursePlayActivity.launchWithCourseId(holder.coverImageView.getContext(), itemBean.getCourseId());
                    } else {
                        openCourse(itemBean, holder.avatarView.getContext());
                    }

                }

            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only user type 1 has a home page. A tap on any other type's avatar does nothing.
                if (itemBean.getUserType() == 1) {
                    PersonalHomePageActivityV4.start(holder.userNameView.getContext(), itemBean.getUserName(), itemBean.getUserId(), itemBean.getPhotoUrl());
                }

            }
        });


    }

    /**
     * Acts only when the result code is 0; any other code does nothing. Play state 2 or 3 opens
     * live play. Every other status opens the micro course or the recorded player, with no "not
     * started" message.
     */
    private void openCourse(MessageThumbBean item, Context context) {
        CloudApiCalls.loadCourseStatus(item.getCourseId(), item.getCourseType() + "", new LgyResultCallback<Result<Integer>>() {
            @Override
            public void onSuccess(Result<Integer> result) {
                // A non-zero code ends the callback with no toast and no navigation. Only a zero
                // code with null data shows the retry toast.
                if (result.getCode() == 0) {
                    if (result.getData() == null) {
                        ToastUtils.showShort("查看课程失败，请稍后重试!");
                        return;
                    }
                    // getLiveState maps the raw server status onto the CourseState constants
                    // checked next.
                    int state = CourseKindHelper.getLiveState(result.getData().intValue());
                    // Both live and not-started courses open the live player.
                    if (state == CourseState.COURSE_LIVE || state == CourseState.COURSE_NOT_STARTED) {

                        LivePlayActivityV4.launchActivity(context, item.getCourseId(), item.getCourseType());
                    } else {
                        // The micro check uses CourseKindHelper, so it works from the course type
                        // under either server numbering.
                        if (CourseKindHelper.getCourseKind(item.getCourseType()) == CourseType.COURSE_MICRO) {
                            MicroCoursePlayActivity.launchWithCourseId(context, item.getCourseId());
                        } else {
                            CourseBodPlayActivityV4.start(context, item.getCourseId(), item.getCourseType());
                        }
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // A request failure shows the retry toast and logs the message.
                ToastUtils.showShort("查看课程失败，请稍后重试!");
                AppLog.e(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Looks up the five row views once per inflated layout. The binder reads these private fields
     * directly, which Java allows because the holder is an inner class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;//点赞人的头像
        private TextView userNameView;//点赞人名称
        private TextView messageView;//点赞消息
        private TextView timeView;//点赞时间
        private ImageView coverImageView;//课程封面

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_avatar);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            messageView = itemView.findViewById(R.id.tv_message);
            // The time view id is taken from the com.frank.videoedit R class, while the other ids
            // come from this module's R.
            timeView = itemView.findViewById(com.frank.videoedit.R.id.tv_time);
            coverImageView = itemView.findViewById(R.id.iv_course_cover);

        }
    }
}
