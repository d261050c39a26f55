/*
 * Numbers the kinds of upload, and each constant carries the fixed integer code that getType
 * returns.
 */
package com.zenreren.themetalk.v5;

public enum UploadResType {
    ClassRes(1),//班级资源上传类型
    HomeworkRes(2),//作业文档题目上传类型
    CommentRes(3),//评论的资源上传类型
    ClassCover(4),//发说说第一个图片上传类型（这个类型上传成功后会自动返回封面地址）
    FamousTeacherRes(5);//名师云资源上传类型

    private int type;

    UploadResType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
