/*
 * Binds school rows into an alphabetically indexed list: each row shows its sort letter as a
 * header only when it is the first row with that upper-cased initial, and shows the school name,
 * coloured where it matches the filter keyword if one is set. getSectionForPosition turns a row
 * into the int of its initial, and getPositionForSection scans for the first row with that int;
 * convert compares the two. The setters only change state that convert reads on the next bind, so
 * the list needs a refresh to show a change.
 */
package com.zenreren.base.authentication.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.bean.SchoolBean;

import java.util.List;

import util.HighlightUtil;

public class AllSchoolAdapter extends BaseQuickAdapter<SchoolBean, BaseViewHolder>{

    /**
     * When false, every header letter is hidden whatever the row's position.
     */
    private boolean sectionVisible = true;
    private String filterKeyword = "";

    public AllSchoolAdapter(@Nullable List<SchoolBean> data) {
        super(R.layout.authentication_item_all_school, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SchoolBean item) {
        TextView letter = (TextView) helper.getView(R.id.head_letter);
        TextView schoolname = (TextView) helper.getView(R.id.tv_school_name);
        //字母
        letter.setText(item.getSortLetters());
        if(sectionVisible) {
            // Example: rows with letters a, b, b give sections 65, 66, 66; for row 2 the first 66
            // is at index 1, so its header is hidden.
            int section = getSectionForPosition(helper.getAdapterPosition());
            int position = helper.getAdapterPosition();
            if (position == getPositionForSection(section)) {
                letter.setVisibility(View.VISIBLE);
            } else {
                letter.setVisibility(View.GONE);
            }
        }else{
            letter.setVisibility(View.GONE);
        }
        //名称
        if(TextUtils.isEmpty(filterKeyword)) {
            schoolname.setText(item.getSchoolName());
        }else{
            schoolname.setText(HighlightUtil.highlightKeyword(
                    Color.parseColor("#0099ff"), item.getSchoolName(), filterKeyword));
        }
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getData().size(); i++) {
            String sortStr = getData().get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        // -1 means no row has that initial; a section taken from an existing row always finds at
        // least that row.
        return -1;
    }

    /**
     * 根据当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // sortLetters must be non-empty. The upper-cased first char comes back as an int, e.g. "b"
        // gives 66.
        return getData().get(position).getSortLetters().toUpperCase().charAt(0);
    }

    public void setFilterKeyword(String filterKeyword) {
        this.filterKeyword = filterKeyword;
    }

    public void setSectionVisible(boolean sectionVisible) {
        this.sectionVisible = sectionVisible;
    }
}
