/*
 * Lists the extra files attached to a course. Each row shows a name, a readable size and an icon
 * picked from the numeric resource type. Only the download icon is clickable, and it reports the
 * row's position to the listener given at construction.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v4.bean.CourseResourceBean;

import java.util.List;

/**
 * 课程附加资源列表
 */

public class CourseResourceAdapter extends BaseRecyclerAdapter<CourseResourceBean> {


    /**
     * May be null, in which case download taps are ignored.
     */
    private OnResourceClickListener listener;

    public CourseResourceAdapter(List<CourseResourceBean> datas, OnResourceClickListener listener) {
        super(R.layout.item_course_recourse, datas);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, CourseResourceBean bean, final int position) {
        super.convert(holder, bean, position);
        TextView tv_name = (TextView) holder.getView(R.id.tv_resource_name);
        TextView tv_size = (TextView) holder.getView(R.id.tv_size);
        ImageView resIcon = (ImageView) holder.getView(R.id.iv_icon);
        ImageView downIcon = (ImageView) holder.getView(R.id.iv_download);
        tv_name.setText(bean.getName());
        // Formatter turns the byte count into a short size string with a unit, formatted for the
        // context's locale.
        tv_size.setText(Formatter.formatFileSize(tv_size.getContext(), bean.getSize()) + "");

        resIcon.setImageResource(iconForResType(bean.getResType()));



        // The position captured at bind time is the one passed on, so the caller looks the item up
        // in its own list by that index.
        downIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position); // 下载点击
                }
            }
        });


    }


    /**
     * 获取资源类型对应的图标
     *
     * @param type 资源类型
     * @return 图标资源
     */
    private int iconForResType(int type) {

        // Types 1 to 9 each map to one icon; for example 3 maps to the PDF icon. Zero, negatives
        // and anything above 9 fall through to the unknown icon.
        if (type == 1)
        {
            return  R.drawable.resource_zip;
        }
        else if (type == 2)
        {
            return  R.drawable.resource_word;
        }
        else if (type == 3)
        {
            return  R.drawable.resource_pdf;
        }
        else if (type == 4)
        {
            return  R.drawable.resource_picture;
        }
        else if (type == 5)
        {
            return  R.drawable.resource_text;
        }
        else if (type == 6)
        {
            return  R.drawable.resource_ppt;
        }
        else if (type == 7)
        {
            return  R.drawable.resource_excel;
        }
        else if (type == 8)
        {
            return  R.drawable.resource_video;
        }
        else if (type == 9)
        {
            return  R.drawable.resource_audio;
        }
        else
        {
            return  R.drawable.resource_unknow;
        }

    }


    /**
     * Implemented by the screen that owns the list; it receives the index of the row whose
     * download icon was tapped.
     */
    public interface OnResourceClickListener {
        /**
         * 界面点击
         *
         */
        void onItemClick(int position);
    }
}
