/*
 * Binds emoticon names into a RecyclerView, showing each name as its drawable in iv_emotion.
 */
package com.zenreren.themetalk.adapter;

import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import android.util.Log;
import android.widget.ImageView;

import com.zenreren.themetalk.R;
import com.zenreren.themetalk.expression.EmotionUtils;

import java.util.List;

public class EmotionAdapterV4 extends BaseRecyclerAdapter<String> {

    private static final String TAG = "EmotionAdapterV4";

    public EmotionAdapterV4(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, String name, int pos) {
        super.convert(holder, name, pos);
        // Logs every name that is bound, so scrolling the panel writes one log line per row.
        Log.i(TAG, "convert: " + name);
        // The item layout must contain iv_emotion, and the holder returns it cast to ImageView.
        ImageView imageView = holder.getView(R.id.iv_emotion);
        // Always uses EMOTION_CLASSIC_TYPE, whatever type other emoticon adapters use.
        int resId = EmotionUtils.getImgByName(EmotionUtils.EMOTION_CLASSIC_TYPE, name);
        imageView.setImageResource(resId);
    }
}
