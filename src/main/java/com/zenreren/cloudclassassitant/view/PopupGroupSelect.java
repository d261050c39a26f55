/*
 * Lets the user pick a number of groups on a wheel and one of two modes, then exposes both through
 * getters once the popup closes. onViewCreated binds the views, fills the wheel from totalGroups
 * and wires four buttons: two mode toggles that restyle each other, cancel, which marks the result
 * with mode -1, and confirm, which keeps the current values. The wheel listener and the toggle
 * buttons write groupCount and selectedMode, which the caller reads after dismissal.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;


import logging.AppLog;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.zenreren.cloudclassassitant.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PopupGroupSelect extends BasePopupWindow {

    private WheelView wheelView;
    private SuperTextView oneGroupButton;
    private SuperTextView twoGroupButton;


    private int totalGroups;
    /**
     * Defaults match the wheel's first entry (2 groups) and mode 1, so confirming without touching
     * anything returns 2 and 1.
     */
    private int groupCount = 2;
    private int selectedMode = 1;

    public PopupGroupSelect(Context context, int totalGroups) {

        super(context);
        // Stored before setContentView so it is in place whenever onViewCreated passes it to
        // populateGroups.
        this.totalGroups = totalGroups;
        setContentView(R.layout.popup_select_group);

    }

    private void populateGroups(int totalGroups) {
        final List<String> labels = new ArrayList<>();
        // Labels start at 2, one per count up to totalGroups: 5 gives "2组" to "5组", four entries,
        // while a totalGroups below 2 gives an empty list.
        for (int i = 2; i <= totalGroups; i++) {
            labels.add(i+"组");
        }

        boolean isPad = false;
        if (DeviceUtils.isTablet()==true){
            isPad = true;
        }

        // a single entry is shown alone and without cycling
        int visibleCount = 1;
        if (labels.size() == 1) {
            wheelView.setCyclic(false);
        } else if (isPad) {
            // With two or more entries a tablet shows three rows of the wheel and a phone one.
            visibleCount = 3;
        }

        wheelView.setVisibility(View.VISIBLE);
        // Starts on index 0, the "2组" entry, matching groupCount's default.
        wheelView.setCurrentItem(0);
        wheelView.setItemsVisibleCount(visibleCount);
        wheelView.setTextColorCenter(Color.parseColor("#0091e6"));
        wheelView.setTextColorOut(Color.parseColor("#333333"));

        AppLog.e(new com.google.gson.Gson().toJson(labels));

        wheelView.setAdapter(new WheelAdapter(){

            @Override
            public Object getItem(int index) {
                return labels.get(index);
            }

            @Override
            public int getItemsCount() {
                return labels.size();
            }

        });

        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index is offset by the first label's count: index 3 on a 2 to 5 list is
                // "5组", so groupCount becomes 5.
                groupCount =  2 +index;
                AppLog.e("mGroupCount "+groupCount);
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);

        wheelView = view.findViewById(R.id.wheel_view);
        oneGroupButton = view.findViewById(R.id.sb_one_group);
        twoGroupButton = view.findViewById(R.id.sb_two_group);


        populateGroups(totalGroups);

        oneGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle restyles both buttons: the chosen one gets the solid accent fill and
                // white text, the other a white fill with a 1dp accent stroke and accent text.
                selectedMode = 1;
                oneGroupButton.getShapeBuilder()
                        .setShapeSolidColor(Color.parseColor("#0199FD"))
                        .into(oneGroupButton);
                oneGroupButton.setCenterTextColor(Color.parseColor("#ffffff"));

                twoGroupButton.setCenterTextColor(Color.parseColor("#0199FD"));
                twoGroupButton.getShapeBuilder()
                        .setShapeSolidColor(Color.parseColor("#ffffff"))
                        .setShapeStrokeColor(Color.parseColor("#0199FD"))
                        .setShapeStrokeWidth(SizeUtils.dp2px(1.0f))
                        .into(twoGroupButton);
            }
        });

        twoGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the first toggle with the roles swapped.
                selectedMode = 2;
                oneGroupButton.setCenterTextColor(Color.parseColor("#0199FD"));
                oneGroupButton.getShapeBuilder()
                        .setShapeSolidColor(Color.parseColor("#ffffff"))
                        .setShapeStrokeColor(Color.parseColor("#0199FD"))
                        .setShapeStrokeWidth(SizeUtils.dp2px(1.0f))
                        .into(oneGroupButton);

                twoGroupButton.setCenterTextColor(Color.parseColor("#ffffff"));
                twoGroupButton.getShapeBuilder()
                        .setShapeSolidColor(Color.parseColor("#0199FD"))
                        .into(twoGroupButton);
            }
        });

        view.findViewById(org.devio.takephoto.R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 tells the caller the choice was cancelled; groupCount is left as last
                // scrolled.
                selectedMode = -1;
                dismiss();
            }
        });

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm just closes; the caller reads getGroupCount and getSelectedMode as they
                // stand.
                dismiss();
            }
        });
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getSelectedMode() {
        return selectedMode;
    }
}
