/*
 * Supplies one page of an emoticon GridView: each name becomes an ImageView showing its drawable
 * from the chosen emoticon map, and the last cell is a delete key. getItem returns the name at a
 * position, so a click handler can tell the delete cell apart by its position.
 */
package com.zenreren.themetalk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenreren.themetalk.R;
import com.zenreren.themetalk.expression.EmotionUtils;

import java.util.List;

public class EmotionGridViewAdapter extends BaseAdapter {

    private static final String TAG ="EmotionGridViewAdapter" ;
    private Context context;
    private List<String> emotionNames;
    private int itemWidth;  //表情的大小
    /**
     * The map type passed to EmotionUtils.getImgByName, so one adapter class can serve any
     * emoticon set.
     */
    private int emotion_map_type;

    public EmotionGridViewAdapter(Context context, List<String> emotionNames, int itemWidth,int type) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.itemWidth = itemWidth;
        this.emotion_map_type=type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is created on every call and convertView is ignored, so nothing from an
        // earlier cell carries over.
        ImageView imageView = new ImageView(context);
        Log.i(TAG, "getView: "+position+" "+emotionNames.get(position));
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);


        // The last entry is never looked up as an emoticon. For a list of 21 names, positions 0 to
        // 19 show emoticons and 20 shows the delete icon, so the list needs one extra entry at its
        // end.
        if (position == getCount() - 1) {
            imageView.setImageResource(R.drawable.compose_emotion_delete);
        } else {
            String emotionName = emotionNames.get(position);
            int resId = EmotionUtils.getImgByName(emotion_map_type, emotionName);
            imageView.setImageResource(resId);
        }

        return imageView;
    }


    @Override
    public int getCount() {
        return emotionNames.size();
    }

    @Override
    public String getItem(int position) {
        return emotionNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
