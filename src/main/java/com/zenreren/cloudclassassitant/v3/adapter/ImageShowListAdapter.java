/*
 * Displays image URLs as thumbnails with rounded corners. The delete icon is shown or hidden for
 * all rows by the deletable flag given to the constructor. A tap on an image goes to the
 * ImageActionListener when there is one, and otherwise opens the built-in preview popup. A tap on
 * delete is reported only through the listener; with no listener it does nothing.
 */
package com.zenreren.cloudclassassitant.v3.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.view.PopupPreviewImage;

import java.util.List;

public class ImageShowListAdapter  extends BaseRecyclerAdapter<String> {
    private ImageActionListener listener;
    private boolean deletable;

    public ImageShowListAdapter(List<String> questionImageUrl, ImageActionListener listener, boolean deletable) {
        super(R.layout.item_image_show, questionImageUrl);
        this.listener=listener;
        this.deletable=deletable;
    }

    /**
     * 预览图片
     *
     * @param imageUrl
     */
    private void showPreview(String imageUrl, Context context) {
        PopupPreviewImage preview =
                new PopupPreviewImage(context, imageUrl,
                        new PopupPreviewImage.DeleteCallback() {
                            @Override
                            public void onDelete() {
                            }
                        });
        // The delete button is hidden after the popup is shown, so this preview is view-only and
        // the empty delete callback is never needed.
        preview.showPopupWindow();
        preview.hideDeleteButton();
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, final String item, int position) {
        super.convert(holder, item, position);
        ImageView ivImage=holder.getView(R.id.iv_image);
        ImageView ivDelete=holder.getView(R.id.iv_delete);
        //设置图片四角圆角
        Glide.with(ivImage.getContext())
                .load(item)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(24)))
                .into(ivImage);
        //是否可被删除
        if(deletable){
            ivDelete.setVisibility(View.VISIBLE);
        }else {
            ivDelete.setVisibility(View.GONE);
        }
        //大图浏览
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // A listener overrides the default preview entirely.
                    listener.onImageClick(item);
                }else {
                    showPreview(item,ivImage.getContext());
                }
            }
        });

        //图片删除
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onImageDelete(item);
                }
            }
        });
    }

    public interface ImageActionListener{
        void onImageClick(String imageUrl);
        void onImageDelete(String imageUrl);
    }
}
