/*
 * Callbacks through which the comment input panel reports clicks on comments, reply actions by
 * comment ID and position, panel hiding and added images.
 */
package com.zenreren.themetalk.common;

import android.view.View;

/**
 * @描述: 键盘隐藏接口
 */

public interface KeybordStateable {

    //主贴评论
    void Clickcomment();
    //子贴评论
    void DisposeComment(String commentId,int position);

    void DisposeCommentDetail(String commentId,int position);

    //主贴面板隐藏
    void keybordHide();

    void addImageCallback(View view);
}
