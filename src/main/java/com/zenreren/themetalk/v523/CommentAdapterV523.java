/*
 * Fills each comment row from a CommentBean held by the ListAdapter and forwards its button taps
 * to the TalkCallbackV5 set through setReplayCallback. A row shows either plain text or a media
 * block; when the comment has files, the first file's type decides between a voice row and an
 * image grid. Voice taps go to the one player the adapter owns, which pauses any current clip,
 * moves the animated icon to the tapped row and streams the chosen URL. setInternetFlag picks
 * between WAN and LAN file URLs, and pauseAudio and releaseAudio let the host stop or free the
 * player.
 */
package com.zenreren.themetalk.v523;

import com.blankj.utilcode.util.SPUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.adapter.ReplyAdapter;
import com.zenreren.themetalk.expression.EmotionUtils;
import com.zenreren.themetalk.expression.SpanStringUtils;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.utils.ToolUtil;
import com.zenreren.themetalk.v5.TalkCallbackV5;
import com.zenreren.themetalk.view.FriendsCircleImageLayout;
import com.zenreren.themetalk.v522.voice.AudioPlayerV522;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds comment rows: author, time, text or media, reply count, recommend count, and the actions
 * forwarded to the talk callback. All rows share one AudioPlayerV522, so only one voice comment plays
 * at a time.
 */
public class CommentAdapterV523 extends ListAdapter<CommentBean, CommentAdapterV523.ViewHolder> {

    private static final String TAG = "CommentAdapter";

    private ImageLoader imageLoader;
    private boolean isoutInternet;
    /**
     * Compared with each comment's decoded author ID to decide whether the delete button shows;
     * while null, no row shows it.
     */
    private String curUserID;
    private DisplayImageOptions options;
    /**
     * File type codes as stored in the comment's file entries; only AUDIO is tested, so any other
     * code is shown as images.
     */
    private final int AUDIO = 2;
    private final int IMAGE = 1;
    /**
     * One player for all rows, built with the Context so it can swap the speaker icon on a row's
     * duration TextView.
     */
    private AudioPlayerV522 mAudioPlayer;

    private Context mContext;
    private TalkCallbackV5 talkCallback;
    private ReplyAdapter mReplyAdapter;
    private RecyclerView mRecyclerView;

    public CommentAdapterV523(Context context, DiffUtil.ItemCallback<CommentBean> diffCallback) {
        super(diffCallback);
        this.mContext = context;

        mAudioPlayer = new AudioPlayerV522(context);
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The same placeholder is used while loading, for an empty URL and on failure; images are
        // cached in memory and on disk.
        builder.showImageOnLoading(R.drawable.icon_nopic).showImageForEmptyUri(R.drawable.icon_nopic).showImageOnFail(R.drawable.icon_nopic).cacheInMemory(true).cacheOnDisk(true);
        options = builder.build();
    }

    /**
     * 图片链接
     */
    private String mImageUrl = SPUtils.getInstance().getString("COMMENT_SAMPLE_IMAGE_URL", "http://192.168.2.82:50/2.png");
    /**
     * Read from shared preferences when the adapter is built, falling back to the given default
     * when the key is absent.
     */
    private String mImageUrl1 = SPUtils.getInstance().getString("COMMENT_SAMPLE_IMAGE_URL1", "http://192.168.2.82:50/1_1.jpg");

    /**
     * The isPlaying check keeps pause from being sent to a player that has nothing playing.
     */
    public void pauseAudio() {
        if (null != mAudioPlayer && mAudioPlayer.isPlaying())
            mAudioPlayer.pause();
    }

    public void releaseAudio() {
        // After release the shared player holds no MediaPlayer, so rows must not start audio on
        // this adapter again.
        if (null != mAudioPlayer) mAudioPlayer.release();
    }

