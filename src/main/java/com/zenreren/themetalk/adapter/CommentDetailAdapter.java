/*
 * Binds comments with their replies, using the comment row layout but hiding the reply-count link
 * and filling a nested reply list. Each bind builds a ReplyDetailAdapter for the comment's
 * replies. Reply clicks go to the TalkCallback from setReplayCallback, which picks reply or delete
 * by comparing the reply's author with the current user. Media is handled as in the comment list
 * but uses only local URLs, and image grids receive the view set through setParentView.
 */
package com.zenreren.themetalk.adapter;

import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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

public class CommentDetailAdapter extends BaseRecyclerAdapter<CommentBean> {


    private static final String TAG = "CommentAdapter";
    private Context mContext;
    private TalkCallback talkCallback;
    private String curUserID;
    /**
     * mRecyclerView and mReplyAdapter are overwritten on every bind, so they refer to the last row
     * bound.
     */
    private RecyclerView mRecyclerView;
    private ReplyDetailAdapter mReplyAdapter;
    private final int IMAGE = 1;
    private final int AUDIO = 2;
    private AudioPlayerV522 mAudioPlayer;
    private ImageLoader imageLoader;
    /**
     * Passed to each image grid in convert; it is null until setParentView is called, so call that
     * before rows with images are bound.
     */
    private View parentView;
    private DisplayImageOptions options;


    public CommentDetailAdapter(List<CommentBean> datas, Context context) {
        super(R.layout.talk_comment_item, datas);
        this.mContext = context;
        mAudioPlayer = new AudioPlayerV522(context);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_nopic)
                .showImageForEmptyUri(R.drawable.icon_nopic)
                .showImageOnFail(R.drawable.icon_nopic).cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private void initReplyData(BaseRecyclerHolder holder, final CommentBean item) {

        // A row with replies gets a filled list and the all-replies label. A row without replies
        // gets an empty ReplyDetailAdapter and a hidden label, so a recycled row does not keep the
        // previous comment's replies.
        if (item.getReplyInfo() != null && item.getReplyInfo().size() > 0) {
            mReplyAdapter = new ReplyDetailAdapter(item.getReplyInfo(), mContext);
            // Passes the comment author's id as stored, without decodeJson.
            mReplyAdapter.setUserId(item.getUserID());
            mRecyclerView = holder.getView(R.id.recyclerview_reply);
            TextView view = holder.getView(R.id.tv_all_replay);
            view.setVisibility(View.VISIBLE);   //如果有回复显示回复文字提示

            // A new LinearLayoutManager is set on each bind, in both branches.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mReplyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    Log.i(TAG, "onClick: position " + position);
                    String username = ToolUtil.decodeJson(item.getReplyInfo().get(position).getUserName());
                    String userID = ToolUtil.decodeJson(item.getReplyInfo().get(position).getUserID());

                    // position indexes the same reply list that was given to the adapter, so it
                    // picks the tapped reply. Tapping someone else's reply starts a reply to it,
                    // and tapping your own reply asks to delete it. curUserID must be non-null
                    // here, or the equals call throws.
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
            mReplyAdapter = new ReplyDetailAdapter(null, mContext);
            mRecyclerView = holder.getView(R.id.recyclerview_reply);
            TextView view = holder.getView(R.id.tv_all_replay);
            view.setVisibility(View.GONE);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mReplyAdapter);
        }
    }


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
        String replayUserID = ToolUtil.decodeJson(item.getUserID());
        final TextView iv_replycount = holder.getView(R.id.tv_comment_replay_count);
        final TextView tvContent = holder.getView(R.id.tv_comment_content);
        // Content always becomes emoticon spans, even when empty, and the media check below then
        // hides it if the comment has files.
        tvContent.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tvContent, ToolUtil.decodeJson(item.getCommentContent())));
        final ImageView iv_delete = holder.getView(R.id.iv_comment_delete);
        final TextView iv_reply = holder.getView(R.id.iv_comment_other);
        holder.setText(R.id.tv_comment_username, decodeStr);
        imageLoader.displayImage(ToolUtil.decodeJson(item.getPhotoUrl()), (ImageView) holder.getView(R.id.iv_comment_userhead), options);
        holder.setText(R.id.tv_comment_time, ToolUtil.decodeJson(item.getCreatedTime()));
        // The reply-count link is hidden on every row here, since the replies are listed inline.
        iv_replycount.setVisibility(View.GONE);       //隐藏回复
        // Delete shows only on the current user's own comment; the reply button shows on all
        // comments.
        if (!replayUserID.equals(curUserID)) {
            iv_delete.setVisibility(View.GONE);
            iv_reply.setVisibility(View.VISIBLE);
        } else {
            iv_reply.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.VISIBLE);
        }

        /**
         * 回复信息填充
         */
        initReplyData(holder, item);

        /**
         * 点击删除回调
         */
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkCallback.callbackDeleteComment(item);
            }
        });

        FriendsCircleImageLayout friendsCircleImageLayout = holder.getView(R.id.iv_comment_preview);
        ConstraintLayout ll_container_msg = holder.getView(R.id.cl_multimedia_comment);
        final ImageView ivExpand = holder.getView(R.id.iv_audio_play);
        final TextView audioDuration = holder.getView(R.id.tv_audio_duration);
        // Visibility is reset on each bind. On any row with files the text stays hidden, for
        // images as well as audio.
        tvContent.setVisibility(View.VISIBLE);
        if (item.getCommentFile() == null || item.getCommentFile().size() == 0) {
            ll_container_msg.setVisibility(View.GONE);
        } else {
            ll_container_msg.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            // As in the comment list, the first file's type chooses audio (2) or images for the
            // whole row.
            if (item.getCommentFile().get(0).getFileType() == AUDIO) {            //音频
                ivExpand.setVisibility(View.VISIBLE);
                audioDuration.setVisibility(View.VISIBLE);
                friendsCircleImageLayout.setVisibility(View.GONE);
                audioDuration.setText(item.getCommentFile().get(0).getDuration() + "''");
            } else {
                ivExpand.setVisibility(View.GONE);
                audioDuration.setVisibility(View.GONE);
                friendsCircleImageLayout.setVisibility(View.VISIBLE);
                List urlList = new ArrayList<String>();
                final int size = pos % 10;
                for (int i = 0; i < item.getCommentFile().size(); i++) {
                    // Image URLs come only from getHttpUrl, decoded, one per file in order.
                    urlList.add(ToolUtil.decodeJson(item.getCommentFile().get(i).getHttpUrl()));
                }
                friendsCircleImageLayout.setImageUrls(urlList);
                // The grid gets parentView on every bind, so a later setParentView reaches only
                // rows bound after it.
                friendsCircleImageLayout.setParentView(parentView);

            }
        }
        ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row that is playing pauses it; a tap on another row pauses the
                // current clip and plays that row's clip.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    if (audioDuration.equals(mAudioPlayer.getLastView())) {
                        return;
                    }
                }
                mAudioPlayer.setTextView(audioDuration);
                // The first file's local URL is decoded and then passed through transEncodeUrl
                // before playing.
                mAudioPlayer.playUrl(ToolUtil.transEncodeUrl(ToolUtil.decodeJson(item.getCommentFile().get(0).getHttpUrl())));
            }
        });


    }

    /**
     * Store the view before the list binds rows with images; see parentView.
     */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }
}
