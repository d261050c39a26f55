/*
 * Shows the photo and video screen from its layout and sets the status bar to a blue color
 * resource.
 */
package com.zenreren.cloudclassassitant.ui;

import android.os.Bundle;

import com.zenreren.cloudclassassitant.R;

public class PhotoVideoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_video);
        getWindow().setStatusBarColor(getResources().getColor(R.color.blue_4fb3f8));
    }
}