    public void setReplayCallback(TalkCallbackV5 callback, String userid) {
        this.talkCallback = callback;
        this.curUserID = userid;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every listener below captures this bean, and rebinding a recycled row replaces them, so
        // taps act on the row's current item.
        CommentBean commentBean = getItem(position);

        String userName = ToolUtil.decodeJson(commentBean.getUserName());
        String usersId = ToolUtil.decodeJson(commentBean.getUserID());
        // The created time is parsed with this pattern and shown as a span relative to now.
        holder.tv_comment_time.setText(TimeUtils.getFriendlyTimeSpanByNow(commentBean.getCreatedTime(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        TextView tv_comment_content = holder.tv_comment_content;
        ImageView iv_comment_delete = holder.iv_comment_delete;
        TextView iv_comment_other = holder.iv_comment_other;
        TextView tv_comment_replay_count = holder.tv_comment_replay_count;
        holder.tv_comment_username.setText(userName);
        imageLoader.displayImage(ToolUtil.decodeJson(commentBean.getPhotoUrl()), holder.iv_comment_userhead, options);

        // A count of 3 is shown as the label with 3 inserted; zero or less hides the link.
        if (commentBean.getReplyCount() > 0) {
            tv_comment_replay_count.setText("查看其它" + commentBean.getReplyCount() + "条回复");
            tv_comment_replay_count.setVisibility(View.VISIBLE);
        } else {
            tv_comment_replay_count.setVisibility(View.GONE);
        }

        String comment_content = ToolUtil.decodeJson(commentBean.getCommentContent());
        // Emoji codes in the text are turned into image spans; an empty string skips that work.
        if (!comment_content.equals("")) {
            tv_comment_content.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_comment_content, comment_content));
        } else {
            tv_comment_content.setText("");
        }
        // The delete button shows only on the current user's own comments; the other-actions
        // button shows on every row.
        if (!usersId.equals(curUserID)) {
            iv_comment_delete.setVisibility(View.GONE);
            iv_comment_other.setVisibility(View.VISIBLE);
        } else {
            iv_comment_other.setVisibility(View.VISIBLE);
            iv_comment_delete.setVisibility(View.VISIBLE);
        }
        iv_comment_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                talkCallback.callbackDeleteComment(commentBean);
            }
        });
        iv_comment_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkCallback.callbackCommentOther(commentBean);
            }
        });

        //语音点击事件

        ViewGroup cl_multimedia_comment = holder.cl_multimedia_comment;
        ImageView iv_audio_play = holder.iv_audio_play;
        TextView tvaudiotime = holder.tv_audio_duration;
        FriendsCircleImageLayout iv_comment_preview =
                holder.iv_comment_preview;
        // Visibilities are set both ways on each bind because a recycled row may still carry the
        // state of a different comment.
        tv_comment_content.setVisibility(View.VISIBLE);
        if (commentBean.getCommentFile() == null ||
                commentBean.getCommentFile().size() == 0) {
            cl_multimedia_comment.setVisibility(View.GONE);
        } else {
            cl_multimedia_comment.setVisibility(View.VISIBLE);
            tv_comment_content.setVisibility(View.GONE);
            // Only the first file decides the row type; for audio, a duration of 12 is shown as 12
            // followed by two single quotes.
            if (commentBean.getCommentFile().get(0).getFileType() == AUDIO) {
                iv_audio_play.setVisibility(View.VISIBLE);
                tvaudiotime.setVisibility(View.VISIBLE);
                iv_comment_preview.setVisibility(View.GONE);
                tvaudiotime.setText(commentBean.getCommentFile().get(0).getDuration() + "''");
            } else {
                // Image comments keep their text visible when it is not empty, while voice
                // comments always hide it.
                if (!comment_content.equals("")) {
                    tv_comment_content.setVisibility(View.VISIBLE);
                }
                iv_audio_play.setVisibility(View.GONE);
                tvaudiotime.setVisibility(View.GONE);
                iv_comment_preview.setVisibility(View.VISIBLE);

                List<String> imgUrls = new ArrayList<String>();
                for (int j = 0; j < commentBean.getCommentFile().size(); j++) {
                    // Each URL comes from the WAN or LAN field according to the flag at bind time,
                    // so changing the flag leaves rows already bound unchanged.
                    if (isoutInternet) {
                        imgUrls.add(ToolUtil.decodeJson(commentBean.getCommentFile().get(j).getWANHttpUrl()));
                    } else {
                        imgUrls.add(ToolUtil.decodeJson(commentBean.getCommentFile().get(j).getHttpUrl()));
                    }
                }
                iv_comment_preview.setImageUrls(imgUrls);
            }
        }
        iv_audio_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick: ivaudioplay");
                // Tapping the row that is playing only pauses it; tapping another row pauses the
                // current clip and goes on to play the new one.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    // Compares against the duration view last handed to the player, which is the
                    // row whose icon is animating.
                    if (tvaudiotime.equals(mAudioPlayer.getLastView()))
                        return;
                }
                // Moves the animated icon to this row and resets the previous row's icon before
                // the new URL is loaded.
                mAudioPlayer.setTextView(tvaudiotime);
                String audiourl = "";
                // Unlike the image URLs, the audio URL reads the flag at tap time and goes through
                // transEncodeUrl instead of decodeJson; the single-argument playUrl then prepares
                // asynchronously and starts in onPrepared.
                if (isoutInternet) {
                    audiourl = ToolUtil.transEncodeUrl(commentBean.getCommentFile().get(0).getWANHttpUrl());
                    mAudioPlayer.playUrl(audiourl);
                } else {
                    audiourl = ToolUtil.transEncodeUrl(commentBean.getCommentFile().get(0).getHttpUrl());
                    mAudioPlayer.playUrl(audiourl);
                }
                Log.i(TAG, "onClick: audio url " + audiourl);
            }
        });

        tv_comment_replay_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                talkCallback.callbalkIntoReplayDetail(commentBean);
            }
        });

        // A value of 1 selects the filled upvote icon; any other value selects the empty one.
        if (commentBean.getIsRecommend() == 1) {
            Drawable drawableright =
                    holder.itemView.getResources().getDrawable(R.drawable.comment_upvote_yes);
            // Bounds are set here because setCompoundDrawables uses the drawable's existing bounds
            // and does not size it.
            drawableright.setBounds(0, 0, drawableright.getMinimumWidth(), drawableright.getMinimumHeight());
            holder.tv_comment_recomment.setCompoundDrawables(drawableright, null, null, null);
        } else {
            Drawable drawableright =
                    holder.itemView.getResources().getDrawable(R.drawable.comment_upvote_no);
            drawableright.setBounds(0, 0, drawableright.getMinimumWidth(), drawableright.getMinimumHeight());
            holder.tv_comment_recomment.setCompoundDrawables(drawableright, null, null, null);
        }

        holder.tv_comment_recomment.setText(commentBean.getRecommendNum() + "");

        holder.tv_comment_recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recommend taps do nothing until a callback has been set.
                if (talkCallback != null)
                    talkCallback.callbackRecommand(commentBean);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.talk_comment_item_v523,
                parent, false);
        return new ViewHolder(v);
    }

    /**
     * Voice rows also read this at tap time, so a change affects the next voice play at once but
     * image rows only once they are rebound.
     */
    public void setInternetFlag(boolean isoutInternet) {
        this.isoutInternet = isoutInternet;
    }

    /**
     * Looks up each child view once per inflated row so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_comment_time;
        private final TextView tv_comment_content;
        private final ImageView iv_comment_delete;
        private final TextView iv_comment_other;
        private final TextView tv_comment_replay_count;
        private final TextView tv_comment_username;
        private final CircleImageView iv_comment_userhead;
        private final ConstraintLayout cl_multimedia_comment;
        private final ImageView iv_audio_play;
        private final TextView tv_audio_duration;
        private final FriendsCircleImageLayout iv_comment_preview;
        private final TextView tv_comment_recomment;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_comment_time = itemView.findViewById(R.id.tv_comment_time);
            tv_comment_content = itemView.findViewById(R.id.tv_comment_content);
            iv_comment_delete = itemView.findViewById(R.id.iv_comment_delete);
            iv_comment_other = itemView.findViewById(R.id.iv_comment_other);
            tv_comment_replay_count = itemView.findViewById(R.id.tv_comment_replay_count);
            tv_comment_username = itemView.findViewById(R.id.tv_comment_username);
            iv_comment_userhead = itemView.findViewById(R.id.iv_comment_userhead);
            cl_multimedia_comment = itemView.findViewById(R.id.cl_multimedia_comment);
            iv_audio_play = itemView.findViewById(R.id.iv_audio_play);
            tv_audio_duration = itemView.findViewById(R.id.tv_audio_duration);
            iv_comment_preview = itemView.findViewById(R.id.iv_comment_preview);
            tv_comment_recomment = itemView.findViewById(R.id.tv_comment_recomment);
        }
    }
}
