/*
 * Turns a Person into an ordered list of profile rows and shows them in a list, one row per
 * InfoItem. sortList builds the rows: a fixed header block, then a block chosen by user type, then
 * contact rows, with null entries used as spacer rows between blocks. The constructor and
 * notifyList both rebuild from sortList, and getView binds each row through a ViewHolder. The head
 * row loads its image through BitmapUtils, and randomUrl is appended to that image URL.
 */
package com.zenreren.useraccount.userinfosetting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.activities.UserInfoActivity;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.bean.InfoItem;
import com.zenreren.useraccount.userinfosetting.bean.Person;
import com.zenreren.useraccount.userinfosetting.utils.ImageUtil;
import com.zenreren.useraccount.userinfosetting.view.CircularImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InfoAdapter extends BaseAdapter {

    /**
     * Owning screen: supplies string resources and the upload address that is prefixed to relative
     * photo paths.
     */
    private UserInfoActivity activity;

    /**
     * Rows in display order; null entries are spacer rows, which getView shows as viewNull instead
     * of llParent.
     */
    private List<InfoItem> list;

    private LayoutInflater inflater;

    private BitmapUtils bitmapUtils;

    /**
     * Query suffix added to every head photo URL in getView; it keeps its value until
     * genrateRandomUrl runs again.
     */
    private String randomUrl;

    /**
     * Sets the suffix to "?t=" plus the current time in milliseconds, so after a refresh the image
     * loader is given a URL string that differs from the earlier one for the same path.
     */
    public void genrateRandomUrl() {

        randomUrl = "?t=" + Calendar.getInstance().getTime().getTime();

    }

    /**
     * A null person makes sortList return null, leaving the list empty so getCount returns 0; the
     * URL suffix is first set here.
     */
    public InfoAdapter(UserInfoActivity context, Person p) {

        activity = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<InfoItem>();

        List<InfoItem> mList = sortList(p);
        if (mList != null) {

            list.addAll(mList);

        }
        bitmapUtils = ImageUtil.create(context, Personalset.PHOTOPATH);
        genrateRandomUrl();

    }

    /**
     * Holds the views found in one inflated row; it is stored as the row's tag so recycled rows
     * skip findViewById.
     */
    private static class ViewHolder {

        TextView tvDesc;

        TextView tvCenter;

        CircularImageView ivHead;

        ImageView arrow;

        LinearLayout llParent;

        View viewNull;
    }

    /**
     * Indexed by digit position in getTeacherIdentity; entry 0 is reached only as that method's
     * fallback label.
     */
    private int[] teacherinfo = {R.string.manager_person_identity_teacher_ptjs,
            R.string.manager_person_identity_teacher_jxz, R.string.manager_person_identity_teacher_bzr,
            R.string.manager_person_identity_teacher_jyz, R.string.manager_person_identity_teacher_xkzg,
            R.string.manager_person_identity_teacher_ld};

    /**
     * Reads the decimal digits of identity as flags and skips the first digit; each '1' at
     * position i adds label teacherinfo[i] and a comma. For 1011, the digits at positions 2 and 3
     * are '1', giving the labels of entries 2 and 3, each followed by a comma. With no '1' flags,
     * it returns the entry-0 label with no comma.
     */
    private String getTeacherIdentity(int identity){
        StringBuffer sb = new StringBuffer();
        char[] arr = String.valueOf(identity).toCharArray();
        for(int i = 1; i < arr.length; i++){
            if(arr[i] == '1')
                sb.append(activity.getResources().getString(teacherinfo[i] )+",");
        }
        if(TextUtils.isEmpty(sb.toString()))
            sb.append(activity.getResources().getString(R.string.manager_person_identity_teacher_ptjs));
        return sb.toString();
    }

    /**
     * Row order is head, name, gender, id, short name, spacer, sign, spacer, type rows, spacer,
     * contacts, telephone. The third InfoItem argument is the edit flag that getView turns into
     * the arrow.
     */
    private List<InfoItem> sortList(Person p) {

        if (p == null)
            return null;

        List<InfoItem> mList = new ArrayList<InfoItem>();

        //是否允许上传   false 不允许上传 true允许上传
        if("false".equalsIgnoreCase(p.getAllowUpLoad())){
            mList.add(new InfoItem(R.string.manager_person_head, p.getPhotoPath(), false));
        }
        // An upload value other than true or false adds no head row at all.
        if("true".equalsIgnoreCase(p.getAllowUpLoad())){
            mList.add(new InfoItem(R.string.manager_person_head, p.getPhotoPath(), true));
        }
        mList.add(new InfoItem(R.string.manager_person_name, p.getUserName(), false));

        mList.add(new InfoItem(R.string.manager_person_gender, p.getGender(), false));

        int userType = p.getUserType();
        // Teacher id label by default; types 2 and 3 swap in their own label but keep the same
        // user id value.
        InfoItem item_teacher = new InfoItem(R.string.manager_person_id_teacher, p.getUserID(), false);
        if (userType == 2) {
            item_teacher.setDesc(R.string.manager_person_id);
        } else if (userType == 3) {
            item_teacher.setDesc(R.string.manager_person_id_patriarch);
        }
        mList.add(item_teacher);
        mList.add(new InfoItem(R.string.manager_person_shortName, p.getShortName(), true));

        //分割线  行间距
        mList.add(null);

        mList.add(new InfoItem(R.string.manager_person_sign, p.getSign(), true));

        mList.add(null);

        // Type 0 adds the authority row only when powerNames is non-empty; a type outside 0 to 4
        // adds nothing here, so two spacers end up next to each other.
        if (userType == 0) {

            if (!TextUtils.isEmpty(p.getPowerNames()))
                mList.add(new InfoItem(R.string.manager_person_authority, p.getPowerNames(), false));

        } else if (userType == 1) {

            InfoItem group = new InfoItem(R.string.manager_person_group_teacher, p.getGroupName(), false);
            InfoItem grades = new InfoItem(R.string.manager_person_zhicehng, p.getGradeName(), false);
            InfoItem roles = new InfoItem(R.string.manager_person_identity, p.getRoleNames(), false);
            mList.add(group);
            mList.add(grades);
            mList.add(roles);
        } else if (userType == 2) {

            InfoItem grade = new InfoItem(R.string.manager_person_grade, p.getGradeName(), false);

            InfoItem group = new InfoItem(R.string.manager_person_group, p.getGroupName(), false);

            // userClass 0 shows the normal-student label; any other value shows the monitor label.
            InfoItem identity = new InfoItem(R.string.manager_person_identity,
                    p.getUserClass() == 0 ? activity.getResources().getString(R.string.manager_person_group_normalstudent)
                            : activity.getResources().getString(
                            R.string.manager_person_group_monitor),
                    false);
            mList.add(grade);

            mList.add(group);

            mList.add(identity);

        } else if (userType == 3) {

            InfoItem student_id = new InfoItem(R.string.manager_person_group_studentid, p.getStudentID(), false);

            InfoItem student_name = new InfoItem(R.string.manager_person_group_studentname, p.getStudentName(), false);

            mList.add(student_id);

            mList.add(student_name);

        } else if (userType == 4) {

            InfoItem group = new InfoItem(R.string.manager_person_experts, p.getGroupName(), false);
            InfoItem subject = new InfoItem(R.string.manager_person_experts_subject, p.getSubjectNames(), false);
            InfoItem grades = new InfoItem(R.string.manager_person_zhicehng, p.getGradeName(), false);
            mList.add(group);
            mList.add(subject);
            mList.add(grades);
        }

        mList.add(null);

        // Types 0 and 6 get none of the QQ, WeChat or Weibo rows, so the telephone row comes
        // straight after the spacer.
        if (userType != 0 && userType != 6) {

            mList.add(new InfoItem(R.string.manager_person_qq, p.getQQ(), true));

        }

        if (userType != 0 && userType != 6) {

            mList.add(new InfoItem(R.string.manager_person_weixin, p.getWeixin(), true));

        }

        if (userType != 0 && userType != 6) {

            mList.add(new InfoItem(R.string.manager_person_weibo, p.getWeibo(), true));

        }

        mList.add(new InfoItem(R.string.manager_person_telephone, p.getTelephone(), true));

        return mList;

    }

    /**
     * Refills the same list object instead of replacing it; a null person leaves the list empty
     * before the data-changed call.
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

        // Returns null for spacer positions, so callers must check before using the item.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.useraccount_setting_list_item_person, parent, false);

            viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            viewHolder.tvCenter = (TextView) convertView.findViewById(R.id.tvCenter);
            viewHolder.ivHead = (CircularImageView) convertView.findViewById(R.id.ivHead);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            viewHolder.llParent = (LinearLayout) convertView.findViewById(R.id.llParent);
            viewHolder.viewNull = convertView.findViewById(R.id.viewNull);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        InfoItem item = list.get(position);

        if (item != null) {

            // Both visibilities are set every time because a recycled view may last have shown a
            // spacer row.
            viewHolder.llParent.setVisibility(View.VISIBLE);
            viewHolder.viewNull.setVisibility(View.GONE);

            viewHolder.tvDesc.setText(item.getDesc());

            // The head row is found by its label resource id, not by position, since its position
            // moves when no head row is added.
            if (item.getDesc() == R.string.manager_person_head) {
                viewHolder.ivHead.setVisibility(View.VISIBLE);

                viewHolder.tvCenter.setVisibility(View.INVISIBLE);

                String url = item.getModCon();

                // Relative paths get the upload address in front; values already starting with
                // http, https included, are used unchanged.
                if (!url.startsWith("http")) {
                    url = activity.getUploadAddress() + url;
                }
                bitmapUtils.display(viewHolder.ivHead, url + randomUrl, new ImageUtil.BaseBitmapCallBack());

            } else {

                viewHolder.ivHead.setVisibility(View.GONE);

                viewHolder.tvCenter.setVisibility(View.VISIBLE);

                String modCon = item.getModCon();
                // A null or empty value shows the unset placeholder instead of a blank cell.
                if (TextUtils.isEmpty(modCon)) {
                    viewHolder.tvCenter.setText("未设置");
                } else {
                    viewHolder.tvCenter.setText(modCon);
                }


            }

            // Only rows built with the edit flag show the arrow.
            if (item.isEdit()) {

                viewHolder.arrow.setVisibility(View.VISIBLE);

            } else {

                viewHolder.arrow.setVisibility(View.GONE);
            }

        } else {
            viewHolder.llParent.setVisibility(View.GONE);
            viewHolder.viewNull.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Returns the current suffix, so other code can build the same photo URL that getView
     * requests.
     */
    public String getRandomUrl() {
        return randomUrl;
    }
}
