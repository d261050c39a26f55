// Stand-in for thoughtbot's expandablecheckrecyclerview (not served; its base, expandablerecyclerview
// 1.0, is): groups whose children carry a check mark. The adapter tells its owner that a child was checked or unchecked.
package com.thoughtbot.expandablecheckrecyclerview.listeners;

import android.view.View;

import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

public interface OnCheckChildClickListener {
    void onCheckChildCLick(View view, boolean checked, CheckedExpandableGroup group, int childIndex);
}
