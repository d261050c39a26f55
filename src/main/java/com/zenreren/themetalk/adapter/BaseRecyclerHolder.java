/*
 * Wraps a RecyclerView row and caches its child views by id, so repeated lookups while binding
 * skip findViewById. The setters go through getView and return the holder itself, so calls can be
 * chained, and most of them do nothing when the id is not found in the row.
 */
package com.zenreren.themetalk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    // ------------------ 缓存View，属性名，属性值  ---------------------
    private HashMap<Integer, View> mViews;


    public BaseRecyclerHolder(View itemView) {
        super(itemView);
        // The cache starts empty and getView fills it lazily, one entry per id that is asked for.
        this.mViews = new HashMap<Integer, View>();
    }

    /**
     * 获取布局文件中的 View
     */
    public <T> T getView(Integer viewId) {
        // An id that is not in the row stores null, which reads the same as absent, so that lookup
        // is repeated on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
        // assignment, not here.
        return (T) view;

    }

    /**
     * 添加一个图片（ImageView 或 ImageButton）资源
     */
    public BaseRecyclerHolder setImageResource(Integer viewId, Integer resId) {
        ImageView imageView = getView(viewId);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
        return this;
    }

    public BaseRecyclerHolder setImageVisibility(Integer viewId, int visibility){
        ImageView imageView = getView(viewId);
        // Only 1 makes the view visible; any other value, including View.VISIBLE's own constant 0,
        // hides it with GONE.
        if (visibility==1){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }
        return this;
    }

    public BaseRecyclerHolder setLeftDrawableText(Integer id,Context context,String text,int resId,int padding){
        TextView view = getView(id);
        if (view != null) {
            view.setText(text);
            // The drawable is loaded from context's resources by id and placed on the left, and
            // padding is the gap in pixels between the drawable and the text.
            view.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(resId), null, null, null);//画在哪个位置,左上右下
            view.setCompoundDrawablePadding(padding);//设置间距
        }
        return this;
    }

    /**
     * 添加一个文本资源
     */
    public BaseRecyclerHolder setText(Integer viewId, String text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

}
