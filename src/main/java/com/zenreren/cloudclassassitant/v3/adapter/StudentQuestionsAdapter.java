/*
 * Binds student questions. Each row shows the sender's name and avatar and the send time relative
 * to now. A question with images shows its first image in place of the text, and tapping that
 * image opens a preview popup with delete hidden. baseUrl is assembled once in the constructor
 * from ConstDefine.classBasicInfoBean, so that bean must be set before the adapter is created.
 * Later changes to the host, port or path do not reach an adapter that already exists.
 */
package com.zenreren.cloudclassassitant.v3.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v3.bean.StudentQuestionBean;
import com.zenreren.cloudclassassitant.view.PopupPreviewImage;
import com.squareup.picasso.Picasso;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class StudentQuestionsAdapter extends BaseRecyclerAdapter<StudentQuestionBean> {

    private String baseUrl;
    private List<StudentQuestionBean> questions;

    public StudentQuestionsAdapter(List<StudentQuestionBean> questions) {
        //创建adapter
        super(R.layout.item_studentquestion, questions);
        this.questions=questions;
        baseUrl="http://"
                + ConstDefine.classBasicInfoBean.getPcIp()
                + ":" + ConstDefine.classBasicInfoBean.getHttpPort() + "/" + ConstDefine.classBasicInfoBean
                .getFtpPath() + "/";
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, StudentQuestionBean item, int position) {
        super.convert(holder, item, position);

        TextView tvUserName=holder.getView(R.id.tv_name);
        TextView tvText=holder.getView(R.id.tv_text);
        TextView tvTime=holder.getView(com.frank.videoedit.R.id.tv_time);
        ImageView ivHead=holder.getView(R.id.iv_student_head);
        ImageView ivImage=holder.getView(R.id.iv_image_question);
        LinearLayout llImage=holder.getView(R.id.ll_image);

        tvText.setText(item.getContent());
        tvTime.setText(TimeUtils.getFriendlyTimeSpanByNow(item.getSendTime()));
        tvUserName.setText(item.getUserName());

        // A non-empty avatar URL is loaded with Picasso; otherwise a placeholder is shown.
        if(!item.getUserHead().equals("")){
            Picasso.get().load(item.getUserHead())
                    .into(ivHead);
        }else {
            // This cancels any load still pending from the recycled view's previous row, so it
            // cannot replace the placeholder.
            Picasso.get().cancelRequest(ivHead);
            ivHead.setImageResource(R.drawable.avator_placeholder);
        }
        // Text visibility is reset on every bind; the image branch below hides the text again.
        tvText.setVisibility(View.VISIBLE);
        //设置图片，只显示第一张
        if(item.getImageUrl()!=null&&!(item.getImageUrl().size()==0)){
            tvText.setVisibility(View.GONE);
            //设置图片
            Glide.with(ivImage.getContext())
                    .load(item.getImageUrl().get(0))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(24)))
                    .into(ivImage);
            llImage.setVisibility(View.VISIBLE);
        }else {
            llImage.setVisibility(View.GONE);
        }

        //设置大图预览
        llImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupPreviewImage preview =
                        new PopupPreviewImage(tvTime.getContext(), item.getImageUrl().get(0),
                                new PopupPreviewImage.DeleteCallback() {
                                    @Override
                                    public void onDelete() {
                                    }
                                });
                preview.hideDeleteButton();

                preview.showPopupWindow();
            }
        });
    }
}
