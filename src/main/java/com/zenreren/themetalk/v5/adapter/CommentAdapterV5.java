/*
 * Binds a list of CommentBean items into comment rows for a RecyclerView, using ListAdapter with a
 * DiffUtil callback supplied by the caller. Each row shows the author, time, text with emoticons,
 * a reply counter, a like count and either an audio clip or an image grid. Its buttons call a
 * TalkCallbackV5. All rows share one AudioPlayerV522; the play handler pauses whatever is playing
 * before starting another clip, and the owner stops it through pauseAudio and releaseAudio.
 * setReplayCallback should run before rows are tapped, and setInternetFlag picks WAN or LAN file
 * URLs for later binds.
 */
package com.zenreren.themetalk.v5.adapter;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 公共评论
 */
public class CommentAdapterV5 extends ListAdapter<CommentBean, CommentAdapterV5.ViewHolder> {
    private final static String TAG = "CommentAdapter";
    /**
     * Compared with the first attached file's getFileType: 2 selects the audio layout, and any
     * other value selects the image grid.
     */
    private final int AUDIO = 2;
    private final int IMAGE = 1;
    private Context mContext;
    private ReplyAdapter mReplyAdapter;
    private RecyclerView mRecyclerView;
    private TalkCallbackV5 talkCallback;
    private AudioPlayerV522 mAudioPlayer;
    private String mImageUrl = SPUtils.getInstance().getString("COMMENT_SAMPLE_IMAGE_URL", "http://203.0.113.82:50/" + "2.png");//图片地址测试
    private String mImageUrl1 = SPUtils.getInstance().getString("COMMENT_SAMPLE_IMAGE_URL1", "http://203.0.113.82:50/" + "1_1.jpg");//图片地址测试
    /**
     * Defaults to false, so LAN URLs are used until setInternetFlag(true) is called.
     */
    private boolean isoutInternet;
    /**
     * Compared with each row's decoded author id to decide whether delete shows. While it is null,
     * equals returns false for any id, so delete stays hidden.
     */
    private String curUserID;



    private ImageLoader imageLoader;
    private DisplayImageOptions options;//头像显示配置

    /**
     * Each adapter owns its own AudioPlayerV522, so call releaseAudio when the list goes away. The
     * avatar display options are built once here and reused for every row.
     */
    public CommentAdapterV5(Context context, DiffUtil.ItemCallback<CommentBean> diffCallback) {
        super(diffCallback);
        mContext = context;
        mAudioPlayer = new AudioPlayerV522(context);
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        int iconNoPic = R.drawable.icon_nopic;
        options = builder.showImageOnLoading(iconNoPic)
                .showImageForEmptyUri(iconNoPic)
                .showImageOnFail(iconNoPic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Pauses only when something is playing and keeps the player object, unlike releaseAudio.
     */
    public void pauseAudio() {
        if (mAudioPlayer != null) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
        }
    }

    /**
     * Releases the shared player. Nothing in this adapter creates a new one, so this belongs at
     * the end of the list's life.
     */
    public void releaseAudio() {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
    }

    /**
     * Stores the callback and the current user id together. Rows already bound keep their old
     * delete-button state until they are rebound.
     */
    public void setReplayCallback(TalkCallbackV5 replayCallback, String userid) {
        this.talkCallback = replayCallback;
        curUserID = userid;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each listener below captures this item, so a tap reports the comment bound at that
        // moment, not a later one recycled into the same position.
        CommentBean item = getItem(position);
        String username = ToolUtil.decodeJson(item.getUserName());
        String userId = ToolUtil.decodeJson(item.getUserID());
        holder.tv_comment_time.setText(ToolUtil.decodeJson(item.getCreatedTime()));
        TextView tv_comment_content = holder.tv_comment_content;
        ImageView iv_comment_delete = holder.iv_comment_delete;
        TextView iv_comment_other = holder.iv_comment_other;
        TextView tv_comment_replay_count = holder.tv_comment_replay_count;

        holder.tv_comment_username.setText(username);
        String headImage = ToolUtil.decodeJson(item.getPhotoUrl());
        imageLoader.displayImage(headImage, holder.iv_comment_userhead, options);


        // For example, a replyCount of 3 shows the counter with 3 in its text and makes it
        // tappable; 0 or less hides it.
        if (item.getReplyCount() > 0) {
            tv_comment_replay_count.setText("查看其它" + item.getReplyCount() + "条回复");
            tv_comment_replay_count.setVisibility(View.VISIBLE);
        } else {
            tv_comment_replay_count.setVisibility(View.GONE);
        }

        //评论内容
        String content = ToolUtil.decodeJson(item.getCommentContent());
        // Empty content skips emoticon parsing. Non-empty text becomes a spanned string with
        // classic emoticon images inline.
        if (!content.equals("")) {
            tv_comment_content.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_comment_content, content));
        } else {
            tv_comment_content.setText("");
        }


