/*
 * Search screen for course lists. A keyword comes from the input's Enter key or from a tapped
 * history tag. The keyword is stored in SharedPreferences file "course" under "course_history" as
 * one string with each entry followed by "Я", newest first and at most ten. search() dispatches on
 * the CourseType extra to one of four paged API calls, whose results are appended to a 4-column
 * grid through a MultiTypeAdapter. A searchId counter lets each callback drop responses that
 * belong to an earlier search. onCreate must run initView before init, because init uses every
 * view it finds.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v4.adapter.MicroListItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.adapter.OpenClassDetailItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.app.Result;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alratia.api.CloudApiCalls;
import logging.AppLog;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CourseSearchActivityV4 extends BaseActivity {
    /**
     * Next page to request. It is reset to 1 on a refresh search and advanced by one after each
     * page that is accepted.
     */
    private int page = 1;
    /**
     * Raised on each refresh search; a callback whose captured id no longer equals it returns at
     * once.
     */
    private int searchId;
    /**
     * From the CourseType extra, default 1: 1 = loadOpenCourses, 2 = loadExcellentCourses, 3 =
     * loadSearchCourses, 4 = loadMicroCourses.
     */
    private int courseType;

    private TextView backButton;
    private TextView titleView;
    private EditText searchInput;
    private TextView cancelButton;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private ImageView clearButton;
    private ImageView clearHistoryButton;
    private View historyContainer;
    private TagContainerLayout historyTags;
    /**
     * The search term sent with every request; it is set before search() by both the Enter key and
     * tag taps.
     */
    private String keyword;
    private void initView() {
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_view);
        searchInput = findViewById(R.id.search_input);
        cancelButton = findViewById(R.id.cancel_button);
        recyclerView = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        clearButton = findViewById(R.id.clear_button);
        clearHistoryButton = findViewById(R.id.clear_history_button);
        historyTags = findViewById(R.id.history_tags);
        historyContainer = findViewById(R.id.history_container);
    }

    //调用搜索接口
    private void search() {
        // Every branch starts a fresh search from page 1; a courseType outside 1..4 does nothing.
        if (courseType == 3){
            loadSearchCourses(true);
        }else if (courseType == 2){
            loadExcellentCourses(true);
        }else if (courseType == 1){
            loadOpenCourses(true);
        }else if (courseType == 4){
            loadMicroCourses(true);
        }
    }

    //初始化列表与监听
    private void init(){
        courseType = getIntent().getIntExtra("CourseType", 1);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        cancelButton.setVisibility(View.VISIBLE);
        searchInput.setHint("请输入搜索内容");
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.setItems(items);
        // The list items are the same bean type for all types, but type 4 uses the micro course
        // binder and the others the detail binder.
        if (courseType == 4){
            adapter.register(ExcellentCourseBeanV4.class, new MicroListItemViewBinderV4());
        }else {
            adapter.register(ExcellentCourseBeanV4.class, new OpenClassDetailItemViewBinderV4());
        }

        // Four items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both switched off here, so only the first page is
        // fetched through search(), whose calls all pass true.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        //设置历史记录标签
        if (getSearchHistory().size() > 0) {
            // getSearchHistory also shows the clear-history button when entries exist, so it must
            // run after initView.
            historyContainer.setVisibility(View.VISIBLE);
        } else {
            historyContainer.setVisibility(View.GONE);
        }
        historyTags.setTags(getSearchHistory());
        //设置监听
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to Enter key-up, so one key press does not search twice.
                if(keyCode == KeyEvent.KEYCODE_ENTER&&event.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideSoftInput(searchInput);
                    String inputContent = searchInput.getText().toString();
                    AppLog.e("inputContent "+ inputContent);
                    // Empty input is ignored and does not search or touch the history.
                    if (!TextUtils.isEmpty(inputContent)) {
                        keyword = inputContent;
                        historyContainer.setVisibility(View.GONE);
                        saveSearchHistory(keyword);
                        // Moves the cursor to the end of the kept text.
                        searchInput.setSelection(searchInput.getText().toString().length());
                        historyTags.setTags(getSearchHistory());
                        // The keyword is saved and the tags redrawn before the request, so the new
                        // term is first in the list.
                        search();
                    }
                }
                // Returns false so the key event still goes on to the EditText.
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text by any means empties the results and brings back the history
                // panel.
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    historyContainer.setVisibility(View.VISIBLE);
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the keyboard after finish still uses the view held in this field.
                finish();
                KeyboardUtils.hideSoftInput(searchInput);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which clears the items and shows
                // history as well; this handler also hides the empty view.
                searchInput.setText("");
                items.clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                historyContainer.setVisibility(View.VISIBLE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        historyTags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // The keyword is set before setText, so search() uses the tag text;
                // afterTextChanged only toggles the clear button here because the text is not
                // empty.
                keyword = text;
                historyContainer.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(searchInput);
                // Puts the tag text in the box but does not save it to history again.
                searchInput.setText(text);
                searchInput.clearFocus();
                search();
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }
        });
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is saved as an empty string, so the getSearchHistory call after it
                // returns an empty list.
                clearSearchHistory();
                historyTags.setTags(getSearchHistory());
                // Both are hidden here because getSearchHistory only ever sets the button visible,
                // never hides it.
                clearHistoryButton.setVisibility(View.GONE);
                historyContainer.setVisibility(View.GONE);
            }
        });
    }
    //清空历史记录
    private void clearSearchHistory(){
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("course", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously on the calling thread.
        editor.putString("course_history","");
        editor.commit();
    }

    //获取历史记录
    public List<String> getSearchHistory(){
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("course", Context.MODE_PRIVATE);
        String search_history = preferences.getString("course_history", "");
        // Each entry ends with "Я", and String.split drops trailing empty strings, so "aЯbЯ" gives
        // ["a", "b"].
        String[] search_history_arr = search_history.split("Я");
        List<String> search_history_arr_list = new ArrayList<>(Arrays.asList(search_history_arr));
        // An empty stored string splits into [""], which is turned into an empty list.
        if(search_history_arr_list.size() == 1 && search_history_arr_list.get(0).equals("")) {
            search_history_arr_list.clear();
        } else {
            clearHistoryButton.setVisibility(View.VISIBLE);
        }
        return search_history_arr_list;
    }

    //保存搜索记录
    public void saveSearchHistory(String keyword){
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("course", Context.MODE_PRIVATE);
        // An empty keyword leaves the stored history unchanged.
        if(TextUtils.isEmpty(keyword)) return;
        String search_history = preferences.getString("course_history", "");
        String[] search_history_arr = search_history.split("Я");
        List<String> search_history_arr_list = new ArrayList<>(Arrays.asList(search_history_arr));
        SharedPreferences.Editor editor = preferences.edit();
        // split returns at least one element, so this branch handles all stored values; for an
        // empty store the list is [""], and the "" entry it then writes is dropped by the next
        // split.
        if(search_history_arr_list.size() > 0) {
            for(int i = 0; i < search_history_arr_list.size(); i++) {
                // Only the first equal entry is removed, so a repeated term moves to the front
                // instead of being listed twice.
                if(keyword.equals(search_history_arr_list.get(i))) {
                    search_history_arr_list.remove(i);
                    break;
                }
            }
            // Newest first. For example, "aЯbЯ" with keyword "b" becomes ["b", "a"] and is saved
            // as "bЯaЯ".
            search_history_arr_list.add(0, keyword);
            // At most one entry is added per call, so dropping the last one keeps the list at ten.
            if(search_history_arr_list.size() > 10) {
                search_history_arr_list.remove(search_history_arr_list.size() - 1);
            }
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < search_history_arr_list.size(); i++) {
                builder.append(search_history_arr_list.get(i) + "Я");
            }
            // Each entry, the last included, gets a trailing "Я"; getSearchHistory depends on
            // split dropping that final empty piece.
            editor.putString("course_history", builder.toString());
            editor.commit();
        } else {
            editor.putString("course_history", keyword + "Я");
            editor.commit();
        }
    }

    //列表数据与适配器
    private Items items;
    /**
     * Shared by all four loaders; refresh searches clear it and each accepted page is appended.
     */
    private MultiTypeAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_cca_activity_course_search);
        initView();
        init();
    }

    //启动Activity
    public static void start(Context context, int courseType) {
        Intent intent = new Intent(context, CourseSearchActivityV4.class);
        intent.putExtra("CourseType", courseType);
        context.startActivity(intent);
    }

    //筛选与排序参数
    private String firstFilter = "";
    /**
     * These filter and sort values are never changed in this screen, so every search sends empty
     * filters and sort "1".
     */
    private String secondFilter = "";
    private String sortOrder = "1";

    /* 搜索课程列表
     * @param isRefresh 是否是刷新
     * */
    private void loadExcellentCourses(boolean isRefresh) {
        // A refresh resets paging, clears the grid at once and raises searchId so replies still
        // pending from the previous search are ignored.
        if (isRefresh) {
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
            searchId++;
        }
        // Captured per call so the callbacks can tell whether a newer search has started since.
        final int requestId = searchId;
        // Requests page `page` with 15 per page, filtered by the school and the keyword.
        CloudApiCalls.loadExcellentCourses(
                CurrentUser.SchoolID,
                firstFilter,
                secondFilter,
                page,
                15,
                "",
                "",
                sortOrder,
                keyword,
                "",
                new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override
                    public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                        // Stale replies return before touching the layout or the page counter.
                        if (requestId != searchId) return;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (result.getCode() == 0) {
                            // Only a non-empty list is appended and advances page; an empty one
                            // shows the empty view only when nothing was loaded.
                            if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                                emptyView.setVisibility(View.GONE);
                                page = page + 1;
                                items.addAll(result.getData().getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                if (items.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (requestId != searchId) return;
                        // A failure keeps rows already shown and shows the empty view only when
                        // there are none.
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /* 搜索课程列表
     * @param isRefresh 是否刷新*/
    private void loadOpenCourses(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
            searchId++;
        }
        final int requestId = searchId;
        // Same flow as loadExcellentCourses but limited to the current user's ID, 15 per page.
        CloudApiCalls.loadTeacherRecordCourses(
                CurrentUser.SchoolID,
                firstFilter,
                secondFilter,
                page,
                15,
                CurrentUser.UserID,
                "",
                sortOrder,
                keyword,
                new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override
                    public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                        if (requestId != searchId) return;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (result.getCode() == 0) {
                            if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                                emptyView.setVisibility(View.GONE);
                                page = page + 1;
                                items.addAll(result.getData().getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                if (items.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (requestId != searchId) return;
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /* 搜索微课列表
     * @param isRefresh 是否是刷新
     * */
    private void loadMicroCourses(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
            searchId++;
        }
        final int requestId = searchId;
        // Requests 12 per page instead of 15.
        CloudApiCalls.loadMicroList(
                CurrentUser.SchoolID,
                firstFilter,
                secondFilter,
                page,
                12,
                "",
                keyword,
                sortOrder,
                "",
                "",
                "",
                new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override
                    public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                        if (requestId != searchId) return;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (result.getCode() == 0) {
                            if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                                emptyView.setVisibility(View.GONE);
                                page = page + 1;
                                items.addAll(result.getData().getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                if (items.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                }
                                // Unlike the other loaders, an empty page also marks the list as
                                // having no more data.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (requestId != searchId) return;
                        // Here the empty view is shown on any failure, even when rows are already
                        // listed.
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /* 搜索课程列表
     * @param isRefresh 是否刷新*/
    private void loadSearchCourses(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
            searchId++;
        }
        final int requestId = searchId;
        // A school course query with 15 per page and the keyword.
        CloudApiCalls.loadSchoolOpenCourses(
                CurrentUser.SchoolID,
                firstFilter,
                secondFilter,
                "",
                "",
                page,
                15,
                keyword,
                sortOrder,
                "",
                new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override
                    public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                        if (requestId != searchId) return;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (result.getCode() == 0) {
                            // Only null is checked here, so an empty list still advances page. The
                            // items.size() check below then decides on the empty view: an empty
                            // first page shows it.
                            if (result.getData().getList() != null) {
                                emptyView.setVisibility(View.GONE);
                                page = page + 1;
                                items.addAll(result.getData().getList());
                                adapter.notifyDataSetChanged();
                            }
                            // Runs after any append, so the empty view shows only while the grid
                            // holds no rows.
                            if (items.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (requestId != searchId) return;
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
