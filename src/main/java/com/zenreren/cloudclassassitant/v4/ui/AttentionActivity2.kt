/*
 * Screen that sets its layout in onCreate and then loads a teacher list through init. Before the
 * request is built, the record manager's base URL is set from shared preferences or a default. On
 * success the returned list replaces the teachers field; on failure the message is only logged.
 */
package com.zenreren.cloudclassassitant.v4.ui

import android.os.Bundle
import android.util.Log
import com.allen.library.RxHttpUtils
import com.blankj.utilcode.util.SPUtils
import com.zenreren.cloudclassassitant.R
import com.zenreren.cloudclassassitant.ui.BaseActivity
import com.zenreren.cloudclassassitant.v4.bean.AttentionTeacherBean
import com.zenreren.cloudclassassitant.v4.common.ApiServiceV4
import com.zenreren.cloudclassassitant.v4.common.LgyCommonObserver
import com.zenreren.cloudclassassitant.app.Result
import rx.RxSchedulers2
import record.RecordManager

class AttentionActivity2 : BaseActivity() {

    /**
     * Starts empty and is replaced, not appended to, on each success; nothing in this class reads
     * it.
     */
    private var teachers: List<AttentionTeacherBean> = mutableListOf()

    private fun loadAttentionTeachers() {
        // Reads ATTENTION_DEMO_URL from shared preferences and falls back to the literal default
        // when that key is unset.
        RecordManager.getInstance().config().setBaseUrl(SPUtils.getInstance().getString("ATTENTION_DEMO_URL", "http://203.0.113.10:10287/onlineclass/"))
        // The query passes an empty first argument and the fixed id demo0001.
        RxHttpUtils.createApi(ApiServiceV4::class.java)
            .searchAttentionTeacherList("", "demo0001")
            .compose(RxSchedulers2.ioMain())
            .subscribe(object : LgyCommonObserver<Result<List<AttentionTeacherBean>>>() {
                override fun onSuccess(listResult: Result<List<AttentionTeacherBean>>) {
                    teachers = listResult.data
                }

                override fun onError(errorMsg: String) {
                    Log.i("errorMsg", errorMsg)
                }
            },
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attention_2)
        init()
    }

    private fun init() {
        loadAttentionTeachers()
    }

    companion object {

    }
}
