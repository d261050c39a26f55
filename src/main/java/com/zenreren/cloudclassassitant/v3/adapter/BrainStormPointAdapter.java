/*
 * Shows the points students posted in a brainstorm: name, avatar, text and an optional image.
 * Tapping the image opens a PopupPreviewImage with its delete button hidden. Tapping the delete
 * icon reports the point's user id to the UserClickListener set through setListener. The text view
 * scrolls inside itself, and a touch listener keeps the enclosing list from taking over the
 * gesture while the text is being scrolled.
 */
package com.zenreren.cloudclassassitant.v3.adapter;

import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import logging.AppLog;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v3.bean.BrainStormPointBean;
import com.frank.videoedit.loadpic.glide.RoundTransform;
import com.zenreren.cloudclassassitant.view.PopupPreviewImage;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BrainStormPointAdapter extends BaseRecyclerAdapter<BrainStormPointBean.StudentPointBean> {
    private List<BrainStormPointBean.StudentPointBean> points;
    private UserClickListener listener;

    public BrainStormPointAdapter(List<BrainStormPointBean.StudentPointBean> points) {
        super(R.layout.item_brainstorm_point, points);
        this.points=points;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, final BrainStormPointBean.StudentPointBean bean, int position) {
        super.convert(holder, bean, position);
        TextView tvUserName=holder.getView(R.id.tv_name);
        TextView tvContent=holder.getView(R.id.tv_text);
        ImageView ivHead=holder.getView(R.id.iv_head);
        ImageView ivImage=holder.getView(R.id.iv_content_image);
        ImageView ivDelete=holder.getView(R.id.iv_delete_point);

        tvUserName.setText(bean.getUserName());
        tvContent.setText(bean.getContent());
        // Reset on every bind because views are recycled. The image is shown again below only when
        // the bean has a non-empty image URL.
        ivImage.setVisibility(View.GONE);
        //相关设置
        tvContent.setVisibility(View.VISIBLE);
        // An empty content string hides the text view, leaving only the image or avatar row.
        if(bean.getContent().equals("")){
            tvContent.setVisibility(View.GONE);
        }
        if(bean.getUserHead()!=null&&!bean.getUserHead().equals("")){
            Picasso.get().load(bean.getUserHead())
                    .into(ivHead);
        }else{
            // Cancelling stops an in-flight load for the previous occupant of this recycled view
            // from later overwriting the default avatar.
            Picasso.get().cancelRequest(ivHead);
            ivHead.setImageResource(R.drawable.head_default_status);
        }
        if(bean.getImageUrl()!=null&&!bean.getImageUrl().equals("")){
            ivImage.setVisibility(View.VISIBLE);
            Picasso.get().load(bean.getImageUrl())
                    .transform(new RoundTransform(ivImage.getContext()))
                    .into(ivImage);
        }

        //设置textview可滑动
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        //图片点击事件
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete callback does nothing, because the delete button is hidden right
                // after the popup is shown.
                PopupPreviewImage popupPreviewImage=new PopupPreviewImage(ivImage.getContext(), bean.getImageUrl(), new PopupPreviewImage.DeleteCallback() {
                    @Override
                    public void onDelete() {

                    }
                });
                popupPreviewImage.showPopupWindow();

                popupPreviewImage.hideDeleteButton();
            }
        });

        //删除点击事件
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.e(points.size());
                if(listener !=null){
                    // The listener receives the user id, not the row position, so the host must
                    // find the matching entries itself. With no listener set, the tap does
                    // nothing.
                    listener.onUserClick(bean.getUserId());
                }
            }
        });

        //解决textview滑动与listview的滑动冲突
        tvContent.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN and MOVE stop the parent from intercepting touches, so the parent list does
                // not steal the vertical drag. UP hands control back to the parent.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Disallow the touch request for parent scroll on touch of child view
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if(event.getAction() == MotionEvent.ACTION_UP){
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event unconsumed, so the TextView's own
                // ScrollingMovementMethod still scrolls the text.
                return false;
            }});
    }

    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    public interface UserClickListener{
        void onUserClick(String userId);
    }
}
