/*
 * Shows another user's profile as a fixed, read-only list of text rows. sortList turns a Person
 * into eight label/value items, all with the edit flag off and with no spacer rows. The
 * constructor and notifyList fill the list from sortList, and getView binds each item's label and
 * value through a two-field ViewHolder that is cached as the row's tag.
 */
package com.zenreren.useraccount.userinfosetting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.activities.OtherUserInfoActivity;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.bean.InfoItem;
import com.zenreren.useraccount.userinfosetting.bean.Person;
import com.zenreren.useraccount.userinfosetting.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class OtherInfoAdapter extends BaseAdapter {

    private OtherUserInfoActivity activity;

    private List<InfoItem> list;

    private LayoutInflater inflater;

    private BitmapUtils bitmapUtils;

    /**
     * A null person leaves the list empty; the BitmapUtils instance is created with the same photo
     * path as the editable adapter.
     */
    public OtherInfoAdapter(OtherUserInfoActivity context, Person p) {

        activity = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<InfoItem>();

        List<InfoItem> mList = sortList(p);
        if (mList != null) {

            list.addAll(mList);

        }
        bitmapUtils = ImageUtil.create(context, Personalset.PHOTOPATH);
    }

    /**
     * Caches the label and value views of one inflated row for reuse when the row is recycled.
     */
    private static class ViewHolder {

        TextView tvDesc;

        TextView tvCenter;
    }

    private int[] teacherinfo = {R.string.manager_person_identity_teacher_ptjs,
            R.string.manager_person_identity_teacher_jxz, R.string.manager_person_identity_teacher_bzr,
            R.string.manager_person_identity_teacher_jyz, R.string.manager_person_identity_teacher_xkzg,
            R.string.manager_person_identity_teacher_ld};

    /**
     * Returns null for a null person; otherwise always returns the same eight rows in fixed order,
     * whatever the user type. Every edit flag is false, and no null spacers are added.
     */
    private List<InfoItem> sortList(Person p) {

        if (p == null)
            return null;

        List<InfoItem> mList = new ArrayList<InfoItem>();


        mList.add(new InfoItem(R.string.manager_person_shortName, p.getShortName(), false));

        mList.add(new InfoItem(R.string.manager_person_sign, p.getSign(), false));

        mList.add(new InfoItem(R.string.manager_person_qq, p.getQQ(), false));

        mList.add(new InfoItem(R.string.manager_person_weixin, p.getWeixin(), false));

        mList.add(new InfoItem(R.string.manager_person_weibo, p.getWeibo(), false));

        mList.add(new InfoItem(R.string.manager_person_telephone, p.getTelephone(), false));

        mList.add(new InfoItem(R.string.manager_person_email, p.getEmail(), false));

        mList.add(new InfoItem(R.string.manager_person_renren, p.getRenren(), false));

        return mList;

    }

    /**
     * Clears and refills the existing list, then asks the list to redraw; a null person leaves it
     * empty.
     */
    public void notifyList(Person p) {

        if (list != null)
            list.clear();

        List<InfoItem> mList = sortList(p);
        if (mList != null)
            list.addAll(mList);

        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {

        return list != null ? list.size() : 0;
    }

    @Override
    public InfoItem getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Inflates the other-person row layout only when no recycled view is passed in, then sets
     * label and value for the item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.useraccount_setting_other_person_list_item, parent, false);

            viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_accountset_otheruserinfo_desc);
            viewHolder.tvCenter = (TextView) convertView.findViewById(R.id.tv_accountset_otheruserinfo_content);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        InfoItem item = list.get(position);

        if (item != null) {

            viewHolder.tvDesc.setText(item.getDesc());

            // An unset value shows as an empty string rather than a placeholder, so missing fields
            // appear blank on this screen.
            viewHolder.tvCenter.setText(TextUtils.isEmpty(item.getModCon()) ? "" : item.getModCon());

            item.isEdit();

        }

        return convertView;
    }
}
