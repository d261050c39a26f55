/*
 * Shows a course's attached resources in a pull-to-refresh list and opens a tapped item in a
 * viewer chosen by its file type. The fragment is built through newInstance, which stores the
 * course and classroom ids that onViewCreated reads back before the first load. loadResources asks
 * CloudApiCalls for the attachments and keeps only entries whose resFlag is 2 in the shared
 * resources list. refreshList then switches the EmptyView between its empty and hidden states, and
 * a failed request shows its error state. onDestroyView nulls refreshLayout, and loadResources and
 * its callbacks check that field, so work that arrives after the view is gone is dropped.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import alratia.api.CloudApiCalls;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.ui.PreviewVideoActivityV4;
import com.zenreren.cloudclassassitant.util.FileUtils;
import com.zenreren.cloudclassassitant.util.ImagePreviewUtil;
import com.zenreren.cloudclassassitant.util.OpenFileUtils;
import com.zenreren.cloudclassassitant.v4.adapter.CourseResourceAdapter;
import com.zenreren.cloudclassassitant.v4.bean.CourseResourceBean;
import com.zenreren.cloudclassassitant.v4.ui.PreviewGifActivity;
import com.zenreren.cloudclassassitant.v4.ui.PreviewMusicActivity;
import com.zenreren.cloudclassassitant.v4.ui.PreviewPdfActivity;
import com.zenreren.cloudclassassitant.v4.ui.PreviewWebActivity;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ResourceFragmentV5 extends Fragment {

    private OnResourceListener listener;
    private String courseId;
    private String classroomId;

    private RecyclerView recyclerView;
    private CourseResourceAdapter adapter;
    /**
     * Backs both the adapter and openResource; click positions from the adapter index straight
     * into this list.
     */
    private List<CourseResourceBean> resources = new ArrayList<>();
    private EmptyView emptyView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Stops at once when no web URL is configured or when the view is already destroyed
     * (refreshLayout is null after onDestroyView), so no request is sent for a dead view.
     */
    private void loadResources() {
        if (TextUtils.isEmpty(ConstDefine.WebUrl)) {
            AppLog.logMessage("webUrl 为空");
            return;
        }

        if (refreshLayout== null) {
            return;
        }

        // classroomId is sent only when SERVER_VERSION is 6411 or higher; otherwise an empty
        // string goes in its place.
        String classroomIdTemp = ConstDefine.SERVER_VERSION >= 6411 ? classroomId : "";

        CloudApiCalls.loadCourseAttachment(courseId, classroomIdTemp, new LgyResultCallback<Result<List<CourseResourceBean>>>() {
            @Override
            public void onSuccess(Result<List<CourseResourceBean>> response) {
                // Any nonzero code returns here, before the list or the EmptyView is touched.
                if (response.getCode() != 0) {
                    return;
                }
                // Rechecked because the reply can arrive after onDestroyView has nulled the field.
                if (refreshLayout== null) {
                    return;
                }
                refreshLayout.finishRefresh();
                // Cleared before filtering so a refresh replaces the list rather than appending; a
                // null or empty payload therefore ends in an empty list and the empty message.
                resources.clear();
                List<CourseResourceBean> tempList = response.getData();
                if (tempList != null && !tempList.isEmpty()) {
                    for (CourseResourceBean courseResourceBean : tempList) {
                        // Only entries with resFlag 2 are kept; for example, three attachments
                        // flagged 2, 1, 2 leave two rows.
                        if (courseResourceBean.getResFlag() == 2) {
                            resources.add(courseResourceBean);
                        }
                    }
                }
                refreshList();
            }

            @Override
            public void onFail(String message) {
                AppLog.logMessage(message);
                if (refreshLayout == null) {
                    return;
                }

                refreshLayout.finishRefresh();
                // The retry action calls autoRefresh, which fires the OnRefreshListener set in
                // onViewCreated and so runs loadResources again.
                emptyView.showError(new EmptyView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        refreshLayout.autoRefresh();
                    }
                });
            }

            @Override
            public void onComplete() {
            }
        });

    }


    /**
     * The arguments bundle is how the ids reach the fragment; onViewCreated reads them through
     * getArguments, so a fragment made without this factory has no bundle to read.
     */
    public static ResourceFragmentV5 newInstance(String courseId, String classroomId) {
        ResourceFragmentV5 fragment = new ResourceFragmentV5();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putString("classroomId", classroomId);
        fragment.setArguments(args);
        return fragment;
    }

    private void prepareList() {

    }

    /**
     * position comes from an adapter click and indexes resources directly. The URL comes from
     * getUrlList when that is present, otherwise from the bean's own fields; in both cases
     * ConstDefine.isInternet picks the outer/WAN address over the inner one.
     */
    private void openResource(int position) {
        // getFileType turns the file name into an integer code; the if-chain below routes each
        // listed code to one viewer and does nothing for any other code.
        int type = FileUtils.getFileType(resources.get(position).getName());
        String url = "";

        if (resources.get(position).getUrlList() != null) {
            url = ConstDefine.isInternet ? resources.get(position).getUrlList().getOuterHttp() : resources.get(position).getUrlList().getInnerHttp();
        } else {

            url = ConstDefine.isInternet ? resources.get(position).getWANurl() : resources.get(position).getUrl();

        }

        // 类型 0、2、1 的文件交给 WPS 打开
        if (type == 0 || type == 2 || type == 1) {
            // Opening needs the WPS package to be installed; otherwise only a toast is shown and
            // nothing opens.
            if (OpenFileUtils.isAppInstalled(getActivity(), "cn.wps.moffice_eng")) {
                OpenFileUtils.openfile(url, getActivity());
            } else {
                Toast.makeText(getActivity(), "请安WPS后进行预览", Toast.LENGTH_SHORT).show();
            }
        } else if (type == 5) {
            ImagePreviewUtil.show(getContext(), url);
        } else if (type == 9) {
            PreviewGifActivity.start(getContext(), url);
        } else if (type == 7) {
            PreviewMusicActivity.start(getActivity(), url);
        } else if (type == 8 || type == 4) {
            PreviewWebActivity.start(getActivity(), url);
        } else if (type == 3) {
            PreviewPdfActivity.start(getActivity(), url);
        } else if (type == 6) {
            PreviewVideoActivityV4.start(getActivity(), url, resources.get(position).getName());
        }
    }


    /**
     * Called after each successful load. An empty list shows the empty message and still notifies
     * the adapter so it redraws; otherwise the EmptyView is hidden and the adapter is given the
     * list.
     */
    private void refreshList() {
        if (resources == null || resources.isEmpty()) {
            emptyView.showEmpty("教师尚未选择上课资料~");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        emptyView.hide();
        // recyclerView and adapter are both set in onCreateView, so this check skips the update
        // when no view was created.
        if (recyclerView != null) {
            prepareList();
            adapter.updateData(resources);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnResourceListener(OnResourceListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_v5, container, false);
        emptyView = view.findViewById(R.id.resource_empty_view);
        refreshLayout = view.findViewById(R.id.resource_refresh_layout);
        recyclerView = view.findViewById(R.id.resource_recycler_view);
        // The adapter gets the resources list instance and two click routes, its constructor
        // listener and setOnItemClickListener; both open the item at the clicked position.
        adapter = new CourseResourceAdapter(resources, new CourseResourceAdapter.OnResourceClickListener() {
            @Override
            public void onItemClick(int position) {
                openResource(position);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                openResource(position);
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated. The refresh listener is then cleared and
        // refreshLayout nulled, which is the signal that loadResources and its callbacks check to
        // ignore late work.
        EventBus.getDefault().unregister(this);
        refreshLayout.setOnRefreshListener(null);
        refreshLayout = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the subscription follows the view
        // lifecycle; register needs the @Subscribe method at the end of the class.
        EventBus.getDefault().register(this);
        this.courseId = getArguments().getString("courseId");
        this.classroomId = getArguments().getString("classroomId");
        // Pull-to-refresh and autoRefresh both run loadResources through this listener.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadResources();
            }
        });

        // Load more is switched off, so only a refresh triggers a request.
        refreshLayout.setEnableLoadMore(false);
        // The first load runs directly, without the refresh animation.
        loadResources();
    }

    public interface OnResourceListener {

    }

    @Subscribe
    public void refreshData(MessageEvent event) {
    }
}
