/*
 * Turns one follow or fan record into a list row: it loads the avatar with Glide, sets the name,
 * then branches on the user type. Only for user type 1 does it show a follow button, styled from
 * the follow state, and a school or class line chosen by server version. Other types show the user
 * ID with no icon. Tapping a type-1 row opens that user's home page. Tapping the follow button
 * hands the bean and the row's current adapter position to the listener given to the constructor.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.graphics.Color;
import android.text.TextUtils;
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

import logging.AppLog;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 关注人和粉丝用户列表项
 */
public class AttentionUserItemViewBinderV5 extends ItemViewBinder<AttentionFansBeanV4, AttentionUserItemViewBinderV5.ViewHolder> {


    /**
     * May be null, in which case follow-button taps do nothing (see the check in the click
     * handler).
     */
    OnFollowClickListener listener;

    /**
     * 点击关注
     */
    public interface OnFollowClickListener {
        /**
         * 界面点击
         *
         * @param bean     选中的item
         * @param position 选中的位置
         */
        void onFollowClick(AttentionFansBeanV4 bean, int position);
    }

    private final int viewTypeFirst = 1;
    private final int viewTypeSecond = 2;

    /**
     * The listener is kept for the binder's lifetime and shared by every row it binds.
     */
    public AttentionUserItemViewBinderV5(OnFollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {


        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.v4_item_search_attention_user, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final AttentionFansBeanV4 bean) {


        Glide.with(holder.itemView)
                .load(bean.getHeadUrl())
                .into(holder.avatar);

        holder.nameText.setText(bean.getUserName());

        // Both views are hidden first because holders are recycled and can keep visibility from a
        // previous bean; only the type-1 branch shows the button again.
        holder.followButton.setVisibility(View.GONE);
        holder.typeBadge.setVisibility(View.GONE);
        if (bean.getUserType() == 1) {
            holder.followButton.setVisibility(View.VISIBLE);

            holder.infoText.setText(bean.getClassName());

            // At server version 6411 or above the line shows the college name with the school
            // icon. Below that it shows the class name with the student icon, or "--" when the
            // class name is null or empty.
            if (ConstDefine.SERVER_VERSION >= 6411) {
                holder.infoText.setCompoundDrawablesWithIntrinsicBounds(holder.infoText.getResources().getDrawable(R.drawable.v4_school_icon), null, null, null);
                holder.infoText.setText(bean.getCollegeName());
            } else {
                holder.infoText.setCompoundDrawablesWithIntrinsicBounds(holder.infoText.getResources().getDrawable(R.drawable.student_me_icon), null, null, null);
                holder.infoText.setText(bean.getClassName());
                if (TextUtils.isEmpty(bean.getClassName())) {
                    holder.infoText.setText("--");
                }
            }


            // The default style (white fill, gradient off, blue text) is reapplied on every bind
            // so a recycled button that last showed the gradient "关注" state doesn't keep it. Only
            // the last branch below overrides it.
            holder.followButton.setSolid(Color.parseColor("#ffffff"));
            holder.followButton.setShaderEnable(false);
            holder.followButton.setTextColor(Color.parseColor("#39a1ea"));
            // isFollow 1 shows "互相关注" and 0 shows "已关注". Any other value, for example -1, shows
            // "关注" with a left-to-right blue gradient and white text.
            if (bean.getIsFollow() == 1) {
                holder.followButton.setText("互相关注");
            } else if (bean.getIsFollow() == 0) {
                holder.followButton.setText("已关注");
            } else {
                holder.followButton.setText("关注");

                holder.followButton.setShaderStartColor(Color.parseColor("#0099ff"));
                holder.followButton.setShaderEndColor(Color.parseColor("#0074ff"));
                holder.followButton.setShaderMode(SuperTextView.ShaderMode.LEFT_TO_RIGHT);
                holder.followButton.setShaderEnable(true);
                holder.followButton.setTextColor(Color.parseColor("#ffffff"));


            }

        } else {
            // For other user types the info line ends up with no compound drawable and shows the
            // user ID.
            holder.infoText.setCompoundDrawablesWithIntrinsicBounds(holder.infoText.getResources().getDrawable(R.drawable.student_me_icon), null, null, null);

            holder.infoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.infoText.setText(bean.getUserId());


        }

        // Rows that are not type 1 get a listener that does nothing when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bean.getUserType() == 1) {

                    // The user's name, ID and avatar URL are passed, so the home page can show
                    // them before loading more.
                    PersonalHomePageActivityV4.start(holder.avatar.getContext(), bean.getUserName(),bean.getUserId(),bean.getHeadUrl());

                }


            }
        });

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {

                    // The position is read at click time, not bind time, so it follows later
                    // inserts or removals. It is RecyclerView.NO_POSITION (-1) if the holder has
                    // already left the adapter.
                    listener.onFollowClick(bean, holder.getAbsoluteAdapterPosition());

                    AppLog.e(holder.getAbsoluteAdapterPosition());
                }
            }
        });


    }

    /**
     * Caches the row's child views so binding doesn't repeat findViewById on every scroll.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView nameText; //姓名
        TextView infoText; //学校或班级
        TextView typeBadge;
        SuperTextView followButton;



        ViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.tv_user_name);
            typeBadge = itemView.findViewById(R.id.tv_type_badge);
            followButton = itemView.findViewById(R.id.btn_follow);
            infoText = itemView.findViewById(R.id.tv_info);

        }
    }


}
