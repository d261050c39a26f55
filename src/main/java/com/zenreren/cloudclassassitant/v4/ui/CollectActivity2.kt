/*
 * Screen that inflates its layout and calls init, whose body is empty, so it only shows the
 * layout.
 */
package com.zenreren.cloudclassassitant.v4.ui

import android.os.Bundle
import com.zenreren.cloudclassassitant.R
import com.zenreren.cloudclassassitant.ui.BaseActivity

class CollectActivity2 : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_2)
        init()

    }

    fun init() {

    }

    companion object {

    }
}
