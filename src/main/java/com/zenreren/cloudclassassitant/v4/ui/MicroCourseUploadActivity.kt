/*
 * Shows the upload layout in onCreate; init then runs, but its with(this) block is empty, so
 * nothing else is set up here.
 */
package com.zenreren.cloudclassassitant.v4.ui

import android.os.Bundle
import com.zenreren.cloudclassassitant.R
import com.zenreren.cloudclassassitant.ui.BaseActivity

class MicroCourseUploadActivity : BaseActivity() {

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_microcourse_upload)
        init()
    }

    private fun init() = with(this) {
    }
}
