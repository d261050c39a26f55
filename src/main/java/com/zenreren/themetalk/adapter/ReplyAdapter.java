/*
 * Binds the replies to one comment into talk_reply_item rows. The length of the order number
 * chooses the header: six characters means a reply to the main post, shown as "name:", and any
 * other length shows "name 回复 target: " with the keyword in black. Names and content are passed
 * through ToolUtil.decodeJson before display. The content then goes through SpanStringUtils for
 * the classic emotion set.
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
import android.widget.TextView;

import com.zenreren.themetalk.R;
import com.zenreren.themetalk.expression.EmotionUtils;
import com.zenreren.themetalk.expression.SpanStringUtils;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.utils.ToolUtil;

import java.util.List;

public class ReplyAdapter extends BaseRecyclerAdapter<CommentBean.ReplyInfoBean> {
    private Context mContext;
    private static final String TAG = "ReplyAdapter";

    public ReplyAdapter(List<CommentBean.ReplyInfoBean> mDatas, Context context) {
        super(R.layout.talk_reply_item, mDatas);
        this.mContext = context;
    }
    /**
     * Only the first match from indexOf is colored. For "Tom 回复 Ann: " with keyword "回复", start is
     * 4 and end is 6. When the keyword is absent, an unstyled copy is returned. Both strings must
     * be non-null.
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

    @Override
    protected void convert(BaseRecyclerHolder holder, CommentBean.ReplyInfoBean models, int position) {
        Log.i(TAG, "convert: ");
        // getOrderNo must not be null, or this length check throws.
        if (models.getOrderNo().length() == 6) {
           //主贴回复
            holder.setText(R.id.tv_reply_username,  ToolUtil.decodeJson(models.getUserName())+":");
        } else {
            //子贴回复
            String newString = ToolUtil.decodeJson(models.getUserName()) + " 回复 " +
                    ToolUtil.decodeJson(models.getBeRepliedUserName()) + ": ";
            TextView textView = (TextView) holder.getView(R.id.tv_reply_username);
            textView.setText(getSpannableTextColor(newString, "回复"));
        }
        TextView contenttv = (TextView) holder.getView(R.id.tv_reply_content);
        // Text is decoded before emotion parsing, so emotion codes are matched in the decoded
        // text.
        SpannableStringBuilder commentContent = SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, contenttv,
                ToolUtil.decodeJson(models.getReplyContent()));
        contenttv.setText(commentContent);
    }
}
