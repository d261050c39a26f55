package com.zenreren.useraccount.bindthird.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.bindthird.bean.ThirdAccount;

import java.util.List;

/**
 * 第三方账号列表：图标、名称、绑定的昵称和绑定状态
 */
public class ThridAdapter extends BaseQuickAdapter<ThirdAccount, BaseViewHolder> {

    private static final String[] NAMES = {"微信", "QQ", "新浪微博"};
    private static final int[] ICONS = {R.drawable.useraccount_third_wechat, R.drawable.useraccount_third_qq,
            R.drawable.useraccount_third_weibo};

    public ThridAdapter(int layoutResId, @Nullable List<ThirdAccount> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ThirdAccount item) {
        int type = item.getAccountType();
        boolean bound = !TextUtils.isEmpty(item.getOpenID());
        ((ImageView) holder.getView(R.id.iv_third_icon)).setImageResource(ICONS[type]);
        holder.setText(R.id.tv_third_name, NAMES[type])
                .setText(R.id.tv_third_nick_name, bound ? item.getNickName() : "")
                .setText(R.id.tv_third_state, bound ? "解除绑定" : "绑定");
        holder.getView(R.id.tv_third_state).setSelected(bound);
    }
}
