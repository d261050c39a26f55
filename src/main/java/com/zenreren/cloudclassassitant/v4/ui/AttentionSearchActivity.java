/*
 * Activity whose onCreate only calls the superclass; it sets no layout, so it shows no content of
 * its own.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 关注者/粉丝 搜索Activity
 */
public class AttentionSearchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
