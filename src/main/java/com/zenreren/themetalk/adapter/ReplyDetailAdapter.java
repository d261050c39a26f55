/*
 * Binds replies into talk_replaydetail_item rows. Each row shows the decoded name, an avatar
 * loaded by Universal Image Loader, a relative time, and emotion-styled content, and a " 回复
 * target: " prefix appears unless the order number has six characters. The delete icon is shown
 * only when the row's user ID equals muserId. The delete icon and the other view both pass the
 * row's record to the TalkCallback. setReplayCallback must run before any row binds, because
 * convert reads muserId and the click handlers use talkCallback without null checks.
 */
package com.zenreren.themetalk.adapter;

import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.common.TalkCallback;
import com.zenreren.themetalk.expression.EmotionUtils;
import com.zenreren.themetalk.expression.SpanStringUtils;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.utils.ToolUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReplyDetailAdapter extends BaseRecyclerAdapter<CommentBean.ReplyInfoBean> {
    private Context mContext;
    /**
     * This TAG has the same text as ReplyAdapter's, so log lines from both adapters share one tag.
     */
    private static final String TAG = "ReplyAdapter";
    // 获取ImageLoader的实例
    private ImageLoader imageLoader;
    // 配置ImageLoader图片加载及显示选项
    private DisplayImageOptions options;
    private TalkCallback talkCallback;
    private String muserId;

    public ReplyDetailAdapter(List<CommentBean.ReplyInfoBean> mDatas, Context context) {
        super(R.layout.talk_replaydetail_item, mDatas);
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
        // One placeholder is used for loading, for an empty URI and for a failed load. Memory and
        // disk caching let a rebound row reuse an avatar that was already fetched.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_nopic).showImageForEmptyUri(R.drawable.icon_nopic)
                .showImageOnFail(R.drawable.icon_nopic).cacheInMemory(true).cacheOnDisk(true)
                .build();
    }
    /**
     * Same first-match rule as in ReplyAdapter; for " 回复 Ann: ", start is 1 and end is 3.
     */
    public SpannableStringBuilder getSpannableTextColor(String cmtStr, String keywordStr) {
        SpannableStringBuilder style = new SpannableStringBuilder(cmtStr);
        if (cmtStr.contains(keywordStr)) {
            int start = cmtStr.indexOf(keywordStr);
            int end = start + keywordStr.length();
            // 关键字显示为黑色
            style.setSpan(new ForegroundColorSpan(Color.BLACK), start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;
    }

    /**
     * Stores both the callback and the current user's ID, which convert and the click handlers
     * need.
     */
    public void setReplayCallback(TalkCallback talkCallback,String userid){
        this.talkCallback = talkCallback;
        this.muserId = userid;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, CommentBean.ReplyInfoBean models, int position) {
        Log.i(TAG, "convert: ");
        holder.setText(R.id.tv_comment_username, ToolUtil.decodeJson(models.getUserName()));
        ToolUtil.decodeJson(models.getUserID());
        imageLoader.displayImage(ToolUtil.decodeJson(models.getPhotoUrl()), (ImageView) holder.getView(R.id.iv_comment_userhead), options);
        // The span is measured from now at bind time, so the label stays the same until the row is
        // bound again.
        holder.setText(R.id.tv_comment_time, TimeUtils.getFriendlyTimeSpanByNow(models.getCreatedTime()));

        TextView contenttv = (TextView) holder.getView(R.id.tv_comment_content);
        SpannableStringBuilder commentContent = SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, contenttv,
                ToolUtil.decodeJson(models.getReplyContent()));
        contenttv.setText(commentContent);
        ImageView iv_delete =(ImageView) holder.getView(R.id.iv_comment_delete);
        TextView tv_other =(TextView) holder.getView(R.id.iv_comment_other);
        TextView tv_replayname = (TextView) holder.getView(R.id.tv_comment_replayname);
        // Rows are recycled, so the prefix is cleared first; otherwise a main-post reply could
        // show a prefix left over from an earlier row.
        tv_replayname.setText("");
        if (models.getOrderNo().length() != 6) {
            String newString = " 回复 " +ToolUtil.decodeJson(models.getBeRepliedUserName())+ ": ";
            tv_replayname.setText(getSpannableTextColor(newString,"回复"));
        }
        // muserId must not be null. It is compared with the raw user ID, which has not been
        // decoded, so it must be stored in that same raw form.
        if (this.muserId.equals(models.getUserID())) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
        }

       // Listeners are set again on every bind, so a recycled view always acts on the record of
       // the row it now shows.
       iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkCallback.callbackDeleteReply(models,null);
            }
        });
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                talkCallback.callbackReply(models,null);
            }
        });
    }

    /**
     * Only the ID changes; delete visibility updates as rows are rebound.
     */
    public void setUserId(String muserId) {
        this.muserId = muserId;
    }
}
