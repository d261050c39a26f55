/*
 * Activity that only inflates the schedule layout when created; it binds no views and loads
 * nothing into them.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.os.Bundle;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.ui.BaseActivity;

public class ScheduleActivityV4 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
    }

}
