package com.zenreren.themetalk.common;

import com.zenreren.themetalk.model.CommentBean;

/**
 * Actions from a comment or reply row of the older comment adapters, implemented by the host
 * (TalkCallbackV5 is the newer one, with the recommendation).
 */
public interface TalkCallback {

    void callbackDeleteComment(CommentBean commentBean);

    void callbackCommentOther(CommentBean commentBean);

    void callbalkIntoReplayDetail(CommentBean commentBean);

    void callbackReply(CommentBean.ReplyInfoBean replyBean, CommentBean commentBean);

    void callbackDeleteReply(CommentBean.ReplyInfoBean replyBean, CommentBean commentBean);
}
