/*
 * Activity that inflates the activity_my_collect layout when created and adds no handling of its
 * own beyond BaseActivity.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.os.Bundle;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.ui.BaseActivity;

/**
 * 我的收藏Activity
 */
public class CollectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
    }
}
