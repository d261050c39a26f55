/*
 * Shows a list of devices as rows that display each device's name, and marks the unbind view in
 * each row as a clickable child so the hosting screen can handle unbinding.
 */
package com.zenreren.useraccount.nopassword.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.nopassword.bean.Device;

import java.util.List;

/**
 *
 * 描述：未使用 的设备信息
 */
public class NotCurrentDeviceAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    public NotCurrentDeviceAdapter(int layoutResId, @Nullable List<Device> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Device device) {
        // Clicks on the unbind view go to the adapter's item-child click listener and are not
        // handled here.
        holder.setText(R.id.tv_device_name, device.getDeviceName()).addOnClickListener(R.id.tv_unbind_account);
    }
}
