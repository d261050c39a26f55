package com.frank.videoedit.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.frank.videoedit.bean.VideoEditInfo;
import com.frank.videoedit.common.VideoEditFun;

import java.util.ArrayList;
import java.util.List;

/** The trim strip's thumbnails, each itemWidth wide, loaded through the editor's picture callbacks. */
public class TrimVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int itemWidth;
    private final List<VideoEditInfo> items = new ArrayList<>();

    public TrimVideoAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    public void addItemVideoInfo(VideoEditInfo info) {
        items.add(info);
        notifyItemInserted(items.size() - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoEditFun.getInstance().notifyPic(items.get(position).path, (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
