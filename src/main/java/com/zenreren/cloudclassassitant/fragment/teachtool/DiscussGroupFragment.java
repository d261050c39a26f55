/*
 * Shows the class discussion groups in a three-column grid that is rebuilt each time the PC sends
 * group data. An MT_PAD_GROUP_INFO TCP message carries a JSON list in its third '|' field. Gson
 * parses it into GroupInfoBean objects. Each member's head image is then copied from the shared
 * ConstDefine.TimeSheetBeanList by matching userId before the adapter is replaced. The EventBus
 * subscriber is registered in initData and unregistered only in onDestroy.
 */
package com.zenreren.cloudclassassitant.fragment.teachtool;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.GroupAdapter;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.GroupSpaceItemDecoration;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.model.GroupInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscussGroupFragment extends NewLazyFragment {


    private List<GroupInfoBean> groupList = new ArrayList<>();
    private RecyclerView groupRecyclerView;
    private GroupAdapter groupAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.discuss_group;
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);

        // Uses groupRecyclerView, so initView must already have assigned it when initData runs.
        groupRecyclerView.addItemDecoration(new GroupSpaceItemDecoration());


    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        groupRecyclerView = (RecyclerView) view.findViewById(R.id.group_recyclerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        AppLog.d();

        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String revMsg = (String) messageEvent.getObject();
            AppLog.e(revMsg);
            String[] words = revMsg.split("\\|");
            if (words[1].equals("MT_PAD_GROUP_INFO")) {
                // A message with no third field is ignored, leaving the current groups shown.
                if (words.length > 2) {
                    String groupJson = words[2];

                    Gson gson = new Gson();
                    // The TypeToken subclass keeps the generic List<GroupInfoBean> type for Gson.
                    // The parsed list replaces groupList entirely.
                    groupList = gson.fromJson(groupJson, new TypeToken<List<GroupInfoBean>>() {
                    }.getType());

                    // Every member is checked against every time-sheet entry. With duplicate
                    // userIds the last matching entry's head wins, and members with no match keep
                    // the head from the JSON.
                    for (int i = 0; i < groupList.size(); i++) {
                        List<GroupInfoBean.GroupDetailBean> list = groupList.get(i).getmGroupDetailBeans();
                        for (int j = 0; j < list.size(); j++) {
                            for (int z = 0; z < ConstDefine.TimeSheetBeanList.size(); z++) {
                                if (ConstDefine.TimeSheetBeanList.get(z).getUserId().equals(list.get(j).getUserId())) {
                                    list.get(j).setUserHead(ConstDefine.TimeSheetBeanList.get(z).getUserHead());
                                }
                            }
                        }
                    }


                    showGroups();
                }
            }
        }

    }

    /**
     * A fresh adapter with both drag flags false is built on each call. An empty or null list
     * leaves the previous adapter on screen.
     */
    private void showGroups() {
        if (groupList != null && groupList.size() > 0) {
            AppLog.d();
            groupAdapter = new GroupAdapter(getContext(), groupList);
            groupAdapter.setDragMode(false, false);
            groupRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));//第二个参数是spanCount--列数
            groupRecyclerView.setAdapter(groupAdapter);
        }
    }
}
