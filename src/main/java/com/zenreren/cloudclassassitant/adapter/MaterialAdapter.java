/*
 * Lists files, showing each one's name and an icon picked from the type that FileUtils.getFileType
 * derives from the file URL, and colours the selected row's name differently from the rest.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523.FileListDTO;
import com.zenreren.cloudclassassitant.util.FileUtils;

import java.util.List;

public class MaterialAdapter extends BaseRecyclerAdapter<FileListDTO> {
    private List<FileListDTO> materials;
    /**
     * Defaults to 0, so the first row is drawn as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public MaterialAdapter(List<FileListDTO> items) {
        super(R.layout.item_material, items);
        this.materials = items;
    }

    @Override
    protected void convert(BaseRecyclerHolder baseRecyclerHolder, FileListDTO item, int position) {
        super.convert(baseRecyclerHolder, item, position);

        TextView tvFileName = baseRecyclerHolder.getView(R.id.tv_file_name);
        ImageView imgFileType = baseRecyclerHolder.getView(R.id.img_file_type);
        tvFileName.setText(item.getFileName());
        imgFileType.setImageResource(getFileIconRes(FileUtils.getFileType(item.getFileUrl())));

        // Matches the bound position against the stored index; every other row gets #ffffff.
        if (selectedPosition == position) {
            tvFileName.setTextColor(Color.parseColor("#48BFFF"));
        } else {
            tvFileName.setTextColor(Color.parseColor("#ffffff"));
        }

    }

    /**
     * 文件类型图标
     */
    private int getFileIconRes(int type) {

        // Types 0 to 7 each map to one icon; any other value, negative ones included, gets
        // fileicon_other.
        if (type == 0) {
            return R.drawable.fileicon_txt;
        } else if (type == 1) {
            return R.drawable.fileicon_excel;
        } else if (type == 2) {
            return R.drawable.fileicon_ppt;
        } else if (type == 3) {
            return R.drawable.fileicon_word;
        } else if (type == 4) {
            return R.drawable.fileicon_pdf;
        } else if (type == 5) {
            return R.drawable.fileicon_zip;
        } else if (type == 6) {
            return R.drawable.fileicon_video;
        } else if (type == 7) {
            return R.drawable.fileicon_rar;
        } else {
            return R.drawable.fileicon_other;
        }
    }

    /**
     * Only stores the index; rows show the new highlight once they are bound again, so the caller
     * must notify the adapter.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

}
