/*
 * Binds each CommentBean into a comment row: the decoded name, time and avatar, text with
 * emoticons, a reply-count link, and either an audio clip or an image grid built from the
 * comment's files. Clicks on delete, reply and the reply count are passed to the TalkCallback
 * given by setReplayCallback, so it must be set before any click. The current user id set with it
 * decides whether the delete button shows. setInternetFlag chooses WAN or local media URLs, and
 * pauseAudio and releaseAudio let the host stop the shared player.
 */
package com.zenreren.themetalk.adapter;

import com.blankj.utilcode.util.SPUtils;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.themetalk.R;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.themetalk.common.TalkCallback;
import com.zenreren.themetalk.expression.EmotionUtils;
import com.zenreren.themetalk.expression.SpanStringUtils;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.utils.ToolUtil;
import com.zenreren.themetalk.view.FriendsCircleImageLayout;
import com.zenreren.themetalk.v522.voice.AudioPlayerV522;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<CommentBean> {


    private static final String TAG = "CommentAdapter";
    private Context mContext;
    private TalkCallback talkCallback;
    /**
     * Current user id passed to setReplayCallback; it is compared with each comment's decoded
     * author id to decide whether the delete button shows.
     */
    private String curUserID;
    private RecyclerView mRecyclerView;
    private ReplyAdapter mReplyAdapter;
    private String mImageUrl = SPUtils.getInstance().getString("COMMENT_SAMPLE_IMAGE_URL", "http://192.168.2.82:50/2.png");
    private String mImageUrl1 = SPUtils.getInstance().getString("COMMENT_SAMPLE_IMAGE_URL1", "http://192.168.2.82:50/1_1.jpg");
    /**
     * File type codes are compared against the first comment file's getFileType; only AUDIO is
     * tested, so every other value takes the image path.
     */
    private final int IMAGE = 1;
    private final int AUDIO = 2;
    private AudioPlayerV522 mAudioPlayer;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * False until setInternetFlag is called; when true, media URLs come from getWANHttpUrl instead
     * of getHttpUrl.
     */
    private boolean isoutInternet;


    public CommentAdapter(List<CommentBean> datas, Context context) {
        super(R.layout.talk_comment_item, datas);
        this.mContext = context;
        // One AudioPlayerV522 is shared by every row, so only one clip plays at a time. pauseAudio and
        // releaseAudio act on it.
        mAudioPlayer = new AudioPlayerV522(context);
        imageLoader = ImageLoader.getInstance();
        // Avatars and images show icon_nopic while loading, for an empty URL and on failure, and
        // are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_nopic)
                .showImageForEmptyUri(R.drawable.icon_nopic)
                .showImageOnFail(R.drawable.icon_nopic).cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private void initReplyData(BaseRecyclerHolder holder, final CommentBean item) {

        if (item.getReplyInfo() != null && item.getReplyInfo().size() > 0) {
            mReplyAdapter = new ReplyAdapter(item.getReplyInfo(), mContext);
            mRecyclerView = holder.getView(R.id.recyclerview_reply);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            mReplyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    Log.i(TAG, "onClick: position " + position);
                    String username = ToolUtil.decodeJson(item.getReplyInfo().get(position).getUserName());
                    String userID = ToolUtil.decodeJson(item.getReplyInfo().get(position).getUserID());

                    if (!curUserID.equals(userID)) {
                        talkCallback.callbackReply(item.getReplyInfo().get(position), item);
                    } else {
                        talkCallback.callbackDeleteReply(item.getReplyInfo().get(position), item);
                    }
                }

                @Override
                public void onLongClick(int position) {

                }
            });
            mRecyclerView.setAdapter(mReplyAdapter);
        } else {
            mReplyAdapter = new ReplyAdapter(null, mContext);
            mRecyclerView = holder.getView(R.id.recyclerview_reply);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mReplyAdapter);
        }
    }

    /**
     * 暂停音频播放
     */
    public void pauseAudio() {
        // Pauses only when something is playing, so calling it with no clip active does nothing.
        if (mAudioPlayer != null) {
            if (mAudioPlayer.isPlaying())
                mAudioPlayer.pause();
        }
    }

    /**
     * 结束音频播放
     */
    public void releaseAudio() {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
    }


    /**
     * Both values are read at bind time and click time, so set them before the list binds; a null
     * curUserID makes every comment look like someone else's and hides every delete button.
     */
    public void setReplayCallback(TalkCallback talkCallback, String curUserID) {
        this.talkCallback = talkCallback;
        this.curUserID = curUserID;
    }

    //类似于ListView中BaseListAdapter 中的getView()
    @Override
    protected void convert(BaseRecyclerHolder holder, final CommentBean item, int pos) {
        /**
         * 文字信息
         */
        String decodeStr = ToolUtil.decodeJson(item.getUserName());
        // Fields arrive JSON-encoded and go through ToolUtil.decodeJson before they are shown or
        // compared.
        String userID = ToolUtil.decodeJson(item.getUserID());
        holder.setText(R.id.tv_comment_time, ToolUtil.decodeJson(item.getCreatedTime()));
        final TextView tv = holder.getView(R.id.tv_comment_content);
        final ImageView iv_delete = holder.getView(R.id.iv_comment_delete);
        final TextView iv_other = holder.getView(R.id.iv_comment_other);
        final TextView replyCountView = holder.getView(R.id.tv_comment_replay_count);

        holder.setText(R.id.tv_comment_username, decodeStr);
        imageLoader.displayImage(ToolUtil.decodeJson(item.getPhotoUrl()), (ImageView) holder.getView(R.id.iv_comment_userhead), options);
        //是否显示所有回复
        if (item.getReplyCount() > 0) {
            // For example, a reply count of 3 shows "3条回复"; a count of zero or less hides the
            // link.
            replyCountView.setText(item.getReplyCount() + "条回复");
            replyCountView.setVisibility(View.VISIBLE);
        } else {
            replyCountView.setVisibility(View.GONE);
        }

        String commentContent = ToolUtil.decodeJson(item.getCommentContent());
        if (!commentContent.equals("")) {
            // Non-empty text becomes a span with emoticon images inline, measured against tv;
            // empty text is set directly.
            tv.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv, commentContent));
        } else {
            tv.setText("");
        }

        // The reply button shows on every row, and the delete button shows only when the decoded
        // author id equals curUserID.
        if (!userID.equals(curUserID)) {
            iv_delete.setVisibility(View.GONE);
            iv_other.setVisibility(View.VISIBLE);
        } else {
            iv_other.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.VISIBLE);
        }
        /**
         * 删除评论 回调
         */
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is left to the callback; the adapter itself does not remove the item.
                talkCallback.callbackDeleteComment(item);
            }
        });

        /**
         * 回复 回调
         */
        iv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkCallback.callbackCommentOther(item);
            }
        });

        /**
         * 图像、音频信息填充
         */

        ConstraintLayout ll_container_msg = holder.getView(R.id.cl_multimedia_comment);
        ImageView ivExpand = holder.getView(R.id.iv_audio_play);
        TextView audioDuration = holder.getView(R.id.tv_audio_duration);
        //图片
        FriendsCircleImageLayout friendsCircleImageLayout = holder.getView(R.id.iv_comment_preview);
        // Each bind sets visibility explicitly, because a recycled row keeps whatever the previous
        // comment set.
        tv.setVisibility(View.VISIBLE);
        if (item.getCommentFile() == null || item.getCommentFile().size() == 0) {
            ll_container_msg.setVisibility(View.GONE);
        } else {
            ll_container_msg.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            // Only the first file's type decides the row: type 2 shows the audio button and
            // duration, and anything else treats all files as images.
            if (item.getCommentFile().get(0).getFileType() == AUDIO) {            //音频
                ivExpand.setVisibility(View.VISIBLE);
                audioDuration.setVisibility(View.VISIBLE);
                friendsCircleImageLayout.setVisibility(View.GONE);
                // The duration is shown as given, so 15 becomes 15''.
                audioDuration.setText(item.getCommentFile().get(0).getDuration() + "''");    //显示音频时长
            } else {

                // With images, the text is shown again if the comment has any; with audio it stays
                // hidden.
                if (!commentContent.equals("")) {
                    tv.setVisibility(View.VISIBLE);

                }
                //显示照片数据
                ivExpand.setVisibility(View.GONE);
                audioDuration.setVisibility(View.GONE);
                friendsCircleImageLayout.setVisibility(View.VISIBLE);
                // One decoded URL per file, in file order, so three image files give the grid
                // three URLs.
                List urlList = new ArrayList<String>();
                for (int i = 0; i < item.getCommentFile().size(); i++) {
                    if (isoutInternet) {
                        urlList.add(ToolUtil.decodeJson(item.getCommentFile().get(i).getWANHttpUrl()));
                    } else
                        urlList.add(ToolUtil.decodeJson(item.getCommentFile().get(i).getHttpUrl()));
                }

                friendsCircleImageLayout.setImageUrls(urlList);

            }
        }
        /**
         * 音频播放回调
         */
        ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String audioUrl;
                Log.i(TAG, "onClick: ivaudioplay");
                // A tap while a clip plays pauses it. If the player's last view is this row's
                // duration text, the tap is only a pause; otherwise the player goes on to play
                // this row's clip.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    if (audioDuration.equals(mAudioPlayer.getLastView())) {
                        return;
                    }
                }
                // The duration view is registered before playUrl; the next tap compares against it
                // through getLastView.
                mAudioPlayer.setTextView(audioDuration);
                if (isoutInternet) {
                    // The URL comes from the first file only and goes through transEncodeUrl, not
                    // decodeJson.
                    audioUrl = ToolUtil.transEncodeUrl(item.getCommentFile().get(0).getWANHttpUrl());
                    mAudioPlayer.playUrl(audioUrl);
                } else {
                    audioUrl = ToolUtil.transEncodeUrl(item.getCommentFile().get(0).getHttpUrl());
                    mAudioPlayer.playUrl(audioUrl);
                }
                Log.i(TAG, "onClick: audio url " + audioUrl);
            }
        });

        /**
         * 评论列表回复 回调
         */
        replyCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole comment to the callback's reply-detail entry.
                talkCallback.callbalkIntoReplayDetail(item);
            }
        });


    }

    /**
     * Affects rows bound after the call and any later audio tap; rows already on screen keep their
     * image URLs until they are bound again.
     */
    public void setInternetFlag(boolean outInternet) {
        this.isoutInternet = outInternet;
    }
}