        // Other people's comments hide delete; the other-actions button shows in both branches.
        if (!userId.equals(curUserID)) {//不是本人
            iv_comment_delete.setVisibility(View.GONE);
            iv_comment_other.setVisibility(View.VISIBLE);
        } else {
            iv_comment_other.setVisibility(View.VISIBLE);
            iv_comment_delete.setVisibility(View.VISIBLE);
        }
        //删除
        iv_comment_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkCallback.callbackDeleteComment(item);
            }
        });

        //其他操作
        iv_comment_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkCallback.callbackCommentOther(item);
            }
        });

        ConstraintLayout cl_multimedia_comment = holder.cl_multimedia_comment;
        ImageView iv_audio_play = holder.iv_audio_play;//音频的播放按钮
        TextView tv_audio_duration = holder.tv_audio_duration;
        FriendsCircleImageLayout iv_comment_preview = holder.iv_comment_preview;//图片预览

        //多媒体（音频、图片）
        tv_comment_content.setVisibility(View.VISIBLE);

        // Only the first file's type picks the layout. If the first file is audio, the row shows
        // just the play button and duration, even if more files follow. Otherwise every file's URL
        // goes into the image grid.
        if (item.getCommentFile() != null && item.getCommentFile().size() != 0) {
            cl_multimedia_comment.setVisibility(View.VISIBLE);
            // Media rows hide the text by default. An image row shows it again below only when
            // content is non-empty, while an audio row never shows its text.
            tv_comment_content.setVisibility(View.GONE);
            if (item.getCommentFile().get(0).getFileType() == AUDIO) {//声音
                iv_audio_play.setVisibility(View.VISIBLE);
                tv_audio_duration.setVisibility(View.VISIBLE);
                iv_comment_preview.setVisibility(View.GONE);
                // The number is followed by two single quotes, so a duration of 15 displays as
                // 15''.
                tv_audio_duration.setText(item.getCommentFile().get(0).getDuration() + "''");
            } else {
                if (!content.equals("")) {
                    tv_comment_content.setVisibility(View.VISIBLE);
                }
                iv_audio_play.setVisibility(View.GONE);
                tv_audio_duration.setVisibility(View.GONE);
                iv_comment_preview.setVisibility(View.VISIBLE);
                List<String> picUrls = new ArrayList<>();
                for (int i = 0; i < item.getCommentFile().size(); i++) {
                    // The WAN or LAN URL is chosen per file from the flag at bind time, so
                    // changing the flag takes effect only on rebind.
                    if (isoutInternet) {
                        picUrls.add(ToolUtil.decodeJson(item.getCommentFile().get(i).getWANHttpUrl()));
                    } else {
                        picUrls.add(ToolUtil.decodeJson(item.getCommentFile().get(i).getHttpUrl()));
                    }
                }
                iv_comment_preview.setImageUrls(picUrls);
            }
        } else {
            cl_multimedia_comment.setVisibility(View.GONE);
        }

        //语音播放
        iv_audio_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: ivaudioplay");
                // If a clip is playing, it is paused first. When this row's duration view is the
                // player's last view, the tap only pauses and returns, acting as a toggle. A tap
                // on another row pauses the old clip and falls through to start this one.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    if (tv_audio_duration.equals(mAudioPlayer.getLastView())) {
                        return;
                    }
                }

                // Hands this row's duration label to the player before playback starts.
                mAudioPlayer.setTextView(tv_audio_duration);
                String httpUrl;
                if (isoutInternet) {
                    // Only the first attached file is played. Its URL goes through
                    // ToolUtil.transEncodeUrl, while image URLs use decodeJson instead.
                    httpUrl = ToolUtil.transEncodeUrl(item.getCommentFile().get(0).getWANHttpUrl());
                    mAudioPlayer.playUrl(httpUrl);
                } else {
                    httpUrl = ToolUtil.transEncodeUrl(item.getCommentFile().get(0).getHttpUrl());
                    mAudioPlayer.playUrl(httpUrl);
                }
                Log.i(TAG, "onClick: audio url " + httpUrl);
            }
        });






        //查看回复详情
        tv_comment_replay_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkCallback.callbalkIntoReplayDetail(item);
            }
        });

        // An isRecommend of 1 shows the liked icon, and any other value shows the not-liked icon.
        // setBounds with the drawable's minimum size is needed because setCompoundDrawables draws
        // nothing without bounds.
        if (item.getIsRecommend() == 1) {//已点赞
            Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.comment_upvote_yes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_comment_recomment.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.comment_upvote_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_comment_recomment.setCompoundDrawables(drawable, null, null, null);
        }

        // Prefixing "" turns the int count into a string, so setText treats it as text rather than
        // as a string resource id.
        holder.tv_comment_recomment.setText("" + item.getRecommendNum());
        holder.tv_comment_recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before setReplayCallback is ignored here.
                if (talkCallback != null) {
                    talkCallback.callbackRecommand(item);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself. viewType
        // is ignored since every row uses one layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.talk_comment_item_v5, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Looks up every row view once at creation, so binding makes no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_comment_time;
        private final ImageView iv_comment_delete;
        private final TextView iv_comment_other;
        private final TextView tv_comment_replay_count;
        private final TextView tv_comment_content;
        private final CircleImageView iv_comment_userhead;
        private final TextView tv_comment_username;
        private final ConstraintLayout cl_multimedia_comment;
        private final ImageView iv_audio_play;//音频的播放按钮
        private final TextView tv_audio_duration;
        private final FriendsCircleImageLayout iv_comment_preview;//图片预览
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

    /**
     * Stored as given, and nothing here rebinds, so the caller must refresh the list for visible
     * rows to switch between WAN and LAN URLs.
     */
    public void setInternetFlag(boolean isoutInternet) {
        this.isoutInternet = isoutInternet;
    }
}
