package com.zenreren.themetalk.v5;

import com.zenreren.themetalk.model.CommentBean;

/**
 * Actions from a comment row, implemented by the host. CommentAdapterV5 calls these from click
 * listeners and passes the CommentBean bound to the clicked row.
 */
public interface TalkCallbackV5 {

    /**
     * 删除评论
     *
     * @param commentTalkItem
     */
    void callbackDeleteComment(CommentBean commentTalkItem);

    /**
     * 评论的其他操作
     *
     * @param commentTalkItem
     */
    void callbackCommentOther(CommentBean commentTalkItem);


    /**
     * 点赞评论
     *
     * @param commentBean
     */
    void callbackRecommand(CommentBean commentBean);

    /**
     * 进入回复详情
     */
    void callbalkIntoReplayDetail(CommentBean commentBean);

    /**
     * 回复评论
     *
     * @param replyBean
     * @param commentTalkItem
     */
    void callbackReply(CommentBean.ReplyInfoBean replyBean, CommentBean commentTalkItem);

    /**
     * 删除回复
     *
     * @param replyBean
     * @param commentTalkItem
     */
    void callbackDeleteReply(CommentBean.ReplyInfoBean replyBean, CommentBean commentTalkItem);

}
