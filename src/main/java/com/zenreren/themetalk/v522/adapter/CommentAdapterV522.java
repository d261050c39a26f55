/*
 * Shows a list of CommentBean comments as talk_comment_item_v523 rows, with DiffUtil (through
 * ListAdapter) deciding which rows change. onBindViewHolder decodes each item's fields with
 * ToolUtil.decodeJson and fills in the time, name, avatar, reply count, emoji text, delete and
 * "other" buttons, the audio or image attachments, and the recommend count. Clicks go to the
 * TalkCallbackV5 and current user id given to setReplayCallback. The delete, other and reply-count
 * clicks call the callback with no null check, so setReplayCallback must run before those rows can
 * be tapped. Every row shares one AudioPlayerV522, which the owner controls through pauseAudio and
 * releaseAudio. setInternetFlag chooses between WAN and LAN file URLs.
 */
package com.zenreren.themetalk.v522.adapter;

import com.blankj.utilcode.util.SPUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.themetalk.R;
import com.zenreren.themetalk.adapter.ReplyAdapter;
import com.zenreren.themetalk.expression.EmotionUtils;
import com.zenreren.themetalk.expression.SpanStringUtils;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.utils.ToolUtil;
import com.zenreren.themetalk.v5.TalkCallbackV5;
import com.zenreren.themetalk.v522.voice.AudioPlayerV522;
import com.zenreren.themetalk.view.FriendsCircleImageLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommentAdapterV522 extends ListAdapter<CommentBean, CommentAdapterV522.ViewHolder> {
    private static final String TAG = "CommentAdapterV522";
    private Context mContext;
    private AudioPlayerV522 mAudioPlayer;
    /**
     * Only the first attached file is compared with AUDIO; any other type, IMAGE included, goes to
     * the image preview branch.
     */
    private final int AUDIO = 2;
    private final int IMAGE = 1;
    private RecyclerView mRecyclerView;
    private ReplyAdapter mReplyAdapter;
    private TalkCallbackV5 talkCallback;
    /**
     * Null until setReplayCallback runs, and in that case no decoded user id equals it, so every
     * row hides its delete button.
     */
    private String curUserID;
    /**
     * Defaults to false, which selects getHttpUrl over getWANHttpUrl.
     */
    private boolean isoutInternet;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private String mImageUrl = SPUtils.getInstance().getString("COMMENT_SAMPLE_IMAGE_URL", "http://192.168.2.82:50/2.png");
    private String mImageUrl1 = SPUtils.getInstance().getString("COMMENT_SAMPLE_IMAGE_URL1", "http://192.168.2.82:50/1_1.jpg");

    /**
     * Builds one audio player for all rows and one set of image options. Those options show
     * icon_nopic while loading, for an empty URI and on failure, and cache avatars in memory and
     * on disk.
     */
    public CommentAdapterV522(Context context, @NonNull DiffUtil.ItemCallback<CommentBean> diffCallback) {
        super(diffCallback);
        mContext = context;
        mAudioPlayer = new AudioPlayerV522(mContext);

        // 图片加载
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder =
                new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.icon_nopic)
                .showImageForEmptyUri(R.drawable.icon_nopic)
                .showImageOnFail(R.drawable.icon_nopic)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        options = builder.build();
    }


    /**
     * Pauses only while playing, so calling this when idle does nothing.
     */
    public void pauseAudio() {
        if (mAudioPlayer != null) {
            if (mAudioPlayer.isPlaying())
                mAudioPlayer.pause();
        }
    }

    /**
     * Unlike pauseAudio, this calls release without checking isPlaying.
     */
    public void releaseAudio() {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
    }

    /**
     * The stored id decides delete visibility only when a row is next bound; rows already on
     * screen keep their buttons until rebound.
     */
    public void setReplayCallback(TalkCallbackV5 talkCallback, String curUserID) {
        this.talkCallback = talkCallback;
        this.curUserID = curUserID;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CommentBean item = getItem(position);
        String mUserName = ToolUtil.decodeJson(item.getUserName());
        String mUserID = ToolUtil.decodeJson(item.getUserID());
        // createdTime must match the pattern yyyy-MM-dd HH:mm:ss to be turned into a relative
        // span; a new formatter is made on each bind.
        holder.tv_comment_time.setText(ToolUtil.getFriendlyTimeSpanByNow(item.getCreatedTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        final TextView tv_comment_content = holder.tv_comment_content;
        final ImageView iv_comment_delete = holder.iv_comment_delete;
        final TextView iv_comment_other = holder.iv_comment_other;
        final TextView tv_comment_replay_count = holder.tv_comment_replay_count;
        holder.tv_comment_username.setText(mUserName);
        imageLoader.displayImage(ToolUtil.decodeJson(item.getPhotoUrl()), holder.iv_comment_userhead, options);
        // For example, a reply count of 3 shows "查看其它3条回复"; 0 or less hides the link.
        if (item.getReplyCount() > 0) {
            tv_comment_replay_count.setText("查看其它" + item.getReplyCount() + "条回复");
            tv_comment_replay_count.setVisibility(View.VISIBLE);
        } else {
            tv_comment_replay_count.setVisibility(View.GONE);
        }
        String commentContent = ToolUtil.decodeJson(item.getCommentContent());
        // Empty text skips emoji span parsing and just clears the view.
        if (!commentContent.equals("")) {
            tv_comment_content.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_comment_content, commentContent));
        } else {
            tv_comment_content.setText("");
        }

        // The "other" action is shown in both branches; only the author sees delete as well.
        if (!mUserID.equals(curUserID)) {
            iv_comment_delete.setVisibility(View.GONE);
            iv_comment_other.setVisibility(View.VISIBLE);
        } else {
            iv_comment_other.setVisibility(View.VISIBLE);
            iv_comment_delete.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind so they capture this position's item, because
        // holders are recycled.
        iv_comment_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkCallback.callbackDeleteComment(item);
            }
        });
        iv_comment_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkCallback.callbackCommentOther(item);
            }
        });

        final ConstraintLayout cl_multimedia_comment = holder.cl_multimedia_comment;
        final ImageView iv_audio_play = holder.iv_audio_play;
        final TextView tv_audio_duration = holder.tv_audio_duration;
        final FriendsCircleImageLayout iv_comment_preview = holder.iv_comment_preview;
        // Reset to visible first, because a recycled holder may have hidden the text for an
        // earlier attachment row.
        tv_comment_content.setVisibility(View.VISIBLE);

        // A null or empty file list hides the whole multimedia area.
        if (item.getCommentFile() == null || item.getCommentFile().size() == 0) {
            cl_multimedia_comment.setVisibility(View.GONE);
        } else {
            cl_multimedia_comment.setVisibility(View.VISIBLE);
            tv_comment_content.setVisibility(View.GONE);

            // The first file's type decides the layout. For [audio, image], only the audio control
            // and the first file's duration show; a duration of 12 reads "12''".
            if (item.getCommentFile().get(0).getFileType() == AUDIO) {
                iv_audio_play.setVisibility(View.VISIBLE);
                tv_audio_duration.setVisibility(View.VISIBLE);
                iv_comment_preview.setVisibility(View.GONE);
                tv_audio_duration.setText(item.getCommentFile().get(0).getDuration() + "''");
            } else {
                // Image comments show their text alongside the pictures, but audio comments never
                // do.
                if (!commentContent.equals("")) {
                    tv_comment_content.setVisibility(View.VISIBLE);
                }
                iv_audio_play.setVisibility(View.GONE);
                tv_audio_duration.setVisibility(View.GONE);
                iv_comment_preview.setVisibility(View.VISIBLE);
                List<String> imageUrls = new ArrayList<>();
                // Every file's URL is collected, using the network mode in force at bind time.
                for (int j = 0; j < item.getCommentFile().size(); j++) {
                    //根据isoutInternet区分外网地址还是内网地址

                    if (isoutInternet) {
                        imageUrls.add(ToolUtil.decodeJson(item.getCommentFile().get(j).getWANHttpUrl()));
                    } else {
                        imageUrls.add(ToolUtil.decodeJson(item.getCommentFile().get(j).getHttpUrl()));
                    }

                }
                iv_comment_preview.setImageUrls(imageUrls);

            }
        }

        // Tapping the row that is already playing pauses it and stops there. Tapping another row
        // while audio plays pauses the current one and falls through to start this one. When
        // nothing is playing, the tap always calls playUrl.
        iv_audio_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: ivaudioplay");
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    // equals on a View is identity, so this matches only the exact duration view
                    // last given to the player.
                    if (tv_audio_duration.equals(mAudioPlayer.getLastView())) {
                        return;
                    }
                }
                // Registers this row's duration view with the player before playUrl.
                mAudioPlayer.setTextView(tv_audio_duration);
                if (isoutInternet) {
                    // The URL is picked when tapped, not when bound, so a later setInternetFlag
                    // affects audio right away but images only after a rebind.
                    String audioUrl = ToolUtil.transEncodeUrl(item.getCommentFile().get(0).getWANHttpUrl());
                    mAudioPlayer.playUrl(audioUrl);
                    Log.i(TAG, "onClick: audio url " + audioUrl);
                } else {
                    String audioUrl = ToolUtil.transEncodeUrl(item.getCommentFile().get(0).getHttpUrl());
                    mAudioPlayer.playUrl(audioUrl);
                    Log.i(TAG, "onClick: audio url " + audioUrl);
                }
            }
        });
        tv_comment_replay_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkCallback.callbalkIntoReplayDetail(item);

            }
        });
        final TextView tv_comment_recomment = holder.tv_comment_recomment;
        // Only the value 1 shows the filled upvote icon; every other value shows the empty one.
        if (item.getIsRecommend() == 1) {
            Drawable yes = holder.itemView.getResources().getDrawable(R.drawable.comment_upvote_yes);
            // setCompoundDrawables draws using the drawable's current bounds, so they are set to
            // its minimum size first.
            yes.setBounds(0, 0, yes.getMinimumWidth(), yes.getMinimumHeight());
            tv_comment_recomment.setCompoundDrawables(yes, null, null, null);
        } else {
            Drawable no = holder.itemView.getResources().getDrawable(R.drawable.comment_upvote_no);
            no.setBounds(0, 0, no.getMinimumWidth(), no.getMinimumHeight());
            tv_comment_recomment.setCompoundDrawables(no, null, null, null);
        }
        // Appending "" makes a String; passing the int to setText would be read as a string
        // resource id.
        tv_comment_recomment.setText(item.getRecommendNum() + "");
        tv_comment_recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recommend clicks are dropped when no callback is set.
                if (talkCallback != null) {
                    talkCallback.callbackRecommand(item);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.talk_comment_item_v523, parent, false));

    }

    /**
     * Does not call notify, so it affects only rows bound after this call.
     */
    public void setInternetFlag(boolean flag) {
        this.isoutInternet = flag;
    }


    /**
     * Looks up each child view once when the holder is created, so binds reuse the references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_comment_time;
        private final TextView tv_comment_content;
        private final ImageView iv_comment_delete;
        private final TextView iv_comment_other;
        private final TextView tv_comment_replay_count;
        private final TextView tv_comment_username;
        private final de.hdodenhof.circleimageview.CircleImageView iv_comment_userhead;
        private final androidx.constraintlayout.widget.ConstraintLayout cl_multimedia_comment;
        private final android.widget.ImageView iv_audio_play;
        private final TextView tv_audio_duration;
        private final FriendsCircleImageLayout iv_comment_preview;
        private final TextView tv_comment_recomment;

        public ViewHolder(View view) {
            super(view);
            tv_comment_time = view.findViewById(R.id.tv_comment_time);
            tv_comment_content = view.findViewById(R.id.tv_comment_content);
            iv_comment_delete = view.findViewById(R.id.iv_comment_delete);
            iv_comment_other = view.findViewById(R.id.iv_comment_other);
            tv_comment_replay_count = view.findViewById(R.id.tv_comment_replay_count);
            tv_comment_username = view.findViewById(R.id.tv_comment_username);
            iv_comment_userhead = view.findViewById(R.id.iv_comment_userhead);
            cl_multimedia_comment = view.findViewById(R.id.cl_multimedia_comment);
            iv_audio_play = view.findViewById(R.id.iv_audio_play);
            tv_audio_duration = view.findViewById(R.id.tv_audio_duration);
            iv_comment_preview = view.findViewById(R.id.iv_comment_preview);
            tv_comment_recomment = view.findViewById(R.id.tv_comment_recomment);
        }
    }


}
