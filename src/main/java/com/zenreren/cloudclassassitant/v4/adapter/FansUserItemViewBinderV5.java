/*
 * Renders one user row for a fans list: avatar, name, role tag and class or college line, plus a
 * follow button for teacher rows. Follow taps are handed to the OnFollowClickListener given to the
 * constructor, together with the row's adapter position. Avatar taps open
 * PersonalHomePageActivityV4, but only for teacher rows. Rows with user type 1 get the teacher
 * styling; every other value gets the student styling.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v4.bean.AttentionFansBeanV4;
import com.zenreren.cloudclassassitant.v4.ui.PersonalHomePageActivityV4;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

import logging.AppLog;

public class FansUserItemViewBinderV5 extends ItemViewBinder<AttentionFansBeanV4, FansUserItemViewBinderV5.ViewHolder> {
    /**
     * Set once in the constructor and may be null. The follow click checks for null before calling
     * it.
     */
    OnFollowClickListener listener;
    /**
     * Receives the bound bean and the adapter position read at the moment of the tap, not at bind
     * time.
     */
    public interface OnFollowClickListener{
        void onFollowClick(AttentionFansBeanV4 bean, int pos);
    }

    public FansUserItemViewBinderV5(OnFollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final AttentionFansBeanV4 item) {
        // No request options are set here; the CircleImageView supplies the round shape.
        Glide.with(holder.itemView).load(item.getHeadUrl()).into(holder.avatarImage);
        holder.nameText.setText(item.getUserName());
        // The follow tag is reset to hidden, with a blue gradient and white text, on every bind.
        // The mutual-follow case turns the gradient off and recolours the tag, so a recycled
        // holder needs this reset.
        holder.followTag.setVisibility(View.GONE);
        holder.followTag.setShaderStartColor(Color.parseColor("#0099ff"));
        holder.followTag.setShaderEndColor(Color.parseColor("#0074ff"));
        holder.followTag.setShaderMode(SuperTextView.ShaderMode.LEFT_TO_RIGHT);
        holder.followTag.setShaderEnable(true);
        holder.followTag.setTextColor(Color.parseColor("#ffffff"));
        holder.roleTag.setVisibility(View.VISIBLE);
        holder.subjectText.setVisibility(View.GONE);
        // User type 1 rows get the follow tag and an orange "老师" role tag. At server version 6411
        // or above the class line shows the college with the bg_college icon; below that it shows
        // the class name.
        if (item.getUserType() == 1) {
            holder.followTag.setVisibility(View.VISIBLE);
            if (ConstDefine.SERVER_VERSION >= 6411) {
                holder.classText.setCompoundDrawablesWithIntrinsicBounds(holder.subjectText.getResources().getDrawable(R.drawable.bg_college), null, null, null);
                holder.classText.setText(item.getCollegeName());
            } else {
                holder.classText.setCompoundDrawablesWithIntrinsicBounds(holder.subjectText.getResources().getDrawable(R.drawable.bg_course_class), null, null, null);
                holder.classText.setText(item.getClassName());
            }
            holder.subjectText.setText(item.getSubjectName());
            // 老师
            holder.roleTag.setText("老师");
            holder.roleTag.setSolid(Color.parseColor("#ffeee5"));
            holder.roleTag.setTextColor(Color.parseColor("#ff8001"));
            // isFollow 1 shows "互相关注" with a white fill, blue text and no gradient. isFollow 0
            // keeps the gradient and shows "回关".
            if (item.getIsFollow() == 1) {
                // 已关注——互关注
                holder.followTag.setText("互相关注");
                holder.followTag.setSolid(Color.parseColor("#ffffff"));
                holder.followTag.setTextColor(Color.parseColor("#39a1ea"));
                holder.followTag.setShaderEnable(false);
            } else if (item.getIsFollow() == 0) {
                // 回关
                holder.followTag.setText("回关");
            }
        } else {
            // Non-teacher rows get a blue "学生" role tag and the class name, and the follow tag
            // stays hidden from the reset above.
            holder.classText.setCompoundDrawablesWithIntrinsicBounds(holder.subjectText.getResources().getDrawable(R.drawable.bg_course_class), null, null, null);
            holder.classText.setText(item.getClassName());
            holder.subjectText.setText(item.getClassName());
            // 学生
            holder.roleTag.setText("学生");
            holder.roleTag.setSolid(Color.parseColor("#e5f5ff"));
            holder.roleTag.setTextColor(Color.parseColor("#0099ff"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The position is read when the tap happens, so it reflects moves since binding. It can be
        // RecyclerView.NO_POSITION (-1) if the holder has left the adapter.
        holder.followTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注/回关
                if (listener != null) {
                    listener.onFollowClick(item, holder.getAbsoluteAdapterPosition());
                    AppLog.e(holder.getAbsoluteAdapterPosition());
                }
            }
        });

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user type 1 opens the personal home page, passing name, id and head URL.
                // Student avatars do nothing when tapped.
                if (item.getUserType() == 1) {
                    //进入个人主页
                    PersonalHomePageActivityV4.start(holder.avatarImage.getContext(), item.getUserName(), item.getUserId(), item.getHeadUrl());
                }
            }
        });
    }

    private final int teacherType = 1;
    private final int studentType = 2;

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_attention_fans_list_v4, parent, false));
    }

    /**
     * A static nested class, so it holds no reference to the binder. The six views are looked up
     * once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView subjectText;
        TextView classText;
        CircleImageView avatarImage;
        SuperTextView followTag;
        SuperTextView roleTag;

        ViewHolder(View view) {
            super(view);
            avatarImage = (CircleImageView) view.findViewById(R.id.cv_avatar);
            nameText = (TextView) view.findViewById(R.id.tv_teacher_name);
            subjectText = (TextView) view.findViewById(R.id.tv_subject);
            followTag = (SuperTextView) view.findViewById(R.id.stv_follow_tag);
            classText = (TextView) view.findViewById(R.id.tv_class);
            roleTag = (SuperTextView) view.findViewById(R.id.stv_role_tag);
        }
    }

}
