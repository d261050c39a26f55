// Stand-in for thoughtbot's expandablecheckrecyclerview (not served; its base, expandablerecyclerview
// 1.0, is): groups whose children carry a check mark. A child row tells its adapter that its check mark changed.
package com.thoughtbot.expandablecheckrecyclerview.listeners;

import android.view.View;

public interface OnChildCheckChangedListener {
    void onChildCheckChanged(View view, boolean checked, int flatPos);
}
