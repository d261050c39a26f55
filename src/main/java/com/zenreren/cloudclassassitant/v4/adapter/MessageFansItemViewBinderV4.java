/*
 * Renders a "followed you" notification row with the follower's name, avatar, relative time and a
 * user-type tag. Teachers (user type 1) get a visible follow button styled by isFollow and a row
 * tap that opens their home page; any other type is tagged as a student with no button and no tap
 * action. Button taps go to the listener with the row position, and the binder changes no state
 * itself, so the listener must update the item and rebind for a new button style.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.bean.MessageFansBean;
import com.zenreren.cloudclassassitant.v4.ui.PersonalHomePageActivityV4;

import de.hdodenhof.circleimageview.CircleImageView;
import me.drakeet.multitype.ItemViewBinder;

public class MessageFansItemViewBinderV4 extends ItemViewBinder<MessageFansBean, MessageFansItemViewBinderV4.ViewHolder> {


    /**
     * Null allowed; follow taps then do nothing.
     */
    private OnFollowClickListener listener;

    public MessageFansItemViewBinderV4(OnFollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MessageFansBean item) {

        holder.userNameView.setText(item.getUserName());
        holder.messageView.setText("关注了你");
        // The span is computed at bind time and does not refresh until the row is rebound.
        holder.timeView.setText(TimeUtils.getFriendlyTimeSpanByNow(item.getCreateTime()));
        Glide.with(holder.avatar.getContext()).load(item.getPhotoUrl()).into(holder.avatar);

        // Hidden by default so a recycled teacher row does not leave the button showing on a
        // student row.
        holder.followButton.setVisibility(View.GONE);
        if (item.getUserType() == 1) {
            holder.userTypeTag.setText("老师");

            holder.followButton.setVisibility(View.VISIBLE);
            holder.userTypeTag.setSolid(Color.parseColor("#ffeee5"));
            holder.userTypeTag.setTextColor(Color.parseColor("#ff8001"));

            // Values other than 1 and 0 leave the button's text and colors as this view last
            // showed them.
            if (item.getIsFollow() == 1) {
                // 展示互关
                holder.followButton.setShaderEnable(false);
                holder.followButton.setSolid(Color.parseColor("#ffffff"));
                holder.followButton.setTextColor(Color.parseColor("#39a1ea"));
                holder.followButton.setText("互相关注");
            } else if (item.getIsFollow() == 0) {
                // 展示回关
                holder.followButton.setShaderStartColor(Color.parseColor("#0099ff"));
                holder.followButton.setShaderEndColor(Color.parseColor("#0074ff"));
                holder.followButton.setShaderMode(SuperTextView.ShaderMode.LEFT_TO_RIGHT);
                holder.followButton.setShaderEnable(true);
                holder.followButton.setTextColor(Color.parseColor("#ffffff"));
                holder.followButton.setText("回关");
            }
        } else {
            holder.userTypeTag.setText("学生");
            holder.userTypeTag.setSolid(Color.parseColor("#e5f5ff"));
            holder.userTypeTag.setTextColor(Color.parseColor("#0099ff"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time so student rows ignore taps.
                if (item.getUserType() == 1) {
                    PersonalHomePageActivityV4.start(holder.userNameView.getContext(), item.getUserName(), item.getUserId(), item.getPhotoUrl());
                }
            }
        });

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it reflects moves since binding, and it
                    // can be RecyclerView.NO_POSITION if the item has been removed.
                    listener.onFollowClick(item, holder.getAbsoluteAdapterPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.message_fans_item_layout_v4, viewGroup, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView userNameView;
        private TextView messageView;
        private TextView timeView;
        private SuperTextView userTypeTag;
        private SuperTextView followButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.user_avatar);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            messageView = (TextView) itemView.findViewById(com.zenreren.useraccount.R.id.tv_message);
            timeView = (TextView) itemView.findViewById(com.frank.videoedit.R.id.tv_time);
            userTypeTag = (SuperTextView) itemView.findViewById(R.id.stv_user_type);
            followButton = (SuperTextView) itemView.findViewById(R.id.stv_call_follow);
        }
    }

    /**
     * Receives the bound item and its adapter position so the caller can update that row after the
     * follow action.
     */
    public interface OnFollowClickListener {
        void onFollowClick(MessageFansBean item, int position);
    }
}
