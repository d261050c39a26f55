/*
 * Renders one reply notification row from a MessageReplayBean and wires its taps. Binding fills in
 * the names, both avatars, the quoted original message and a relative time. It picks a cover from
 * the bean's URL or from a default chosen by course kind, then shows the reply text with at most
 * one audio or image attachment. A row tap loads the comment thread and opens a reply detail
 * screen, an avatar tap opens the replier's home page, and a cover tap opens the matching player.
 * One AudioPlayerV522 held by the binder serves every row's audio button.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;
import alratia.api.CloudApiCalls;
import course.CourseKindHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.frank.videoedit.R;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.v4.bean.MessageReplayBean;
import com.zenreren.cloudclassassitant.v4.common.CourseState;
import com.zenreren.cloudclassassitant.v4.common.CourseType;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.ui.CourseBodPlayActivityV4;
import com.zenreren.cloudclassassitant.v4.ui.LivePlayActivityV4;
import com.zenreren.cloudclassassitant.v4.ui.MicroCoursePlayActivity;
import com.zenreren.cloudclassassitant.v4.ui.PersonalHomePageActivityV4;
import com.zenreren.themetalk.expression.SpanStringUtils;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.utils.ToolUtil;
import com.zenreren.themetalk.v5.ReplayDetailActivityV51;
import com.zenreren.themetalk.v5.UserModelV5;
import com.zenreren.themetalk.v522.ReplayDetailActivityV522;
import com.zenreren.themetalk.v522.UserModelV522;
import com.zenreren.themetalk.view.FriendsCircleImageLayout;
import com.zenreren.themetalk.v522.voice.AudioPlayerV522;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

import com.bumptech.glide.request.RequestOptions;

public class MessageReplyItemViewBinderV4 extends ItemViewBinder<MessageReplayBean, MessageReplyItemViewBinderV4.ViewHolder> {

    private final int typeText = 0;
    private final int typeImage = 1;
    private final int typeAudio = 2;
    private final int typeVideo = 1;
    private final int typeFile = 2;
    private final int typeLink = 3;
    private AudioPlayerV522 audioPlayer;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View root = inflater.inflate(R.layout.item_message_reply_v4, parent, false);
        // Created with the first holder and shared by every row, so starting one row's audio
        // pauses the audio of any other row.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayerV522(root.getContext());
        }
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MessageReplayBean itemBean) {
        holder.replierNameView.setText(itemBean.getReplierName());
        holder.courseNameView.setText("你在《" + itemBean.getCourseName() + "》课程中留言:");
        Glide.with(holder.avatarView.getContext()).load(itemBean.getReplierPhotoUrl()).into(holder.avatarView);
        Glide.with(holder.beReplierAvatarView.getContext()).load(itemBean.getBeReplierPhotoUrl()).into(holder.beReplierAvatarView);
        holder.beMessageContentView.setText(SpanStringUtils.getEmotionContent(1, holder.replyContentView.getContext(), holder.replyContentView, itemBean.getBeMessageContent()));
        holder.timeView.setText(TimeUtils.getFriendlyTimeSpanByNow(itemBean.getCreateTime()));

        // Rows are recycled, so all attachment views are hidden first. Otherwise a row that once
        // showed audio or an image would keep showing it after being rebound to a text-only reply.
        holder.imageGridView.setVisibility(View.GONE);
        holder.audioDurationView.setVisibility(View.GONE);
        holder.audioPlayView.setVisibility(View.GONE);

        // Only kinds 0 to 4 have a default image. Any other kind clears the cover view.
        if (TextUtils.isEmpty(itemBean.getCoverImgUrl())) { // 没有封面时按课程类型加载默认封面

            // The kind comes from CourseKindHelper rather than the raw course type, so the same
            // kind constants drive the cover here and the player choice in the cover click
            // handler.
            int kind = CourseKindHelper.getCourseKind(itemBean.getCourseType());
            if (kind == CourseType.COURSE_OPEN_CLASS) {
                Glide.with(holder.itemView).asBitmap().load(R.drawable.open_class_cover_default_a).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
            } else if (kind == CourseType.COURSE_FAMOUS_TEACHER) {
                // Only the famous-teacher default depends on the server version: servers at 6411
                // or above get open_class_cover_default_b, older ones
                // message_cover_default_famous.
                if (ConstDefine.SERVER_VERSION >= 6411) {

                    Glide.with(holder.itemView).asBitmap().load(R.drawable.open_class_cover_default_b).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
                } else {

                    Glide.with(holder.itemView).asBitmap().load(R.drawable.message_cover_default_famous).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
                }
            } else if (kind == CourseType.COURSE_MICRO) {
                Glide.with(holder.itemView).asBitmap().load(R.drawable.open_class_cover_default_d).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
            } else if (kind == CourseType.COURSE_COMMON) {
                Glide.with(holder.itemView).asBitmap().load(R.drawable.message_cover_default_common).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
            } else if (kind == CourseType.COURSE_LIVE) {
                Glide.with(holder.itemView).asBitmap().load(R.drawable.message_cover_default_live).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
            } else {
                // Clearing cancels any Glide request still bound to this recycled view, so an
                // older load can't land on the new row. Setting a null drawable then blanks
                // whatever image the view held.
                Glide.with(holder.itemView).clear(holder.coverImageView);
                holder.coverImageView.setImageDrawable(null);
            }

        } else {
            // A real cover URL is loaded with corners rounded by 16 pixels, the same rounding as
            // the default images.
            Glide.with(holder.coverImageView.getContext()).load(itemBean.getCoverImgUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(16))).into(holder.coverImageView);
        }

        // Reply type 1 is a comment on the user's message: it gets the "评论了你:" prefix, hides the
        // card and is the only branch that can show an attachment.
        if (itemBean.getReplyType() == 1) {
            holder.replyContentView.setText(SpanStringUtils.getEmotionContent(1, holder.replyContentView.getContext(), holder.replyContentView, "评论了你:" + itemBean.getReplyContent()));
            holder.cardView.setVisibility(View.GONE);

            // Only the first file in the list is shown. File type 2 is treated as audio, and any
            // other type is treated as an image.
            if (itemBean.getReplyContentFileUrlList() != null && itemBean.getReplyContentFileUrlList().size() > 0) {

                if (itemBean.getReplyContentFileUrlList().get(0).getFileType() == 2) {
                    // 音频
                    holder.audioDurationView.setVisibility(View.VISIBLE);
                    holder.audioPlayView.setVisibility(View.VISIBLE);
                    // The duration is followed by two single quotes, so a duration of 15 reads
                    // "15''".
                    holder.audioDurationView.setText(itemBean.getReplyContentFileUrlList().get(0).getDuration() + "''");

                } else {
                    // 图片
                    ArrayList<String> piclist = new ArrayList<String>() {{
                        add(itemBean.getReplyContentFileUrlList().get(0).getHttpUrl());
                    }};
                    holder.imageGridView.setImageUrls(piclist);
                    holder.imageGridView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Every other reply type gets the "回复:" prefix and shows the card. Its attachment
            // views stay hidden because of the reset above.
            holder.replyContentView.setText(SpanStringUtils.getEmotionContent(1, holder.replyContentView.getContext(), holder.replyContentView, "回复:" + itemBean.getReplyContent()));
            holder.cardView.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on each bind so they capture the bean currently in this holder,
        // not one from an earlier bind of the recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openReplyDetail(itemBean, holder.replyContentView.getContext());
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only replier type 1 has a home page to open. A tap on any other type's avatar
                // does nothing.
                if (itemBean.getReplierType() == 1) {
                    PersonalHomePageActivityV4.start(holder.courseNameView.getContext(), itemBean.getReplierName(), itemBean.getReplierId(), itemBean.getReplierPhotoUrl());
                }

            }
        });

        holder.coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Live courses and micro courses open straight from their kind. Every other kind
                // needs the server's play status first, so it goes through openCourse.
                int kind = CourseKindHelper.getCourseKind(itemBean.getCourseType());
                if (kind == CourseType.COURSE_LIVE) {
                    LivePlayActivityV4.launchActivity(holder.coverImageView.getContext(), itemBean.getCourseId(), itemBean.getCourseType());

                } else if (kind == CourseType.COURSE_MICRO) {
                    MicroCoursePlayActivity.launchWithCourseId(holder.coverImageView.getContext(), itemBean.getCourseId());
                } else {
                    openCourse(itemBean, holder.coverImageView.getContext());
                }
            }
        });

        holder.audioPlayView.setOnClickListener(new View.OnClickListener() { // 点击播放语音
            @Override
            public void onClick(View view) {
                AppLog.e("onClick: ivaudioplay");

                // A tap while something is playing always pauses it. If the paused audio belongs
                // to this row, the tap acts as a stop toggle and returns. Otherwise the code goes
                // on to start this row's audio.
                if (audioPlayer.isPlaying()) {

                    audioPlayer.pause();

                    // The player's last view is the duration view set before the previous play, so
                    // this comparison tells whether the playing clip came from this row.
                    if (holder.audioDurationView.equals(audioPlayer.getLastView()))
                        return;

                }

                // 暂停或者停止其他音频

                audioPlayer.setTextView(holder.audioDurationView);

                // This row's duration view is handed to the player before playback starts, which
                // is what the check above compares against on the next tap. The play button is
                // only visible when the first attachment is audio, so get(0) here always refers to
                // an audio file.
                String audioUrl = "";
                // With isInternet set, the WAN URL is played; otherwise the plain HTTP URL is
                // played. Either one is passed through transEncodeUrl first.
                if (ConstDefine.isInternet) {
                    audioUrl = ToolUtil.transEncodeUrl(itemBean.getReplyContentFileUrlList().get(0).getWanHttpUrl());
                    audioPlayer.playUrl(audioUrl);
                } else {
                    audioUrl = ToolUtil.transEncodeUrl(itemBean.getReplyContentFileUrlList().get(0).getHttpUrl());
                    audioPlayer.playUrl(audioUrl);
                }
                AppLog.e("onClick: audio url " + audioUrl);

            }
        });
    }

    /**
     * Asks the server for the course's play status. Play state 2 or 3 opens live play. State 1
     * opens the micro course when the course kind is 4, otherwise the recorded player. Any other
     * status shows a "not started yet" toast.
     */
    private void openCourse(MessageReplayBean item, Context context) {
        CloudApiCalls.loadCourseStatus(item.getCourseId(), item.getCourseType() + "", new LgyResultCallback<Result<Integer>>() {
            @Override
            public void onSuccess(Result<Integer> result) {
                // A missing status is treated like a failed request: the same retry toast appears
                // and nothing opens.
                if (result.getData() == null) {
                    ToastUtils.showShort("查看课程失败，请稍后重试!");
                    return;
                }
                // getLiveState maps the raw server status onto the CourseState constants compared
                // below.
                int state = CourseKindHelper.getLiveState(result.getData().intValue());

                // Both not-started and live courses open the live player, so the "not started"
                // toast below is reached only by states outside the three handled ones.
                if (state == CourseState.COURSE_NOT_STARTED || state == CourseState.COURSE_LIVE) {
                    LivePlayActivityV4.launchActivity(context, item.getCourseId(), item.getCourseType());
                } else if (state == CourseState.COURSE_COMPLETE) {
                    if (CourseKindHelper.getCourseKind(item.getCourseType()) == CourseType.COURSE_MICRO) {
                        MicroCoursePlayActivity.launchWithCourseId(context, item.getCourseId());
                    } else {
                        CourseBodPlayActivityV4.start(context, item.getCourseId(), item.getCourseType());

                    }
                } else {
                    ToastUtils.showShort("课程还未开始");
                }
            }

            @Override
            public void onFail(String message) {
                // A network or server failure shows the retry toast and logs the message.
                ToastUtils.showShort("查看课程失败，请稍后重试!");
                AppLog.e(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Loads the comment thread for the current user and opens the reply detail screen once it
     * arrives. For servers at 6411 or above it uses the V522 screen and model; otherwise it uses
     * V51. Nothing opens when the result code isn't 0 or the data is null, and a failure is only
     * logged.
     */
    private void openReplyDetail(MessageReplayBean item, Context context) {
        // For reply type 1 the thread is keyed by this reply's own id. Any other type uses the id
        // of the message being replied to.
        String replyId = item.getReplyType() == 1 ? item.getReplyId() : item.getBeReplyId();

        CloudApiCalls.loadCommentReplies(CurrentUser.UserID, replyId, new LgyResultCallback<Result<CommentBean>>() {
            @Override
            public void onSuccess(Result<CommentBean> result) {
                // Both conditions must hold. A zero code with null data opens nothing, just like a
                // non-zero code.
                if (result.getCode() == 0 && result.getData() != null) {// 获取到评论

                    // The two branches fill the same user fields and the same extras. They differ
                    // only in the model class and the target activity.
                    if (ConstDefine.SERVER_VERSION >= 6411) {
                        UserModelV522 userEntity = new UserModelV522();
                        userEntity.setClassId(CurrentUser.GroupID);
                        userEntity.setCurUserID(CurrentUser.UserID);
                        userEntity.setCurUserName(CurrentUser.UserName);
                        userEntity.setCourseID(item.getCourseId());
                        userEntity.setCurUserPhotoUrl(CurrentUser.PhotoPath);
                        userEntity.setSchoolId(CurrentUser.SchoolID);
                        userEntity.setWebUrl(ConstDefine.WebUrl);
                        userEntity.setOutInternet(false);
                        userEntity.setToken(CurrentUser.Token);
                        userEntity.setTypeFlag(item.getCourseType());
                        Intent intent = new Intent(context, ReplayDetailActivityV522.class);
                        intent.putExtra("data", result.getData());
                        intent.putExtra("usermodel", userEntity);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context passed
                        // in isn't an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("keyboardflag", true);
//                        点击留言 则应该弹出对此条留言进行留言的功能
                        context.startActivity(intent);
                    } else {
                        // These are the same fields as the V522 model, set in a different order
                        // for the V51 screen.
                        UserModelV5 userEntity = new UserModelV5();
                        userEntity.setClassId(CurrentUser.GroupID);
                        userEntity.setCurUserID(CurrentUser.UserID);
                        userEntity.setCourseID(item.getCourseId());
                        userEntity.setCurUserPhotoUrl(CurrentUser.PhotoPath);
                        userEntity.setSchoolId(CurrentUser.SchoolID);
                        userEntity.setCurUserName(CurrentUser.UserName);
                        userEntity.setWebUrl(ConstDefine.WebUrl);
                        userEntity.setOutInternet(false);
                        userEntity.setToken(CurrentUser.Token);
                        userEntity.setTypeFlag(item.getCourseType());
                        Intent intent = new Intent(context, ReplayDetailActivityV51.class);
                        intent.putExtra("data", result.getData());
                        intent.putExtra("usermodel", userEntity);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("keyboardflag", true);
//                        点击留言 则应该弹出对此条留言进行留言的功能
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // Unlike openCourse, a failure here only logs and shows no toast.
                AppLog.e(message);

            }

            @Override
            public void onComplete() {
            }
        });


    }

    /**
     * Looks up every row view once per inflated layout. As an inner class, its private fields are
     * read directly by the binder's bind and click code.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;//回复人头像
        private TextView replierNameView;//回复人名称
        private TextView replyContentView;//回复内容
        private TextView courseNameView;//课程名称
        private TextView beMessageContentView;//被回复的内容
        private CircleImageView beReplierAvatarView;//被回复人的头像
        private TextView timeView;//回复时间
        private CardView cardView;
        private ImageView coverImageView;//课程封面
        private FriendsCircleImageLayout imageGridView;//图片列表
        private ImageView audioPlayView;//音频播放
        private TextView audioDurationView;//音频时长

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            replierNameView = itemView.findViewById(R.id.tv_reply_author);
            replyContentView = itemView.findViewById(R.id.tv_reply_content);
            courseNameView = itemView.findViewById(R.id.tv_course_name);
            beMessageContentView = itemView.findViewById(R.id.tv_beMessage_content);
            beReplierAvatarView = itemView.findViewById(R.id.iv_beReply_avatar);
            timeView = itemView.findViewById(R.id.tv_time);
            cardView = itemView.findViewById(R.id.card_view);
            coverImageView = itemView.findViewById(R.id.iv_course_cover);
            imageGridView = itemView.findViewById(R.id.image_grid_view);
            audioPlayView = itemView.findViewById(R.id.iv_audio_play);
            audioDurationView = itemView.findViewById(R.id.tv_audio_duration);
        }
    }

}
