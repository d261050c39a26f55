/*
 * Shows the complete school list with an alphabetical side index and a local search box, and hands
 * the chosen school back to the caller. On create it wires the views and listeners, then asks the
 * school-manager service for every school. A successful, non-empty reply is sorted, shown, and
 * written over the SchoolDatabase contents. A null, rejected or failed reply falls back to
 * whatever the database already holds. Typing in the search box filters rows from that database,
 * not from the network. The `schools` list is the adapter's backing data, so each refresh clears
 * and refills it in place and then notifies the adapter.
 */
package com.zenreren.base.authentication.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.adapter.AllSchoolAdapter;
import com.zenreren.base.authentication.bean.SchoolBean;
import com.zenreren.base.authentication.bean.SchoolInfoResult;
import com.zenreren.base.authentication.library.EmptyLayout;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.base.authentication.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.signup.AuthLoader;

import db.SchoolDatabase;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import util.PinyinUtil;
import app.util.SchoolSortComparator;
import app.util.StringCodec;

import retrofit2.Retrofit;

public class SelectAllSchoolActivity extends BaseActivity implements
        View.OnClickListener
{

  private ImageView backButton;
  private TextView titleView;
  private EditText searchInput;
  private ImageView deleteButton;
  private LinearLayout dataLayout;
  private TextView searchHint;
  private RecyclerView recyclerView;
  private AllSchoolAdapter adapter;
  private LinearLayoutManager layoutManager;
  private SideBar sideBar;
  private TextView letterDialog;
  private List<SchoolBean> schools;
  private EmptyLayout emptyLayout;
  /**
   * Kept so onDestroy can dispose the pending fetch; each call to getDataFromNet overwrites it.
   */
  private Disposable schoolInfoDisposable;


  /**
   * Fetches all schools. The base URL comes from the SPUtils key SCHOOL_MGR_URL, with a built-in
   * default, and the security code is derived from the fixed text "all".
   */
  @SuppressLint("CheckResult")
  private void getDataFromNet()
  {
    // Both the success and error consumers dismiss this dialog before doing anything else.
    showProcessDialog();
    String base_Url = SPUtils.getInstance().getString("SCHOOL_MGR_URL", "http://support.school-platform.example/API/SchoolMgr/");
    Retrofit mRetrofit = RetrofitServiceManager.getGsonRetrofit(base_Url);
    AuthLoader dataLoader = new AuthLoader(mRetrofit);
    String secCode = StringCodec.md5Reversed("all");

    schoolInfoDisposable = dataLoader.getSchoolInfo(secCode)
            .subscribe(new Consumer<SchoolInfoResult>()
            {
              @Override
              public void accept(SchoolInfoResult schoolInfoResult) throws
                      Exception
              {
                dismissProcessDialog();
                // A null reply is handled like a failure: cached rows are shown instead of an
                // error.
                if (schoolInfoResult == null)
                {
                  showCachedSchools();
                  return;
                }
                // Only code 1 counts as success; any other code falls back to the cache through
                // the else branch.
                if (schoolInfoResult.getCode() == 1)
                {
                  List<SchoolBean> list = schoolInfoResult.getSchoolList();
                  if (list != null && list.size() > 0)
                  {
                    //网络拉取成功,并且有新数据,更新数据库校准
                    List<SchoolBean> sortList = sortSchools(list);
                    // The array is sized to the list so toArray fills it rather than allocating a
                    // new one.
                    SchoolBean[] schools = new SchoolBean[sortList.size()];
                    // The database is cleared before the insert, so the cache holds exactly the
                    // rows of the latest reply.
                    SchoolDatabase.getInstance(getActivityContext())
                            .deleteAll();
                    SchoolDatabase.getInstance(getActivityContext())
                            .insertAll(sortList.toArray(schools));
                  }
                  else
                  {
                    //如果没拉取到新的数据,清空数据库并显示空页面
                    SchoolDatabase.getInstance(getActivityContext())
                            .deleteAll();
                    // A successful reply with no schools also wipes the cache, so later searches
                    // in the box find nothing.
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                  }

                }
                else
                {
                  //网络拉取成功,但是未成功向服务器请求到数据
                  showCachedSchools();
                }
              }
            }, new Consumer<Throwable>()
            {
              @Override
              public void accept(Throwable throwable) throws Exception
              {
                dismissProcessDialog();
                // Any network error ends in the cache fallback, which shows NETWORK_ERROR only
                // when the cache is empty too.
                showCachedSchools();
              }
            });
  }

  /**
   * @description 初始化相关监听
   */
  private void initListener()
  {
    backButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    titleView.setText("选择学校");
    // All filtering happens in onTextChanged. Blank input restores the full indexed list from the
    // database, and other input runs a LIKE query against it.
    searchInput.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int
              after)
      {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int count, int
              after)
      {
        // The text is trimmed first, so input of only spaces counts as empty and restores the full
        // list.
        if (TextUtils.isEmpty(s.toString().trim()))
        {
          deleteButton.setVisibility(View.INVISIBLE);
          sideBar.setVisibility(View.VISIBLE);
          searchHint.setVisibility(View.GONE);
          // Section headers and the side bar only fit the full alphabetical list, so both are
          // hidden while a keyword filters the rows.
          adapter.setSectionVisible(true);
          adapter.setFilterKeyword("");
          List<SchoolBean> list = SchoolDatabase.getInstance
                  (getActivityContext()).queryAll();
          if (list != null && list.size() > 0)
          {
            // sortSchools refills `schools` and notifies the adapter; its return value is not
            // needed here.
            sortSchools(list);
          }
          else
          {
            schools.clear();
            adapter.notifyDataSetChanged();
          }
        }
        else
        {
          deleteButton.setVisibility(View.VISIBLE);
          sideBar.setVisibility(View.INVISIBLE);
          searchHint.setVisibility(View.VISIBLE);
          adapter.setSectionVisible(false);
          adapter.setFilterKeyword(s.toString().trim());
          // The keyword is wrapped in % on both sides, so a LIKE match finds it anywhere: "一中"
          // becomes "%一中%".
          List<SchoolBean> list = SchoolDatabase.getInstance
                  (getActivityContext()).queryLike("%" + s.toString().trim()
                  + "%");
          if (list != null && list.size() > 0)
          {
            // The hint reports the match count; three matches give "共搜索到3所学校:".
            searchHint.setText("共搜索到" + list.size() + "所学校:");
            sortSchools(list);
          }
          else
          {
            searchHint.setText("共搜索到" + 0 + "所学校:");
            schools.clear();
            adapter.notifyDataSetChanged();
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s)
      {

      }
    });
  }

  /**
   * @description 学校排序
   */
  private List<SchoolBean> sortSchools(List<SchoolBean> list)
  {
    // Every caller passes a non-empty list, so the empty layout is always hidden here.
    emptyLayout.setVisibility(View.GONE);
    List<SchoolBean> sortList = new ArrayList<SchoolBean>();
    for (int j = 0; j < list.size(); j++)
    {
      SchoolBean bean = list.get(j);
      // The sort letter is the first character of the school name's normalized pinyin,
      // upper-cased. This requires the normalized pinyin to have at least one character, or
      // substring(0, 1) throws.
      bean.setSortLetters(PinyinUtil.normalize(PinyinUtil.toRawPinyin(bean
              .getSchoolName())).substring(0, 1).toUpperCase());
      sortList.add(bean);
    }
    // SchoolSortComparator alone decides the final order.
    Collections.sort(sortList, new SchoolSortComparator());
    // The list is refilled in place because the adapter was built on this same instance.
    schools.clear();
    schools.addAll(sortList);
    adapter.notifyDataSetChanged();
    return sortList;
  }

  /**
   * @description 初始化控件
   */
  private void initView()
  {
    backButton = (ImageView) findViewById(R.id.iv_authentication_Left);
    titleView = (TextView) findViewById(R.id.tv_authentication_Title);
    searchInput = (EditText) findViewById(R.id.et_school_key);
    deleteButton = (ImageView) findViewById(R.id.iv_school_delete);
    dataLayout = (LinearLayout) findViewById(R.id.ll_have_data);
    searchHint = (TextView) findViewById(R.id.search_school_hint);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_school);
    emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
    sideBar = (SideBar) findViewById(R.id.slide_bar);
    letterDialog = (TextView) findViewById(R.id.tv_letter_dialog);
    sideBar.setTextView(letterDialog);
    // This single instance is shared with the adapter for the activity's lifetime. Reassigning the
    // field would detach the adapter from later updates.
    schools = new ArrayList<>();
    adapter = new AllSchoolAdapter(schools);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
    {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int
              position)
      {
        // Guards against a click arriving while the list is empty.
        if (schools.size() <= 0)
        {
          return;
        }
        SchoolBean bean = schools.get(position);
        Intent intent = new Intent();
        intent.putExtra("SchoolName", bean.getSchoolName());
        // The bean stores the server address encoded, so it is decoded before it goes back to the
        // caller.
        intent.putExtra("SchoolAddress", StringCodec.decodeScrambled(bean
                .getSchoolMainSvrAddr()));
        // Result code 34 and both extras match what SelectSchoolActivity returns, so one caller
        // can handle either screen.
        setResult(34, intent);
        finish();
      }
    });

  }

  /**
   * @description db数据库获取缓存数据
   */
  private void showCachedSchools()
  {
    // Reads the cache. An empty cache shows NETWORK_ERROR, and tapping that layout retries the
    // fetch (see setListeners).
    List<SchoolBean> list = SchoolDatabase.getInstance(this).queryAll();
    if (list != null && list.size() > 0)
    {
      sortSchools(list);
    }
    else
    {
      emptyLayout.setVisibility(View.VISIBLE);
      emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }
  }

  /**
   * @description 添加控件的监听
   */
  private void setListeners()
  {
    sideBar.setOnTouchingLetterChangedListener(new SideBar
            .OnTouchingLetterChangedListener()
    {
      @Override
      public void onTouchingLetterChanged(String s)
      {
        // A position of -1 means no section exists for the touched letter, so no scroll happens.
        // Otherwise the scroll target is one past the returned position.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1)
        {
          layoutManager.scrollToPosition(position+1);
        }
      }
    });
    // Tapping the empty or error layout repeats the full network fetch.
    emptyLayout.setOnLayoutClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        getDataFromNet();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.authentication_activity_select_all_school);
    // initView must run first, because the listener setup and the fetch use the views and the
    // adapter it creates.
    initView();
    setListeners();
    initListener();
    getDataFromNet();
  }

  @Override
  protected void onDestroy()
  {
    // Disposing the subscription stops late callbacks from touching views after the activity is
    // gone.
    if (schoolInfoDisposable != null)
    {
      schoolInfoDisposable.dispose();
    }
    super.onDestroy();
  }

  @Override
  protected boolean hasToolbar()
  {
    return false;
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.iv_authentication_Left)
    {
      finish();
    }
    else if (v.getId() == R.id.iv_school_delete)
    {
      // Clearing the text fires the watcher, which restores the full list and the side bar.
      searchInput.setText("");
    }

  }

}
